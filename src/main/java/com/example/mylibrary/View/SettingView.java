/*
 * Builds a settings screen as a full-screen, light-grey RelativeLayout. It stacks a title bar, a
 * user row (label, name and a button), two centred text lines, a centred box of action buttons, a
 * caption and a ListView that fills the rest. The vertical order comes from a chain of BELOW rules
 * linked by R.id values: title, infobox, serbox, version, btnbox, text2, list1. Because
 * RelativeLayout resolves anchors by id after all children are added, text2 can name btnbox before
 * btnbox is added. The widgets are public fields, so the host code sets their text, visibility and
 * listeners.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class SettingView extends RelativeLayout {
    /**
     * All thirteen public fields start null and are assigned only in the two-argument constructor.
     */
    public TextView back = null;
    public RelativeLayout infobox = null;
    public TextView text1 = null;
    public TextView text2 = null;
    public TextView classname = null;
    public TextView btn1 = null;
    public RelativeLayout btnbox = null;
    public TextView btn2 = null;
    public TextView btn_restore = null;
    public TextView btn_ad = null;
    public ListView list1 = null;
    public TextView serbox = null;
    public TextView version = null;

    public SettingView(Context context) {
        // Code-only construction passes null attributes, so it builds the same tree as XML
        // inflation.
        this(context,null);
    }
    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置页面
        RelativeLayout.LayoutParams Setting_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(Setting_info);
        // The grey root shows through every gap between children, such as the 10-dp strip above
        // infobox.
        this.setBackgroundColor(Color.parseColor("#f0f0f0"));
        this.setFitsSystemWindows(true);

        //标题
        back = new TextView(context);
        // infobox uses this id to anchor itself BELOW the title.
        back.setId(R.id.back_setting);
        RelativeLayout.LayoutParams back_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 50));
        back.setBackgroundResource(R.drawable.border_bottom);//背景
        back.setGravity(17);//重力
        back.setText("设置");//文本
        back.setTextColor(Color.parseColor("#000000"));//颜色
        back.setTextSize(20);//文字大小
        back.setLayoutParams(back_info);//设置样式
        this.addView(back);

        //信息框
        infobox = new RelativeLayout(context);
        infobox.setId(R.id.infobox_setting);
        RelativeLayout.LayoutParams infobox_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 65));
        infobox_info.addRule(RelativeLayout.BELOW, R.id.back_setting);
        // The 10-dp top margin leaves a grey strip between the title's bottom border and infobox's
        // own top-and-bottom border.
        infobox_info.topMargin = UIUtils.dip2px(context,10);
        infobox.setBackgroundResource(R.drawable.border_topbottom);//背景
        infobox.setLayoutParams(infobox_info);//设置样式
        this.addView(infobox);

        //信息框文本1
        text1 = new TextView(context);
        text1.setId(R.id.text1_setting);
        RelativeLayout.LayoutParams infotext1_info = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context, 40));
        infotext1_info.leftMargin = UIUtils.dip2px(context, 10);
        infotext1_info.addRule(RelativeLayout.CENTER_VERTICAL);
        // 21 is Gravity.RIGHT (5) | CENTER_VERTICAL (16), so the label text sits against its right
        // edge, mid-height in the 40-dp box.
        text1.setGravity(21);//重力
        text1.setText("用户：");//文本
        text1.setTextColor(Color.parseColor("#898989"));//颜色
        text1.setTextSize(17);//文字大小
        text1.setLayoutParams(infotext1_info);//设置样式
        infobox.addView(text1);

        //信息框2
        classname = new TextView(context);
        classname.setId(R.id.classname_setting);
        RelativeLayout.LayoutParams class_info = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context, 40));
        class_info.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        // RIGHT_OF text1 makes the name start where the WRAP_CONTENT label ends; the text set here
        // is only the initial value shown until the host sets another.
        class_info.addRule(RelativeLayout.RIGHT_OF, R.id.text1_setting);
        classname.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);//重力
        classname.setText("用户昵称");//文本
        classname.setTextColor(Color.parseColor("#333333"));//颜色
        classname.setTextSize(17);//文字大小
        classname.setLayoutParams(class_info);//设置样式
        infobox.addView(classname);

        //退出按钮
        btn1 = new TextView(context);
        btn1.setId(R.id.btn1_setting);
        RelativeLayout.LayoutParams btn1_info = new LayoutParams(UIUtils.dip2px(context, 100), UIUtils.dip2px(context, 40));
        btn1_info.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        btn1_info.rightMargin = UIUtils.dip2px(context, 10);
        // Right-aligned with a 10-dp inset and vertically centred in the 65-dp infobox, which
        // leaves (65 − 40) / 2 = 12.5 dp above and below the button.
        btn1_info.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右对齐
        btn1.setBackgroundResource(R.drawable.btn);//背景
        btn1.setGravity(17);//重力，居中
        btn1.setText("退出登录");//文本
        btn1.setTextColor(Color.parseColor("#ffffff"));//颜色
        btn1.setTextSize(16);//文字大小
        btn1.setLayoutParams(btn1_info);//设置样式
        infobox.addView(btn1);

        //QQ
        serbox = new TextView(context);
        serbox.setId(R.id.serbox_setting);
        RelativeLayout.LayoutParams serbox_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 45));
        // No top margin, so this line starts right at infobox's bottom edge.
        serbox_info.addRule(RelativeLayout.BELOW,R.id.infobox_setting);
        serbox.setGravity(17);//重力
        serbox.setTextColor(Color.parseColor("#333333"));//颜色
        serbox.setText("客服QQ：123456789");
        serbox.setTextSize(15);//文字大小
        serbox.setLayoutParams(serbox_info);//设置样式
        this.addView(serbox);

        //版本
        version = new TextView(context);
        version.setId(R.id.version_setting);
        RelativeLayout.LayoutParams Version_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 45));
        Version_info.addRule(RelativeLayout.BELOW,R.id.serbox_setting);
        version.setGravity(17);//重力
        version.setTextColor(Color.parseColor("#333333"));//颜色
        // The text is only a label prefix; any value after it must come from code holding this
        // field.
        version.setText("版本：");
        version.setTextSize(15);//文字大小
        version.setLayoutParams(Version_info);//设置样式
        this.addView(version);

        //文本2
        text2 = new TextView(context);
        text2.setId(R.id.text2_setting);
        RelativeLayout.LayoutParams text2_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 30));
        text2_info.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // This rule points at btnbox, which is added further down; that works because the rule is
        // resolved by id at layout time, not at addView.
        text2_info.addRule(RelativeLayout.BELOW,R.id.btnbox_setting);
        text2.setGravity(17);//重力
        text2.setText("存储空间管理");
        text2.setTextColor(Color.parseColor("#333333"));//颜色
        text2.setTextSize(15);//文字大小
        text2.setLayoutParams(text2_info);//设置样式
        this.addView(text2);

        //按钮框
        btnbox = new RelativeLayout(context);
        btnbox.setId(R.id.btnbox_setting);
        RelativeLayout.LayoutParams btnbox_info = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnbox_info.addRule(RelativeLayout.BELOW,R.id.version_setting);
        // btnbox wraps its buttons and is centred: 150 + 10 + 150 = 310 dp wide for the two-button
        // row.
        btnbox_info.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnbox.setLayoutParams(btnbox_info);
        this.addView(btnbox);

        //按钮2
        btn2 = new TextView(context);
        btn2.setId(R.id.btn2_setting);
        RelativeLayout.LayoutParams btn2_info = new LayoutParams(UIUtils.dip2px(context, 150), UIUtils.dip2px(context, 45));
        btn2_info.rightMargin = UIUtils.dip2px(context,10);
        // The 8-dp bottom margin counts in btnbox's wrapped height (45 + 8 = 53 dp while btn_ad is
        // GONE) and becomes the gap above btn_ad, because BELOW adds the anchor's bottom margin.
        btn2_info.bottomMargin = UIUtils.dip2px(context, 8);
        btn2.setBackgroundResource(R.drawable.btn);//背景
        btn2.setText("修复课程");//文本
        btn2.setGravity(17);//重力，居中
        btn2.setTextColor(Color.parseColor("#ffffff"));//颜色
        btn2.setTextSize(17);//文字大小
        btn2.setLayoutParams(btn2_info);//设置样式
        btnbox.addView(btn2);

        //恢复已购按钮
        btn_restore = new TextView(context);
        btn_restore.setId(R.id.btn_restore_setting);
        RelativeLayout.LayoutParams btn_restore_info = new LayoutParams(UIUtils.dip2px(context, 150), UIUtils.dip2px(context, 45));
        // RIGHT_OF btn2 plus btn2's 10-dp right margin places this button 160 dp from the left of
        // btnbox.
        btn_restore_info.addRule(RelativeLayout.RIGHT_OF, R.id.btn2_setting);
        btn_restore.setBackgroundResource(R.drawable.btn);//背景
        btn_restore.setText("恢复已购");//文本
        btn_restore.setGravity(17);//重力，居中
        btn_restore.setTextColor(Color.parseColor("#ffffff"));//颜色
        btn_restore.setTextSize(17);//文字大小
        btn_restore.setLayoutParams(btn_restore_info);//设置样式
        btnbox.addView(btn_restore);

        //广告按钮3
        btn_ad = new TextView(context);
        btn_ad.setId(R.id.btn_ad_setting);
        RelativeLayout.LayoutParams btn_ad_info = new LayoutParams(UIUtils.dip2px(context, 290), UIUtils.dip2px(context, 45));
        // btn_ad has no horizontal rule, so it lines up with btn2's left edge; it starts GONE, and
        // showing it grows btnbox from 53 to 98 dp and pushes text2 and the list down.
        btn_ad_info.addRule(RelativeLayout.BELOW, R.id.btn2_setting);
        btn_ad.setBackgroundResource(R.drawable.btn);//背景
        btn_ad.setVisibility(View.GONE);
        btn_ad.setText("更多APP");//文本
        btn_ad.setGravity(17);//重力，居中
        btn_ad.setTextColor(Color.parseColor("#ffffff"));//颜色
        btn_ad.setTextSize(17);//文字大小
        btn_ad.setLayoutParams(btn_ad_info);//设置样式
        btnbox.addView(btn_ad);

        //列表
        list1 = new ListView(context);
        list1.setId(R.id.list1_setting);
        RelativeLayout.LayoutParams list1_info = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        list1_info.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//对齐底部
        // BELOW text2 together with ALIGN_PARENT_BOTTOM stretches the list from the caption to the
        // bottom of the screen.
        list1_info.addRule(RelativeLayout.BELOW, R.id.text2_setting);
        list1.setBackgroundResource(R.drawable.border_top);//边框
        list1.setDividerHeight(UIUtils.dip2px(context, 1));//分隔线高度
        list1.setLayoutParams(list1_info);
        this.addView(list1);
    }
}
