/*
 * Binds one lesson's child items as cells of a grid row, in one of two styles fixed at
 * construction: icons with a caption, or taller captionless icons on a translucent grey backdrop.
 * Size, padding and backdrop are applied only when a cell is first inflated, while the bitmap and
 * caption are set again on every bind.
 */
package com.pridero.zcw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.OtherLessonBean;

public class OtherLessonItemAdapter extends MyBaseAdapter<OtherLessonBean.OtherLessonItemBean>{

	private OtherItemType itemType;
	
	public OtherLessonItemAdapter(Context context,OtherItemType itemType) {
		super(context);
		this.itemType = itemType;
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.activity_voc_other_item_item, null);
			holder = new ViewHolder();
			
			holder.iv_les_icon = (ImageView) convertView.findViewById(R.id.iv_les_icon);
			
			// Icons are dip2px(65) wide. Their height is dip2px(65) when a title is shown and
			// dip2px(90) when it is not, so captionless cells use the extra space.
			holder.iv_les_icon.setLayoutParams(new LinearLayout.LayoutParams(
					canshu.dip2px(mContext, 65), itemType==OtherItemType.include_title?
							canshu.dip2px(mContext, 65):canshu.dip2px(mContext, 90)));
			holder.iv_les_icon.setPadding(2, 2, 2, 2);
			
			if(itemType==OtherItemType.no_title){
				holder.iv_les_icon.setBackgroundColor(Color.parseColor("#55999999"));
			}
			
			holder.tv_les_title = (TextView) convertView.findViewById(R.id.tv_les_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// When the item has no bitmap, the image view is left as it is.
		if(getItem(position).getBitmap()!=null){
			holder.iv_les_icon.setImageBitmap(getItem(position).getBitmap());
		}
		
		if(itemType==OtherItemType.include_title){
			holder.tv_les_title.setText(getItem(position).getLesItemTitle());
		}else if(itemType==OtherItemType.no_title){
			// Captionless cells set empty text explicitly, so no caption appears in them.
			holder.tv_les_title.setText("");
		}
		
		return convertView;
	}

	class ViewHolder{
		ImageView iv_les_icon;
		TextView tv_les_title;
	}
	
	/**
	 * The parent adapter chooses the style from the first child item's type.
	 */
	public enum OtherItemType{
		include_title,no_title
	}
}
