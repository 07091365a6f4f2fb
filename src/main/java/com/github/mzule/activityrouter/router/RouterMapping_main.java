/*
 * Registers MainActivity with Routers under the route name MianActivity, with an ExtraTypes whose
 * transfer map is null.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.main.Activity.MainActivity;

import java.util.Map;

public final class RouterMapping_main {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("MianActivity", MainActivity.class, null, extraTypes);

    }
}
