/*
 * Lists lesson detail items, each row showing a title and a time text, with views inflated once
 * and reused through a ViewHolder stored in the view's tag.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.LisLesDetailItemBean;

public class LisLesDetailAdapter extends MyBaseAdapter<LisLesDetailItemBean> {

	public LisLesDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.lis_les_detail_item, null);
			// Padding and the arrow size are set only when a view is first inflated, so recycled
			// rows keep them.
			convertView.setPadding(canshu.dip2px(mContext, 14f), canshu.dip2px(mContext, 9f),
					canshu.dip2px(mContext, 14f), canshu.dip2px(mContext, 9f));
			vh = new ViewHolder();
			vh.tv_les_title = (TextView) convertView.findViewById(R.id.tv_les_title);
			vh.tv_ymd = (TextView) convertView.findViewById(R.id.tv_ymd);
			vh.tv_hm = (TextView) convertView.findViewById(R.id.tv_hm);
			vh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			vh.iv_arrow.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(mContext, 6f), 
					canshu.dip2px(mContext, 12f)));
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		LisLesDetailItemBean item = getItem(position);
		// Only the title and the time change on each bind; the other held views keep what the
		// layout and the first setup gave them.
		vh.tv_les_title.setText(item.getLisLesTitle());
		vh.tv_ymd.setText(item.getTime());
		return convertView;
	}
	/**
	 * Child views found once per inflated row.
	 */
	class ViewHolder{
		TextView tv_les_title;
		TextView tv_ymd;
		TextView tv_hm;
		ImageView iv_arrow;
	}
}
