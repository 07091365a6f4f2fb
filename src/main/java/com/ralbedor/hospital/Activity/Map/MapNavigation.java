/*
 * Runs a simulated walk along a route on the indoor map, using the map, location API, route
 * analyser and start/end coordinates inherited from BaseActivity. Once the map loads,
 * onMapInitSuccess adds the floor switcher, wires the 3D, view and locate toggles, analyses the
 * route from stCoord to endCoord and records its length. Each animation step moves and rotates the
 * location marker, snaps it to the route, and subtracts the step from mLeftDistance, posting a
 * message so mHandler refreshes the distance text. The flags mIsFirstView and mHasFollowed decide
 * whether the camera follows the marker and changes floors; while either is set the floor switcher
 * is disabled. When the animation ends it either shows arrival or moves focus to the next floor of
 * the route.
 */
package com.ralbedor.hospital.Activity.Map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fengmap.android.map.FMViewMode;
import com.fengmap.android.map.event.OnFMSwitchGroupListener;
import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.marker.FMLocationMarker;
import com.fengmap.android.widget.FMSwitchFloorComponent;
import com.ralbedor.hospital.Activity.Map.FNMap.BaseActivity;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ConvertUtils;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.FMLocationAPI;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ViewHelper;
import com.ralbedor.hospital.Activity.Map.FNMap.widget.ImageViewCheckBox;
import com.ralbedor.hospital.R;

import java.util.ArrayList;

public class MapNavigation extends BaseActivity implements View.OnClickListener,
		FMLocationAPI.OnFMLocationListener, ImageViewCheckBox.OnCheckStateChangedListener,
		OnFMSwitchGroupListener {

	/**
	 * mHandler message codes: this one refreshes the walk text, what 1 syncs the floor switcher.
	 */
	private static final int WHAT_WALKING_ROUTE_LINE = 2;

	/**
	 * Both flags start true, matching the switcher being created disabled.
	 */
	private boolean mIsFirstView = true;
	private boolean mHasFollowed = true;

	private FMMapCoord mLastMoveCoord;

	private FMSwitchFloorComponent mSwitchFloorComponent;

	private FMLocationMarker mHandledMarker;

	private double mTotalDistance;
	/**
	 * Written by the step callback and read when mHandler handles the text update.
	 */
	private volatile double mLeftDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_app);
	}

	@Override
	public void onMapInitSuccess(String path) {
		super.onMapInitSuccess(path);
		// Guard so a repeated init success does not add a second switcher.
		if (mSwitchFloorComponent == null) {
			initSwitchFloorComponent();
		}
		ViewHelper.setViewCheckedChangeListener(this, R.id.btn_3d, this);
		ViewHelper.setViewCheckedChangeListener(this, R.id.btn_locate, this);
		ViewHelper.setViewCheckedChangeListener(this, R.id.btn_view, this);

		//路径模拟分析
		analyzeNavigation(stCoord, endCoord);
		// The route length exists only after analyzeNavigation, so this read must follow it.
		mTotalDistance = mNaviAnalyser.getSceneRouteLength();
	}

	@Override
	public void startWalkingRouteLine() {
		// Reset before every walk so a replay starts from the full route length.
		mLeftDistance = mTotalDistance;
		super.startWalkingRouteLine();
	}

	@Override
	public void onAnimationUpdate(FMMapCoord curCoord, double distance, double angle) {
		updateHandledMarker(curCoord, angle);
		this.scheduleCalcWalkingRouteLine(curCoord, distance);
	}

	private void updateHandledMarker(FMMapCoord curCoord, double angle) {
		//更新角色位置与角度
		if (mHandledMarker == null) {
			// The first step only creates the marker at the raw coordinate on the start's floor;
			// later steps snap to the route and rotate.
			mHandledMarker = ViewHelper.buildLocationMarker(stCoord.getGroupId(), curCoord);
			mLocationLayer.addMarker(mHandledMarker);
		} else {
			FMMapCoord mapCoord = this.makeConstraint(curCoord);
			//动画旋转镜头
			if (mIsFirstView && angle != 0) {
				// The camera turns by the negative heading in first-person view; a heading of 0
				// leaves it unchanged.
				animateRotate((float) -angle);
			}
			mHandledMarker.updateAngleAndPosition(mLocationAPI.getGroupId(), (float) angle, mapCoord);
		}
		//更新角色显示状态
		updateLocationMarker(mFMMap.getFocusGroupId());

		// Stored after makeConstraint has used the previous value as its last point, so the order
		// of these steps matters.
		mLastMoveCoord = curCoord.clone();

		checkLocationFollowState();
		checkLocationIsCenter();
	}

	private void checkLocationIsCenter() {
		if (mHasFollowed || mIsFirstView) {
			//判断是在一层，还是要切换楼层
			int mapGroupId = mLocationAPI.getGroupId();
			if (mFMMap.getFocusGroupId() != mapGroupId) {
				//动画切换楼层
				mFMMap.setFocusByGroupId(mapGroupId, this);
			}
		}
	}

	private void checkLocationFollowState() {
		if (mHasFollowed) {
			moveToCenter(mLastMoveCoord);
		}
	}

	/** 更新楼层选定组件状态*/
	@Override
	public void updateLocateGroupView() {
		//地图总组数
		int groupSize = mFMMap.getFMMapInfo().getGroupSize();
		//当前聚焦楼层在控件中的位置
		final int position = groupSize - mFMMap.getFocusGroupId();
		//同步楼层控件的选中项
		mSwitchFloorComponent.setSelected(position);
	}

	private void setViewMode() {
		if (mFMMap.getCurrentFMViewMode() == FMViewMode.FMVIEW_MODE_2D) {
			mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_3D);
		} else {
			mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
		}
	}

	private FMMapCoord makeConstraint(FMMapCoord mapCoord) {
		// naviConstraint receives this copy, which is returned, so curCoord itself is never the
		// object handed to it.
		FMMapCoord currentCoord = mapCoord.clone();
		int groupId = mLocationAPI.getGroupId();
		ArrayList<FMMapCoord> coords = mLocationAPI.getSimulateCoords();
		mNaviAnalyser.naviConstraint(groupId, coords, mLastMoveCoord, currentCoord);
		return currentCoord;
	}

	private void setViewState(boolean isChecked) {
		// A checked view button turns first-person view off.
		mIsFirstView = !isChecked;
		setFloorControlEnable();
	}

	private void setFollowState(boolean isChecked) {
		mHasFollowed = isChecked;
		setFloorControlEnable();
	}

	private void setFloorControlEnable() {
		// True means the camera drives the floor, so the switcher is closed and disabled; false
		// lets the user pick floors.
		if (this.getFloorControlEnable()) {
			mSwitchFloorComponent.close();
			mSwitchFloorComponent.setEnabled(false);
		} else {
			mSwitchFloorComponent.setEnabled(true);
		}
	}

	private boolean getFloorControlEnable() {
		return mHasFollowed || mIsFirstView;
	}

	/**
	 * 计算剩余路线长度, 消息经Handler发出，会在UI主线程更新内容
	 *
	 * @param curCoord 在当前楼层点坐标
	 * @param distance 本次移动的距离
	 */
	private void scheduleCalcWalkingRouteLine(FMMapCoord curCoord, double distance) {
		// Clamped at zero: 2.0 left and a 3.5 step give 0, not -1.5.
		mLeftDistance -= distance;
		if (mLeftDistance <= 0) {
			mLeftDistance = 0;
		}

		Message message = Message.obtain();
		message.what = WHAT_WALKING_ROUTE_LINE;
		// The step's coordinate rides in the message so the handler describes the point reached at
		// this step.
		message.obj = curCoord;
		mHandler.sendMessage(message);
	}

	/**步行路线*/
	private void updateWalkRouteLine(FMMapCoord coord) {
		//剩余时间
		int time = ConvertUtils.getTimeByWalk(mLeftDistance);
		String text = ConvertUtils.getDescription(mNaviAnalyser.getNaviDescriptionData(),
				coord.clone(), mLocationAPI.getGroupId());
		// label_walk_format receives remaining distance, minutes from getTimeByWalk and the route
		// hint for the current point.
		String info = getResources().getString(R.string.label_walk_format, mLeftDistance, time, text);
		ViewHelper.setViewText(this, R.id.txt_info, info);
	}

	@Override
	public void onCheckStateChanged(View buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.btn_3d) {
			setViewMode();
		} else if (buttonView.getId() == R.id.btn_view) {
			setViewState(isChecked);
		} else if (buttonView.getId() == R.id.btn_locate) {
			setFollowState(isChecked);
		}
	}

	/**初始化楼层控件*/
	private void initSwitchFloorComponent() {
		//构造楼层控件
		mSwitchFloorComponent = new FMSwitchFloorComponent(this);
		//最大的显示楼层数目
		mSwitchFloorComponent.setMaxItemCount(6);
		//设置初始状态下楼层控制器不可用
		mSwitchFloorComponent.setEnabled(false);

		mSwitchFloorComponent.setOnFMSwitchFloorComponentListener(new FMSwitchFloorComponent.OnFMSwitchFloorComponentListener() {

			@Override
			public boolean onItemSelected(int groupId, String groupName) {
				//跳转至选中的楼层
				mFMMap.setFocusByGroupId(groupId, null);
				//设置当前定位图标显示
				if (mLocationAPI.getGroupId() != -1) {
					updateLocationMarker(groupId);
				}
				return true;
			}
		});
		//更新UI
		mSwitchFloorComponent.setFloorDataFromFMMapInfo(mFMMap.getFMMapInfo(), mFMMap.getFocusGroupId());
		//将控件添加到容器
		addSwitchFloorComponent();
	}

	private void addSwitchFloorComponent() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		FrameLayout viewGroup = (FrameLayout) findViewById(R.id.layout_group_control);
		viewGroup.addView(mSwitchFloorComponent, lp);
	}

	private void updateLocationMarker(int groupId) {
		mHandledMarker.setVisible(mLocationAPI.getGroupId() == groupId);
	}

	/**
	 *  动画结束时，处理楼层与提示信息
	 */
	@Override
	public void onAnimationEnd() {
		// On arrival the start action is re-enabled and the text shows zero distance and time,
		// posted through mHandler.
		if (this.isWalkComplete()) {
			this.setStartAnimationEnable(true);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String info = getResources().getString(R.string.label_walk_format, 0f, 0, "到达目的地");
					ViewHelper.setViewText(MapNavigation.this, R.id.txt_info, info);
				}
			});
		} else {
			//移动摄影机到目标楼层
			this.setFocusGroupId(this.getWillWalkingGroupId());
		}
	}

	@Override
	protected void setFocusGroupId(int groupId) {
		// The camera changes floor only when follow or first-person view is on, but the target
		// line is set for the group either way.
		if (this.getFloorControlEnable() && groupId != mFMMap.getFocusGroupId()) {
			mFMMap.setFocusByGroupId(groupId, this);
		}
		this.setupTargetLine(groupId);
	}

	@Override
	public void beforeGroupChanged() {
		// 开始切换楼层时不做操作 , do nothing
	}

	@Override
	public void afterGroupChanged() {
		//更新楼层控制器UI
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onBackPressed() {
		// Location is stopped and pending messages dropped so no text or switcher update runs
		// after leaving.
		if (mLocationAPI != null) {
			mLocationAPI.destroy();
		}
		mHandler.removeMessages(1);
		mHandler.removeMessages(WHAT_WALKING_ROUTE_LINE);
		super.onBackPressed();
	}

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					updateLocateGroupView();
					break;

				case WHAT_WALKING_ROUTE_LINE:
					updateWalkRouteLine((FMMapCoord) msg.obj);
					break;
			}
		}
	};
}
