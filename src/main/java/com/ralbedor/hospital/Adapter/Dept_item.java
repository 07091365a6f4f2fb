/*
 * Lists department names and highlights one chosen row with the theme text color and a white
 * background. The host sets the chosen position and must refresh the list for the change to show.
 */
package com.ralbedor.hospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.DeptBean;

import java.util.ArrayList;

/**
 * 科室名称列表；选中的一行（setSelectedPosition）高亮
 */
public class Dept_item extends BaseAdapter {
    private ArrayList<DeptBean> allArrayList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public Dept_item(Context context, Activity activity, ArrayList<DeptBean> deptBeans) {
        this.allArrayList = deptBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the position; nothing is notified here, so the caller must trigger the redraw,
     * for example with notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return allArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return allArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dept_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.dept_item_name);
        name.setText(allArrayList.get(position).getDEPT_NAME());
        // Both color and background are set on every bind, because a recycled row may still carry
        // another position's highlight; a background of 0 removes it.
        boolean selected = position == selectedPosition;
        name.setTextColor(PublicMethod.GetColor(context, selected ? R.color.MyTheme_Color : R.color.Text_Title_Color));
        convertView.setBackgroundResource(selected ? R.color.White : 0);
        return convertView;
    }
}
