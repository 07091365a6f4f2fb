/*
 * Fills one list row per YiZhu record from the fy_item layout, showing item name, quantity, unit
 * price, paid cost and a payment status. The list given to the constructor is the only data
 * source: getCount, getItem and getView all read it by position. Rows are recycled through a
 * ViewTag kept as each view's tag, so getView writes every field again on each bind.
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

public class Fy_Adapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, so this empty list is never read; a null argument
     * makes getCount throw.
     */
    private ArrayList<YiZhu> yiZhus = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Kept only to resolve the status text colours through PublicMethod.GetColor.
     */
    private Context mContext;

    public Fy_Adapter(Context context, ArrayList<YiZhu> list) {
        super();
        yiZhus = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return yiZhus.size();
    }

    @Override
    public Object getItem(int position) {
        return yiZhus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it no longer names the same record once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewTag viewTag;
        // Only a new row is inflated and searched with findViewById; a recycled row gets its five
        // TextViews back from the stored ViewTag.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.fy_item, null);
            viewTag.name = (TextView) convertView.findViewById(R.id.fy_item_name);
            viewTag.num = (TextView) convertView.findViewById(R.id.fy_item_num);
            viewTag.danjia = (TextView) convertView.findViewById(R.id.fy_item_danjia);
            viewTag.zhongjia = (TextView) convertView.findViewById(R.id.fy_item_zongjia);
            viewTag.zhuangtai = (TextView) convertView.findViewById(R.id.fy_item_zhuangtai);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        viewTag.name.setText(yiZhus.get(position).getITEM_NAME());
        // Adding "" turns whatever getQTY returns into text, so setText shows the value itself.
        viewTag.num.setText(yiZhus.get(position).getQTY() + "");
        viewTag.danjia.setText(yiZhus.get(position).getUNIT_PRICE() + "");
        viewTag.zhongjia.setText(yiZhus.get(position).getPAY_COST() + "");
        // "0" shows 未缴费 in Choice_False, "1" shows 已缴费 in Choice_True, and any other flag shows
        // "-" in Text_Title_Color. Each branch sets both text and colour, so a recycled row never
        // keeps an earlier colour. A null flag throws on equals.
        String zhuangtai = yiZhus.get(position).getCHARGE_FLAG();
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
     * Holds the five TextViews of one inflated row, so binding skips repeated view lookups.
     */
    class ViewTag {
        private TextView name;
        private TextView num;
        private TextView danjia;
        private TextView zhongjia;
        private TextView zhuangtai;
    }

}
