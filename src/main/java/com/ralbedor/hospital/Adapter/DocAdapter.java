/*
 * Binds DocBean entries to doctor rows showing name, title and department text and a round photo
 * loaded by Volley. Item clicks are left to the list's owner.
 */
package com.ralbedor.hospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.View.BitmapCache;
import com.ralbedor.view.View.CircleNetworkImage;

import java.util.ArrayList;

/**
 * 医生列表：照片、姓名、职称、科室（点击由所在页面处理）
 */
public class DocAdapter extends BaseAdapter {
    private ArrayList<DocBean> allArrayList;
    private LayoutInflater inflater;
    private Hospital_XQ hospital_xq;
    private ImageLoader imageLoader;

    public DocAdapter(Context context, Activity activity, ArrayList<DocBean> docBeans, Hospital_XQ hospital_xq) {
        this.allArrayList = docBeans;
        this.hospital_xq = hospital_xq;
        this.inflater = LayoutInflater.from(context);
        // Each adapter instance gets a separate request queue and BitmapCache.
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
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
            // Recycled rows are reused without a holder, so each bind looks the views up again and
            // overwrites every field.
            convertView = inflater.inflate(R.layout.doc_item, null);
        }
        // The bean is read fresh for each position, since a recycled row keeps its old values
        // until they are overwritten.
        DocBean bean = allArrayList.get(position);
        CircleNetworkImage img = (CircleNetworkImage) convertView.findViewById(R.id.doc_item_img);
        ((TextView) convertView.findViewById(R.id.doc_item_name)).setText(bean.getDOCT_NAME());
        ((TextView) convertView.findViewById(R.id.doc_item_zhiwei)).setText(bean.getREG_LEVEL_NAME());
        ((TextView) convertView.findViewById(R.id.doc_item_dept)).setText(bean.getDEPT_NAME());
        // Set before the URL, so an empty photo address, which gives an empty URL, leaves this
        // default showing. Otherwise the encoded path is appended to the base URL's download
        // endpoint. getPhotoAddr must not return null, since equals is called on it.
        img.setDefaultImageResId(R.mipmap.doctor);
        // 没有照片时显示默认头像
        img.setImageUrl(bean.getPhotoAddr().equals("") ? "" : hospital_xq.getBaseUrl() + "api/File/DownloadFile?filepath="
                + PublicMethod.URLEnCoder(bean.getPhotoAddr()), imageLoader);
        return convertView;
    }
}
