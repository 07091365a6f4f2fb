/*
 * Registers three route names with Routers, each spelled the same as its activity's simple name
 * and each given its own ExtraTypes with a null transfer map.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.setting.Activity.Peoples_List;
import com.ralbedor.setting.Activity.SettingActivity;
import com.ralbedor.setting.Activity.Setting_Install;

import java.util.Map;

public final class RouterMapping_Setting {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("Peoples_List", Peoples_List.class, null, extraTypes);
        // Reset to null before each route, so every ExtraTypes gets a null transfer map.
        transfer = null;
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(transfer);
        Routers.map("SettingActivity", SettingActivity.class, null, extraTypes1);
        transfer = null;
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(transfer);
        Routers.map("Setting_Install", Setting_Install.class, null, extraTypes2);

    }
}
