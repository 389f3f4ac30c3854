/*
 * Builds one purchase card in code. An outer vertical LinearLayout wraps all_layout, the bordered
 * card with margins, and all_layout holds a RelativeLayout. In that RelativeLayout a 75dp image
 * sits at the top-left, and the title, price, info line and pay button are each centered and
 * stacked below the one before through BELOW rules. The texts set here are defaults; the views are
 * public fields, so a caller such as a list adapter can change the text and attach handlers for
 * each card.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class PayListItemView extends LinearLayout {

    public LinearLayout all_layout;
    public RelativeLayout relativeLayout;
    public ImageView vip_img;
    public TextView oneTitle, price, info, btn_pay;


    public PayListItemView(Context context) {
        this(context, null);
    }

    public PayListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Full width with wrap-content height, so the row is exactly as tall as the card plus its
        // margins.
        setLayoutParams(mLayoutParams);

        all_layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The card has 20dp top and bottom margins and 25dp side margins. Two cards stacked
        // directly are therefore 20 + 20 = 40dp apart.
        layoutParams.topMargin = UIUtils.dip2px(context, 20);
        layoutParams.bottomMargin = UIUtils.dip2px(context, 20);
        layoutParams.leftMargin = UIUtils.dip2px(context, 25);
        layoutParams.rightMargin = UIUtils.dip2px(context, 25);
        // The border drawable is on all_layout, not on the root, so it surrounds the card inside
        // the margins.
        all_layout.setBackgroundResource(R.drawable.frist_backline);
        all_layout.setOrientation(LinearLayout.VERTICAL);
        all_layout.setLayoutParams(layoutParams);
        addView(all_layout);


        relativeLayout = new RelativeLayout(context);
        LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        all_layout.addView(relativeLayout);

        vip_img = new ImageView(context);
        vip_img.setId(R.id.xvip_img);
        // The image has no rules, so it sits at the card's top-left as a 75dp square. It is set as
        // a background, so it is stretched to those bounds.
        RelativeLayout.LayoutParams mvip_imgLayoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(context, 75), UIUtils.dip2px(context, 75));
        vip_img.setBackgroundResource(R.drawable.vip);
        vip_img.setLayoutParams(mvip_imgLayoutParams);
        relativeLayout.addView(vip_img);
        oneTitle = new TextView(context);
        oneTitle.setId(R.id.xoneTitle);
        RelativeLayout.LayoutParams wparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title shares the image's vertical band (0 to 75dp), starting 33dp down. Only
        // horizontal centering keeps the two apart, so on a narrow card they can overlap.
        wparams.topMargin = UIUtils.dip2px(context, 33);
        // The 24dp padding on each side of every text widens its tap and background area. Because
        // each view is centered, the padding does not shift the text.
        oneTitle.setPadding(UIUtils.dip2px(context, 24), 0, UIUtils.dip2px(context, 24), 0);
        oneTitle.setText("新概念");
        oneTitle.setTextColor(Color.parseColor("#ffeaab"));
        oneTitle.setTextSize(17);
        oneTitle.setLayoutParams(wparams);
        relativeLayout.addView(oneTitle);


        price = new TextView(context);
        price.setId(R.id.xprice);
        RelativeLayout.LayoutParams wparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The chain runs title, then price, then info, then button, each anchored by the id of the
        // view above. Each id must stay unique in this RelativeLayout for the BELOW rules to
        // resolve.
        wparams1.addRule(RelativeLayout.BELOW, R.id.xoneTitle);
        // The price sits 15dp below the title. The title's top is 33dp down, so the price's
        // position depends on the title's text height.
        wparams1.topMargin = UIUtils.dip2px(context, 15);
        price.setPadding(UIUtils.dip2px(context, 24), 0, UIUtils.dip2px(context, 24), 0);
        price.setText("168.00");
        price.setTextColor(Color.parseColor("#f3a14c"));
        price.setTextSize(15);
        price.setLayoutParams(wparams1);
        relativeLayout.addView(price);
        info = new TextView(context);
        info.setId(R.id.xinfo);
        RelativeLayout.LayoutParams worfparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        worfparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        worfparams.addRule(RelativeLayout.BELOW, R.id.xprice);
        worfparams.topMargin = UIUtils.dip2px(context, 15);
        info.setPadding(UIUtils.dip2px(context, 24), 0, UIUtils.dip2px(context, 24), 0);
        info.setText("全部4册内容");
        info.setTextColor(Color.parseColor("#4c4c4c"));
        info.setTextSize(10);
        info.setLayoutParams(worfparams);
        relativeLayout.addView(info);


        btn_pay = new TextView(context);
        btn_pay.setId(R.id.xbtn_pay);
        // The button has a fixed 244dp by 63dp size and is centered under the info line, 28dp
        // below it.
        RelativeLayout.LayoutParams relativePar = new RelativeLayout.LayoutParams(UIUtils.dip2px(context, 244), UIUtils.dip2px(context, 63));
        relativePar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativePar.addRule(RelativeLayout.BELOW, R.id.xinfo);
        relativePar.topMargin = UIUtils.dip2px(context, 28);
        // The RelativeLayout wraps its content including margins, so this 16dp bottom margin
        // becomes empty space between the button and the card's lower border.
        relativePar.bottomMargin = UIUtils.dip2px(context, 16);
        btn_pay.setPadding(UIUtils.dip2px(context, 24), 0, UIUtils.dip2px(context, 24), 0);
        btn_pay.setText("加入永久会员");
        // The built-in bold typeface makes the button label stand out from the card's other text.
        btn_pay.setTypeface(Typeface.DEFAULT_BOLD);
        btn_pay.setBackgroundResource(R.drawable.btn_backline);
        btn_pay.setTextColor(Color.parseColor("#ffffff"));
        btn_pay.setTextSize(15);
        btn_pay.setGravity(Gravity.CENTER);
        btn_pay.setLayoutParams(relativePar);
        relativeLayout.addView(btn_pay);

    }
}
