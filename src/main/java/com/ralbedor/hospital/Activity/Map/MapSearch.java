/*
 * Lets the user find a hospital map model by keyword and pick it as a place, then hands its name
 * back to the calling screen. Map objects such as mFMMap, mSearchAnalyser, mImageLayers and
 * mMapView come from BaseActivitys. Text typed in SearchBar comes back through onSearchCallback,
 * which fills the result list. Choosing a list row moves the map to that model's floor, centres
 * it, drops an image marker there and records the model in mLastClicked. Both the top-left back
 * image and the system back key return that name with RESULT_CODE_1. A floor controller is built
 * once the map is ready, and floor changes are refused while an animated switch is running.
 */
package com.ralbedor.hospital.Activity.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fengmap.android.FMDevice;
import com.fengmap.android.map.FMMapUpgradeInfo;
import com.fengmap.android.map.animator.FMLinearInterpolator;
import com.fengmap.android.map.event.OnFMMapClickListener;
import com.fengmap.android.map.event.OnFMMapInitListener;
import com.fengmap.android.map.event.OnFMNodeListener;
import com.fengmap.android.map.event.OnFMSwitchGroupListener;
import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.layer.FMModelLayer;
import com.fengmap.android.map.marker.FMImageMarker;
import com.fengmap.android.map.marker.FMModel;
import com.fengmap.android.map.marker.FMNode;
import com.fengmap.android.widget.FMFloorControllerComponent;
import com.ralbedor.hospital.Activity.Map.FNMap.BaseActivitys;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.AnalysisUtils;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ViewHelper;
import com.ralbedor.hospital.Activity.Map.FNMap.widget.KeyBoardUtils;
import com.ralbedor.hospital.Activity.Map.FNMap.widget.SearchBar;
import com.ralbedor.hospital.Adapter.SearchBarAdapter;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicData;

import java.util.ArrayList;

public class MapSearch extends BaseActivitys implements SearchBar.OnSearchResultCallback, AdapterView.OnItemClickListener,
        OnFMMapClickListener, OnFMMapInitListener, OnFMSwitchGroupListener{

    private SearchBar mSearchBar;
    private SearchBarAdapter mSearchAdapter;
    private FMFloorControllerComponent mFloorComponent;
    /**
     * Floor group whose model layer gets the tap listener and whose id goes into the tap text. It
     * starts at group 1 and changes when a floor is picked in the controller.
     */
    private int mGroupId = 1;
    private FMModelLayer mModelLayer;
    /**
     * Set false by beforeGroupChanged and true by afterGroupChanged, so it is false only while an
     * animated floor switch is in progress.
     */
    private boolean isAnimateEnd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_input);
        mSearchBar = (SearchBar) ViewHelper.getView(this, R.id.search_title_bar);
        mSearchBar.setOnSearchResultCallback(this);
        mSearchBar.setOnItemClickListener(this);
        mFMMap.setOnFMMapClickListener(this);

        //返回页
        ViewHelper.setViewClickListener(this, R.id.img_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result is set only after a model has been chosen from the search list.
                // Otherwise the screen closes without setting one.
                if(mLastClicked!=null){
                    Intent intent=new Intent();
                    intent.putExtra("name",mLastClicked.getName());
                    setResult(PublicData.RESULT_CODE_1,intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //隐藏键盘
        KeyBoardUtils.closeKeyboard(mSearchBar.getCompleteText(), this);

        //从item项获取FMModel
        FMModel model = (FMModel) parent.getItemAtPosition(position);

        int gid = model.getGroupId();
        // The map's focus moves to the model's floor only when it differs, so a row on the floor
        // already shown does not switch floors.
        if (gid != mFMMap.getFocusGroupId()) {
            mFMMap.setFocusByGroupId(gid, null);
        }

        FMMapCoord coord = model.getCenterMapCoord();

        //将模型中心点移动至屏幕中心
        mFMMap.moveToCenter(coord, false);

        //清除之前存在的图片marker
        clearImageMarker();

        //构建图片marker
        FMImageMarker marker = ViewHelper.buildImageMarker(getResources(), coord);

        //将marker添加至FMMarkerLayer
        mImageLayers.get(model.getGroupId()).addMarker(marker);

        //取消上一个模型的点击高亮
        clearFocus(model);
    }

    @Override
    public void onMapInitSuccess(String path) {
        super.onMapInitSuccess(path);
        // Starting view: zoom level 19, rotated 90 degrees and tilted 45 degrees.
        mFMMap.setZoomLevel(19, false);
        mFMMap.setRotateAngle(90f);
        mFMMap.setTiltAngle(45f);
        // Guard so the floor controller is built and added to the map view only once, even if init
        // success is reported again.
        if (mFloorComponent == null) {
            initSwitchFloorComponent();
        }

        // Only this floor's model layer (group 1 at start) answers taps until another floor is
        // chosen in the controller.
        mModelLayer = mFMMap.getFMLayerProxy().getFMModelLayer(mGroupId);
        mModelLayer.setOnFMNodeListener(mOnModelCLickListener);
        mFMMap.addLayer(mModelLayer);
    }

    @Override
    public void onMapInitFailure(String path, int errorCode) {

    }


    /**
     * 初始化楼层切换控件
     */
    private void initSwitchFloorComponent() {
        mFloorComponent = new FMFloorControllerComponent(this);
        // 设置楼层切换器底图的最大个数
        mFloorComponent.setMaxItemCount(4);
        // 设置切换楼层监听事件
        mFloorComponent.setOnFMFloorControllerComponentListener(new FMFloorControllerComponent.OnFMFloorControllerComponentListener() {
            @Override
            public void onSwitchFloorMode(View v, FMFloorControllerComponent.FMFloorMode arg1) {
                if (arg1 == FMFloorControllerComponent.FMFloorMode.SINGLE)
                    setSingleDisplay();
                else
                    setMultiDisplay();
            }
            @Override
            public boolean onItemSelected(int groupId, String floorName) {
                boolean isItemSelected = false;
                // Returning false while an animation is running rejects the selection, so mGroupId
                // and the layer stay on the floor being animated to.
                if (isAnimateEnd) {
                    mGroupId = groupId;
                    mModelLayer = mFMMap.getFMLayerProxy().getFMModelLayer(mGroupId);
                    mModelLayer.setOnFMNodeListener(mOnModelCLickListener);
                    mFMMap.addLayer(mModelLayer);
                    // The activity passes itself as the switch listener here, and that is what
                    // toggles isAnimateEnd around the animation.
                    switchFloor(groupId);
                    isItemSelected = true;
                }
                return isItemSelected;
            }
        });
        // 设置切换楼层方式为单层切换
        mFloorComponent.setFloorMode(FMFloorControllerComponent.FMFloorMode.SINGLE);

        // 给楼层切换控件设置数据
        int gid = 1;
        // The controller starts on group 1, which matches the starting value of mGroupId.
        mFloorComponent.setFloorDataFromFMMapInfo(mFMMap.getFMMapInfo(), gid);
        float density = FMDevice.getDeviceDensity();
        // 设置组件显示位置
        int x = (int) (5 * density);
        // The offsets are 5 and 130 density-independent units turned into pixels. For example,
        // density 2 places the controller at (10, 260).
        int y = (int) (130 * density);
        // 添加楼层切换控件
        mMapView.addComponent(mFloorComponent, x, y);
    }

    /**
     * 设置楼层切换
     *
     * @param groupId ：楼层ID
     */
    void switchFloor(int groupId) {
        mFMMap.setFocusByGroupIdAnimated(groupId, new FMLinearInterpolator(),this);
    }

    /**
     * 设置楼层为单层显示
     */
    void setSingleDisplay() {
        // 单层切换的时候
        int[] innerGps = new int[1];
        // Single mode is multi-display with a one-element array holding the focused floor, at
        // focus index 0.
        innerGps[0] = mFMMap.getFocusGroupId();
        // 设置单层显示
        mFMMap.setMultiDisplay(innerGps, 0,this);
    }

    /**
     * 设置楼层为多层显示
     */
    void setMultiDisplay() {
        // 多层切换的时候
        int[] innerGps = mFMMap.getMapGroupIds();
        // Looks up which map group the controller has selected and finds its index in the map's
        // group list. For example, groups {1, 2, 3} with group 2 selected give index 1. If no
        // group matches, the index stays 0.
        FMFloorControllerComponent.FloorData data = mFloorComponent.getFloorData(mFloorComponent.getSelectedPosition());
        int innerFocusIndex = 0;
        for (int i = 0; i < innerGps.length; i++) {
            if (innerGps[i] == data.getGroupId()) {
                innerFocusIndex = i;
                break;
            }
        }
        // 设置多层显示
        mFMMap.setMultiDisplay(innerGps, innerFocusIndex,this);
    }

    @Override
    public void onSearchCallback(String keyword) {
        // Searches made before the first render finishes are ignored, and the list keeps its
        // earlier contents.
        if (mFMMap.getMapFirstRenderCompleted()) {
            ArrayList<FMModel> models = AnalysisUtils.queryModelByKeyword(mFMMap, mSearchAnalyser, keyword);
            // The adapter is created on the first search and reused after that. Later searches
            // only swap its data and refresh it.
            if (mSearchAdapter == null) {
                mSearchAdapter = new SearchBarAdapter(this, models);
                mSearchBar.setAdapter(mSearchAdapter);
            } else {
                mSearchAdapter.setDatas(models);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    private void clearFocus(FMModel newFocus) {
        // Picking the model that is already selected changes nothing. Otherwise the old highlight
        // is cleared before the new one is set.
        if(!newFocus.equals(mLastClicked)){
            if (mLastClicked != null){
                mLastClicked.setSelected(false);
            }
            mLastClicked = newFocus;
            mLastClicked.setSelected(true);
        }

    }

    /**
     * mClickedModel tracks models highlighted by tapping the map. mLastClicked tracks models
     * picked from the search list. Tapping the map never changes mLastClicked, so the back paths
     * return the last list pick.
     */
    private FMModel mClickedModel;
    private FMModel mLastClicked;

    private OnFMNodeListener mOnModelCLickListener = new OnFMNodeListener() {

        @Override
        public boolean onClick(FMNode data) {
            if (mClickedModel != null) {
                mClickedModel.setSelected(false);
            }

            FMModel curModel = (FMModel)data;
            mClickedModel = curModel;
            mClickedModel.setSelected(true);
            // Redraws the map so the changes in selection highlight show.
            mFMMap.updateMap();

            // 查看触发点击模型的经纬度坐标
            FMMapCoord coord = curModel.getCenterMapCoord();
            getString(R.string.event_click_content, "模型", mGroupId,
                    coord.x, coord.y);
            //点击模型的标识
            ViewHelper.setViewText(MapSearch.this, R.id.et_keyword, curModel.getName());
            return true;
        }

        @Override
        public boolean onLongPress(FMNode data) {
            return false;
        }
    };

    @Override
    public void onMapClick(float v, float v1) {

    }

    @Override
    public void beforeGroupChanged() {
        isAnimateEnd = false;
    }

    @Override
    public void afterGroupChanged() {
        isAnimateEnd = true;
    }

    @Override
    public boolean onUpgrade(FMMapUpgradeInfo fmMapUpgradeInfo) {
        return false;
    }
    //返回终点
    @Override
    public void onBackPressed() {
        // With a chosen model, the result is set and the screen finishes before the default back
        // handling runs.
        if(mLastClicked!=null) {
            Intent intent=new Intent();
            intent.putExtra("name",mLastClicked.getName());
            setResult(PublicData.RESULT_CODE_1,intent);
            finish();
        }

        super.onBackPressed();
    }
}
