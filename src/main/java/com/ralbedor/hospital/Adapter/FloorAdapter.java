/*
 * Shows map locations stored as comma-separated strings, rewriting each row's text from the third
 * and second fields.
 */
package com.ralbedor.hospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;

import java.util.ArrayList;

/**
 * 院内地点列表，每项为"点ID,楼层号,科室"，显示科室和楼层
 */
public class FloorAdapter extends ArrayAdapter<String> {
    public FloorAdapter(Context context, Activity activity, ArrayList<String> floors) {
        super(context, R.layout.map_item, floors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Each string needs at least three fields; for example "12,3,Radiology" is shown as
        // "Radiology    3楼".
        String[] item = getItem(position).split(",");
        view.setText(item[2] + "    " + item[1] + "楼");
        return view;
    }
}
