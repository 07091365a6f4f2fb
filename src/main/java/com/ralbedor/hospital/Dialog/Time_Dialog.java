/*
 * Wraps SpName_dialog for booking times. The chosen index is passed to the static
 * RegingActivity.chooseTime, and the returned dialog still needs show() to appear.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ralbedor.hospital.Activity.YuYue.RegingActivity;

import java.util.ArrayList;

/**
 * 预约时段选择：选中的时段交给 RegingActivity.chooseTime
 */
public class Time_Dialog {

    public static Dialog showSheet(Context context, Activity activity, ArrayList<String> times) {
        return SpName_dialog.showSheet(context, activity, new SpName() {
            @Override
            public void onBack(int position) {
                RegingActivity.chooseTime(position);
            }
        }, times);
    }
}
