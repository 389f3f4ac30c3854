/*
 * Binds groups of vocabulary lessons into a RecyclerView, each row showing a group number, a large
 * faint sequence label, a progress bar and a learned-word count on a colored background.
 * onCreateViewHolder sets each row's fixed sizes and margins once, and onBindViewHolder fills in
 * per-item text, color, label placement and a click handler. Taps go to the listener set through
 * setOnRecyclerViewItemClickListener, if one is set, with the position bound at that time.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.VocaLessonBean;

import java.util.List;

public class VocaAdapter extends RecyclerView.Adapter<VocaAdapter.ViewHolder> {
    private Context mContext;
    private List<VocaLessonBean> mData;
    /**
     * Fourteen background colors, picked by counting back from the end of the list.
     */
    private String[] mColors = {
            "#e5553a", "#e66e39", "#d38c32", "#70a136",
            "#29a398", "#249ab6", "#1084cd", "#3c65b7",
            "#574dbe", "#822e9d", "#b43676", "#cd3a44",
            "#f05e4f", "#ff6e41",
    };
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * The adapter keeps this same list object, so later changes to it show once a notify call
     * redraws the rows.
     */
    public VocaAdapter(Context context, List<VocaLessonBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tv_id.setText("第" + mData.get(i).getId() + "组");
        viewHolder.tv_seq.setText(mData.get(i).getId());
        // getProgress is a fraction scaled by 100; a progress of 0.5 sets the bar to 50.
        viewHolder.pb_prog.setProgress((int) (mData.get(i).getProgress()*100));
        // The color index is (size-1-i) modulo 14, so the last item always takes the first color:
        // with 20 items, i=19 gives index 0 (#e5553a) and i=0 gives 19 % 14 = 5 (#249ab6).
        int size = mData.size();
        // 配置颜色
        viewHolder.rl_item.setBackgroundColor(
                Color.parseColor(mColors[(size-1-i)%(mColors.length)]));
        // 设置item的点击事件
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing; i is the position captured when this
                // row was bound.
                if (onRecyclerViewItemClickListener!=null) {
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(i);
                }
            }
        });

        // The VIP tag is hidden for items whose getIconVip is 1 or 2.
        if (mData.get(i).getIconVip() == 2) {
            viewHolder.tv_vip.setVisibility(View.GONE);
        }
        if (mData.get(i).getIconVip() == 1) {
            viewHolder.tv_vip.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The label's place depends on the id's length and the row's parity: an id of two or more
        // characters sits at the parent's left edge on even rows and right edge on odd rows, while
        // a one-character id sits beside ll_prog, to its left on even rows and right on odd rows.
        // For example, id "12" at i=3 goes to the right edge and id "7" at i=2 to the left of
        // ll_prog.
        if (mData.get(i).getId().length() > 1) {
            if (i%2 == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }else {
            if (i%2 == 0) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_prog);
            }else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_prog);
            }
        }
        viewHolder.tv_seq.setLayoutParams(layoutParams);

        // Learned words are progress times count, cut toward zero by the int cast: with count 40
        // and progress 0.5 the text shows 40 and 20.
        viewHolder.tv_count.setText("共有"+mData.get(i).getCount()+"词，已学"+ (int) (mData.get(i).getProgress()*mData.get(i).getCount()) +"词");

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public VocaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row height of dip2px(126) and the child sizes are set in
        // code below.
        View view = View.inflate(mContext, R.layout.d3_item, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 42 * 3));
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rl_item.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                canshu.dip2px(mContext, 28*3), canshu.dip2px(mContext, 3));
        layoutParams1.setMargins(0, canshu.dip2px(mContext, 16), 0, 0);
        viewHolder.pb_prog.setLayoutParams(layoutParams1);
        viewHolder.pb_prog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.c11_prog_bg));
        // An alpha of 38 out of 255 makes the sequence label a faint black behind the other text.
        viewHolder.tv_seq.setTextColor(Color.argb(38,0,0,0));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(0, canshu.dip2px(mContext, 8), 0,0);
        viewHolder.tv_count.setLayoutParams(layoutParams2);
        return viewHolder;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_prog;
        RelativeLayout rl_item;
        TextView tv_id;
        TextView tv_count;
        TextView tv_vip;
        ProgressBar pb_prog;
        TextView tv_seq;
        public ViewHolder(View itemView) {
            super(itemView);

            ll_prog = (LinearLayout) itemView.findViewById(R.id.ll_prog);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_id= (TextView) itemView.findViewById(R.id.tv_id);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            pb_prog = (ProgressBar) itemView.findViewById(R.id.pb_prog);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(int position);
    }
}
