/*
 * Shows a list of JianCha entries as rows that display each entry's Lis_Name, and opens the BG_XQS
 * screen when a row is tapped. The adapter holds the caller's list and one BingLi_List, which
 * every row shares. A tap bundles the tapped entry together with that shared BingLi_List into the
 * launch intent. Row views are recycled through a ViewTag holder, so findViewById runs only when a
 * new row is inflated.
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

import com.ralbedor.bingli.Activity.BG_XQS;
import com.ralbedor.bingli.R;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.JianCha;

import java.util.ArrayList;

public class JianChaA extends BaseAdapter{

    private ArrayList<JianCha> BeanList = new ArrayList<>();
    private Context mContext;
    private Activity mactivity;
    private LayoutInflater mInflater;
    private BingLi_List bingLi_lists;

    public JianChaA(Context content, Activity mactivitys, ArrayList<JianCha> BeanLists, BingLi_List bingLi_list){
        // The caller's list is kept by reference, not copied, so changes to it appear once the
        // list view refreshes.
        BeanList=BeanLists;
        mContext = content;
        mactivity=mactivitys;
        bingLi_lists = bingLi_list;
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
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a ViewTag stored on it.
        if (convertView == null){
            tag = new ViewTag();
            convertView = mInflater.inflate(R.layout.jiancha_item,null);
            tag.XQ               = (LinearLayout) convertView.findViewById(R.id.jiancha_item_linear);
            tag.NAME                        = (TextView) convertView.findViewById(R.id.jiancha_item_name);
            convertView.setTag(tag);
        }else {
            tag = (ViewTag)convertView.getTag();
        }
        tag.NAME.setText(BeanList.get(i).getLis_Name());
        // The listener is set again on every bind because a recycled row still carries the
        // listener of the position it showed before. The final index i ties the click to the row
        // being bound now.
        tag.XQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mactivity, BG_XQS.class);
                Bundle bd = new Bundle();
                // Extras "bg" and "bl" are the keys the target screen reads; putSerializable
                // means every list element must be Serializable.
                bd.putSerializable("bg",BeanList.get(i));
                bd.putSerializable("bl",bingLi_lists);
                it.putExtras(bd);
                mactivity.startActivity(it);
            }
        });
        return convertView;
    }
    class ViewTag{
        private LinearLayout XQ;
        private TextView NAME;

    }
}
