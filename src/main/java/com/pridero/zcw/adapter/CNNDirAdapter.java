/*
 * Binds a list of lesson items to RecyclerView rows showing a title, a sequence, a rounded
 * progress percentage and VIP and download icons. The host supplies the colour config and three
 * bitmaps through setters. onCreateViewHolder reads the config colours, so setD2_Config must be
 * called before the first row is created. Each row's content area carries its position as a tag
 * and sends clicks to the adapter itself, which passes the matching item to the registered
 * OnCNNItemClickListener.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d2_config;

import java.math.BigDecimal;
import java.util.List;

public class CNNDirAdapter extends RecyclerView.Adapter<CNNDirAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Colour config that is read only while view holders are created; each colour string must
     * parse with Color.parseColor, or creating a holder throws.
     */
    private d2_config d2_config;
    private Context mContext;
    /**
     * Icon bitmaps that the host sets after construction; while one is null, onBindViewHolder
     * skips the case that would show it.
     */
    private Bitmap vipBitmap;
    private Bitmap noVipBitmap;
    private Bitmap downloadBitmap;
    protected List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData;
    private OnCNNItemClickListener onCNNItemClickListener;

    /**
     * The list is kept as given, not copied, so later changes by the caller are what getItemCount
     * and onBindViewHolder read; it must not be null, but it may be empty.
     */
    public CNNDirAdapter(Context context, List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData) {
        super();
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is stored as the tag so the one shared onClick can map the tapped view back
        // to its item; it is the position at bind time.
        holder.ll_content.setTag(position);
        holder.ll_content.setOnClickListener(this);
        holder.tv_topic.setText(mData.get(position).getLessonTitle());
        holder.tv_hm.setText(mData.get(position).getLessonSequence());
        // The finish value is scaled by 100 and rounded half-up to one decimal, e.g. 0.4567
        // becomes 45.67, then 45.7, shown as 45.7%.
        BigDecimal b = new BigDecimal(mData.get(position).getPercentFinish() * 100);
        double dataBfb = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        holder.tv_progress.setText("学习进度："+dataBfb+"%");

        // Icon choice: iconVip 2 shows vipBitmap and 1 shows noVipBitmap, each only when that
        // bitmap has been set.
        if(mData.get(position).getIconVip() == 2){
            if(vipBitmap != null) {
                holder.iv_icon.setImageBitmap(vipBitmap);
            }
        }
        if(mData.get(position).getIconVip() ==1){
            if(noVipBitmap != null) {
                holder.iv_icon.setImageBitmap(noVipBitmap);
            }
        }
        // The download icon appears only for iconDown 4 with a bitmap set; otherwise an empty
        // drawable clears it, so a recycled row does not keep a previous item's icon.
        if(mData.get(position).getIconDown() ==4 && downloadBitmap != null){
            holder.iv_download.setImageBitmap(downloadBitmap);
        }else{
            holder.iv_download.setImageDrawable(new BitmapDrawable());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, then sizes for the divider, content row, icon
        // box, VIP badge, text block and download icon are set in code, each passed through
        // canshu.dip2px.
        View v = View.inflate(mContext, R.layout.d2_activity_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.v_divider = v.findViewById(R.id.v_divider);
        viewHolder.ll_content = (LinearLayout)v.findViewById(R.id.ll_content);
        viewHolder.ll_not_icon_part = (LinearLayout)v.findViewById(R.id.ll_not_icon_part);
        viewHolder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
        viewHolder.iv_vip = (ImageView) v.findViewById(R.id.iv_vip);
        viewHolder.tv_topic = (TextView) v.findViewById(R.id.tv_topic);
        viewHolder.tv_hm = (TextView) v.findViewById(R.id.tv_hm);
        viewHolder.tv_progress = (TextView) v.findViewById(R.id.tv_progress);
        viewHolder.iv_download = (ImageView) v.findViewById(R.id.iv_download);

        viewHolder.v_divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 17f)));
        viewHolder.ll_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 90f)));

        viewHolder.rl_icon = (RelativeLayout) v.findViewById(R.id.rl_icon);

        LinearLayout.LayoutParams rl_icon_lp = new LinearLayout.LayoutParams(canshu.dip2px(mContext, 60f), canshu.dip2px(mContext, 60f));
        rl_icon_lp.setMargins(canshu.dip2px(mContext, 15f), 0, canshu.dip2px(mContext, 16f), 0);
        viewHolder.rl_icon.setLayoutParams(rl_icon_lp);

        // A rounded solid background behind the icon, coloured from the config's left background
        // value.
        GradientDrawable gd_icon_solid = new GradientDrawable();
        gd_icon_solid.setColor(Color.parseColor(d2_config.getLeftBackground()));
        gd_icon_solid.setCornerRadius(canshu.dip2px(mContext, 3f));
        viewHolder.iv_icon.setBackgroundDrawable(gd_icon_solid);
        // The VIP badge is a 30 by 30 square pinned to the right edge of the icon box.
        RelativeLayout.LayoutParams iv_vip_lp = new RelativeLayout.LayoutParams(canshu.dip2px(mContext, 30f), canshu.dip2px(mContext, 30f));
        iv_vip_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewHolder.iv_vip.setLayoutParams(iv_vip_lp);

        LinearLayout.LayoutParams ll_not_icon_part_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 60f));
        viewHolder.ll_not_icon_part.setLayoutParams(ll_not_icon_part_lp);

        // The title uses one config colour; the sequence and the progress share another.
        viewHolder.tv_topic.setTextColor(Color.parseColor(d2_config.getHeise()));
        viewHolder.tv_hm.setTextColor(Color.parseColor(d2_config.getHuise()));
        viewHolder.tv_progress.setTextColor(Color.parseColor(d2_config.getHuise()));
        // The download icon sits at the bottom of its row with a right margin.
        LinearLayout.LayoutParams iv_download_lp = new LinearLayout.LayoutParams(canshu.dip2px(mContext, 20f), canshu.dip2px(mContext, 20f));
        iv_download_lp.gravity = Gravity.BOTTOM;
        iv_download_lp.setMargins(0, 0, canshu.dip2px(mContext, 15f), 0);
        viewHolder.iv_download.setLayoutParams(iv_download_lp);

        return viewHolder;
    }
    @Override
    public void onClick(View v) {
        // In this adapter only ll_content registers this listener, so any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.ll_content:
                // The tag was set in onBindViewHolder; with no listener registered, the tap is
                // ignored.
                int position = (Integer) v.getTag();
                if (onCNNItemClickListener != null) {
                    onCNNItemClickListener.onCnnItemClick(mData.get(position));
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being delivered.
     */
    public void setOnCNNItemClickListener(OnCNNItemClickListener onCNNItemClickListener) {
        this.onCNNItemClickListener = onCNNItemClickListener;
    }

    /**
     * Caches a row's child views, which onCreateViewHolder fills in rather than this constructor,
     * so the fields are set only on holders made there.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        //分割线
        View v_divider;
        LinearLayout ll_content;
        RelativeLayout rl_icon;
        ImageView iv_icon;
        ImageView iv_vip;
        LinearLayout ll_not_icon_part;
        TextView tv_topic;
        TextView tv_hm;
        TextView tv_progress;
        ImageView iv_download;


        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
    /**
     * Callback that receives the tapped row's item from mData.
     */
    public interface OnCNNItemClickListener{
        void onCnnItemClick(NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean bean);
    }
    /**
     * Takes effect for rows bound after the call; rows already bound keep their icon until they
     * are rebound.
     */
    public void setNoVipBitmap(Bitmap noVipBitmap) {
        this.noVipBitmap = noVipBitmap;
    }
    /**
     * Must be set before any row is created; colours are applied once per holder, so a later
     * change affects only holders created afterwards.
     */
    public void setD2_Config(d2_config d2_config) {
        this.d2_config = d2_config;
    }
    public void setVipBitmap(Bitmap vipBitmap) {
        this.vipBitmap = vipBitmap;
    }
    public void setDownLoadBitmap(Bitmap downloadBitmap) {
        this.downloadBitmap = downloadBitmap;
    }
}
