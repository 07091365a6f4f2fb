/*
 * Lists plain strings in a ListView, one time_item row per entry with the string as its only text.
 * Rows are recycled through a HolderView tag holding the single TextView, and the caller's list is
 * kept by reference, so edits appear after notifyDataSetChanged.
 */
package com.ralbedor.hospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;

import java.util.ArrayList;

public class TimeAdapter extends BaseAdapter {

	private ArrayList<String> allArrayList = new ArrayList<String>();
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;

	public TimeAdapter(Context tempContext,Activity tempActivity, ArrayList<String> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.activity=tempActivity;
		inflater = LayoutInflater.from(context);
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
		String string = allArrayList.get(position);
		HolderView holder;
		// Only a fresh row needs inflating and the findViewById lookup; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.time_item, null);
			holder.textView=(TextView)convertView.findViewById(R.id.time_item_text);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.textView.setText(string);
		return convertView;
	}
	public class HolderView {
		TextView textView;
	}
}
