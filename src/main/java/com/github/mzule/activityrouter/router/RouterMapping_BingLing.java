/*
 * Registers four route names with Routers, each paired with its activity class, a null third
 * argument and a fresh ExtraTypes whose transfer map is null. Three of the names, LiShi_BL,
 * LiShi_BLS and PingJia, all lead to LiShi_BL_Activity.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.bingli.Activity.BingLi;
import com.ralbedor.bingli.Activity.LiShi_BL_Activity;

import java.util.Map;

public final class RouterMapping_BingLing {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("BingLi", BingLi.class, null, extraTypes);
        transfer = null;
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(transfer);
        Routers.map("LiShi_BL", LiShi_BL_Activity.class, null, extraTypes1);
        transfer = null;
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(transfer);
        // A second name for the same activity as the route above.
        Routers.map("LiShi_BLS", LiShi_BL_Activity.class, null, extraTypes2);
        transfer = null;
        ExtraTypes extraTypes3 = new ExtraTypes();
        extraTypes3.setTransfer(transfer);
        Routers.map("PingJia", LiShi_BL_Activity.class, null, extraTypes3);

    }
}
