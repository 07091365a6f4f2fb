/*
 * Registers the single route LogRegActivity with Routers, using an ExtraTypes whose transfer map
 * is null.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.login.Activity.LogRegActivity;

import java.util.Map;

public final class RouterMapping_Login {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("LogRegActivity", LogRegActivity.class, null, extraTypes);

    }
}
