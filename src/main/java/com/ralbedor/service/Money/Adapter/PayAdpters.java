/*
 * Binds a list of PayBean payment modes to list rows, each showing a mode icon, the mode name and
 * a radio-style marker that is checked only for the row whose position equals selectItem. Rows are
 * recycled through a ViewTag holder stored on each inflated view.
 */
package com.ralbedor.service.Money.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.service.R;
import com.ralbedor.view.Bean.PayBean;

import java.util.ArrayList;

public class PayAdpters extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectItem = -1;// 点击的第几项
	private Context mContext;
	private ArrayList<PayBean> PaybeanList = new ArrayList<PayBean>();
	public PayAdpters(Context context, ArrayList<PayBean> list) {
		// The caller's list is kept by reference, so getCount and getView reflect later changes
		// made to it.
		PaybeanList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return PaybeanList.size();
	}

	public Object getItem(int position) {
		return PaybeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 设置点击的第几项
	public void setSelectItem(int selectItem) {
		// Only stores the index; rows show the new mark once the list redraws them.
		this.selectItem = selectItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.pay_item, null);
			viewTag.dian = (ImageView) convertView.findViewById(R.id.pay_item_choose);
			viewTag.img = (ImageView) convertView.findViewById(R.id.pay_item_icon);
			viewTag.name = (TextView) convertView.findViewById(R.id.pay_item_name);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}

		// The icon is chosen by a case-insensitive match on the mode code, and a code matching
		// neither branch sets no icon here.
		if (PaybeanList.get(position).getPayModeCode().toLowerCase().equals("alipay")) {
			viewTag.img.setBackgroundResource(R.mipmap.zhifubao);
		} else if (PaybeanList.get(position).getPayModeCode().toLowerCase().equals("wexin")) {
			viewTag.img.setBackgroundResource(R.mipmap.zhifu_weixin);
		}
		viewTag.name.setText(PaybeanList.get(position).getPayModeName());
		if (position == selectItem) {
			viewTag.dian.setBackgroundResource(R.mipmap.zhifu_xuanze);
		} else {
			viewTag.dian.setBackgroundResource(R.mipmap.danxuan1);
		}
		return convertView;
	}

	class ViewTag {
		private ImageView dian;
		private ImageView img;
		private TextView name;
	}
}
