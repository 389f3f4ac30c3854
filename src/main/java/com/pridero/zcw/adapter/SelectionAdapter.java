/*
 * Shows the choices of a vocabulary quiz and lets the user pick exactly one. All colours come from
 * c1_config strings parsed on every bind, so setConfig must be called before the list is drawn,
 * and setRightSelection before a pick is drawn. A tap reads the position from the row's tag and
 * redraws the list, turning the picked row to the config's yes or no colours depending on whether
 * its word matches the right selection, then reports the picked item to the listener. After the
 * first pick, later taps do nothing, since isSelected is never set back to false.
 */
package com.pridero.zcw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.VocabularyBean;
import com.pridero.zcw.domain.c1_config;

public class SelectionAdapter extends MyBaseAdapter<VocabularyBean> implements View.OnClickListener{

	/**
	 * Together with seletedPosition, this marks the single row that gets the result styling; once
	 * true it stays true.
	 */
	private boolean isSelected = false;
	private int seletedPosition;
	private VocabularyBean inspectedVocabulary;
	private c1_config c1_config;
	private Bitmap bitmapYes,bitmapNo;
	private Typeface typeface;
	/**
	 * Value 1 shows getWord(), value 2 shows getCn(), and any other value leaves the text view
	 * unchanged.
	 */
	private int volcabulary_execise_type = 1;
	private OnSelectedListener onSelectedListener;
	
	public SelectionAdapter(Context context) {
		super(context);
	}
	
	public interface OnSelectedListener{
		void OnSelected(VocabularyBean vb);
	}

	@SuppressLint({ "InflateParams", "NewApi" }) 
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		// No holder is used, so every bind looks the views up again and rebuilds all drawables and
		// layout params. This also resets a recycled row to the neutral style before any result
		// styling is applied.
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.dc_item_layout, null);
		}

		LinearLayout ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
		GradientDrawable gd_parent = new GradientDrawable();
		// Color.parseColor throws IllegalArgumentException if a config colour string cannot be
		// parsed, which would fail the whole bind.
		gd_parent.setColor(Color.parseColor(c1_config.getBoxBackgroundColor()));
		gd_parent.setStroke(1, Color.parseColor(c1_config.getBoxEdgeColor()));
		gd_parent.setCornerRadius(canshu.dip2px(mContext, 5));
		ll_parent.setBackgroundDrawable(gd_parent);
		
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_selection);
		tv_title.setTypeface(typeface);
		tv_title.setLineSpacing(0, 1.2f);
		
		GradientDrawable iconDrawable = new GradientDrawable();
		iconDrawable.setShape(GradientDrawable.OVAL);
		iconDrawable.setColor(Color.parseColor(c1_config.getThemeColor()));
		iconDrawable.setSize(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
		// Bounds match the 12 by 12 intrinsic size given by setSize.
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
		
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		LinearLayout.LayoutParams iv_icon_params = new LinearLayout.LayoutParams(canshu.dip2px(mContext, 12),
				canshu.dip2px( mContext, 12));
		iv_icon_params.setMargins(0, canshu.dip2px( mContext,5), canshu.dip2px( mContext, 5), 0);
		iv_icon.setLayoutParams(iv_icon_params);
		iv_icon.setImageDrawable(iconDrawable);
		
		ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
		iv_right.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px( mContext, 20),
				canshu.dip2px(mContext, 20)));
		
		VocabularyBean vb = getItem(position);
		
		switch(volcabulary_execise_type){
		case 1:
			tv_title.setText(vb.getWord());
			break;
		case 2:
			tv_title.setText(vb.getCn());
			break;
		}
		
		// The position is stored as an Integer on the clickable container, so onClick can tell
		// which row was tapped.
		ll_parent.setTag(position);
		ll_parent.setOnClickListener(this);
		
		// Only the picked row is restyled. Correctness is decided by comparing getWord() with
		// equals, so the picked item's word must not be null and inspectedVocabulary must already
		// be set.
		if(isSelected&&position==seletedPosition){
			if(vb.getWord().equals(inspectedVocabulary.getWord())){
				GradientDrawable gdYes = new GradientDrawable();
				gdYes.setColor(Color.parseColor(c1_config.getYesViewColor()));
				gdYes.setStroke(1,Color.parseColor(c1_config.getYesViewEdgeColor()));
				gdYes.setCornerRadius(canshu.dip2px(mContext, 5));
				ll_parent.setBackgroundDrawable(gdYes);
				
				GradientDrawable iconDrawableYes = new GradientDrawable();
				iconDrawableYes.setShape(GradientDrawable.OVAL);
				iconDrawableYes.setColor(Color.WHITE);
				iconDrawableYes.setSize(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
				iconDrawableYes.setBounds(0, 0, iconDrawableYes.getMinimumWidth(), iconDrawableYes.getMinimumHeight());

				// A correct pick shows bitmapYes on the right and a white dot in place of the
				// theme-coloured one.
				iv_right.setImageBitmap(bitmapYes);
				
				tv_title.setTextColor(Color.parseColor(c1_config.getYesTitleColor()));
				iv_icon.setImageDrawable(iconDrawableYes);
			}else{
				GradientDrawable gdNo = new GradientDrawable();
				gdNo.setColor(Color.parseColor(c1_config.getNoViewColor()));
				gdNo.setStroke(1,Color.parseColor(c1_config.getNoViewEdgeColor()));
				gdNo.setCornerRadius(canshu.dip2px(mContext, 5));
				ll_parent.setBackgroundDrawable(gdNo);
				
				GradientDrawable iconDrawableNo = new GradientDrawable();
				iconDrawableNo.setShape(GradientDrawable.OVAL);
				iconDrawableNo.setColor(Color.WHITE);
				iconDrawableNo.setSize(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
				iconDrawableNo.setBounds(0, 0, iconDrawableNo.getMinimumWidth(), iconDrawableNo.getMinimumHeight());

				// A wrong pick shows bitmapNo on the right, with the same white dot as a correct
				// pick.
				iv_right.setImageBitmap(bitmapNo);
				
				tv_title.setTextColor(Color.parseColor(c1_config.getNoTitleColor()));
				iv_icon.setImageDrawable(iconDrawableNo);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The guard makes the first tap final. The selection is stored and the list redrawn before
		// the listener hears of it, so the result styling is already requested when OnSelected
		// runs.
		if(!isSelected){
			isSelected = true;
			// The tag set in getView is an Integer, so this cast and unboxing hold.
			seletedPosition = (Integer) v.getTag();
			notifyDataSetChanged();
			if(onSelectedListener!=null){
				onSelectedListener.OnSelected(getItem(seletedPosition));
			}
		}
	}
	
	public void setOnSelectedListener(OnSelectedListener onSelectedListener){
		this.onSelectedListener = onSelectedListener;
	}

	public void setRightSelection(VocabularyBean setRightSelection){
		this.inspectedVocabulary = setRightSelection;
	}

	public void setVolcabularyType(int volcabularyType){
		this.volcabulary_execise_type = volcabularyType;
	}

	public void setConfig(c1_config c1_config){
		this.c1_config = c1_config;
	}

	public void setBitmapYes(Bitmap bitmapYes){
		this.bitmapYes= bitmapYes;
	}

	public void setBitmapNo(Bitmap bitmapNo){
		this.bitmapNo= bitmapNo;
	}
	
	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
	}
}
