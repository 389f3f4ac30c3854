/*
 * Draws a list of answer choices where the first tap locks in one choice and recolors it by
 * whether it is right or wrong. getView paints every row in the default box style from the
 * c4_config colors, then restyles only the row at selectedIndex once isChosen is set. onClick on a
 * row's container records that row's position, tells the registered listener, and asks for a
 * redraw so the marking shows. setUIConfig must be called before the list draws, and the two icon
 * setters before rows need their bitmaps.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.ListenSelectionBean;
import com.pridero.zcw.domain.c4_config;

public class SelectionItemAdapter extends MyBaseAdapter<ListenSelectionBean.SelectionItemBean> implements View.OnClickListener {

    /**
     * Set on the first tap, and nothing in this class clears it, so only one choice is taken per
     * adapter instance.
     */
    private boolean isChosen = false;
    /**
     * Position of the tapped row; -1 matches no row until a tap happens.
     */
    private int selectedIndex = -1;
    private Bitmap bitmapBlueIcon;
    private Bitmap bitmapRedIcon;
    private OnSelectionItemClickListener onSelectionItemClickListener;

    public SelectionItemAdapter(Context context) {
        super(context);
    }

    public interface OnSelectionItemClickListener {
        void onSelectionItemClick();
    }

    /**
     * Holds the colors for every box state; it is null until setUIConfig is called, and getView
     * reads it on each call.
     */
    private c4_config c4_config;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.c4_item_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            viewHolder.tv_sentence = (TextView) convertView.findViewById(R.id.tv_sentence);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /**设置整个框的背景颜色**/
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Each row is first reset to the default box and blue icon, because a recycled view may
        // still carry the right or wrong styling of another position. Color.parseColor throws
        // IllegalArgumentException if a config string is not a color it can parse.
        gradientDrawable.setColor(Color.parseColor(c4_config.getBoxBackgroundColor()));
        gradientDrawable.setStroke(1, Color.parseColor(c4_config.getBoxEdgeColor()));
        gradientDrawable.setCornerRadius(canshu.dip2px(mContext,5));
        convertView.setBackgroundDrawable(gradientDrawable);
        viewHolder.iv_icon.setImageBitmap(bitmapBlueIcon);
        c4_config.getNoViewColor();
        c4_config.getNoViewEdgeColor();

        ListenSelectionBean.SelectionItemBean selectionItemBean = getItem(position);
        viewHolder.tv_sentence.setText(selectionItemBean.getText());
        // The position stored as the tag is what onClick reads back to know which row was tapped.
        viewHolder.rl_container.setTag(position);
        viewHolder.rl_container.setOnClickListener(this);

        int judgeFlag = selectionItemBean.getJudgeFlag();
        // Only the tapped row is restyled: a judgeFlag of 1 gives the correct colors and blue
        // icon, and any other value, for example 0 or 2, gives the wrong colors and red icon.
        if (isChosen && selectedIndex == position) {
            if (judgeFlag == 1) {
                /**设置正确的框的颜色**/
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(c4_config.getYesViewColor()));
                gradientDrawable.setStroke(1, Color.parseColor(c4_config.getYesViewEdgeColor()));
                gradientDrawable.setCornerRadius(canshu.dip2px(mContext,5));
                convertView.setBackgroundDrawable(gradientDrawable);
                viewHolder.tv_sentence.setTextColor(Color.parseColor(c4_config.getYesViewTitleColor()));
                viewHolder.iv_icon.setImageBitmap(bitmapBlueIcon);
            } else {
                /**设置错误的框的颜色**/
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(c4_config.getNoViewColor()));
                gradientDrawable.setStroke(1, Color.parseColor(c4_config.getNoViewEdgeColor()));
                gradientDrawable.setCornerRadius(canshu.dip2px(mContext,5));
                convertView.setBackgroundDrawable(gradientDrawable);
                viewHolder.tv_sentence.setTextColor(Color.parseColor(c4_config.getNoViewTitleColor()));
                viewHolder.iv_icon.setImageBitmap(bitmapRedIcon);
            }
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_container;
        TextView tv_sentence;
        ImageView iv_icon;
    }

    @Override
    public void onClick(View v) {
        // Taps after the first one are ignored.
        if (!isChosen) {
            isChosen = true;
            // Unboxes the position that getView put on the container.
            int positionObj = (Integer) v.getTag();
            selectedIndex = positionObj;
            if (onSelectionItemClickListener != null) {
                onSelectionItemClickListener.onSelectionItemClick();
            }
            // The listener is told before the redraw is requested; the redraw makes getView
            // restyle the chosen row.
            notifyDataSetChanged();
        }
    }

    public void setOnSelectionItemClickListener(OnSelectionItemClickListener onSelectionItemClickListener) {
        this.onSelectionItemClickListener = onSelectionItemClickListener;
    }

    public void setUIConfig(c4_config c4_config) {
        this.c4_config = c4_config;
    }

    public void setBitmapBlueIcon(Bitmap bitmapBlueIcon) {
        this.bitmapBlueIcon = bitmapBlueIcon;
    }

    public void setBitmapRedIcon(Bitmap bitmapRedIcon) {
        this.bitmapRedIcon = bitmapRedIcon;
    }
}
