package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.setting.R;

/*
 * 需求：设置
 * 
 * 功能：设置菜单（个人设置、欢迎页、关于、意见建议、退出登录）
 * 
 */

@Router("Setting_Install")
public class Setting_Install extends Activity {
	
	private ImageView back;//返回
	private RelativeLayout shezhi, about, jy, btn, huanying;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install);
		BaseApplication.getIns().addActivity(this);//活动管理器
		init();//初始化控件
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaseApplication.getIns().finishActivity();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出登录：清除登录凭证和保存的用户
				DaoZhenService.Head = "";
				// These are the same keys that WebActivity and Setting_User pass to
				// PublicMethod.getObject. Deleting them removes the saved header string and user
				// along with the in-memory header.
				deleteFile(PublicData.HEADSTRING);
				deleteFile(PublicData.USER);
				// The login route is opened before this screen is closed through the activity
				// manager.
				Routers.open(Setting_Install.this, "mandala://LogRegActivity");////跳转页面
				BaseApplication.getIns().finishActivity();
			}
		});
		huanying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guide opens on top of this menu, which stays open.
				Routers.open(Setting_Install.this, "mandala://GuideActivity1");//跳转页面
			}
		});
		shezhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Install.this, Setting_User.class);
				startActivity(intent);
			}
		});
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Install.this, Mandala.class);
				startActivity(intent);
			}
		});
		jy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Install.this, JianYi.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		shezhi = (RelativeLayout) findViewById(R.id.install_sz);
		huanying = (RelativeLayout) findViewById(R.id.install_huying);
		about = (RelativeLayout) findViewById(R.id.install_about);
		jy = (RelativeLayout) findViewById(R.id.install_jy);
		btn = (RelativeLayout) findViewById(R.id.install_btn);
		back = (ImageView) findViewById(R.id.install_back);
	}
}
