/*
 * Lists lesson entries, each with a round colored badge showing the entry's key beside its name
 * and a divider below. Row margins and sizes are set once when a row is inflated, and each getView
 * call then builds a new oval background and sets the two texts from getItem.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.dcLessDataBean;

public class dcLessListAdapter extends MyBaseAdapter<dcLessDataBean.dcLessBean> {

    /**
     * Badge fill colors, cycled by position.
     */
    private String[] mColors = {
            "#f68d91", "#a2daf3", "#b1d87d", "#ffdd99"
    };

    public dcLessListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dc_less_item, null);
            viewHolder = new ViewHolder(convertView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, canshu.dip2px(mContext, 14), 0,0);
            viewHolder.ll_content.setLayoutParams(layoutParams);
            // The badge is a dip2px(50) square with dip2px(9) of space to its right.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    canshu.dip2px(mContext, 50),
                    canshu.dip2px(mContext, 50)
            );
            layoutParams1.setMargins(0, 0,canshu.dip2px(mContext, 9),0);
            viewHolder.tv_type.setLayoutParams(layoutParams1);
            convertView.setTag(viewHolder);
            // The divider is 2 unconverted pixels tall and starts dip2px(59) from the left (9 + 30
            // + 20).
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2);
            layoutParams2.setMargins(
                    canshu.dip2px(mContext, 9+30+20),
                    canshu.dip2px(mContext, 11),
                    0,
                    0);
            viewHolder.v_divider.setLayoutParams(layoutParams2);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dcLessDataBean.dcLessBean dcLessBean = getItem(position);
        viewHolder.tv_name.setText(dcLessBean.getName());
        // A new drawable on each call gives every row its own color. The fill is mColors[position
        // % 4], so position 5 gets #a2daf3, and a 3-pixel black ring surrounds it.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(3, Color.BLACK);
        gradientDrawable.setColor(Color.parseColor(mColors[position%mColors.length]));
        viewHolder.tv_type.setBackgroundDrawable(gradientDrawable);
        viewHolder.tv_type.setText(dcLessBean.getKey());

        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
        TextView tv_name;
        LinearLayout ll_content;
        View v_divider;
        public ViewHolder(View view) {
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            v_divider = view.findViewById(R.id.v_divider);
        }
    }
}
