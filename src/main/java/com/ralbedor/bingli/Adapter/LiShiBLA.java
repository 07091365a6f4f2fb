/*
 * Shows a list of BingLi_List records, one row each with the UNAME, the part of BIZDATE before its
 * first space, and the SPNAME. Tapping a row opens BL_XQS with the record under the extra
 * "bingli". Child views are cached in a ViewTag on each inflated row, so recycled rows skip the
 * lookups. The click listener is rebuilt on every bind so it always refers to the current
 * position.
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

import com.ralbedor.bingli.Activity.BL_XQS;
import com.ralbedor.bingli.R;
import com.ralbedor.view.Bean.BingLi_List;

import java.util.ArrayList;

public class LiShiBLA extends BaseAdapter{
    private ArrayList<BingLi_List> BeanList = new ArrayList<>();
    private Context mContext;
    private Activity mactivity;
    private LayoutInflater mInflater;


    public LiShiBLA(Context content, Activity mactivitys,  ArrayList<BingLi_List> BeanLists){
        // Holds the caller's list by reference; no copy is made.
        BeanList=BeanLists;
        mContext = content;
        mactivity=mactivitys;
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
        if (convertView == null){
            tag = new ViewTag();
            convertView = mInflater.inflate(R.layout.bingli_item,null);
            tag.bingli           = (LinearLayout) convertView.findViewById(R.id.bl_item);
            tag.keshiname                    = (TextView) convertView.findViewById(R.id.bingli_item_keshi);
            tag.keshitime                    = (TextView) convertView.findViewById(R.id.bingli_item_time);
            tag.hospname                    = (TextView) convertView.findViewById(R.id.bingli_item_spname);
            convertView.setTag(tag);
        }else {
            tag = (ViewTag)convertView.getTag();
        }
        tag.keshiname.setText(BeanList.get(i).getUNAME());
        // BIZDATE must be non-null. split(" ")[0] keeps the text before the first space, so "A B"
        // gives "A", and a value with no space is shown whole.
        tag.keshitime.setText(BeanList.get(i).getBIZDATE().split(" ")[0]);
        tag.hospname.setText(BeanList.get(i).getSPNAME());
        tag.bingli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mactivity, BL_XQS.class);
                Bundle bd = new Bundle();
                bd.putSerializable("bingli",BeanList.get(i));
                it.putExtras(bd);
                // The intent is started through the Context given to the constructor; the Activity
                // only serves to build the intent.
                mContext.startActivity(it);
            }
        });

        return convertView;
    }
    class ViewTag{
        private LinearLayout bingli;
        private TextView keshiname;
        private TextView keshitime;
        private TextView hospname;

    }

}
