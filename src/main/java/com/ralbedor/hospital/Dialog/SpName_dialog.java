/*
 * Builds a list dialog over the given names using TimeAdapter rows, but does not show it, so the
 * caller must call show(). Tapping a row closes the dialog and hands that row's position to the
 * SpName callback. The caller then maps the index back to its own list.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralbedor.hospital.Adapter.TimeAdapter;
import com.ralbedor.hospital.R;

import java.util.ArrayList;

/**
 * 选择列表对话框：列出 names，选中一项后关闭并回调 spName.onBack(位置)
 */
public class SpName_dialog {

    public static Dialog showSheet(Context context, Activity activity, final SpName spName, ArrayList<String> names) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.list_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog_list);
        listView.setAdapter(new TimeAdapter(context, activity, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, so the callback starts with
                // the sheet already closed.
                dialog.dismiss();
                spName.onBack(position);
            }
        });
        return dialog;
    }
}
