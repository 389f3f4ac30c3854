/*
 * Binds the horizontal lesson cards inside one row of the outer list, styling them with colours
 * read from the d1_mod's d1_config. Each card gets a lock icon, a sequence, two titles and a
 * progress label, and card margins depend on whether it is first, last or in between. The adapter
 * itself is the click listener for every card container, and the bean is read back from the tag
 * set in onBindViewHolder. A card with iconVip 2 opens the pay card on the BaseIndexActivity; any
 * other card goes to the registered item listener, which must be set before the first click.
 */
package com.pridero.zcw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.dirmods.d1_mod;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d1_config;
import com.pridero.zcw.utils.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class NewConceptSelfLearnItemAdapterRV extends RecyclerView.Adapter<NewConceptSelfLearnItemAdapterRV.ViewHolder>
        implements View.OnClickListener{
    protected Context mContext;
    private LayoutInflater mInflater;
    private List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData;
    private int screenWidth;
    private int screenHeight;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private ViewGroup viewParent;
    private ImageLoader imageLoader;
    private d1_config d1_config;
    /**
     * mContext must be an Activity, a d1_mod and, for clicks on locked cards, a BaseIndexActivity;
     * viewParent is only handed to the ImageLoader.
     */
    public NewConceptSelfLearnItemAdapterRV(Context mContext, List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData, ViewGroup viewParent) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        getScreenSize();
        this.viewParent = viewParent;
        imageLoader = new ImageLoader(viewParent);
        // onBindViewHolder reads d1_config without a null check, so it must be non-null before the
        // first bind.
        d1_config = ((d1_mod)this.mContext).d1_config;
    }
    private void getScreenSize() {
        DisplayMetrics dm=new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean bean = mData.get(i);
        // A new rounded background with a 5dp radius is built on every bind; any colour string
        // that Color.parseColor cannot parse throws IllegalArgumentException.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(d1_config.getItmeBackgroundColor()));
        gradientDrawable.setCornerRadius(canshu.dip2px(mContext,5));
        viewHolder.rl_item_lesson_container.setBackgroundDrawable(gradientDrawable);
        viewHolder.tv_item_lesson_sequence.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        viewHolder.tv_item_percent.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        viewHolder.tv_item_title.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        viewHolder.tv_item_title_cn.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(Color.parseColor(d1_config.getBackgroundColor()));
        // The start button's corner radius of 50 is in raw pixels.
        gradientDrawable1.setCornerRadius(50);
        viewHolder.tv_item_start.setBackgroundDrawable(gradientDrawable1);
        viewHolder.tv_item_start.setTextColor(Color.parseColor(d1_config.getItmeBackgroundColor()));

        // Only iconVip 1 hides the icon; every other value, including the pay-gated 2, shows it.
        if (1 ==  bean.getIconVip()){
            viewHolder.iv_vip.setVisibility(View.GONE);
        }else{
            viewHolder.iv_vip.setVisibility(View.VISIBLE);

        }
        // If setBitmapVip was never called, bitmapVip is null and the icon view shows no image.
        viewHolder.iv_vip.setImageBitmap(bitmapVip);
        viewHolder.tv_item_lesson_sequence.setText(bean.getLessonSequence());
        viewHolder.tv_item_title.setText(bean.getLessonTitle());
        viewHolder.tv_item_title_cn.setText(bean.getLessonTitleCn());
        // This later call overrides the title colour set on the percent label above, so the label
        // ends up in the background colour.
        viewHolder.tv_item_percent.setTextColor(Color.parseColor(d1_config.getBackgroundColor()));
        // An iconDown of 4 replaces the percentage with a fixed text label.
        if (4 == bean.getIconDown()) {
            viewHolder.tv_item_percent.setText("未下载");
        }else {
            // The value is multiplied by 100 and rounded half-up (mode 4) to one decimal; for a
            // fractional 0.4567 this gives 45.67, rounded to 45.7 and shown as "45.7%".
            viewHolder.tv_item_percent.setText(new BigDecimal((double) (bean.getPercentFinish() * 100)).setScale(1, 4).doubleValue() + "%");
        }
        // Cards are 132dp by 159dp, matching the 159dp RecyclerView height set in the outer
        // adapter.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(mContext,132), canshu.dip2px(mContext,159));
        // The first card gets a 16dp left inset, the last a 4dp left and 16dp right inset, the
        // rest 4dp left; with one card only the first branch runs, so there is no right inset.
        if (i == 0){
            layoutParams.setMargins(canshu.dip2px(mContext,16),0,0,0);
        }else if (i == getItemCount()-1) {
            layoutParams.setMargins(canshu.dip2px(mContext,4), 0, canshu.dip2px(mContext,16), 0);
        }else{
            layoutParams.setMargins(canshu.dip2px(mContext,4), 0, 0, 0);
        }
        viewHolder.rl_item_lesson_container.setLayoutParams(layoutParams);
        viewHolder.ll_parent_inner.setPadding(canshu.dip2px(mContext,12),canshu.dip2px(mContext,10),canshu.dip2px(mContext,12),canshu.dip2px(mContext,12));
        // onClick reads this bean back from the tag, so the tag must be set on every bind.
        viewHolder.rl_item_lesson_container.setTag(bean);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's own layout params without
        // adding the view to the parent.
        View view = mInflater.inflate(R.layout.d1_activity_item_item_layout,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rl_item_lesson_container = (RelativeLayout) view.findViewById(R.id.rl_item_lesson_container);
        viewHolder.ll_parent_inner = (LinearLayout) view.findViewById(R.id.ll_parent_inner);

        // One adapter instance handles clicks for all cards; the card is told apart by the bean in
        // its tag, not by its holder.
        viewHolder.rl_item_lesson_container.setOnClickListener(this);
        viewHolder.tv_item_lesson_sequence = (TextView) view.findViewById(R.id.tv_item_lesson_sequence);
        viewHolder.tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_title_cn = (TextView) view.findViewById(R.id.tv_item_title_cn);
        viewHolder.tv_item_percent = (TextView) view.findViewById(R.id.tv_item_percent);
        viewHolder.tv_item_start = (TextView) view.findViewById(R.id.tv_item_start);
        viewHolder.iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the lesson container is handled; clicks from any other view id fall through.
        switch (id){
            case R.id.rl_item_lesson_container:
                NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean bean = (NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean) v.getTag();
                int iconVip = bean.getIconVip();
                // iconVip 2 shows the pay card and notifies IsShowListener if one is set; the item
                // listener is not called in that case.
                if (iconVip == 2){
                    ((BaseIndexActivity)mContext).ShowPayCard(v);
                    if (((BaseIndexActivity) mContext).IsShowListener !=null){
                        ((BaseIndexActivity)mContext).IsShowListener.getState();
                    }
                }else {
                    // onRecyclerViewItemClickListener must be set before a non-locked card is
                    // clicked, or this throws NullPointerException.
                    onRecyclerViewItemClickListener.onItemClick(v,bean);
                }
                break;
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item_lesson_container;
        TextView tv_item_lesson_sequence;
        TextView tv_item_title;
        TextView tv_item_title_cn;
        TextView tv_item_percent;
        TextView tv_item_start;
        ImageView iv_vip;
        LinearLayout ll_parent_inner;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Implemented by NewConceptSelfLearnAdapter to open a lesson's study page from its bean.
     */
    public static interface OnRecyclerViewItemClickListener{
        public void onItemClick(View view, NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean data);
    }
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * 商城图标
     */
    private Bitmap bitmapVip;
    /**
     * The outer adapter calls this right after construction, before the adapter is attached, so
     * the first bind already has the bitmap.
     */
    public void setBitmapVip(Bitmap bitmapVip) {
        this.bitmapVip = bitmapVip;
    }

}
