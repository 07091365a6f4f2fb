/*
 * Builds the department rows. Each row shows a department name and an icon fetched through Volley.
 * A click opens DeptActivity with the bean, or HuaHaoActivity for the entry whose department code
 * is empty.
 */
package com.ralbedor.hospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ralbedor.hospital.Activity.GuaHao.HuaHaoActivity;
import com.ralbedor.hospital.Activity.YuYue.DeptActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.DeptBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.View.BitmapCache;

import java.util.ArrayList;

/**
 * 热门科室（含最后的“更多科室”）：点科室进入该科室的医生列表，点“更多科室”进入全部科室
 */
public class DeptApater extends BaseAdapter {
    private ArrayList<DeptBean> allArrayList;
    private Activity activity;
    private LayoutInflater inflater;
    private Hospital_XQ hospital_xq;
    private ImageLoader imageLoader;

    public DeptApater(Context context, Activity activity, ArrayList<DeptBean> deptBeans, Hospital_XQ hospital_xq) {
        this.allArrayList = deptBeans;
        this.activity = activity;
        this.hospital_xq = hospital_xq;
        this.inflater = LayoutInflater.from(context);
        // Each adapter instance creates its own Volley request queue, with a BitmapCache in front
        // of the downloads.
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
            // Rows are reused without a holder, so each bind looks up every view again and resets
            // every field, including the click listener.
            convertView = inflater.inflate(R.layout.deptapater_item, null);
        }
        final DeptBean bean = allArrayList.get(position);
        NetworkImageView icon = (NetworkImageView) convertView.findViewById(R.id.deptapater_item_img);
        ((TextView) convertView.findViewById(R.id.deptapater_item_name)).setText(bean.getDEPT_NAME());
        // The default image must be set before the URL, because an empty URL makes
        // NetworkImageView show this default.
        icon.setDefaultImageResId(R.mipmap.dept_icon);
        // 无图标（如“更多科室”）时显示默认图标
        String icons = bean.getIcon() == null ? "" : bean.getIcon();
        // A non-empty icon path is URL-encoded and appended to the base URL's download endpoint,
        // giving baseUrl + "api/File/DownloadFile?filepath=" + the encoded path.
        icon.setImageUrl(icons.equals("") ? "" : hospital_xq.getBaseUrl() + "api/File/DownloadFile?filepath="
                + PublicMethod.URLEnCoder(icons), imageLoader);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // An empty DEPT_CODE marks the trailing entry, so every bean needs a non-null code
                // for this equals check.
                if (bean.getDEPT_CODE().equals("")) {// 更多科室
                    intent = new Intent(activity, HuaHaoActivity.class);
                } else {
                    intent = new Intent(activity, DeptActivity.class);
                    intent.putExtra("dept", bean);
                }
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
