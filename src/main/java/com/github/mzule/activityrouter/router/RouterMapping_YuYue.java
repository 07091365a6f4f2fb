/*
 * Registers the single route MyRegActivity with Routers, using an ExtraTypes whose transfer map is
 * null.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.yuyue.Activity.MyRegActivity;

import java.util.Map;

public final class RouterMapping_YuYue {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("MyRegActivity", MyRegActivity.class, null, extraTypes);

    }
}
