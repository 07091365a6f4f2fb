/*
 * Shows FMModel search results as the name plus the group id with a 楼 suffix. The adapter works
 * over its own copy of the model list, so clearing and refilling never touch the caller's list.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fengmap.android.map.marker.FMModel;
import com.ralbedor.hospital.R;

import java.util.ArrayList;

/**
 * 院内地图搜索结果：地点名称和楼层
 */
public class SearchBarAdapter extends ArrayAdapter<FMModel> {
    public SearchBarAdapter(Context context, ArrayList<FMModel> models) {
        super(context, R.layout.map_item, new ArrayList<FMModel>(models));
    }

    public void setDatas(ArrayList<FMModel> models) {
        // Notifying is turned off so clear and addAll do not each redraw; the caller must call
        // notifyDataSetChanged afterwards to show the new results.
        setNotifyOnChange(false);
        clear();
        addAll(models);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName() + "    " + getItem(position).getGroupId() + "楼");
        return view;
    }
}
