/*
 * Fills the main news list with one row per NewsBean: an image from its N_imageurl loaded through
 * Volley, its N_Title and its N_Date. The constructor prepares a request queue and image loader
 * kept in static fields, so all instances share them. getView recycles rows through a HolderView
 * in each row's tag. Tapping a row's RelativeLayout opens WebActivity on the bean's N_url.
 */
package com.ralbedor.main.Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ralbedor.main.R;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.NewsBean;
import com.ralbedor.view.View.BitmapLruCache;

import java.util.ArrayList;

public class MainNewsAdapter extends BaseAdapter {
	private ArrayList<NewsBean> lists;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Static, so each new adapter replaces the loader that every instance uses; the new loader is
	 * backed by the shared queue and by this instance's cache.
	 */
	private static ImageLoader mImageLoader;
	private static RequestQueue mRequestQueue;

	public MainNewsAdapter(Context contexts, ArrayList<NewsBean> list) {
		this.context = contexts;
		lists = list;
		inflater = LayoutInflater.from(context);
		// 创建请求队列
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(context);
		// 获取手机运行内存大小
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// 缓存精度为memClass除以4
		int cacheSize = 1024 * 1024 * memClass / 4;
		// The cache size is a quarter of getMemoryClass megabytes, so a memClass of 128 gives 1024
		// * 1024 * 128 / 4 = 33,554,432.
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
			convertView = inflater.inflate(R.layout.main_news_item, null);
			holder = new HolderView();

			holder.re = (NetworkImageView) convertView
					.findViewById(R.id.newmain_gg_re);
			holder.res = (RelativeLayout) convertView
					.findViewById(R.id.newmain_gg_res);
			holder.text = (TextView) convertView
					.findViewById(R.id.newmain_gg_text);
			holder.time = (TextView) convertView
					.findViewById(R.id.newmain_gg_day);
			convertView.setTag(holder);

		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Both ids are set before setImageUrl starts the load, so the placeholder and the failure
		// image both apply to this row's request.
		holder.re.setErrorImageResId(R.mipmap.icon_error);
		holder.re.setDefaultImageResId(R.mipmap.icon_error);
		holder.re.setImageUrl(newsBean.getN_imageurl(), mImageLoader);

		holder.text.setText(newsBean.getN_Title());
		holder.time.setText(newsBean.getN_Date());

		// 给这个布局设置TAG是为了点击跳转时能够得到对象啊！
		holder.res.setTag(newsBean);

		// 对布局设置点击事件
		holder.res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The bean comes from the clicked view's tag, which getView resets on every bind,
				// so a recycled row opens the item it now shows.
				NewsBean newsBean = (NewsBean) view.getTag();
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", newsBean.getN_url());
				intent.putExtra("name", "新闻");
				intent.putExtra("is", false);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	public class HolderView {
		private NetworkImageView re;
		private TextView text;
		private TextView time;
		private RelativeLayout res;

	}

}
