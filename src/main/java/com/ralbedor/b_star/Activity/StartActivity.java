/*
 * Shows the start screen for two seconds and then picks the next page. If nothing is stored under
 * PublicData.IS it routes to the guide; otherwise it routes to the login page.
 */
package com.ralbedor.b_star.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.b_star.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;

/**
 * 启动页：首次运行进入引导页，之后进入登录页
 */
@Router("StartActivity")
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        // The Handler is created on the UI thread, so the delayed Runnable also runs there and can
        // start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null value means GuideActivity.onGuideEnd has never stored its flag, meaning
                // this is the first run.
                if (PublicMethod.getObject(PublicData.IS, StartActivity.this) == null) {
                    Routers.open(StartActivity.this, "mandala://GuideActivity");
                } else {
                    Routers.open(StartActivity.this, "mandala://LogRegActivity");
                }
                // Finishing the start page keeps the back button from returning to it.
                finish();
            }
        }, 2000);
    }
}
