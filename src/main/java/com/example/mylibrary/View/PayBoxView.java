/*
 * Builds a payment sheet in code: a transparent full-screen FrameLayout with a 460dp panel at its
 * bottom. The panel holds a 64dp header and a ListView below it. The header has a centered title,
 * a "restore purchases" label on the right and an exit image on the left. The header, list, labels
 * and image are public fields, so a caller can set the list adapter and attach click handlers.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class PayBoxView extends FrameLayout {
    public RelativeLayout layout;
    public RelativeLayout content_panel;
    public ListView pay_list;
    public TextView openClass, already;
    public ImageView img_exit;


    public PayBoxView(@NonNull final Context context) {
        this(context, null);
    }

    public PayBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A transparent root lets whatever is behind the sheet show through above the 460dp panel.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setLayoutParams(mLayoutParams);

        content_panel = new RelativeLayout(context);
        // The panel has a fixed 460dp height. The BOTTOM gravity of the FrameLayout params anchors
        // it to the bottom edge of the sheet.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(460));
        params.gravity = Gravity.BOTTOM;
        content_panel.setBackgroundResource(R.drawable.vip_background_img);
        content_panel.setLayoutParams(params);
        addView(content_panel);

        layout = new RelativeLayout(context);
        // The list's BELOW rule refers to this id, so the header must keep it for the list to
        // start under the 64dp row.
        layout.setId(R.id.paybox_layout);
        RelativeLayout.LayoutParams mlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 64));
        layout.setLayoutParams(mlayoutParams);
        content_panel.addView(layout);

        openClass = new TextView(context);
        RelativeLayout.LayoutParams mopenClassparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title both ways within the 64dp header, so it stays in the
        // middle whatever the widths of the side views.
        mopenClassparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mopenClassparams.addRule(RelativeLayout.CENTER_VERTICAL);
        openClass.setTextSize(11);
        openClass.setTextColor(Color.parseColor("#ffffff"));
        openClass.setLayoutParams(mopenClassparams);
        openClass.setText("解锁会员课程");
        layout.addView(openClass);

        already = new TextView(context);
        RelativeLayout.LayoutParams mparams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mparams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mparams2.rightMargin = UIUtils.dip2px(context, 22);
        already.setTextSize(12);
        already.setText("恢复已购");
        already.setTextColor(Color.parseColor("#ffffff"));
        // The padding is 15 raw pixels on each side. It enlarges the tap area around the small
        // label.
        already.setPadding(15, 15, 15, 15);
        already.setLayoutParams(mparams2);
        layout.addView(already);

        img_exit = new ImageView(context);
        RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(UIUtils.dip2px(context, 50), UIUtils.dip2px(context, 50));
        // No horizontal rule is set, so RelativeLayout keeps the 50dp image at the left, 20dp in
        // from the edge and vertically centered in the header.
        mparams.leftMargin = UIUtils.dip2px(context, 20);
        mparams.addRule(RelativeLayout.CENTER_VERTICAL);
        img_exit.setLayoutParams(mparams);
        // FIT_XY stretches the image to fill the 50dp square without keeping its aspect ratio.
        img_exit.setScaleType(ImageView.ScaleType.FIT_XY);
        img_exit.setImageResource(R.drawable.exit);
        layout.addView(img_exit);

        pay_list = new ListView(context);
        RelativeLayout.LayoutParams listparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Below the 64dp header with MATCH_PARENT height, the list takes the remaining 460 - 64 =
        // 396dp of the panel.
        listparams.addRule(RelativeLayout.BELOW, R.id.paybox_layout);
        // A transparent cache hint keeps the list from painting a solid color while it scrolls, so
        // the panel's background image stays visible.
        pay_list.setCacheColorHint(Color.parseColor("#00000000"));
        // With a null divider there are no separator lines between rows; spacing comes only from
        // each row's own margins.
        pay_list.setDivider(null);
        pay_list.setSelection(android.R.color.transparent);
        pay_list.setLayoutParams(listparams);
        content_panel.addView(pay_list);


    }


}
