/*
 * Shows recommendation items in a list, with an avatar loaded from a URL and a row of tag labels.
 * Items are grouped under a type header that appears only on the first item of each run of equal
 * types. Row views are created once and reused through a ViewHolder kept in the view's tag, so
 * every bind must reset the parts that vary: header visibility and the tag row.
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

public class LisCategoryMainAdapter extends MyBaseAdapter<LisRecommondItemBean> {

	/**
	 * Shared tag layout and background, built once in the constructor and reused by every tag
	 * label in every row.
	 */
	private LayoutParams tagLp;
	private GradientDrawable tagGdBg;
	
	public LisCategoryMainAdapter(Context context) {
		super(context);
		tagGdBg = new GradientDrawable();
		// Alpha 76 of 255 gives white that is roughly 30% opaque.
		tagGdBg.setColor(Color.argb(76, 255, 255, 255));
		tagGdBg.setCornerRadius(9f);
		tagLp = new LayoutParams(canshu.dip2px(mContext, 63f), canshu.dip2px(mContext, 22f));
		tagLp.setMargins(0, 0, canshu.dip2px(mContext, 7f), 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Layout params and padding are applied only when a view is first inflated; recycled views
		// keep them.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.rec_les_main_item, null);
			vh = new ViewHolder();
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_type.setPadding(canshu.dip2px(mContext, 14f), canshu.dip2px(mContext, 7f), 0, canshu.dip2px(mContext, 7f));
			vh.tv_type.setBackgroundColor(Color.argb(25, 255, 255, 255));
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
		vh.tv_type.setText(item.getType());
		// The header shows at position 0 or when the type changes from the previous item, e.g.
		// types A, A, B show headers at positions 0 and 2 and hide it at 1.
		if(position == 0 || (position != 0 && !item.getType().equals(getItem(position -1).getType()))) {
			vh.tv_type.setVisibility(View.VISIBLE);
		}else {
			vh.tv_type.setVisibility(View.GONE);
		}
		// The avatar is loaded asynchronously by URL through Universal Image Loader, with options
		// from app.getUrlBitmapDisplayImageOptions.
		ImageLoader.getInstance().displayImage(item.getUrl(), vh.iv_avator, 
				app.getUrlBitmapDisplayImageOptions(false, false, Bitmap.Config.RGB_565));
		// A recycled view still holds the previous item's tag labels, so they are removed before
		// this item's are added; getItemTags must return an array, and an empty one leaves the row
		// with no tags.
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
	 * Holds the row's child views, found once at inflation and reused on each bind.
	 */
	class ViewHolder{
		TextView tv_type;
		LinearLayout ll_content;
		ImageView iv_avator;
		LinearLayout ll_item_tags;
		ImageView iv_arrow;
	}
}
