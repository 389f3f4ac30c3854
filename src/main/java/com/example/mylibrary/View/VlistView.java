/*
 * Builds one row-shaped RelativeLayout: a vertical text stack on the left, with a darker 17-sp
 * title above a grey 13-sp info line, and a small button on the right. No text is set on title or
 * info here and no listener is attached; the public fields leave that to the owning code. None of
 * the children gets an id, because no layout rule refers to any of them.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class VlistView extends RelativeLayout {
    public TextView title = null;
    public TextView info = null;
    /**
     * All three public fields start null and are assigned in the two-argument constructor.
     */
    public TextView btn_clear=null;

    public VlistView(Context context) {
        this(context,null);
    }
    public VlistView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //总布局
        RelativeLayout.LayoutParams vlist_info = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(vlist_info);

        //清空按钮
        btn_clear = new TextView(context);
        RelativeLayout.LayoutParams btn_clear_info = new LayoutParams(UIUtils.dip2px(context, 60), UIUtils.dip2px(context, 40));
        btn_clear_info.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右
        btn_clear_info.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        // With CENTER_VERTICAL and 5-dp top and bottom margins, the 40-dp button needs a row at
        // least 50 dp tall to keep that spacing.
        btn_clear_info.bottomMargin = UIUtils.dip2px(context, 5);
        btn_clear_info.rightMargin = UIUtils.dip2px(context, 10);
        btn_clear_info.topMargin = UIUtils.dip2px(context, 5);
        btn_clear.setBackgroundResource(R.drawable.btn);//背景
        btn_clear.setText("清空");//文本
        btn_clear.setGravity(17);//重力，居中
        btn_clear.setTextColor(Color.parseColor("#ffffff"));//颜色
        btn_clear.setTextSize(14);//文字大小
        btn_clear.setLayoutParams(btn_clear_info);//设置样式
        this.addView(btn_clear);

        //文本布局
        LinearLayout textbox = new LinearLayout(context);
        // textbox has no RelativeLayout rules, so it sits at the top-left; its height is the two
        // text lines plus their margins.
        RelativeLayout.LayoutParams textbox_info = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textbox.setOrientation(LinearLayout.VERTICAL);//设置垂直方向
        textbox.setLayoutParams(textbox_info);
        this.addView(textbox);

        //标题
        title = new TextView(context);
        LinearLayout.LayoutParams title_info = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        title_info.leftMargin = UIUtils.dip2px(context, 15);
        // Title and info share a 15-dp left margin so their text lines up; the title's 5-dp top
        // margin and the info line's 5-dp bottom margin pad the pair above and below.
        title_info.topMargin = UIUtils.dip2px(context, 5);
        title.setTextColor(Color.parseColor("#333333"));//颜色
        title.setTextSize(17);//文字大小
        title.setLayoutParams(title_info);//设置样式
        textbox.addView(title);

        //信息
        info = new TextView(context);
        LinearLayout.LayoutParams info_info = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        info_info.bottomMargin = UIUtils.dip2px(context, 5);
        info_info.leftMargin = UIUtils.dip2px(context, 15);
        info.setTextColor(Color.parseColor("#898989"));//颜色
        info.setTextSize(13);//文字大小
        info.setLayoutParams(info_info);//设置样式
        textbox.addView(info);
    }

}
