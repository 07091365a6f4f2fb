/*
 * Displays the booking rules layout. The page registers itself with BaseApplication when created,
 * and its back button asks BaseApplication.getIns().finishActivity() to close it, with no other
 * interaction on the page.
 */
package com.ralbedor.hospital.Activity.YuYue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;

/**
 * 预约规则（extra "type" 为 "1"）
 */
public class RegGZ extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reggz);
		BaseApplication.getIns().addActivity(this);
		findViewById(R.id.reggz_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();
			}
		});
	}
}
