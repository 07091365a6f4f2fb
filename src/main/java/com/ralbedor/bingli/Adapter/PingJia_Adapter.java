/*
 * Lists PingJiaList records with their SPNAME, DEPTNAME, doctor name with REGLEVLNAME, and
 * BIZDATE, and lets each row open PingJia_Dialog through its button. STATUS "0" labels the button
 * 立即评价 and hides the star row. Any other status labels it 查看评价详情 and draws five stars from
 * SERSCORE. A click passes the row's record and the OnPingJiaSelected callback to
 * PingJia_Dialog.showSheet, with a flag that is true only when STATUS is not "0".
 */
package com.ralbedor.bingli.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbedor.bingli.Dialog.PingJia_Dialog;
import com.ralbedor.bingli.Interface.OnPingJiaSelected;
import com.ralbedor.bingli.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.PingJiaList;

import java.util.ArrayList;

public class PingJia_Adapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private OnPingJiaSelected pingJiaSelected;
    private ArrayList<PingJiaList> allArrayList = new ArrayList<>();

    public PingJia_Adapter(Context contexts, Activity activitys, OnPingJiaSelected pingJiaSelecteds,ArrayList<PingJiaList> allArrayLists) {
        // The list is shared with the caller, and the one callback is handed to every dialog
        // opened from any row.
        allArrayList = allArrayLists;
        context = contexts;
        activity = activitys;
        pingJiaSelected = pingJiaSelecteds;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PingJiaList pingJiaList = allArrayList.get(position);
        ViewTag tag;
        if (convertView == null) {
            tag = new ViewTag();
            convertView = inflater.inflate(R.layout.pingjia_item, null);
            tag.spname              = (TextView) convertView.findViewById(R.id.pingjia_spname);
            tag.ksname              = (TextView) convertView.findViewById(R.id.pingjia_ksname);
            tag.docname             = (TextView) convertView.findViewById(R.id.pingjia_doname);
            tag.time                = (TextView) convertView.findViewById(R.id.pingjia_time);
            tag.btn                 = (TextView) convertView.findViewById(R.id.pingjia_btn);
            tag.xing                = (LinearLayout) convertView.findViewById(R.id.pingjia_dengji);
            convertView.setTag(tag);
        } else {
            tag = (ViewTag) convertView.getTag();
        }
        tag.spname.setText(pingJiaList.getSPNAME());
        tag.ksname.setText(pingJiaList.getDEPTNAME());
        tag.docname.setText(pingJiaList.getDOCTNAME() + "  "+pingJiaList.getREGLEVLNAME());
        tag.time.setText(pingJiaList.getBIZDATE());
        // STATUS must be non-null, since equals is called on it directly.
        if (pingJiaList.getSTATUS().equals("0")) {
            tag.btn.setText("立即评价");
            tag.xing.setVisibility(View.GONE);
        } else {
            tag.btn.setText("查看评价详情");
            tag.xing.setVisibility(View.VISIBLE);
            // Stars from the row's previous use are cleared first; otherwise a recycled row would
            // gain five more on each bind.
            tag.xing.removeAllViews();
            // SERSCORE must parse as an int, or parseInt throws NumberFormatException.
            int fuwu = Integer.parseInt(pingJiaList.getSERSCORE());
            // i runs from 1 to 5, one star each, and star i uses xinghuang when i <= fuwu and
            // xinghui otherwise. With a score of 3, stars 1 to 3 use xinghuang and stars 4 and 5
            // use xinghui. A score of 0 or below gives five xinghui stars, and a score above 5
            // gives five xinghuang stars.
            for (int i = 1; i < 6; i++) {
                ImageView imageView = new ImageView(context);
                // Each star is 15dp square with a 5dp right margin, converted to pixels by
                // PublicMethod.Dp2Px.
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 15));
                imgLayoutParams.rightMargin = PublicMethod.Dp2Px(context, 5);
                imageView.setLayoutParams(imgLayoutParams);
                if (i <= fuwu) {
                    imageView.setImageResource(R.mipmap.xinghuang);
                } else {
                    imageView.setImageResource(R.mipmap.xinghui);
                }
                tag.xing.addView(imageView);
            }
        }

        // The record is stored as the button's tag, so the listener reads the item bound at click
        // time from the view rather than capturing the position.
        tag.btn.setTag(pingJiaList);
        tag.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingJiaList p = (PingJiaList) v.getTag();
                if (p.getSTATUS().equals("0")) {
                    PingJia_Dialog.showSheet(context, pingJiaSelected, activity, p, false);
                } else {
                    PingJia_Dialog.showSheet(context, pingJiaSelected, activity, p, true);
                }


            }
        });

        return convertView;
    }


    class ViewTag {
        private TextView spname,ksname,docname,time,btn;
        private LinearLayout xing;

    }


}
