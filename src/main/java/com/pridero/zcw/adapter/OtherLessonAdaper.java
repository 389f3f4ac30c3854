/*
 * Renders a sectioned lesson list in which each row's layout is chosen only by its position. Fixed
 * positions become plain titles, coloured big titles or an embedded list, and every other position
 * becomes an icon grid. getItemViewType maps a position to one of five type constants, and getView
 * inflates the matching layout and caches a per-type holder in the view's tag. Grid rows and
 * embedded-list rows build a fresh child adapter from the row's item list on each bind. Tapping a
 * child saves the chosen lesson to shared preferences and then asks the hosting activity to open
 * it by icon id.
 */
package com.pridero.zcw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.p21.R;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.adapter.OtherLessonItemAdapter.OtherItemType;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.OtherLessonBean;
import com.pridero.zcw.ui.view.MyListView;

public class OtherLessonAdaper extends MyBaseAdapter<OtherLessonBean>{

	/**
	 * View type ids must lie in 0 to getViewTypeCount()-1 for ListView's recycler, which is why
	 * they run from 0 to 4.
	 */
	private static final int common_item_type = 0;
	private static final int title_item_type = 1;
	private static final int bigtitle_item_type = 2;
	private static final int xgn_item_type = 3;
	private static final int ielts_item_type = 4;
	
	public OtherLessonAdaper(Context context) {
		super(context);
	}
	
	// Row layouts are bound to fixed positions in the list
	@Override
	public int getItemViewType(int position) {
		// For example, position 6 gives title_item_type and position 13 gives ielts_item_type.
		// Positions such as 7, 8 or 15 match no branch and fall through to common_item_type, so
		// any position past 14 is drawn as a grid row.
		if(position==6){
			return title_item_type;
		}else if(position==0||position==10||position==12){
			return bigtitle_item_type;
		}else if(position==11){
			return xgn_item_type;
		}else if(position==13||position==14){
			return ielts_item_type;
		}else{
			return common_item_type;
		}
	}

	/**
	 * This must equal the number of distinct values getItemViewType can return, which is five.
	 * Otherwise the recycler could index a type out of range.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
	/**
	 * Each branch inflates its layout only when no view is recycled and otherwise reuses the
	 * holder stored in the tag. The recycler returns a convertView only for the same view type, so
	 * each getTag() cast matches the holder that branch created.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TitleViewHolder titleHolder;
		BigTitleHolder bigtitleHolder;
		XGNViewHolder xgnHolder;
		int type=getItemViewType(position);
		
		// Common and IELTS rows share one layout and holder and differ only in the column cap
		// applied further down.
		if(type==common_item_type||type==ielts_item_type){
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.activity_voc_other_item, null);
				holder = new ViewHolder();
				
				holder.v_divider = convertView.findViewById(R.id.v_divider);
				// Divider visibility is read from the first child item, so the item list must be
				// non-empty or get(0) throws. It is set only when the row is first inflated.
				holder.v_divider.setVisibility(getItem(position).getOtherLesItemList()
						.get(0).getType()==0?View.VISIBLE:View.GONE);
				
				holder.tv_other_les_title = (TextView) convertView.findViewById(R.id.tv_other_les_title);
				RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The centred title gets top and bottom margins of canshu.dip2px applied to 46 and
				// 20.
				layoutParams_title.setMargins(0, canshu.dip2px(mContext, 46), 
						0, canshu.dip2px(mContext, 20));
				layoutParams_title.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.tv_other_les_title.setLayoutParams(layoutParams_title);
				holder.gv_other_les = (GridView) convertView.findViewById(R.id.gv_other_les);
				holder.gv_other_les.setVerticalSpacing(canshu.dip2px(mContext, 20));
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.tv_other_les_title.setText(getItem(position).getLesTitle());
			
			final OtherItemType otherItemType;
			// The first child's type decides the style for the whole grid: type 0 shows icons with
			// titles and any other type shows icons only. The same choice later selects the
			// preference code 11 or 12 on tap.
			if(getItem(position).getOtherLesItemList().get(0).getType()==0){
				otherItemType = OtherItemType.include_title;
			}else{
				otherItemType = OtherItemType.no_title;
			}
			
			Log.d("onD ","position "+position+"   boolean "+(getItem(position).getOtherLesItemList().
					get(0).getType()==0?true:false));
			
			// A new child adapter is built on every bind, so a recycled grid shows this position's
			// items rather than the ones from its previous row.
			OtherLessonItemAdapter adapter = 
					new OtherLessonItemAdapter(mContext, otherItemType);
			adapter.setmData(getItem(position).getOtherLesItemList());
			// The column count is the item count capped at 3 for common rows and at 4 for IELTS
			// rows. For example, 2 items give 2 columns, and 5 items give 3 columns (common) or 4
			// (IELTS).
			if(type==common_item_type){
				holder.gv_other_les.setNumColumns(
						getItem(position).getOtherLesItemList().size()<3?getItem(position).
						getOtherLesItemList().size():3);
			}else{
				holder.gv_other_les.setNumColumns(
						getItem(position).getOtherLesItemList().size()<4?getItem(position).
						getOtherLesItemList().size():4);
			}
			holder.gv_other_les.setAdapter(adapter);
			
			// The listener captures this bind's position and reads the item list again when
			// tapped. Because it casts the context, the adapter must be constructed with a
			// BaseHomeCompatActivity or a tap throws ClassCastException. The lesson is saved
			// before OpenDirWin runs, so it is already stored when the new screen starts.
			holder.gv_other_les.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
					logLastLesInfo(getItem(position).getOtherLesItemList()
							.get(position1).getIconId(),
							otherItemType==OtherItemType.include_title?11:12,
							getItem(position).getOtherLesItemList()
								.get(position1).getLesItemTitle());
					((BaseHomeCompatActivity)mContext).
					OpenDirWin(String.valueOf(getItem(position).getOtherLesItemList()
							.get(position1).getIconId()));
				}
			});
		}else if(type==title_item_type){
			Log.d("onD ","position "+position);
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.activity_qvoc_title_item, null);
				titleHolder = new TitleViewHolder();
				
				titleHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				titleHolder.v_divider = convertView.findViewById(R.id.v_divider);
				
				// The title and a full-width divider with height dip2px(1) are both centred in the
				// same RelativeLayout, so the line passes behind the middle of the title.
				RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams_title.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleHolder.tv_title.setLayoutParams(layoutParams_title);
				
				RelativeLayout.LayoutParams layoutParams_v_divider = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 1));
				layoutParams_v_divider.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleHolder.v_divider.setLayoutParams(layoutParams_v_divider);

				convertView.setTag(titleHolder);
			}else{
				titleHolder = (TitleViewHolder) convertView.getTag();
			}
			
			// This text is rebound on every bind, while the layout params above are applied only
			// once per inflated view.
			titleHolder.tv_title.setText(getItem(position).getLesTitle());
			
		}else if(type==bigtitle_item_type){
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.activity_qvoc_bigtitle_item, null);
				bigtitleHolder = new BigTitleHolder();
				
				bigtitleHolder.tv_bigtitle = (TextView) convertView.findViewById(R.id.tv_bigtitle);
				LinearLayout.LayoutParams layoutParams_bigtitle = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 40));
				layoutParams_bigtitle.gravity = Gravity.CENTER;
				bigtitleHolder.tv_bigtitle.setLayoutParams(layoutParams_bigtitle);
				convertView.setTag(bigtitleHolder);
			}else{
				bigtitleHolder = (BigTitleHolder) convertView.getTag();
			}
			bigtitleHolder.tv_bigtitle.setText(getItem(position).getLesTitle());
			// Only positions 0, 10 and 12 reach this branch, and each gets its own header colour
			// from resources.
			if(position==0){
				bigtitleHolder.tv_bigtitle.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_title1));
			}else if(position==10){
				bigtitleHolder.tv_bigtitle.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_title2));
			}else if(position==12){	
				bigtitleHolder.tv_bigtitle.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_title3));
			}
		}else if(type==xgn_item_type){
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.activity_qvoc_xgntitle_item, null);
				xgnHolder = new XGNViewHolder();
				
				xgnHolder.lv_xgn = (MyListView) convertView.findViewById(R.id.lv_xgntitle);
				LinearLayout.LayoutParams layoutParams_xgn = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams_xgn.setMargins(0, 0, 0, canshu.dip2px(mContext, 24));
				xgnHolder.lv_xgn.setLayoutParams(layoutParams_xgn);
				
				convertView.setTag(xgnHolder);
			}else{
				xgnHolder = (XGNViewHolder) convertView.getTag();
			}
			
			// The embedded list receives the row's item list as is. Its taps save kind code 9
			// together with the book name, rather than the item title used by grid rows.
			XGNListViewAdapter adapter = new XGNListViewAdapter(mContext, 
					getItem(position).getOtherLesItemList());
			xgnHolder.lv_xgn.setAdapter(adapter);
			xgnHolder.lv_xgn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position_child, long id) {
					logLastLesInfo(getItem(position).getOtherLesItemList()
							.get(position_child).getIconId(), 9,
							getItem(position).getOtherLesItemList().
								get(position_child).getBookName());
					((BaseHomeCompatActivity)mContext).
					OpenDirWin(String.valueOf(getItem(position).getOtherLesItemList()
								.get(position_child).getIconId()));
				}
			});
			
		}
		return convertView;
	}

	// Remembers the lesson opened last
	private void logLastLesInfo(int mCurrentCid,int itemType,String mCurrentCName){
		// Stores the last opened lesson's id, kind code (9, 11 or 12 from the callers) and name in
		// a private preferences file named after k3_mod's class name. Because commit() writes
		// synchronously, the values are on disk before the caller continues.
		SharedPreferences SPCon = mContext.getSharedPreferences(k3_mod.class.getName(),
				Context.MODE_PRIVATE);
		SPCon.edit().putString("mCurrentCName", mCurrentCName).
		putInt("mCurrentCid", mCurrentCid).
		putInt("itemType", itemType).commit();
	}
	
	/**
	 * Holder for common and IELTS grid rows, cached in the row's tag so the views are looked up
	 * only once per inflated row.
	 */
	class ViewHolder{
		View v_divider;
		TextView tv_other_les_title;
		GridView gv_other_les;
	}
	
	class TitleViewHolder{
		TextView tv_title;
		View v_divider;
	}
	
	class BigTitleHolder{
		TextView tv_bigtitle;
	}
	
	class XGNViewHolder{
		MyListView lv_xgn;
	}
}
