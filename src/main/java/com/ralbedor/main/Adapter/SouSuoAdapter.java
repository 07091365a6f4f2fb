/*
 * Lists search results as one text row per Hospital showing its SPName, recycling rows through a
 * HolderView kept in each row's tag.
 */
package com.ralbedor.main.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.main.R;
import com.ralbedor.view.Bean.Hospital;

import java.util.ArrayList;

/**
 * 主页面 顶部部搜索 适配器
 * 
 */
public class SouSuoAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, which the adapter then
	 * reads directly, so that list must not be null.
	 */
	private ArrayList<Hospital> allArrayList = new ArrayList<Hospital>();
	private LayoutInflater inflater;
	private Activity activity;
	private Context context;

	public SouSuoAdapter(Context tempContext, Activity tempActivity,
			ArrayList<Hospital> tempArrayList) {
		this.allArrayList = tempArrayList;
		context = tempContext;
		inflater = LayoutInflater.from(context);
		activity = tempActivity;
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
		Hospital tempBean = allArrayList.get(position);
		HolderView holder;
		// A new row is inflated only when no recycled one is passed in; its TextView is found once
		// and kept in the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sousuo_item, null);
			holder = new HolderView();
			holder.spname = (TextView) convertView
					.findViewById(R.id.sousuo_item_spname);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.spname.setText(tempBean.getSPName());
		return convertView;
	}

	public class HolderView {
		TextView spname;
	}

}
