/*
 * Registration success screen that shows the stored user's name. It closes itself after a
 * three-second countdown, or earlier on Back, and returns RESULT_CODE_1 either way.
 */
package com.ralbedor.login.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.User;

/*注册成功界面*/
public class RegSuccessActivity extends Activity {

    private TextView name, time;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regsuccess);
        BaseApplication.getIns().addActivity(this);
        init();
        // The user is read from storage under PublicData.USER; if nothing is stored, the name
        // field keeps its layout text.
        User user = (User) PublicMethod.getObject(PublicData.USER, this);
        if (user != null) {
            name.setText(user.getName());
        }
    }

    public void init() {
        name = (TextView) findViewById(R.id.regsuccess_name);
        time = (TextView) findViewById(R.id.regsuccess_time);
        // 3000 ms in total with a tick each 1000 ms; the timer starts as soon as the views are
        // found.
        timeCount = new TimeCount(3000, 1000);
        timeCount.start();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent();
            setResult(PublicData.RESULT_CODE_1, intent);
            BaseApplication.getIns().finishActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms remaining shows "2s".
            time.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops onFinish from setting the result and closing the screen a second
        // time.
        timeCount.cancel();
        Intent intent = new Intent();
        setResult(PublicData.RESULT_CODE_1, intent);
        BaseApplication.getIns().finishActivity();
    }
}
