/*
 * Fills list rows with the details of JianCha_item entries, putting node name, code, value, normal
 * value and summary each in its own TextView. Rows are display-only with no click handling, and
 * they are recycled through a HolderView kept as the row's tag.
 */
package com.ralbedor.bingli.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.bingli.R;
import com.ralbedor.view.Bean.JianCha_item;

import java.util.ArrayList;

public class JianCha_XQ_Adapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private String num;
	private LayoutInflater inflater;
	private ArrayList<JianCha_item> allArrayList = new ArrayList<>();

	public JianCha_XQ_Adapter(Context tempContext, Activity tempActivity,
			ArrayList<JianCha_item> tempArrayList, String num) {
		// The caller's list is shared, not copied, so getCount and getView read its current
		// contents on each call.
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.activity = tempActivity;
		this.num = num;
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
		HolderView holder;
		// The five text views are inflated and looked up once per new row; recycled rows reuse
		// them from the tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.jiancha_item_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.fh = (TextView) convertView.findViewById(R.id.item_fh);
			holder.z = (TextView) convertView.findViewById(R.id.item_z);
			holder.fw = (TextView) convertView.findViewById(R.id.item_fw);
			holder.jl = (TextView) convertView.findViewById(R.id.item_jl);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Every field is set on every bind, so no text from a row's earlier position survives
		// recycling.
		holder.name.setText(allArrayList.get(position).getLis_Node_Name());
		holder.fh.setText(allArrayList.get(position).getLis_Node_Code());
		holder.z.setText(allArrayList.get(position).getLis_Node_Value());
		holder.fw.setText(allArrayList.get(position).getLis_Node_Normal_Value());
		holder.jl.setText(allArrayList.get(position).getLis_Node_Summary());

		return convertView;
	}

	public class HolderView {
		TextView name,fh,z,fw,jl; //名字
	}


}
