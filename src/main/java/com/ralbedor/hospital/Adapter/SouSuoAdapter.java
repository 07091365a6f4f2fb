/*
 * Shows a list of DocBean doctors in a ListView, each row giving the doctor's name, registration
 * level and department. The list is stored by reference from the constructor, and getView inflates
 * a sousuo_items row only when no recycled view is offered, caching its three text views in a
 * HolderView tag.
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
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;

import java.util.ArrayList;

public class SouSuoAdapter extends BaseAdapter {
    private ArrayList<DocBean> allArrayList = new ArrayList<DocBean>();
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private Hospital_XQ hospital_xq1;

    public SouSuoAdapter(Context tempContext,Activity tempActivity, ArrayList<DocBean> tempArrayList,Hospital_XQ hospital_xq) {
        this.allArrayList = tempArrayList;
        this.context = tempContext;
        this.activity=tempActivity;
        this.hospital_xq1 = hospital_xq;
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
				// Position serves as the item id, so ids change when the list changes.
				return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is fetched before the recycle check so both the new-row and reused-row paths
		// bind the same entry.
		DocBean emplBean = allArrayList.get(position);
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sousuo_items, null);
			holder = new HolderView();

			holder.rename=(TextView) convertView.findViewById(R.id.sousuo_items_docname);
			holder.rezhiwei=(TextView) convertView.findViewById(R.id.sousuo_items_dj);
			holder.rekeshi=(TextView) convertView.findViewById(R.id.sousuo_items_de);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// All three fields are rewritten on every call, which replaces whatever a recycled row
		// last displayed.
		holder.rezhiwei.setText(emplBean.getREG_LEVEL_NAME());
		holder.rename.setText(emplBean.getDOCT_NAME());
		holder.rekeshi.setText(emplBean.getDEPT_NAME());
		return convertView;
	}

    public class HolderView {

		TextView rename;
		TextView rezhiwei;
		TextView rekeshi;
	}

}
