/*
 * Registers two route names, HospitalActivity and ChooseD, with Routers, each with a fresh
 * ExtraTypes holding a null transfer map.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.Activity.YuYue.ChooseD;

import java.util.Map;

public final class RouterMapping_Hospital {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("HospitalActivity", HospitalActivity.class, null, extraTypes);
        // Each route gets its own ExtraTypes object rather than sharing one.
        transfer = null;
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(transfer);
        Routers.map("ChooseD", ChooseD.class, null, extraTypes1);

    }
}
