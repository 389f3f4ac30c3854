/*
 * Builds a full-screen login page in code. A 50dp title bar with a cancel label on its left sits
 * at the top, and two pages occupy the same area below it. The selection page (relativeLayout)
 * shows the wx_go button and a phone-login link. The phone page (layout) starts GONE and holds the
 * phone and code rows, a get-code button, a red message label and a login button. The widgets are
 * public fields, so a controller can attach listeners, read input and swap the two pages by
 * toggling their visibility.
 */
package com.example.mylibrary.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class LoginView extends RelativeLayout {
    /**
     * Stored before initView runs, because initView is called from the constructor and builds
     * every child with this context.
     */
    private Context mContext;
    public TextView cancel, mob_go, back;
    public RelativeLayout layout, relativeLayout;

    //输入框
    public EditText mod_input, yanzheng_input;
    public TextView text1, moblogin_btn, text3, text2;
    //微信登录按钮
    public Button wx_go, wx_end;

    public TextView yanzheng_btn;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel into this one, so initView runs exactly once per instance
     * and every public field is set once construction returns.
     */
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The annotation only marks the method for lint as needing API 14, the level that added
     * setFitsSystemWindows. It adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initView() {
        LayoutParams mlinearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(mlinearLayoutParams);
        setBackgroundColor(Color.parseColor("#ffffff"));
        // Lets the view take system-window insets as padding, so the title bar is not drawn under
        // the status bar.
        setFitsSystemWindows(true);
        back = new TextView(mContext);
        // The title bar's id is the BELOW anchor for both pages, so both start right under its
        // 50dp height.
        back.setId(R.id.back_login);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 50));
        back.setBackgroundResource(R.drawable.border_bottom);
        back.setGravity(Gravity.CENTER);
        back.setText("登录");
        back.setTextColor(Color.parseColor("#000000"));
        back.setTextSize(20);
        back.setLayoutParams(mLayoutParams);
        addView(back);
        cancel = new TextView(mContext);
        cancel.setId(R.id.cancel_login);
        // Same 50dp height as the title and pinned top-left, so it overlaps the title's left end.
        // It is added after the title, so it draws on top and gets touches there first.
        LayoutParams mCancelLayoutParams = new LayoutParams(UIUtils.dip2px(mContext, 60), UIUtils.dip2px(mContext, 50));
        mCancelLayoutParams.addRule(ALIGN_PARENT_LEFT);
        mCancelLayoutParams.addRule(ALIGN_PARENT_TOP);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#08bc06"));
        cancel.setTextSize(16);
        cancel.setLayoutParams(mCancelLayoutParams);
        addView(cancel);
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setId(R.id.selpage_login);
        LayoutParams Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // BELOW the title plus MATCH_PARENT height makes the page fill all of the screen under the
        // 50dp bar.
        Params.addRule(BELOW, R.id.back_login);
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        relativeLayout.setLayoutParams(Params);
        addView(relativeLayout);
        wx_go = new Button(mContext);
        wx_go.setId(R.id.wx_Go_login);
        LayoutParams WxLayoutParams = new LayoutParams(UIUtils.dip2px(mContext, 300), UIUtils.dip2px(mContext, 50));
        WxLayoutParams.addRule(CENTER_HORIZONTAL);
        // The button is 300dp wide, centered horizontally, and its top sits 100dp below the top of
        // the selection page.
        WxLayoutParams.topMargin = UIUtils.dip2px(mContext, 100);
        wx_go.setBackgroundResource(R.drawable.wx_login);
        wx_go.setText("微信快速登录");
        wx_go.setTextSize(17);
        wx_go.setTextColor(Color.parseColor("#ffffff"));
        wx_go.setLayoutParams(WxLayoutParams);
        relativeLayout.addView(wx_go);
        // wx_end copies wx_go's size, position and background but has no text and starts GONE.
        // Swapping the visibility of the two buttons shows one in the other's place.
        wx_end = new Button(mContext);
        wx_end.setId(R.id.wx_end_login);
        LayoutParams wx_endLayoutParams = new LayoutParams(UIUtils.dip2px(mContext, 300), UIUtils.dip2px(mContext, 50));
        wx_endLayoutParams.addRule(CENTER_HORIZONTAL);
        wx_endLayoutParams.topMargin = UIUtils.dip2px(mContext, 100);
        wx_end.setBackgroundResource(R.drawable.wx_login);
        wx_end.setLayoutParams(wx_endLayoutParams);
        wx_end.setVisibility(View.GONE);
        relativeLayout.addView(wx_end);
        mob_go = new TextView(mContext);
        mob_go.setId(R.id.mob_Go_login);
        LayoutParams mobLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 50));
        mobLayoutParams.addRule(CENTER_HORIZONTAL);
        // This position comes from margins, not from a BELOW rule: the 100dp margin plus the 50dp
        // button ends at 150dp, leaving a 15dp gap. If wx_go's size or margin changes, this margin
        // must change with it.
        mobLayoutParams.topMargin = UIUtils.dip2px(mContext, 165);
        mob_go.setGravity(Gravity.CENTER);
        mob_go.setText("使用手机号码登录");
        mob_go.setTextColor(Color.parseColor("#586b95"));
        mob_go.setLayoutParams(mobLayoutParams);
        mob_go.setTextSize(14);
        relativeLayout.addView(mob_go);
        layout = new RelativeLayout(mContext);
        layout.setId(R.id.mobpage_login);
        LayoutParams mlayout2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mlayout2Params.addRule(BELOW, R.id.back_login);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setLayoutParams(mlayout2Params);
        // The phone page has the same position and size as the selection page. Because it starts
        // GONE, only the selection page is visible until a caller swaps them.
        layout.setVisibility(GONE);
        addView(layout);
        text1 = new TextView(mContext);
        text1.setId(R.id.text1_login);
        // text1 is 80dp by 50dp, placed 10dp from the left and 20dp from the top. Its id anchors
        // the phone input, the code button, the first divider and text2.
        LayoutParams mtext1Params = new LayoutParams(UIUtils.dip2px(mContext, 80), UIUtils.dip2px(mContext, 50));
        mtext1Params.leftMargin = UIUtils.dip2px(mContext, 10);
        mtext1Params.topMargin = UIUtils.dip2px(mContext, 20);
        text1.setGravity(Gravity.CENTER);
        text1.setText("手机号");
        text1.setTextColor(Color.parseColor("#242424"));
        text1.setTextSize(18);
        text1.setLayoutParams(mtext1Params);
        layout.addView(text1);
        mod_input = new EditText(mContext);
        mod_input.setId(R.id.mob_input_login);
        LayoutParams minputLayout3Params = new LayoutParams(UIUtils.dip2px(mContext, 160), UIUtils.dip2px(mContext, 50));
        minputLayout3Params.addRule(ALIGN_TOP, R.id.text1_login);
        // The input starts at 10 + 80 = 90dp from the left and is 160dp wide, so its right edge is
        // at 250dp.
        minputLayout3Params.addRule(RIGHT_OF, R.id.text1_login);
        mod_input.setBackgroundResource(R.drawable.bg_edittext);
        // Brings up the phone keypad. No length or format limit is applied here.
        mod_input.setInputType(InputType.TYPE_CLASS_PHONE);
        mod_input.setHint("请输入手机号");
        mod_input.setTextColor(Color.parseColor("#ff5001"));
        // Selecting all on focus means that typing after tapping back in replaces the whole
        // number.
        mod_input.setSelectAllOnFocus(true);
        mod_input.setLayoutParams(minputLayout3Params);
        layout.addView(mod_input);
        // A 1dp TextView with a background color serves as the divider. It sits directly under the
        // 50dp label row and is inset 20dp on each side.
        TextView mline1 = new TextView(mContext);
        mline1.setId(R.id.line1_login);
        LayoutParams mline1Params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 1));
        mline1Params.leftMargin = UIUtils.dip2px(mContext, 20);
        mline1Params.rightMargin = UIUtils.dip2px(mContext, 20);
        mline1Params.addRule(BELOW, R.id.text1_login);
        mline1Params.addRule(CENTER_HORIZONTAL);
        mline1.setBackgroundColor(Color.parseColor("#e4e4e4"));
        mline1.setLayoutParams(mline1Params);
        layout.addView(mline1);
        yanzheng_btn = new TextView(mContext);
        yanzheng_btn.setId(R.id.yanzheng_btn_login);
        LayoutParams myanzheng_btParams = new LayoutParams(UIUtils.dip2px(mContext, 80), UIUtils.dip2px(mContext, 40));
        // ALIGN_TOP counts this top margin from the label's top, so the 40dp button sits (50 - 40)
        // / 2 = 5dp down, centered in the 50dp row. It starts at the input's right edge (250dp)
        // and ends at 330dp.
        myanzheng_btParams.topMargin = UIUtils.dip2px(mContext, 5);
        myanzheng_btParams.addRule(ALIGN_TOP, R.id.text1_login);
        myanzheng_btParams.addRule(RIGHT_OF, R.id.mob_input_login);
        yanzheng_btn.setBackgroundResource(R.drawable.btn);
        yanzheng_btn.setLayoutParams(myanzheng_btParams);
        yanzheng_btn.setText("获取验证码");
        yanzheng_btn.setTextSize(12);
        yanzheng_btn.setGravity(Gravity.CENTER);
        yanzheng_btn.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(yanzheng_btn);

        text2 = new TextView(mContext);

        text2.setId(R.id.text2_login);

        LayoutParams mtext2Params = new LayoutParams(UIUtils.dip2px(mContext, 80), UIUtils.dip2px(mContext, 50));
        mtext2Params.addRule(BELOW, R.id.text1_login);
        // text1 ends at 20 + 50 = 70dp, so this margin puts text2's top at 90dp. That leaves the
        // divider in the gap between the two rows.
        mtext2Params.topMargin = UIUtils.dip2px(mContext, 20);
        mtext2Params.leftMargin = UIUtils.dip2px(mContext, 10);
        text2.setGravity(Gravity.CENTER);
        text2.setText("验证码");
        text2.setTextColor(Color.parseColor("#242424"));
        text2.setTextSize(18);
        text2.setLayoutParams(mtext2Params);
        layout.addView(text2);
        yanzheng_input = new EditText(mContext);
        yanzheng_input.setId(R.id.yanzheng_input_login);
        // The code field copies the phone field's size and style, but no input type is set, so the
        // default keyboard is used.
        LayoutParams mLayoutParams3 = new LayoutParams(UIUtils.dip2px(mContext, 160), UIUtils.dip2px(mContext, 50));
        mLayoutParams3.addRule(ALIGN_TOP, R.id.text2_login);
        mLayoutParams3.addRule(RIGHT_OF, R.id.text2_login);
        yanzheng_input.setBackgroundResource(R.drawable.bg_edittext);
        yanzheng_input.setHint("请输入验证码");
        yanzheng_input.setTextColor(Color.parseColor("#ff5001"));
        yanzheng_input.setSelectAllOnFocus(true);
        yanzheng_input.setLayoutParams(mLayoutParams3);
        layout.addView(yanzheng_input);
        TextView mline2 = new TextView(mContext);
        mline2.setId(R.id.line2_login);
        LayoutParams mline2Params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 1));
        mline2Params.leftMargin = UIUtils.dip2px(mContext, 20);
        mline2Params.rightMargin = UIUtils.dip2px(mContext, 20);
        mline2Params.addRule(BELOW, R.id.text2_login);
        mline2Params.addRule(CENTER_HORIZONTAL);
        mline2.setBackgroundColor(Color.parseColor("#e4e4e4"));
        mline2.setLayoutParams(mline2Params);
        layout.addView(mline2);
        text3 = new TextView(mContext);
        text3.setId(R.id.text3_login);
        // text3 has WRAP_CONTENT size and no text, so it shows nothing until a caller sets a
        // message, which appears in red between the code row and the login button.
        LayoutParams mtext3Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mtext3Params.addRule(BELOW, R.id.text2_login);
        mtext3Params.addRule(CENTER_HORIZONTAL);
        mtext3Params.topMargin = UIUtils.dip2px(mContext, 20);
        mtext3Params.leftMargin = UIUtils.dip2px(mContext, 10);
        text3.setLayoutParams(mtext3Params);
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(Color.parseColor("#ff0000"));
        text3.setTextSize(13);
        layout.addView(text3);
        moblogin_btn = new TextView(mContext);
        moblogin_btn.setId(R.id.moblogin_btn_login);
        LayoutParams moblogin_btnLayoutParams = new LayoutParams(UIUtils.dip2px(mContext, 200), UIUtils.dip2px(mContext, 45));
        moblogin_btnLayoutParams.addRule(CENTER_HORIZONTAL);
        moblogin_btnLayoutParams.topMargin = UIUtils.dip2px(mContext, 10);
        // Anchored below text3 with a 10dp margin, so the login button moves down as the message
        // label's height grows.
        moblogin_btnLayoutParams.addRule(BELOW, R.id.text3_login);
        moblogin_btn.setBackgroundResource(R.drawable.btn);
        moblogin_btn.setLayoutParams(moblogin_btnLayoutParams);
        moblogin_btn.setGravity(Gravity.CENTER);
        moblogin_btn.setText("登录");
        moblogin_btn.setTextSize(18);
        moblogin_btn.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(moblogin_btn);
    }
}
