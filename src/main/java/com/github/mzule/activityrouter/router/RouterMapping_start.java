/*
 * Registers GuideActivity, GuideActivity1 and StartActivity with Routers under their own simple
 * names, each with a fresh ExtraTypes holding a null transfer map.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.b_star.Activity.GuideActivity;
import com.ralbedor.b_star.Activity.GuideActivity1;
import com.ralbedor.b_star.Activity.StartActivity;

import java.util.Map;

public final class RouterMapping_start {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("GuideActivity", GuideActivity.class, null, extraTypes);
        // Null is passed again, so the next ExtraTypes also gets no transfer map.
        transfer = null;
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(transfer);
        Routers.map("GuideActivity1", GuideActivity1.class, null, extraTypes1);
        transfer = null;
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(transfer);
        Routers.map("StartActivity", StartActivity.class, null, extraTypes2);

    }
}
