/*
 * Builds a full-screen restore-purchases screen in code as a RelativeLayout. It has a title bar
 * with a cancel label over its left end, and two full-size pages stacked in the same area below
 * the title. The selection page starts visible and holds two channel buttons, one of them hidden,
 * plus a hidden third button. The second page starts GONE and holds an account input, a row with a
 * query button and a bind button, a status line and a ListView. Every widget is a public field, so
 * the host code attaches listeners, fills the list and switches pages by changing visibility.
 * Views that other rules point at get an R.id, because RelativeLayout finds its anchors by id.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class RestoreView extends RelativeLayout {
    /**
     * All fourteen public view fields start null and are assigned only in the two-argument
     * constructor, so they can be used once construction returns; callers reach them directly
     * because there are no accessors.
     */
    public Button ali_re = null;
    public Button wx_re = null;
    public Button wx_end = null;
    public TextView back = null;
    public TextView cancel = null;
    public TextView wx_text = null;
    public TextView line1 = null;
    public TextView search_info = null;
    public RelativeLayout mobpage = null;
    public RelativeLayout selpage = null;
    public EditText ali_input = null;
    public Button search_btn = null;
    public Button bang_btn = null;
    public ListView list1 = null;

    public RestoreView(Context context) {
        // Code-only construction passes null attributes, so both constructors build exactly the
        // same view tree.
        this(context,null);
    }
    public RestoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置页面
        RelativeLayout.LayoutParams RestoreView = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The root asks for MATCH_PARENT in both directions; fitsSystemWindows pads its content
        // clear of system bars such as the status bar.
        this.setLayoutParams(RestoreView);
        this.setFitsSystemWindows(true);

        //标题
        back = new TextView(context);
        // The id is required: selpage and mobpage both use BELOW back_restore to start under this
        // 50-dp bar.
        back.setId(R.id.back_restore);
        RelativeLayout.LayoutParams back_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 50));
        back.setBackgroundResource(R.drawable.border_topbottom);//背景
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16), which centres the title
        // text in the full-width bar.
        back.setGravity(17);//重力
        back.setText("恢复已购课程");//文本
        back.setTextColor(Color.parseColor("#000000"));//颜色
        back.setTextSize(20);//文字大小
        back.setLayoutParams(back_info);//设置样式
        this.addView(back);

        //取消
        cancel = new TextView(context);
        cancel.setId(R.id.cancel_restore);
        // Cancel has no BELOW rule and the same 50-dp height as the title, so it covers the
        // title's left 60 dp; because it is added after back, it is drawn on top of it.
        RelativeLayout.LayoutParams cancel_info = new LayoutParams(UIUtils.dip2px(context, 60), UIUtils.dip2px(context, 50));
        cancel_info.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancel_info.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cancel.setGravity(17);//重力
        cancel.setText("取消");//文本
        cancel.setTextColor(Color.parseColor("#08bc06"));//颜色
        cancel.setTextSize(16);//文字大小
        cancel.setLayoutParams(cancel_info);//设置样式
        this.addView(cancel);

        //选择页
        selpage = new RelativeLayout(context);
        selpage.setId(R.id.selpage_restore);
        RelativeLayout.LayoutParams selpage_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // selpage and mobpage get identical params (full size, below the title), so they fill the
        // same region, and only their visibility decides which one shows.
        selpage_info.addRule(RelativeLayout.BELOW,R.id.back_restore);//居于back下
        selpage.setBackgroundColor(Color.parseColor("#ffffff"));//背景
        selpage.setLayoutParams(selpage_info);//设置样式
        this.addView(selpage);

        //支付宝恢复按钮
        ali_re = new Button(context);
        ali_re.setId(R.id.ali_re_restore);
        RelativeLayout.LayoutParams ali_re_info = new LayoutParams(UIUtils.dip2px(context, 360), UIUtils.dip2px(context, 50));
        ali_re_info.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // ali_re has no vertical anchor, so this 110-dp margin is measured from the top of
        // selpage.
        ali_re_info.topMargin =  UIUtils.dip2px(context, 110);

        ali_re.setBackgroundResource(R.drawable.ali_re);
        ali_re.setText("通过支付宝购买的课程");
        ali_re.setTextColor(Color.parseColor("#ffffff"));//颜色
        ali_re.setTextSize(15);//文字大小
        ali_re.setLayoutParams(ali_re_info);//设置样式
        selpage.addView(ali_re);//加入布局

        //微信恢复按钮
        wx_re = new Button(context);
        wx_re.setId(R.id.wx_re_restore);
        RelativeLayout.LayoutParams wx_re_info = new LayoutParams(UIUtils.dip2px(context, 360), UIUtils.dip2px(context, 50));
        wx_re_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
        // BELOW puts wx_re's top at ali_re's bottom plus 25 dp, that is 110 + 50 + 25 = 185 dp
        // from the top of selpage.
        wx_re_info.addRule(RelativeLayout.BELOW,R.id.ali_re_restore);
        wx_re_info.topMargin =  UIUtils.dip2px(context, 25);
        wx_re.setBackgroundResource(R.drawable.wx_login);
        wx_re.setText("通过微信支付购买的课程");
        wx_re.setTextColor(Color.parseColor("#ffffff"));//颜色
        wx_re.setTextSize(15);//文字大小
        // Starts GONE; it appears only after code holding the field changes its visibility.
        wx_re.setVisibility(View.GONE);
        wx_re.setLayoutParams(wx_re_info);//设置样式
        selpage.addView(wx_re);//加入布局

        //微信按钮（默认隐藏）
        wx_end = new Button(context);
        wx_end.setId(R.id.wx_end_restore);
        RelativeLayout.LayoutParams wx_end_info = new LayoutParams(UIUtils.dip2px(context, 320), UIUtils.dip2px(context, 50));
        wx_end_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
        // wx_end has no BELOW rule, so it sits 100 dp from the top of selpage whatever the other
        // buttons do; no text is set on it here.
        wx_end_info.topMargin =  UIUtils.dip2px(context, 100);
        wx_end.setBackgroundResource(R.drawable.wx_login);
        wx_end.setVisibility(View.GONE);
        wx_end.setLayoutParams(wx_end_info);//设置样式
        selpage.addView(wx_end);//加入布局

        //手机号码页
        mobpage = new RelativeLayout(context);
        mobpage.setId(R.id.mobpage_restore);
        RelativeLayout.LayoutParams  mobpage_info = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mobpage_info.addRule(RelativeLayout.BELOW,R.id.back_restore);//居于back下
        mobpage.setBackgroundColor(Color.parseColor("#ffffff"));//背景
        mobpage.setLayoutParams(mobpage_info);//设置样式
        // Hidden at first, so only selpage shows under the title until code holding these fields
        // swaps their visibility.
        mobpage.setVisibility(View.GONE);
        this.addView(mobpage);

        //支付宝账户输入框
        ali_input = new EditText(context);
        ali_input.setId(R.id.ali_input_restore);
        RelativeLayout.LayoutParams ali_input_info = new LayoutParams(UIUtils.dip2px(context, 320), UIUtils.dip2px(context, 50));
        ali_input_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
        ali_input_info.topMargin = UIUtils.dip2px(context,20);
        ali_input.setBackgroundResource(R.drawable.bg_edittext);//背景
        ali_input.setHint("请输入支付宝账户");//文本
        // Focusing the field selects any existing text, so typing replaces the previous account
        // instead of appending to it.
        ali_input.setSelectAllOnFocus(true);
        ali_input.setTextColor(Color.parseColor("#ff5001"));//颜色
        ali_input.setLayoutParams(ali_input_info);//设置样式
        mobpage.addView(ali_input);//加入布局

        //微信购买课程
        wx_text = new TextView(context);
        wx_text.setId(R.id.wx_text_restore);
        RelativeLayout.LayoutParams wx_text_info = new LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context, 50));
        wx_text_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中

        // Same centring and 20-dp top margin as ali_input, so wx_text occupies the same 20–70 dp
        // slot; it starts GONE, so by default only the input shows there.
        wx_text_info.topMargin = UIUtils.dip2px(context,20);
        wx_text.setGravity(17);//重力，居中
        wx_text.setTextColor(Color.parseColor("#ff5001"));//设置颜色
        wx_text.setTextSize(16);//设置文字大小
        wx_text.setVisibility(View.GONE);//有无显示
        wx_text.setLayoutParams(wx_text_info);//设置样式
        mobpage.addView(wx_text);//加入布局

        //分割线
        line1 = new TextView(context);
        line1.setId(R.id.line1_restore);
        RelativeLayout.LayoutParams line1_info = new LayoutParams(UIUtils.dip2px(context, 320), UIUtils.dip2px(context, 1));//布局
        line1_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
        // 70 dp = 20-dp margin + 50-dp input height, which puts the divider just under the input
        // slot; it is not tied by a rule, so a change to either size must be mirrored here.
        line1_info.topMargin = UIUtils.dip2px(context,70);
        line1.setBackgroundColor(Color.parseColor("#e4e4e4"));//设置背景颜色
        line1.setLayoutParams(line1_info);//设置样式
        mobpage.addView(line1);//加入布局

        //按钮框
        RelativeLayout btnbox = new RelativeLayout(context);
        // btnbox is not kept as a field, but it still needs an id because search_info is laid out
        // BELOW it; it wraps to 150 + 10 + 150 = 310 dp and is centred.
        btnbox.setId(R.id.btnbox_restore);
        RelativeLayout.LayoutParams btnbox_info = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnbox_info.addRule(RelativeLayout.BELOW,R.id.line1_restore);
        btnbox_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
        btnbox_info.topMargin = UIUtils.dip2px(context,15);
        btnbox.setLayoutParams(btnbox_info);
        mobpage.addView(btnbox);//加入布局

        //查询按钮
        search_btn = new Button(context);
        search_btn.setId(R.id.search_btn_restore);
        RelativeLayout.LayoutParams search_btn_info = new LayoutParams(UIUtils.dip2px(context, 150), UIUtils.dip2px(context, 50));
        // RIGHT_OF adds the anchor's right margin, so these 10 dp become the gap between the query
        // and bind buttons.
        search_btn_info.rightMargin = UIUtils.dip2px(context,10);
        search_btn.setBackgroundResource(R.drawable.btn);//背景
        search_btn.setText("查询");//文本
        search_btn.setTextColor(Color.parseColor("#ffffff"));//颜色
        search_btn.setTextSize(16);//文字大小
        search_btn.setLayoutParams(search_btn_info);//设置样式
        btnbox.addView(search_btn);

        //绑定至登录账户按钮
        bang_btn = new Button(context);
        bang_btn.setId(R.id.bang_btn_restore);
        RelativeLayout.LayoutParams bang_btn_info = new LayoutParams(UIUtils.dip2px(context, 150), UIUtils.dip2px(context, 50));
        bang_btn_info.addRule(RelativeLayout.RIGHT_OF, R.id.search_btn_restore);
        bang_btn.setBackgroundResource(R.drawable.btn);//背景
        // The bind button starts disabled; only code holding the field can enable it.
        bang_btn.setEnabled(false);
        bang_btn.setText("绑定到已登录账户");//文本
        bang_btn.setTextColor(Color.parseColor("#ffffff"));//颜色
        bang_btn.setTextSize(16);//文字大小
        bang_btn.setLayoutParams(bang_btn_info);//设置样式
        btnbox.addView(bang_btn);

        //查询信息
        search_info = new TextView(context);
        search_info.setId(R.id.search_info_restore);
        RelativeLayout.LayoutParams search_info_info = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        search_info_info.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中
        search_info_info.addRule(RelativeLayout.BELOW,R.id.btnbox_restore);
        search_info_info.topMargin = UIUtils.dip2px(context,10);
        search_info.setTextColor(Color.parseColor("#ff5001"));//设置颜色
        search_info.setTextSize(15);
        search_info.setLayoutParams(search_info_info);//设置样式
        mobpage.addView(search_info);//加入布局

        //列表
        list1 = new ListView(context);
        list1.setId(R.id.list1_restore);
        RelativeLayout.LayoutParams list1_info = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        list1_info.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//对齐底部
        // BELOW search_info pins the list's top and ALIGN_PARENT_BOTTOM pins its bottom, so the
        // list stretches over whatever height remains on mobpage.
        list1_info.addRule(RelativeLayout.BELOW, R.id.search_info_restore);
        list1_info.topMargin = UIUtils.dip2px(context,10);
        list1.setBackgroundResource(R.drawable.border_top);//边框
        list1.setDividerHeight(UIUtils.dip2px(context,1));//分隔线高度
        list1.setLayoutParams(list1_info);
        mobpage.addView(list1);

    }
}
