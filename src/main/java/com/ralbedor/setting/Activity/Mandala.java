/*
 * Shows the app's version name, read from PackageManager for this package, after the prefix
 * "当前版本：V". If the lookup throws, the label shows the bare prefix instead.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.setting.R;

/*
 * 需求：关于
 * 
 * 功能：显示当前版本号
 * 
 */
public class Mandala extends Activity{

	//定义所有控件
	private ImageView back;
	private TextView version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.beep);
		//活动管理器，管理所有活动
		BaseApplication.getIns().addActivity(this);
		//实例化控件
		back = (ImageView)findViewById(R.id.mandata_back);
		version = (TextView)findViewById(R.id.mandata_version);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除活动
				BaseApplication.getIns().finishActivity();
			}
		});
		try {
			// 获取PackageManager的实例
			PackageManager manager = getPackageManager();
			// 读取当前应用的包信息，0表示不附加额外标志
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// A null versionName would print as the text "null" after the prefix, because of
			// string concatenation.
			version.setText("当前版本：V"+info.versionName);
		} catch (Exception e) {
			// The catch covers the name-not-found case and any other exception from the lookup.
			version.setText("当前版本：V");
		}
	}
}
