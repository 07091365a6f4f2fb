/*
 * Shows a QR code built by PublicMethod.GetErCodeBitmap from the "Uguid" string extra passed by
 * the launching screen. If reading the extra or building or showing the image throws, the stack
 * trace is printed and the screen closes through the application's activity manager.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.setting.R;

/*
 * 需求：二维码
 * 
 * 功能：根据用户Uguid生成并显示二维码
 * 
 */
public class ErWeiMa extends Activity{

	//定义所有控件
	private ImageView back,erCodeImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.erweicode);
		//活动管理器，管理所有活动
		BaseApplication.getIns().addActivity(this);
		//实例化控件
		init();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除活动
				BaseApplication.getIns().finishActivity();
			}
		});
		try {
			Intent intent = getIntent();
			String uguid = intent.getStringExtra("Uguid");
			// Any exception from creating or setting the bitmap lands in the catch below, which
			// closes this screen instead of leaving the image empty.
			Bitmap qrcodeBitmap = PublicMethod.GetErCodeBitmap(uguid);
			erCodeImg.setImageBitmap(qrcodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			BaseApplication.getIns().finishActivity();
		}
	}
	
	/**
	 * 实例化控件
	 */
	private void init() {
		back = (ImageView)findViewById(R.id.erwei_back);
		erCodeImg = (ImageView)findViewById(R.id.erweima_Img);
	}
}
