/*
 * Shows the String carried by each message as a short toast, through the application context of
 * the activity given at construction.
 */
package com.ralbedor.service.Servier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class MsgHandler extends Handler {

	private Activity activity;

	public MsgHandler(Activity activity) {

		this.activity = new WeakReference<>(activity).get();
	}

	@Override
	public void handleMessage(Message msg) {
			// msg.obj must be a String, or the cast throws ClassCastException.
			showInfo((String) msg.obj);
		super.handleMessage(msg);
	}

	public void showInfo(String info) {
		Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT)
				.show();
	}

}
