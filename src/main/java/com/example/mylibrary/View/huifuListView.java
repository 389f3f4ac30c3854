/*
 * Builds a white RelativeLayout row with a 17-sp title on the left and a smaller grey 12-sp value
 * on the right, each 45 dp tall with its text vertically centred. The initial texts set here stay
 * until code holding tv_title and tv_info changes them with setText.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;

/************************************************************************************************************************
 * 名称：恢复自定义列表控件示例
***********************************************************************************************************************/
public class huifuListView extends RelativeLayout {
    /**
     * Both fields start null and are assigned in the two-argument constructor.
     */
    public TextView tv_title = null;
    public TextView tv_info = null;
    public huifuListView(Context context) {
        // Passing null attributes makes code-only construction build the same row as XML
        // inflation.
        this(context, null);
    }
    public huifuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.LayoutParams item_info = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        this.setLayoutParams(item_info);

        //标题
        tv_title = new TextView(context);
        RelativeLayout.LayoutParams tv_title_info = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context, 45));
        // A 15-dp inset from the left mirrors the 15-dp right inset of tv_info, so the two texts
        // sit symmetrically at the row's edges.
        tv_title_info.leftMargin = UIUtils.dip2px(context, 15);
        // 16 is Gravity.CENTER_VERTICAL, which places the text at mid-height in its 45-dp box.
        tv_title.setGravity(16);//重力
        tv_title.setText("英语900句");//文本
        tv_title.setTextColor(Color.parseColor("#333333"));//颜色
        tv_title.setTextSize(17);//文字大小
        tv_title.setLayoutParams(tv_title_info);//设置样式
        this.addView(tv_title);

        //信息框
        tv_info = new TextView(context);
        RelativeLayout.LayoutParams tv_info_info = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context, 45));
        // ALIGN_PARENT_RIGHT with a 15-dp right margin places the value at the far end of the row;
        // its width wraps its text.
        tv_info_info.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv_info_info.rightMargin= UIUtils.dip2px(context, 15);
        tv_info.setGravity(16);//重力
        tv_info.setText("98%");//文本
        tv_info.setTextColor(Color.parseColor("#898989"));//颜色
        tv_info.setTextSize(12);//文字大小
        tv_info.setLayoutParams(tv_info_info);//设置样式
        this.addView(tv_info);
    }
}
