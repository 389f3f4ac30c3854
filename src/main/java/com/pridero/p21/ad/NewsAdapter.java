/*
 * Binds a list of NewsBean entries to list rows and handles their download buttons. getView reuses
 * rows through ViewHolder, tags each icon with its logo URL and starts an image load. Each
 * download button carries its row position so that onClick can find the matching entry. The
 * adapter is also the list's scroll listener and records the visible range between callbacks.
 */
package com.pridero.p21.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridero.p21.R;

import java.util.List;

/**
 * ListView的Adapter适配器
 * 
 *
 */
public class NewsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, View.OnClickListener {

	private Context mContext;
	private List<NewsBean> news;
	private LayoutInflater inflater;
	private int startItem;
	private int endItem;
	/**
	 * Parallel to news: URLS[i] is the logo URL of news.get(i). It is filled once in the
	 * constructor, so later changes to the list are not reflected here.
	 */
	public String[] URLS;

	private MyImageLoader imageLoader;
	private ListView mListView;

	public NewsAdapter(Context context, List<NewsBean> news, ListView lv_main) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.news = news;
		imageLoader = new MyImageLoader(lv_main);
		URLS = new String[news.size()];
		for (int i = 0; i < news.size(); i++) {
			URLS[i] = news.get(i).logo;
		}
		this.mListView = lv_main;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_news_icon = (ImageView) convertView.findViewById(R.id.iv_news_icon);
			viewHolder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			viewHolder.tv_news_content = (TextView) convertView.findViewById(R.id.tv_news_content);
			viewHolder.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = news.get(position);
		// 用图片地址作为tag，异步加载完成时据此判断是否仍是同一项
		viewHolder.iv_news_icon.setTag(bean.logo);
		MyImageLoader imageLoader = new MyImageLoader(mListView);
		imageLoader.loadNetImage(viewHolder.iv_news_icon, bean.logo);
		viewHolder.tv_news_title.setText(bean.title);
		viewHolder.tv_news_content.setText(bean.content);

		// onClick reads this position tag back to pick the row's entry; it is reset on every bind
		// because rows are recycled.
		viewHolder.tv_download.setTag(position);
		viewHolder.tv_download.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.startItem = firstVisibleItem;
		// endItem is exclusive: with firstVisibleItem 3 and visibleItemCount 5, the range covers
		// items 3 to 7.
		this.endItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			for (int i = this.startItem; i < this.endItem; i++) {
			}
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		ImageView iv_news_icon;
		TextView tv_news_title;
		TextView tv_news_content;
		TextView tv_download;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_download) {
			// The Object tag is unboxed from the Integer stored in getView.
			int pos = (int) v.getTag();
			// 定一个意图
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.get(pos).downurl));
			// NEW_TASK is needed because mContext can be a non-activity context, as when the
			// adapter is built with the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Prefer the stock browser activity; if that component does not resolve, clearing it
			// below turns the intent back into an implicit ACTION_VIEW, so any handler of the link
			// can open it.
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			if (intent.resolveActivity(mContext.getPackageManager()) == null) {
				intent.setComponent(null);
			}

			mContext.startActivity(intent);
		}

	}
}
