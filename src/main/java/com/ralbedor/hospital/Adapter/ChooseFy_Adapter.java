/*
 * Shows plain string filter options with the map_item layout, which ArrayAdapter treats as a
 * single TextView showing each string.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralbedor.hospital.R;

import java.util.ArrayList;

/**
 * 院内地图筛选项（楼层号或科室）列表
 */
public class ChooseFy_Adapter extends ArrayAdapter<String> {
    public ChooseFy_Adapter(Context context, ArrayList<String> items) {
        super(context, R.layout.map_item, items);
    }
}
