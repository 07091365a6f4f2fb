/*
 * Fills the recommended list with one row per Hospital: its SPName, its SPEDGE and ACCNUMBER
 * joined by " | ", and a logo loaded through Volley. The request queue is static and shared, while
 * each adapter builds its own ImageLoader over a new BitmapCache. getView recycles rows through a
 * HolderView in the row's tag and sends the logo address to that loader.
 */
package com.ralbedor.main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ralbedor.main.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.View.BitmapCache;

import java.util.ArrayList;

/**
 * 主页面_推荐listview适配器
 * 
 */
public class MainTuiJianAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Hospital> lists;
	private Context context;
	/**
	 * This field is per instance, unlike the queue, so each adapter keeps its own image cache.
	 */
	ImageLoader imageLoader;
	static RequestQueue queue;

	public MainTuiJianAdapter(Context contexts, ArrayList<Hospital> list) {
		this.context = contexts;
		lists = list;
		inflater = LayoutInflater.from(context);

		// The first adapter starts the request queue that every later one reuses.
		if (queue == null)
			queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue, new BitmapCache());

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Hospital hosp = lists.get(position);

		HolderView holder;
		// Rows are inflated and their child views looked up only when there is none to recycle;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_tuijian_item, null);
			holder = new HolderView();
			holder.img = (NetworkImageView) convertView.findViewById(com.ralbedor.main.R.id.main_tuijian_img);
			holder.name = (TextView) convertView.findViewById(R.id.main_tuijian_name);
			holder.num = (TextView) convertView.findViewById(R.id.main_tuijian_num);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.name.setText(hosp.getSPName());
		holder.num.setText(hosp.getSPEDGE() + " | " + hosp.getACCNUMBER());

		try {
			// An empty or null address picks the default image.
			if (hosp.getLOGOADDR() == null || hosp.getLOGOADDR().equals("")) {
				holder.img.setDefaultImageResId(R.mipmap.default_hosp);
				// Passing null cancels any load the recycled view still had running and shows the
				// default image.
				holder.img.setImageUrl(null, imageLoader);
			} else {
				// The logo address is passed through PublicMethod.URLEnCoder and appended to
				// PublicData.ImgUrl.
				String imgurl = PublicData.ImgUrl + PublicMethod.URLEnCoder(hosp.getLOGOADDR());
				holder.img.setImageUrl(imgurl, imageLoader);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class HolderView {
		NetworkImageView img;
		TextView name;
		TextView num;
	}

}
