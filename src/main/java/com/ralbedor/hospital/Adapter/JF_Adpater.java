/*
 * Shows one jf_item row per YiZhu charge record, with item name, quantity, unit price, paid cost
 * and a payment status from CHARGE_FLAG. The list passed to the constructor is read by position in
 * getCount, getItem and getView. Recycled rows keep their TextViews in a ViewTag, and each bind
 * writes all five fields again, colour included.
 */
package com.ralbedor.hospital.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.YiZhu;

import java.util.ArrayList;

public class JF_Adpater extends BaseAdapter {
    /**
     * Replaced by the constructor argument; a null list makes getCount throw.
     */
    private ArrayList<YiZhu> mHisRecipeList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Needed only to resolve status colours through PublicMethod.GetColor.
     */
    private Context mContext;

    public JF_Adpater(Context context, ArrayList<YiZhu> list) {
        super();
        this.mHisRecipeList = list;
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
        // Returns the position as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewTag viewTag;
        // Inflation and the findViewById lookups run only once per new row; recycled rows return
        // their ViewTag from the tag.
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
        viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
        // Adding "" turns each numeric getter's value into text before setText.
        viewTag.num.setText(mHisRecipeList.get(position).getQTY() + "");
        viewTag.danjia.setText(mHisRecipeList.get(position).getUNIT_PRICE() + "");
        viewTag.zhongjia.setText(mHisRecipeList.get(position).getPAY_COST() + "");
        // "0" → 未缴费 in Choice_False, "1" → 已缴费 in Choice_True, any other flag → "-" in
        // Text_Title_Color. A null flag throws on equals. Text and colour are both set on every
        // path, so nothing carries over from a recycled row.
        String zhuangtai = mHisRecipeList.get(position).getCHARGE_FLAG();
        if (zhuangtai.equals("0")) {
            viewTag.zhuangtai.setText("未缴费");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_False));
        } else if (zhuangtai.equals("1")) {
            viewTag.zhuangtai.setText("已缴费");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_True));
        } else {
            viewTag.zhuangtai.setText("-");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Text_Title_Color));
        }
        return convertView;
    }

    /**
     * Holds the five TextViews of one jf_item row.
     */
    class ViewTag {
        private TextView name;
        private TextView num;
        private TextView danjia;
        private TextView zhongjia;
        private TextView zhuangtai;
    }

}
