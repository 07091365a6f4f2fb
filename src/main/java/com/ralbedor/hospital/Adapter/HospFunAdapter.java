/*
 * Shows Hospital_GN function entries as rows with a name and an icon from the hosp_gn_item layout.
 * The MDCODE key picks the icon: known keys use a bundled mipmap, and any other key loads MDIMAGE
 * from PublicData.ImgUrl through Volley. One request queue and one ImageLoader are built per
 * adapter, and every row's NetworkImageView shares them. Views are recycled through a ViewTag, so
 * each bind resets the icon before setting it.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital_GN;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.View.BitmapCache;

import java.util.ArrayList;

public class HospFunAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; getCount, getItem and getView all read that list by
     * position.
     */
    private ArrayList<Hospital_GN> mNameList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    ImageLoader imageLoader;
    RequestQueue queue;
    private Hospital_XQ hospital_xq1;

    public HospFunAdapter(Context context, Hospital_XQ hospital_xq, ArrayList<Hospital_GN> nameList) {
        super();
        mNameList = nameList;
        hospital_xq1 = hospital_xq;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The queue handles the network fetches, and the ImageLoader puts BitmapCache in front of
        // it as its in-memory image cache for every remote icon this adapter loads.
        queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, which stays stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag;
        // Inflation and findViewById run only for a new row; a recycled row takes its views from
        // the tag.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.hosp_gn_item, null);
            viewTag.mIcon = (NetworkImageView) convertView.findViewById(R.id.hosp_gn_item_img);
            viewTag.mName = (TextView) convertView.findViewById(R.id.hosp_gn_item_name);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        // All three values come from the same entry: the name is shown, the image path is used
        // only for unknown keys, and the key chooses the icon.
        String name = mNameList.get(position).getMDNAME();
        String img = mNameList.get(position).getMDIMAGE();
        String key = mNameList.get(position).getMDCODE();
        viewTag.mName.setText(name);

        // A null MDCODE throws here. The key checks run in order, and the first match wins.
        // Bundled icons are set as the background, while remote ones are set as the image, so a
        // recycled row drops both first.
        viewTag.mIcon.setBackgroundResource(0);
        viewTag.mIcon.setImageUrl(null, imageLoader);
        if (key.equals("k_sz")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.yy_sz);
        } else if (key.equals("k_switch")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.yy_peop);
        } else if (key.equals("k_history_biz")) {
            // k_history_biz and k_history map to the same lishibingli_neiye icon.
            viewTag.mIcon.setBackgroundResource(R.mipmap.lishibingli_neiye);
        } else if (key.equals("k_yyls")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.yuyue_hos);
        } else if (key.equals("k_yndh")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.hosp_map);
        } else if (key.equals("k_ycz")){
            viewTag.mIcon.setBackgroundResource(R.mipmap.hosp_new_chongzhi);
        } else if (key.equals("k_mzjf")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.hosp_new_jiaofei);
        } else if (key.equals("k_history")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.lishibingli_neiye);
        } else if (key.equals("k_clinicreg_biz")) {
            viewTag.mIcon.setBackgroundResource(R.mipmap.menzhenguahoa);
        } else {
            // The image path goes through PublicMethod.URLEnCoder and is appended to the base
            // PublicData.ImgUrl. The NetworkImageView then loads that URL through the shared
            // loader.
            String imgURL = PublicData.ImgUrl + PublicMethod.URLEnCoder(img);
            viewTag.mIcon.setImageUrl(imgURL, imageLoader);
        }

        return convertView;
    }


    /**
     * Caches the name TextView and icon NetworkImageView of one row.
     */
    class ViewTag {
        private TextView mName;
        private NetworkImageView mIcon;
    }

}
