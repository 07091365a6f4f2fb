/*
 * Shows the saved user's phone, ID number and verification status, read once in init from the
 * object stored under PublicData.USER. Status "0" shows "未认证" and keeps the ID-change row visible.
 * In that state the verification row opens ErWeiMa with the user's Uguid. Status "1" shows "已认证"
 * and hides the ID-change row; any other value leaves both as laid out. The password and ID-card
 * rows open Xg_Password and Xg_IdCard.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.User;

/*
 * 需求：个人设置
 * 
 * 功能：设置个人中心
 * 
 */

public class Setting_User extends Activity {
	
	private ImageView back;
	private TextView iphone, RenZheng, XG_Idcard;
	/**
	 * Set in init, which onCreate calls before installing the listeners that read it.
	 */
	private User user;
	private RelativeLayout RenZheng_rela, XG_Idcard_rela, XG_Pwd_rela;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuser);

		BaseApplication.getIns().addActivity(this);//活动管理器
		init();//初始化控件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseApplication.getIns().finishActivity();
			}
		});
		RenZheng_rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 未认证
				if (user.getStatus().equals("0")) {
					Intent intent = new Intent(Setting_User.this,
							ErWeiMa.class);
					// The Uguid travels as the "Uguid" extra, which ErWeiMa reads to build its
					// code.
					intent.putExtra("Uguid", user.getUguid());
					startActivity(intent);
				}
			}
		});
		XG_Pwd_rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Setting_User.this,
						Xg_Password.class);
				startActivity(intent);
			}
		});
		XG_Idcard_rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Setting_User.this,
						Xg_IdCard.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.user_back);
		iphone = (TextView) findViewById(R.id.user_iphone);
		RenZheng_rela = (RelativeLayout) findViewById(R.id.user_renzheng_rela);
		RenZheng = (TextView) findViewById(R.id.user_renzheng);
		XG_Idcard_rela = (RelativeLayout) findViewById(R.id.user_xgIdcard_rela);
		XG_Idcard = (TextView) findViewById(R.id.user_xgIdcard);
		XG_Pwd_rela = (RelativeLayout) findViewById(R.id.user_xgpwd_rela);
		// The object saved under USER is cast to User; the calls below use it right away to fill
		// the fields.
		user = (User) PublicMethod.getObject(PublicData.USER, this);
		iphone.setText(user.getIphone());
		XG_Idcard.setText(user.getIdcard());
		// Status is compared as a string, so "0" and "1" must match exactly; for any other value
		// the text and the row stay as in the layout.
		if (user.getStatus().equals("0")) {// 未认证
			RenZheng.setText("未认证");
			XG_Idcard_rela.setVisibility(View.VISIBLE);
		} else if (user.getStatus().equals("1")) {// 已认证
			RenZheng.setText("已认证");
			XG_Idcard_rela.setVisibility(View.GONE);
		}
	}

}
