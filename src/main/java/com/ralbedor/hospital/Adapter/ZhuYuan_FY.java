/*
 * Renders ZhuYuanYiZhu entries as rows of the jf_item layout, showing item name, quantity, unit
 * price and paid cost. Each row's views are cached in a ViewTag on first inflation and reused when
 * the ListView recycles the row, and the list passed to the constructor is kept by reference.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.ZhuYuanYiZhu;

import java.util.ArrayList;

public class ZhuYuan_FY extends BaseAdapter {
    private ArrayList<ZhuYuanYiZhu> mHisRecipeList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    public ZhuYuan_FY(Context context, ArrayList<ZhuYuanYiZhu> hisRecipeList) {
        this.mHisRecipeList = hisRecipeList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mHisRecipeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHisRecipeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag;

        // The status view is cached with the others so the hide step below can reach it on
        // recycled rows as well as new ones.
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

        viewTag.name.setText(mHisRecipeList.get(position).getItem_Name());
        // Appending an empty string turns each value into its text form, so a quantity of 3 shows
        // as "3" rather than a number being passed to setText.
        viewTag.num.setText(mHisRecipeList.get(position).getQTY()+"");
        viewTag.danjia.setText(mHisRecipeList.get(position).getUnit_Price()+"");
        viewTag.zhongjia.setText(mHisRecipeList.get(position).getPay_Cost()+"");
        // The layout's status column is hidden on every bind, so these rows show only four
        // columns.
        viewTag.zhuangtai.setVisibility(View.GONE);
        return convertView;
    }

    class ViewTag {
        private TextView name;
        private TextView num;
        private TextView danjia;
        private TextView zhongjia;
        private TextView zhuangtai;
    }
}
