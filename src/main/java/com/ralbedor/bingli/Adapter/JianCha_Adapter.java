/*
 * Binds a list of JianCha entries to rows showing each entry's Lis_Name, and starts BG_XQ_Activity
 * when a row's container is tapped. The tapped entry goes in the extra "bg". The BingLi_List given
 * to the constructor, shared by every row, goes in "bl". Inflated rows are reused: their child
 * views are looked up once and kept in a ViewTag attached to the row.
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

import com.ralbedor.bingli.Activity.BG_XQ_Activity;
import com.ralbedor.bingli.R;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.JianCha;

import java.util.ArrayList;

public class JianCha_Adapter extends BaseAdapter{

    private ArrayList<JianCha> BeanList = new ArrayList<>();
    private Context mContext;
    private Activity mactivity;
    private LayoutInflater mInflater;
    private BingLi_List bingLi_lists;

    public JianCha_Adapter(Context content, Activity mactivitys, ArrayList<JianCha> BeanLists, BingLi_List bingLi_list){
        // Stores the caller's list itself. Its size drives getCount and positions index straight
        // into it, so getItemId is simply the position.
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
        // Only a freshly inflated row needs findViewById; a recycled one already carries its
        // ViewTag.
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
            // Replacing the listener on each bind keeps a recycled row from opening the entry it
            // showed earlier.
            tag.XQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mactivity, BG_XQ_Activity.class);
                    Bundle bd = new Bundle();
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
