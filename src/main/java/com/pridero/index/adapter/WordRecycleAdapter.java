/*
 * Binds word groups to a RecyclerView as cards. Each card shows the group number, a headline word,
 * a progress bar with a count line, a gradient background and VIP and "studying" markers.
 * Gradients cycle through ten colour pairs by position. Margins depend on whether the card is the
 * last one. Clicks on a card's content area pass the bound position to an optional
 * OnRecyclerViewItemClickListener, which is set through the setter and may be set at any time.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.index.bean.WordIndexBean;
import com.pridero.index.cview.GradientView;
import com.pridero.p21.R;

import java.util.List;

public class WordRecycleAdapter extends RecyclerView.Adapter<WordRecycleAdapter.ViewHolder>{
	private Context mContext;
	private List<WordIndexBean> mData;

	/**
	 * Each entry holds two hex colours joined by "&&", which onBindViewHolder splits into the
	 * gradient's two ends; entries are picked by position modulo 10, so position 12 uses the third
	 * pair.
	 */
	private String[] colorArr = {"#fc8732&&#e5563a", "#fec02d&&#ba6c3c","#e7f326&&#71a136",
			"#15f6e4&&#29a398", "#2f57a8&&#2499b6", "#10ecef&&#1085cd","#955ceb&&#3c65b7",
			"#c47bf3&&#584dbe", "#bf4e86&&#832f9d", "#f07b9c&&#cd3a44"};

	public WordRecycleAdapter(Context context, List<WordIndexBean> data){
		this.mContext = context;
		this.mData = data ;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(mContext,R.layout.word_d5_item,null));

		// The progress drawable is set once per holder, not on every bind.
		viewHolder.pb_prog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.c11_prog_bg));
        return viewHolder;
	}

	@Override
	public void onBindViewHolder(WordRecycleAdapter.ViewHolder holder, final int position) {
		holder.subtitle.setText("第"+mData.get(position).getId()+"组");
		holder.word.setText(mData.get(position).getWord());
		// Words up to 8 characters use size 22. Longer words shrink by 1.4 per extra character,
		// with integer division at the end; for example 12 characters give 44 - 11.2 = 32.8, cast
		// to 32, then 32 / 2 = 16.
		if(mData.get(position).getWord().length()>8){
			int textsz = (int) (44-((mData.get(position).getWord().length()-8)*2.8f));
			holder.word.setTextSize(textsz/2);
		}else{
			holder.word.setTextSize(22f);
		}
		String bg = colorArr[position%colorArr.length];
		holder.gradientView.setColor(bg.split("&&")[0], bg.split("&&")[1]);

		// Learned count is progress times count, truncated; for example progress 0.5 with 41 words
		// gives 20.5, shown as 20, and the bar max is 41.
		int textInt = (int) (mData.get(position).getProgress()*mData.get(position).getCount());

		holder.counttitle.setText("共有"+mData.get(position).getCount()+"词，已学"+textInt+"词");
		holder.pb_prog.setMax(mData.get(position).getCount());
		holder.pb_prog.setProgress(textInt);
		// These are the views' own params objects, changed in place. Every branch sets all three
		// margins, so a recycled holder does not keep margins from another position. Only the last
		// card gets an 18 dp right margin, and a one-item list takes the position-0 branch.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.ll_content.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.vip_logo.getLayoutParams();
		if (position == 0) {
			layoutParams1.leftMargin = UIUtils.dip2px(mContext, 18);
			layoutParams1.rightMargin = UIUtils.dip2px(mContext, 0);
			layoutParams2.rightMargin = UIUtils.dip2px(mContext, 0);
		}else if (position == mData.size()-1) {
			layoutParams1.leftMargin = UIUtils.dip2px(mContext, 18);
			layoutParams1.rightMargin = UIUtils.dip2px(mContext,  18);
			layoutParams2.rightMargin = UIUtils.dip2px(mContext, 18);
		}else {
			layoutParams1.leftMargin = UIUtils.dip2px(mContext, 18);
			layoutParams1.rightMargin = UIUtils.dip2px(mContext, 0);
			layoutParams2.rightMargin = UIUtils.dip2px(mContext, 0);
		}

		holder.ll_content.setLayoutParams(layoutParams1);
		// The same params object goes to both ll_content and gradientView, so the gradient always
		// shares the content's margins.
		holder.gradientView.setLayoutParams(layoutParams1);
		holder.vip_logo.setLayoutParams(layoutParams2);

		// iconVip equal to 1 hides the VIP logo and any other value shows it; INVISIBLE keeps the
		// logo's space in the layout.
		if (mData.get(position).getIconVip() == 1) {
			holder.vip_logo.setVisibility(View.INVISIBLE);
		}else {
			holder.vip_logo.setVisibility(View.VISIBLE);
		}

		// A studyNow of "0" hides the study marker and any other value shows it; a null studyNow
		// would throw here.
		if (mData.get(position).getStudyNow().equals("0")) {
			holder.tv_id.setVisibility(View.INVISIBLE);
		}else {
			holder.tv_id.setVisibility(View.VISIBLE);
		}

		// The listener captures the position from bind time, and with no listener set the click
		// does nothing.
		holder.ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onRecyclerViewItemClickListener != null){
					onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return mData.size();
	}
	
	class ViewHolder extends RecyclerView.ViewHolder{
		
		TextView tv_id;
		TextView subtitle;
		TextView word;
		ProgressBar pb_prog;
		TextView counttitle;
		LinearLayout ll_content;
		ImageView vip_logo;
		GradientView gradientView;
		public ViewHolder(View view) {
            super(view);
			tv_id = view.findViewById(R.id.tv_study);
			subtitle = view.findViewById(R.id.tv_subtitle);
			word = view.findViewById(R.id.tv_word);
			pb_prog = view.findViewById(R.id.pb_prog);
			counttitle = view.findViewById(R.id.tv_jindu_title);
			ll_content = view.findViewById(R.id.ll_bg_content);
			gradientView = view.findViewById(R.id.gv_gradientview);
			vip_logo = view.findViewById(R.id.vip_logo);
		}
	}

    /**
     * Null until setOnRecyclerViewItemClickListener is called; onBindViewHolder checks it on each
     * click.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(int i);
    }
}
