/*
 * Builds a fixed payment-selection screen entirely in code: a header bar, a bordered info box
 * holding course and price rows, two full-width image rows, a confirm button and a hidden extra
 * button. Each child gets an id from R and is placed with RelativeLayout BELOW and RIGHT_OF rules
 * that name a sibling's id. The views therefore form one vertical chain, and changing an id or
 * removing a view shifts everything below it. The children are public fields, so the owning screen
 * can set the course name and price text and attach click handlers.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class payselView extends RelativeLayout {
    public RelativeLayout infobox;
    public ImageView imagePay1,imagePay2;
    public Button zhiFu,btn_wxok;
    /**
     * Public and assigned once in the constructor; callers use them to change text or attach
     * listeners after the view is built.
     */
    public TextView text1,text2,classname,price,back;
    public payselView(Context context) {
        this(context, null);
    }
    /**
     * Every size, margin and padding below is passed through UIUtils.dip2px with this context
     * before use.
     */
    public payselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // Lets the view take padding for system windows such as the status bar, so the header is
        // not drawn underneath it.
        this.setFitsSystemWindows(true);
        back = new TextView(context);
        back.setId(R.id.back_paysel);
        // The header is the top of the vertical chain: stacking the heights and top margins below
        // gives 50 + 10 + 110 + 25 + 90 + 5 + 90 + 20 + 55 = 455 before dip2px, and the hidden
        // button adds nothing while it is GONE.
        LayoutParams toplp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,50));
        back.setBackgroundResource(R.drawable.border_bottom);
        back.setGravity(Gravity.CENTER);
        back.setText("加入会员");
        back.setTextColor(Color.parseColor("#000000"));
        back.setTextSize(20);
        back.setLayoutParams(toplp);
        addView(back);

        infobox = new RelativeLayout(context);
        infobox.setId(R.id.infobox_paysel);
        LayoutParams infoboxlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,110));
        // This rule names R.id.back_paysel, so the header must keep that id for the info box to
        // sit under it.
        infoboxlp.addRule(RelativeLayout.BELOW,R.id.back_paysel);
        infoboxlp.topMargin = UIUtils.dip2px(context,10);
        infobox.setBackgroundResource(R.drawable.border_topbottom);
        infobox.setLayoutParams(infoboxlp);
        addView(infobox);
        text1=new TextView(context);
        text1.setId(R.id.text1_paysel);
        // Both labels use a fixed 75 width with right gravity, so their text ends at the same
        // column and the values placed RIGHT_OF them start aligned.
        LayoutParams text1lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(context,75), UIUtils.dip2px(context,40));
        text1lp.topMargin = UIUtils.dip2px(context,10);
        text1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        text1.setText("课程：");
        text1.setTextColor(Color.parseColor("#898989"));
        text1.setTextSize(17);
        text1.setLayoutParams(text1lp);
        infobox.addView(text1);

        classname=new TextView(context);
        classname.setId(R.id.classname_paysel);
        LayoutParams classnamelp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context,40));
        classnamelp.topMargin = UIUtils.dip2px(context,10);
        // RIGHT_OF refers to text1, a sibling inside infobox; RelativeLayout rules only resolve
        // against children of the same parent.
        classnamelp.addRule(RelativeLayout.RIGHT_OF,R.id.text1_paysel);
        classname.setGravity(Gravity.LEFT|Gravity.CENTER);
        classname.setText("课程名字");
        classname.setTextColor(Color.parseColor("#333333"));
        classname.setTextSize(17);
        classname.setLayoutParams(classnamelp);
        infobox.addView(classname);

        text2=new TextView(context);
        text2.setId(R.id.text2_paysel);
        LayoutParams text2lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(context,75), UIUtils.dip2px(context,40));
        text2lp.addRule(RelativeLayout.ALIGN_LEFT,R.id.text1_paysel);
        // The second row starts after text1: text1's 10 top margin plus its 40 height puts this
        // row at 50 to 90 within the 110-high box.
        text2lp.addRule(RelativeLayout.BELOW,R.id.text1_paysel);
        text2lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        text2.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        text2.setText("价格：");
        text2.setTextColor(Color.parseColor("#898989"));
        text2.setTextSize(17);
        text2.setLayoutParams(text2lp);
        infobox.addView(text2);

        price=new TextView(context);
        price.setId(R.id.price_paysel);
        LayoutParams pricelp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context,40));
        // Price is placed below classname rather than below text2; since classname has the same 10
        // margin and 40 height as text1, it lands on the same row as the text2 label.
        pricelp.addRule(RelativeLayout.BELOW,R.id.classname_paysel);
        pricelp.addRule(RelativeLayout.RIGHT_OF,R.id.text2_paysel);
        price.setGravity(Gravity.LEFT|Gravity.CENTER);
        price.setText("10.00");
        price.setTextColor(Color.parseColor("#333333"));
        price.setTextSize(17);
        price.setLayoutParams(pricelp);
        infobox.addView(price);

        imagePay1=new ImageView(context);
        imagePay1.setId(R.id.imagePay1_paysel);
        imagePay1.setPadding(0, UIUtils.dip2px(context,2), 0,UIUtils.dip2px(context,2));
        LayoutParams imagePay1lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,90));
        imagePay1lp.addRule(RelativeLayout.BELOW,R.id.infobox_paysel);
        // The 25 gap separates the image rows from the info box; the second image row then follows
        // with only 5 between them.
        imagePay1lp.topMargin = UIUtils.dip2px(context,25);
        imagePay1.setBackgroundResource(R.drawable.border_topbottom);
        imagePay1.setImageResource(R.drawable.zhipay);
        imagePay1.setLayoutParams(imagePay1lp);
        addView(imagePay1);

        imagePay2=new ImageView(context);
        imagePay2.setId(R.id.imagePay2_paysel);
        imagePay2.setPadding(0, UIUtils.dip2px(context,2), 0,UIUtils.dip2px(context,2));
        LayoutParams imagePay2lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,90));
        imagePay2lp.addRule(RelativeLayout.BELOW,R.id.imagePay1_paysel);
        imagePay2lp.topMargin = UIUtils.dip2px(context,5);
        imagePay2.setBackgroundResource(R.drawable.border_topbottom);
        imagePay2.setImageResource(R.drawable.weipay);
        imagePay2.setLayoutParams(imagePay2lp);
        addView(imagePay2);

        zhiFu=new Button(context);
        zhiFu.setId(R.id.zhiFu_paysel);
        LayoutParams zhiFulp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,55));
        zhiFulp.addRule(RelativeLayout.BELOW,R.id.imagePay2_paysel);
        // With MATCH_PARENT width and equal 10 side margins, CENTER_HORIZONTAL leaves the button
        // inset by the same amount on both sides.
        zhiFulp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        zhiFulp.leftMargin = UIUtils.dip2px(context,10);
        zhiFulp.rightMargin = UIUtils.dip2px(context,10);
        zhiFulp.topMargin  = UIUtils.dip2px(context,20);
        zhiFu.setBackgroundResource(R.drawable.btn);
        zhiFu.setText("确认支付");
        zhiFu.setTextColor(Color.parseColor("#ffffff"));
        zhiFu.setTextSize(20);
        zhiFu.setLayoutParams(zhiFulp);
        addView(zhiFu);

        btn_wxok = new Button(context);
        btn_wxok.setId(R.id.btn_wxok_paysel);
        // A 15dp-high button that starts GONE, so it takes no space until a caller makes it
        // visible. Its params place it below the pay button.
        LayoutParams btn_wxok_st = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,15));
        btn_wxok_st.addRule(RelativeLayout.BELOW,R.id.zhiFu_paysel);
        btn_wxok_st.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn_wxok_st.leftMargin = UIUtils.dip2px(context,10);
        btn_wxok_st.rightMargin = UIUtils.dip2px(context,10);
        btn_wxok_st.topMargin  = UIUtils.dip2px(context,5);
        // Unlike the confirm button, it gets the shared background but no text here.
        btn_wxok.setBackgroundResource(R.drawable.btn);
        btn_wxok.setVisibility(View.GONE);
        btn_wxok.setLayoutParams(btn_wxok_st);
        addView(btn_wxok);
    }
}
