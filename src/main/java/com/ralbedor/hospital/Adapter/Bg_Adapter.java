/*
 * Adapts a list of HospReport objects to rows that show each report's display name and time,
 * reusing recycled rows through a ViewTag holder.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.HospReport;

import java.util.ArrayList;

/**
 * 报告列表：报告名称与报告时间
 */
public class Bg_Adapter extends BaseAdapter {
    private ArrayList<HospReport> mReportList;
    private LayoutInflater mInflater;

    public Bg_Adapter(Context context, ArrayList<HospReport> list) {
        // Keeps the caller's list itself rather than a copy, so the caller's changes appear once
        // the list view refreshes.
        this.mReportList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mReportList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag;
        // A fresh row has its two text views looked up once and stored as its tag. A recycled row
        // reuses that tag, so later binds skip findViewById.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.bg_item, null);
            viewTag.name = (TextView) convertView.findViewById(R.id.bg_item_name);
            viewTag.time = (TextView) convertView.findViewById(R.id.bg_item_time);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        viewTag.name.setText(mReportList.get(position).getReportShowName());
        viewTag.time.setText(mReportList.get(position).getReportTime());
        return convertView;
    }

    class ViewTag {
        private TextView name;
        private TextView time;
    }
}
