/*
 * Shows a list of related books as styled cards, each with a colored side strip, a round badge
 * holding the book id, a name and an introduction. getView inflates a row only when it is given no
 * reusable view, and it sets all margins and sizes at that point and keeps the looked-up views in
 * a ViewHolder tag. Every call then picks the strip color and badge drawable by position and fills
 * in the three texts from the list item.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.OtherLessonBean;

import java.util.List;

public class XGNListViewAdapter extends BaseAdapter {


    Context mContext;
    List<OtherLessonBean.OtherLessonItemBean> list;

    public XGNListViewAdapter(Context mContext, List<OtherLessonBean.OtherLessonItemBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an id does not follow its item if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so each child's layout params are built here.
            view = View.inflate(mContext, R.layout.activity_qvoc_xgntitle_item_item, null);

            viewHolder = new ViewHolder();

            viewHolder.iv_color = view.findViewById(R.id.iv_xgntitle);
            viewHolder.tv_xgn_id = view.findViewById(R.id.tv_xgnid);
            viewHolder.tv_xgn_introduce = view.findViewById(R.id.tv_xgnintroduce);
            viewHolder.tv_xgn_name = view.findViewById(R.id.tv_xgnname);

            viewHolder.ll_title = view.findViewById(R.id.rl_xgn);
            viewHolder.ll_title_item = view.findViewById(R.id.ll_xgntitle);
            // The card fills the width at a height of dip2px(106), with side margins of dip2px(18)
            // and a top margin of dip2px(26).
            LinearLayout.LayoutParams xgnparams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    canshu.dip2px(mContext, 53 * 2)
            );
            xgnparams.setMargins(canshu.dip2px(mContext, 9 * 2), canshu.dip2px(mContext, 13 * 2), canshu.dip2px(mContext, 9 * 2), 0);
            viewHolder.ll_title.setLayoutParams(xgnparams);

            // The strip is dip2px(5) wide and as tall as the card.
            RelativeLayout.LayoutParams vparams = new RelativeLayout.LayoutParams(
                    canshu.dip2px(mContext, 5),
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            viewHolder.iv_color.setLayoutParams(vparams);

            LinearLayout.LayoutParams ntparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            //用setMargins进行边距的一个设置
            ntparams.setMargins(canshu.dip2px(mContext, 10 * 2), canshu.dip2px(mContext, 9 * 2), 0, canshu.dip2px(mContext, 11));
            // The name gets dip2px(20) on the left, dip2px(18) above and dip2px(11) below.
            viewHolder.tv_xgn_name.setLayoutParams(ntparams);


            // The badge is a dip2px(54) square pinned to the right edge and centered vertically.
            RelativeLayout.LayoutParams itparams = new RelativeLayout.LayoutParams(
                    canshu.dip2px(mContext, 27 * 2),
                    canshu.dip2px(mContext, 27 * 2)
            );
            itparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itparams.addRule(RelativeLayout.CENTER_VERTICAL);
            itparams.setMargins(canshu.dip2px(mContext, 11), 0, canshu.dip2px(mContext, 12), 0);
            viewHolder.tv_xgn_id.setLayoutParams(itparams);

            LinearLayout.LayoutParams nsparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The introduction lines up with the name at a left margin of dip2px(20).
            nsparams.setMargins(canshu.dip2px(mContext, 10 * 2), 0, 0, 0);
            viewHolder.tv_xgn_introduce.setLayoutParams(nsparams);

            // The holder is tagged so that a recycled row skips the lookups and the param setup
            // above.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only positions 0 to 3 have their own strip color and badge drawable. Rows from position
        // 4 on set neither and keep the layout's own look or whatever a reused row last had.
        if (position == 0) {
            viewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_1));
            viewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid1);
        } else if (position == 1) {
            viewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_2));
            viewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid2);
        } else if (position == 2) {
            viewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_3));
            viewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid3);
        } else if (position == 3) {
            viewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_4));
            viewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid4);
        }

        // The texts are set on every call, so a reused row shows its current item.
        viewHolder.tv_xgn_id.setText(list.get(position).getBookID());
        viewHolder.tv_xgn_id.setGravity(Gravity.CENTER);
        viewHolder.tv_xgn_introduce.setText(list.get(position).getBookIntroduce());
        viewHolder.tv_xgn_name.setText(list.get(position).getBookName());


        return view;
    }

    class ViewHolder {
        ImageView iv_color;
        TextView tv_xgn_id;
        TextView tv_xgn_name;
        TextView tv_xgn_introduce;
        RelativeLayout ll_title;
        LinearLayout ll_title_item;
    }
}
