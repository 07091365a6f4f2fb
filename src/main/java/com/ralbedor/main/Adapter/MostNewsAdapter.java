/*
 * Fills the more-news list with one row per NewsBean: an image from N_imageurl loaded through
 * Volley, its N_Title and its N_Date. The constructor sets up a static request queue and image
 * loader shared by all instances. getView recycles rows through a HolderView in each row's tag.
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
import com.ralbedor.view.Bean.NewsBean;
import com.ralbedor.view.View.BitmapLruCache;

import java.util.ArrayList;

// 更多新闻适配器
public class MostNewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<NewsBean> lists;
	private Context context;

	private static ImageLoader mImageLoader;
	private static RequestQueue mRequestQueue;

	public MostNewsAdapter(Context contexts, ArrayList<NewsBean> list) {
		this.context = contexts;
		lists = list;
		inflater = LayoutInflater.from(context);

		// Only the first instance creates the queue; each later one reuses it but still replaces
		// the static loader with one over a fresh cache.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(context);
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// 缓存精度为memClass除以4
		int cacheSize = 1024 * 1024 * memClass / 4;
		// For a memClass of 96 the cache gets 1024 * 1024 * 96 / 4 = 25,165,824.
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
		NewsBean newsBean = lists.get(position);
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mostnews_item, null);
			holder = new HolderView();
			holder.img = (NetworkImageView) convertView.findViewById(R.id.most_news_items_img);
			holder.text = (TextView) convertView.findViewById(R.id.most_news_items_title);
			holder.time = (TextView) convertView.findViewById(R.id.most_news_items_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// These ids are set before setImageUrl starts the load, so icon_error shows while loading
		// and after a failure, and a null URL also shows it.
		holder.img.setErrorImageResId(R.mipmap.icon_error);
		holder.img.setDefaultImageResId(R.mipmap.icon_error);
		holder.img.setImageUrl(newsBean.getN_imageurl(), mImageLoader);
		holder.text.setText(newsBean.getN_Title());
		holder.time.setText(newsBean.getN_Date());
		return convertView;
	}

	public class HolderView {
		private NetworkImageView img;
		private TextView text;
		private TextView time;
	}

}
