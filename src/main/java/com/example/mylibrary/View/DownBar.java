/*
 * Builds a 44dp white status bar entirely in code, with no text of its own set. It holds a 60dp
 * label at the right edge, a message label that fills the space to its left, a progress bar in a
 * LinearLayout wrapper, and a second label along the bottom. Callers find the children through the
 * resource ids set here and fill in text and progress. Children are added in order, so a later
 * child draws over an earlier one wherever they overlap.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class DownBar extends RelativeLayout {


    /**
     * Passes null attributes, so code-built and XML-inflated bars go through the same two-argument
     * setup.
     */
    public DownBar(Context context) {
        this(context, null);
    }

    public DownBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams mLayoutParams;
        // UIUtils.dip2px turns 44dp into pixels for this context's display; the width follows the
        // parent.
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 44));
        setLayoutParams(mLayoutParams);
        setBackgroundColor(Color.parseColor("#ffffff"));
        TextView mButtonView = new TextView(context);
        // This id is the anchor for the ALIGN_LEFT and LEFT_OF rules on the message label, so it
        // must stay unique among the bar's children.
        mButtonView.setId(R.id.Down_btn_downbar);
        LayoutParams mLayoutParams1;
        mLayoutParams1 = new LayoutParams(UIUtils.dip2px(context, 60), LayoutParams.MATCH_PARENT);
        // The right and top rules, together with MATCH_PARENT height, make this a full-height 60dp
        // column against the right edge.
        mLayoutParams1.addRule(ALIGN_PARENT_RIGHT);
        mLayoutParams1.addRule(ALIGN_PARENT_TOP);
        mButtonView.setGravity(Gravity.CENTER);
        mButtonView.setTextColor(Color.parseColor("#10a8eb"));
        mButtonView.setTextSize(17);
        mButtonView.setLayoutParams(mLayoutParams1);
        addView(mButtonView);

        TextView mTextView = new TextView(context);
        mTextView.setId(R.id.Down_text_downbar);
        LayoutParams mLayoutParams2;
        mLayoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mLayoutParams2.addRule(ALIGN_LEFT, R.id.Down_btn_downbar);
        mLayoutParams2.addRule(ALIGN_PARENT_LEFT);
        // LEFT_OF stops the label's right edge at the button, so long text wraps or clips before
        // the 60dp column and does not run under it.
        mLayoutParams2.addRule(LEFT_OF, R.id.Down_btn_downbar);
        // Starts right of the 48dp progress icon at the bar's left, which is drawn over it.
        mLayoutParams2.leftMargin = UIUtils.dip2px(context, 48);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#000000"));
        mTextView.setTextSize(12);
        mTextView.setLayoutParams(mLayoutParams2);
        addView(mTextView);

        ProgressBar pb = new ProgressBar(context);
        // With indeterminate off, the horizontal progress drawable shows the current value. The
        // drawable set on the next line is used only if a caller later turns indeterminate mode
        // on.
        pb.setIndeterminate(false);
        pb.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));//长条，带百分比
        pb.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));//进度条左右来回移动的样式
        // This minimum is in raw pixels, unlike the other sizes in the bar, which are converted
        // from dp.
        pb.setMinimumHeight(10);
        // The wrapper has no id and no rules, so the RelativeLayout places it at the top-left
        // corner.
        LinearLayout mProgresTextView1 = new LinearLayout(context);
        mProgresTextView1.addView(pb, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mProgresTextView1);


        TextView mProgresTextView = new TextView(context);
        // Callers use this id to find the bottom label and update its text.
        mProgresTextView.setId(R.id.Down_jintext_downbar);
        LayoutParams mLayout2Params;
        mLayout2Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mLayout2Params.addRule(ALIGN_LEFT, R.id.Down_btn);
        mLayout2Params.addRule(ALIGN_PARENT_BOTTOM);
        mLayout2Params.addRule(ALIGN_PARENT_LEFT);
        mLayout2Params.addRule(LEFT_OF, R.id.Down_btn);
        mProgresTextView.setGravity(Gravity.CENTER);
        mProgresTextView.setTextColor(Color.parseColor("#000000"));
        mProgresTextView.setTextSize(12);
        mProgresTextView.setLayoutParams(mLayout2Params);
        addView(mProgresTextView);
    }

}
