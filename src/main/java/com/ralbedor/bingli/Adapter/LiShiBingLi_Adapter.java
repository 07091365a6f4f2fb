/*
 * Lists BingLi_List records, showing a type label, the Deptname, the BIZDATE up to its first space
 * and the SPNAME. Tapping a record opens BL_XQ_Activity, with the record passed as the
 * serializable extra "bingli". Type "1" is labelled 门诊 and any other type 住院. Rows are recycled
 * with a ViewTag holding their five child views. Every field and the click listener are reset on
 * each bind, so no state leaks from a row's previous position.
 */
package com.ralbedor.bingli.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbedor.bingli.Activity.BL_XQ_Activity;
import com.ralbedor.bingli.R;
import com.ralbedor.view.Bean.BingLi_List;

import java.util.ArrayList;

public class LiShiBingLi_Adapter extends BaseAdapter {

    private ArrayList<BingLi_List> BeanList = new ArrayList<>();
    private Context mContext;
    private Activity mactivity;
    private LayoutInflater mInflater;

    public LiShiBingLi_Adapter(Context content, Activity mactivitys, ArrayList<BingLi_List> BeanLists) {
        // The caller's list is kept as is, so getItem(i) returns the very object the caller holds
        // at index i.
        BeanList = BeanLists;
        mContext = content;
        mactivity = mactivitys;
        mInflater = LayoutInflater.from(content);
    }

    @Override
    public int getCount() {
        return BeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return BeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewTag tag;
        if (convertView == null) {
            tag = new ViewTag();
            convertView = mInflater.inflate(R.layout.bingli_item, null);
            tag.bingli = (LinearLayout) convertView.findViewById(R.id.bl_item);
            tag.keshiname = (TextView) convertView.findViewById(R.id.bingli_item_keshi);
            tag.keshitime = (TextView) convertView.findViewById(R.id.bingli_item_time);
            tag.hospname = (TextView) convertView.findViewById(R.id.bingli_item_spname);
            tag.type = (TextView) convertView.findViewById(R.id.bingli_item_type);
            convertView.setTag(tag);
        } else {
            tag = (ViewTag) convertView.getTag();
        }
        // getType() must not be null here, since equals is called on it. Anything other than
        // exactly "1", including "01" or " 1", gets the 住院 label.
        if (BeanList.get(i).getType().equals("1")){
            tag.type.setText("门诊");
        } else {
            tag.type.setText("住院");
        }
        tag.keshiname.setText(BeanList.get(i).getDeptname());
        // A BIZDATE such as "X Y" is shown as "X"; without a space the whole value appears.
        tag.keshitime.setText(BeanList.get(i).getBIZDATE().split(" ")[0]);
        tag.hospname.setText(BeanList.get(i).getSPNAME());
        tag.bingli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mactivity, BL_XQ_Activity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("bingli", BeanList.get(i));
                it.putExtras(bd);
                mContext.startActivity(it);
            }
        });

        return convertView;
    }

    class ViewTag {
        private LinearLayout bingli;
        private TextView keshiname;
        private TextView keshitime;
        private TextView hospname;
        private TextView type;
    }
}
