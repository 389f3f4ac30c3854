/*
 * Binds lesson cards for a plain ListView-style adapter, using the same item layout as
 * NewConceptSelfLearnItemAdapterRV. Each card shows its sequence, English and Chinese titles and
 * the raw finish value followed by "%". Card width is screen width divided by 2.8, with 30 px
 * margins on each side. The context must be an Activity for the screen size to be read.
 */
package com.pridero.zcw.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;

public class NewConceptSelfLearnItemAdapter extends MyBaseAdapter<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> {
    private int screenWidth;
    private int screenHeight;
    public NewConceptSelfLearnItemAdapter(Context mContext) {
        super(mContext);
        getScreenSize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches view lookups only when no recycled view is passed in; otherwise the
        // holder comes from the view's tag.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.d1_activity_item_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.rl_item_lesson_container = (RelativeLayout) convertView.findViewById(R.id.rl_item_lesson_container);
            viewHolder.tv_item_lesson_sequence = (TextView) convertView.findViewById(R.id.tv_item_lesson_sequence);
            viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.tv_item_title_cn = (TextView) convertView.findViewById(R.id.tv_item_title_cn);
            viewHolder.tv_item_percent = (TextView) convertView.findViewById(R.id.tv_item_percent);
            viewHolder.tv_item_start = (TextView) convertView.findViewById(R.id.tv_item_start);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean item = getItem(position);
        viewHolder.tv_item_lesson_sequence.setText(item.getLessonSequence());
        viewHolder.tv_item_title.setText(item.getLessonTitle());
        viewHolder.tv_item_title_cn.setText(item.getLessonTitleCn());
        // The finish value is shown as it is, with "%" appended, unlike the RecyclerView adapter
        // which multiplies it by 100 and rounds it.
        viewHolder.tv_item_percent.setText(item.getPercentFinish()+"%");
        // Width is screenWidth / 2.8, truncated to int; on a 1080-pixel screen 1080 / 2.8 is about
        // 385.7, so each card is 385 px wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((float) screenWidth / 2.8), ViewGroup.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels and are not converted from dp.
        layoutParams.setMargins(30,30,30,30);
        viewHolder.rl_item_lesson_container.setLayoutParams(layoutParams);
        // The start button carries its row position as its tag.
        viewHolder.tv_item_start.setTag(position);
        viewHolder.tv_item_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }
    class ViewHolder{
        RelativeLayout rl_item_lesson_container;
        TextView tv_item_lesson_sequence;
        TextView tv_item_title;
        TextView tv_item_title_cn;
        TextView tv_item_percent;
        TextView tv_item_start;
    }
    /**
     * Casts mContext to Activity, so a non-Activity context throws ClassCastException in the
     * constructor.
     */
    private void getScreenSize() {
        DisplayMetrics dm=new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
    }

}
