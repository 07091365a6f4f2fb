/*
 * Fills the history list with one row per Hospital: its SPName, its SPEDGE and ACCNUMBER joined by
 * " | ", and a logo fetched through Volley. The constructor sets up a request queue and image
 * loader held in static fields, which all instances share. getView recycles rows through a
 * HolderView kept in each row's tag and hands the logo address to that loader.
 */
package com.ralbedor.main.Adapter;

import android.app.ActivityManager;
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
import com.ralbedor.view.View.BitmapLruCache;

import java.util.ArrayList;

/**
 * 主页面_历史listview适配器
 * 
 */
public class MainLiShiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Hospital> lists;
	private Context context;


	/**
	 * Static, so every new adapter replaces the loader that all instances share; it is backed by
	 * the one queue that the class starts and by this instance's cache.
	 */
	private static ImageLoader mImageLoader;
	private static RequestQueue mRequestQueue;

	public MainLiShiAdapter(Context contexts, ArrayList<Hospital> list) {
		this.context = contexts;
		lists = list;
		inflater = LayoutInflater.from(context);

		// Only the first instance creates the queue; later ones reuse it.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(context);
		// getMemoryClass gives the heap limit in megabytes, so a memClass of 64 yields 1024 * 1024
		// * 64 / 4 = 16,777,216 for the cache size.
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// 缓存精度为memClass除以4
		int cacheSize = 1024 * 1024 * memClass / 4;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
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
		// With no row to recycle, a new one is inflated, and its child views are looked up once
		// and stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_lishi_item, null);
			holder = new HolderView();
			holder.img = (NetworkImageView) convertView.findViewById(com.ralbedor.main.R.id.main_lishi_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.main_lishi_item_name);
			holder.num = (TextView) convertView.findViewById(R.id.main_lishi_item_num);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.name.setText(hosp.getSPName());
		holder.num.setText(hosp.getSPEDGE() + " | " + hosp.getACCNUMBER());

		try {
			// An empty or null logo address shows the bundled default.
			if (hosp.getLOGOADDR() == null || hosp.getLOGOADDR().equals("")) {
				holder.img.setDefaultImageResId(R.mipmap.default_hosp);
				// A null URL makes NetworkImageView cancel any load left from the row's earlier
				// use and show the default, so a recycled row keeps no old logo.
				holder.img.setImageUrl(null, mImageLoader);
			} else {
				String imgurl = PublicData.ImgUrl + PublicMethod.URLEnCoder(hosp.getLOGOADDR());
				holder.img.setImageUrl(imgurl, mImageLoader);
			}
		} catch (Exception e) {
			// A failure while building the URL or starting the load is printed, and the row is
			// still returned.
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
