/*
 * Reuses the same three-page guide but, when started from settings, simply closes on the start
 * button. It does not store the seen flag and does not open the login page.
 */
package com.ralbedor.b_star.Activity;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.service.BaseApplication;

/**
 * 欢迎页（设置中打开）：同引导页，结束后返回打开它的页面
 */
@Router("GuideActivity1")
public class GuideActivity1 extends GuideActivity {

    /**
     * Replaces the parent's flag write and login navigation, so only the finish call is kept.
     */
    @Override
    protected void onGuideEnd() {
        BaseApplication.getIns().finishActivity();
    }
}
