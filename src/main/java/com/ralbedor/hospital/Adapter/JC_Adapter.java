/*
 * Lists YiZhu examination items from the jc_item layout, with item name, executing department and
 * a check status taken from CONFIRMSTATUS. The constructor's list is the single data source, read
 * by position in getCount, getItem and getView. Rows are recycled through a ViewTag, and getView
 * writes the status text and colour again on each bind.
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

public class JC_Adapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; a null list makes getCount throw.
     */
    private ArrayList<YiZhu> mHisRecipeList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Used only to resolve status colours through PublicMethod.GetColor.
     */
    private Context mContext;

    public JC_Adapter(Context context, ArrayList<YiZhu> list) {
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag;
        // A new row is inflated and its views are looked up once; a recycled row reuses the
        // ViewTag stored as its tag.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.jc_item, null);
            viewTag.name = (TextView) convertView.findViewById(R.id.jc_item_name);
            viewTag.keshi = (TextView) convertView.findViewById(R.id.jc_item_deptname);
            viewTag.yn = (TextView) convertView.findViewById(R.id.jc_item_zhuangtai);
            viewTag.weizhi = (TextView) convertView.findViewById(R.id.jc_item_deptweizhi);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
        viewTag.keshi.setText(mHisRecipeList.get(position).getEXEC_DPNM());

        // "0" → 未检查 in Choice_False; "1" and "2" → 已检查 in Choice_True; "3" → 作废 in Choice_False;
        // anything else → "--" in Text_Title_Color. A null status throws on equals. Each branch
        // sets the colour as well as the text, so recycled rows don't keep stale colours.
        String zhuangtai = mHisRecipeList.get(position).getCONFIRMSTATUS();
        if (zhuangtai.equals("0")) {
            viewTag.yn.setText("未检查");
            viewTag.yn.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_False));
        } else if (zhuangtai.equals("1")) {
            viewTag.yn.setText("已检查");
            viewTag.yn.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_True));
        } else if (zhuangtai.equals("2")){
            viewTag.yn.setText("已检查");
            viewTag.yn.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_True));
        } else if (zhuangtai.equals("3")){
            viewTag.yn.setText("作废");
            viewTag.yn.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_False));
        } else {
            viewTag.yn.setText("--");
            viewTag.yn.setTextColor(PublicMethod.GetColor(mContext, R.color.Text_Title_Color));
        }

        return convertView;
    }

    /**
     * Caches the four TextViews of one jc_item row.
     */
    class ViewTag {
        private TextView name;
        private TextView keshi;
        private TextView yn;
        private TextView weizhi;
    }

}
