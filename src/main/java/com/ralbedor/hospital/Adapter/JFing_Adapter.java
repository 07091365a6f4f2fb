/*
 * Shows FeeItem entries in the same jf_item layout as the YiZhu charge list, filling in name,
 * count, unit fee and total fee and hiding the status column. The constructor's list is read by
 * position in getCount, getItem and getView. Rows are recycled through a ViewTag stored as the
 * view's tag.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.FeeItem;

import java.util.ArrayList;

/**
 * 缴费表
 */

public class JFing_Adapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; a null list makes getCount throw.
     */
    private ArrayList<FeeItem> feeItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    public JFing_Adapter(Context context, ArrayList<FeeItem> list) {
        super();
        this.feeItems = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return feeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched once and then used for all four text fields.
        FeeItem feeItem = feeItems.get(position);
        ViewTag viewTag;
        // Only a new row is inflated; a recycled row supplies its views from the tag.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.jf_item, null);
            viewTag.name = (TextView) convertView.findViewById(R.id.jf_item_name);
            viewTag.num = (TextView) convertView.findViewById(R.id.jf_item_shuliang);
            viewTag.danjia = (TextView) convertView.findViewById(R.id.jf_item_danjia);
            viewTag.zhongjia = (TextView) convertView.findViewById(R.id.jf_item_zongjia);
            viewTag.zhuangtai = (TextView) convertView.findViewById(R.id.jf_item_zhuangtai);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        // This adapter writes no status, so the shared layout's status view is hidden on every
        // bind, recycled rows included.
        viewTag.zhuangtai.setVisibility(View.GONE);
        viewTag.name.setText(feeItem.getI_Name());
        // The FeeItem getters go to setText unchanged, with no "" concatenation.
        viewTag.num.setText(feeItem.getI_Count());
        viewTag.danjia.setText(feeItem.getI_PerFee());
        viewTag.zhongjia.setText(feeItem.getI_TotalFee());
        return convertView;
    }

    /**
     * Caches the jf_item TextViews, the hidden status view among them.
     */
    class ViewTag {
        private TextView name;
        private TextView num;
        private TextView danjia;
        private TextView zhongjia;
        private TextView zhuangtai;
    }

}
