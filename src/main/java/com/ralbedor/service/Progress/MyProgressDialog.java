/*
 * Shows a loading indicator by starting the frame animation set as the background of the loading
 * view when the dialog is created.
 */
package com.ralbedor.service.Progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import com.ralbedor.service.R;

public class MyProgressDialog extends Dialog {
	View Loading;
	AnimationDrawable loadingAnimation;	
	private Activity parentActivity;
	private Context parentContext;

	public MyProgressDialog(Context context,Activity activity) {
		super(context, R.style.CustomProgressDialog);
		parentContext=context;
		this.parentActivity=activity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogress);
		Loading=findViewById(R.id.loading);
        // The view's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation=(AnimationDrawable)Loading.getBackground();
        loadingAnimation.start();
        this.setCancelable(false);
	}
	@Override
	public void onBackPressed() {
		// With cancelable false the default back handling does not close the dialog, so it is
		// dismissed here explicitly.
		this.dismiss();
		super.onBackPressed();
	}
}
