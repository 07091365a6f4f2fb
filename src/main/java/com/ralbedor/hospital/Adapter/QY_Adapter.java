/*
 * Binds a list of YiZhu orders to ListView rows, one row per entry, showing item name, frequency,
 * dose with unit, usage and a colored status label. The list is held by reference, so the caller
 * edits it and calls notifyDataSetChanged to refresh. getView reuses recycled rows through a
 * ViewTag stored on each row.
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

public class QY_Adapter extends BaseAdapter {
    private ArrayList<YiZhu> mHisRecipeList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Stores the caller's list itself rather than a copy; a null list makes getCount throw on
     * first layout.
     */
    public QY_Adapter(Context context, ArrayList<YiZhu> hisRecipeList) {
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
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag;
        // With no recycled row offered, the layout is inflated and its five text views are looked
        // up once and cached in the tag; recycled rows reuse that tag and skip findViewById.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.qy_item, null);
            viewTag.name = (TextView) convertView.findViewById(R.id.qy_item_name);
            viewTag.pinci = (TextView) convertView.findViewById(R.id.qy_item_cishu);
            viewTag.yongliang = (TextView) convertView.findViewById(R.id.qy_item_shuliang);
            viewTag.fanqianhou = (TextView) convertView.findViewById(R.id.qy_item_time);
            viewTag.zhuangtai = (TextView) convertView.findViewById(R.id.qy_item_zhuangtai);
            convertView.setTag(viewTag);

        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
        viewTag.pinci.setText(mHisRecipeList.get(position).getFREQUENCY_NAME());
        // Dose and unit are joined with no separator; with dose "0.5" and unit "g" the cell reads
        // "0.5g".
        viewTag.yongliang.setText(mHisRecipeList.get(position).getONCE_DOSE() + mHisRecipeList.get(position).getONCE_UNIT());
        viewTag.fanqianhou.setText(mHisRecipeList.get(position).getUSAGE_NAME());
        // A null status throws here; a status other than "0" to "3" shows "--".
        String zhuangtai = mHisRecipeList.get(position).getSTATUS();
        // Codes "0" and "1" get the same label and Choice_False color, "2" alone uses Choice_True,
        // and "3" goes back to Choice_False with its own label.
        if (zhuangtai.equals("0")) {
            viewTag.zhuangtai.setText("未取");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_False));
        } else if (zhuangtai.equals("1")) {
            viewTag.zhuangtai.setText("未取");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_False));
        } else if (zhuangtai.equals("2")) {
            viewTag.zhuangtai.setText("已取");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_True));
        } else if (zhuangtai.equals("3")) {
            viewTag.zhuangtai.setText("作废");
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Choice_False));
        } else {
            viewTag.zhuangtai.setText("--");
            // Every branch sets both text and color, so a recycled row never keeps the color of
            // the entry it showed before.
            viewTag.zhuangtai.setTextColor(PublicMethod.GetColor(mContext, R.color.Text_Title_Color));
        }
        return convertView;
    }


    class ViewTag {
        private TextView name;
        private TextView pinci;
        private TextView yongliang;
        private TextView fanqianhou;
        private TextView zhuangtai;
    }
}
