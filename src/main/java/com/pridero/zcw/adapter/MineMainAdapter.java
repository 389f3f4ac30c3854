/*
 * Shows recommendation items as rows with a URL-loaded avatar and a row of tag labels, using the
 * same rec_les_main_item layout as LisCategoryMainAdapter but with no type headers. Views are
 * inflated once and reused through a ViewHolder in the view's tag, so each bind rebuilds the tag
 * row.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.LisRecommondItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineMainAdapter extends MyBaseAdapter<LisRecommondItemBean> {

	/**
	 * Built once per adapter and shared by every tag label; alpha 76 of 255 makes the background
	 * white at about 30% opacity.
	 */
	private LayoutParams tagLp;
	private GradientDrawable tagGdBg;
	
	public MineMainAdapter(Context context) {
		super(context);
		tagGdBg = new GradientDrawable();
		tagGdBg.setColor(Color.argb(76, 255, 255, 255));
		tagGdBg.setCornerRadius(9f);
		tagLp = new LayoutParams(canshu.dip2px(mContext, 63f), canshu.dip2px(mContext, 22f));
		tagLp.setMargins(0, 0, canshu.dip2px(mContext, 7f), 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Sizes and margins are applied only on first inflation; tv_type is never looked up here,
		// so it keeps the layout's own settings.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.rec_les_main_item, null);
			vh = new ViewHolder();
			vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			LayoutParams llContentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llContentLp.setMargins(canshu.dip2px(mContext, 14f), canshu.dip2px(mContext, 15f), 
					canshu.dip2px(mContext, 14f), canshu.dip2px(mContext, 15f));
			vh.ll_content.setLayoutParams(llContentLp );
			vh.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
			LayoutParams ivAvatorLp = new LayoutParams(canshu.dip2px(mContext, 50f), canshu.dip2px(mContext, 50f));
			ivAvatorLp.setMargins(0, 0, canshu.dip2px(mContext, 7f), 0);
			vh.iv_avator.setLayoutParams(ivAvatorLp );
			vh.ll_item_tags = (LinearLayout) convertView.findViewById(R.id.ll_item_tags);
			vh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			vh.iv_arrow.setLayoutParams(new LayoutParams(canshu.dip2px(mContext, 12f), canshu.dip2px(mContext, 25f)));
			vh.iv_arrow.setVisibility(View.VISIBLE);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		LisRecommondItemBean item = getItem(position);
		// The avatar loads asynchronously by URL through Universal Image Loader, with options from
		// app.getUrlBitmapDisplayImageOptions.
		ImageLoader.getInstance().displayImage(item.getUrl(), vh.iv_avator, 
				app.getUrlBitmapDisplayImageOptions(false, false, Bitmap.Config.RGB_565));
		// A recycled view still holds the previous item's tag labels, so they are removed first;
		// getItemTags must return an array, and an empty one leaves no tags.
		vh.ll_item_tags.removeAllViews();
		String[] its = item.getItemTags();
		for(String itemTag : its ) {
			TextView tv = new TextView(mContext);
			tv.setText(itemTag);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundDrawable(tagGdBg );
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(tagLp );
			vh.ll_item_tags.addView(tv);
		}
		return convertView;
	}	
	
	/**
	 * Child views found once at inflation and reused on each bind.
	 */
	class ViewHolder{
		LinearLayout ll_content;
		ImageView iv_avator;
		LinearLayout ll_item_tags;
		ImageView iv_arrow;
	}
}
