/*
 * Entry screen registered with the router as "SettingActivity". Its two rows open Setting_Install
 * and Peoples_List with plain intents. Back closes the screen through the application's activity
 * manager, which this screen registers with in onCreate.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.setting.R;

/*
 * 需求：设置
 * 
 * 功能：进入设置和就诊人列表
 * 
 */
 
@Router("SettingActivity")
public class SettingActivity extends Activity{

	//定义所有控件
	private ImageView back;
	private LinearLayout shezhi,people;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.setting);
		//活动管理器，管理所有活动
		BaseApplication.getIns().addActivity(this);
		//实例化控件
		shezhi = (LinearLayout)findViewById(R.id.setting_shezhi);
		people = (LinearLayout)findViewById(R.id.setting_people);
		back = (ImageView)findViewById(R.id.setting_back);
		// Back calls BaseApplication.finishActivity instead of finish(); every screen here does
		// the same, so which activity closes is decided by that manager.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除活动
				BaseApplication.getIns().finishActivity();
			}
		});
		shezhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intents = new Intent(SettingActivity.this, Setting_Install.class);
				startActivity(intents);
			}
		});
        people.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain startActivity leaves this screen on the stack under the people list.
				Intent intents = new Intent(SettingActivity.this, Peoples_List.class);
				startActivity(intents);
			}
		});
	}
}
