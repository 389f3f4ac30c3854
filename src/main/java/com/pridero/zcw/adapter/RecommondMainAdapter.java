/*
 * Binds recommendation entries into rows that hold an avatar image, a tag strip and a title.
 * Margins and sizes for the content block and avatar are set once when a row is inflated and
 * cached in a holder. On each bind the tag strip is emptied and only the title is filled, from the
 * entry's getTname().
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.RecommondDataBean;

public class RecommondMainAdapter extends MyBaseAdapter<RecommondDataBean.RData.Rlisdata>{

	/**
	 * Tag background shared by the adapter and built once: white at alpha 76 of 255 (about 30%
	 * opaque) with a corner radius of 9 px.
	 */
	private GradientDrawable tagGdBg;
	/**
	 * Shared size for one tag, dip2px(63) by dip2px(22), with dip2px(7) on the right as the gap
	 * before the next tag.
	 */
	private LinearLayout.LayoutParams tagLp ;
	
	public RecommondMainAdapter(Context context) {
		super(context);
		
		tagGdBg = new GradientDrawable();
		tagGdBg.setColor(Color.argb(76, 255, 255, 255));
		tagGdBg.setCornerRadius(9);
		
		tagLp = new LinearLayout.LayoutParams(
				canshu.dip2px(mContext, 63), canshu.dip2px(mContext, 22));
		tagLp.setMargins(0, 0, canshu.dip2px(mContext, 7), 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.rec_les_main_item, null);
			holder = new ViewHolder();
		
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			LinearLayout.LayoutParams layoutParams_ll_content = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The content block is inset by 14 on the left and 15 above and below, via dip2px, and
			// has no right margin.
			layoutParams_ll_content.setMargins(canshu.dip2px(mContext, 14), 
					canshu.dip2px(mContext, 15), 0, canshu.dip2px(mContext, 15));
			holder.ll_content.setLayoutParams(layoutParams_ll_content);
			
			holder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
			
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
					canshu.dip2px(mContext, 50), canshu.dip2px(mContext, 50));
			ivParams.setMargins(0, 0, canshu.dip2px(mContext, 7), 0);
			holder.iv_avator.setLayoutParams(ivParams);
			
			holder.ll_item_tags = (LinearLayout) convertView.findViewById(R.id.ll_item_tags);
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RecommondDataBean.RData.Rlisdata itemData = getItem(position);
		
		// Clearing the strip on every bind stops tags from a recycled row from showing under a
		// different entry.
		holder.ll_item_tags.removeAllViews();
		
		holder.tv_title.setText(itemData.getTname());
		return convertView;
	}

	class ViewHolder{
		LinearLayout ll_content;
		ImageView iv_avator;
		LinearLayout ll_item_tags;
		TextView tv_title;
	}
}
