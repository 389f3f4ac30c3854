/*
 * A full-screen white panel that inflates a word-preview layout, shows VocaBean items in its list
 * through PreViewWord_adapter, and reports two taps to a beginStudy listener. The constructor
 * wires the layout's text view to beginClick and its back image to exitBack, then adds a 116 dp
 * footer below the list. onTouchEvent consumes touches that reach the panel itself, so they do not
 * pass to views behind it.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.UIUtils;
import com.pridero.index.adapter.PreViewWord_adapter;
import com.pridero.p21.R;

import java.util.List;

public class PreViewWord_View extends RelativeLayout {

    private Context mContext;
    private ImageView preword_back;
    private TextView preword_text;
    ListView preList;
    private List<VocaBean> data;


    public PreViewWord_View(Context context) {
        this(context, null);
    }

    public PreViewWord_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setBackgroundColor(Color.parseColor("#ffffff"));
        setLayoutParams(new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout preView = (RelativeLayout) UIUtils.getXMLView(R.layout.activity_previewword);
        preList = (ListView) preView.findViewById(R.id.preword_list);
        preword_back = (ImageView) preView.findViewById(R.id.preword_back);
        preword_text = (TextView) preView.findViewById(R.id.preword_text);
        preword_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beginStudy != null) {
                    beginStudy.beginClick();
                }
            }
        });
        preword_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beginStudy != null) {
                    beginStudy.exitBack();
                }
            }
        });
        addView(preView);
        View footer = new View(mContext);
        footer.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footer.setOnClickListener(null);
        // The footer uses AbsListView.LayoutParams, the params type ListView uses for its
        // children, and its 116 dp height leaves blank space below the last word.
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 116)));
        // The footer is added in the constructor, before setData sets any adapter; older Android
        // versions do not allow footers to be added after an adapter.
        preList.addFooterView(footer);
    }

    public interface beginStudy {
        void beginClick();

        void exitBack();
    }

    private beginStudy beginStudy;

    public void setBeginStudy(PreViewWord_View.beginStudy beginStudy) {
        this.beginStudy = beginStudy;
    }

    public void setData(List<VocaBean> data) {
        this.data = data;
        // A new adapter is built on each call, so the list shows the new data from its first row.
        preList.setAdapter(new PreViewWord_adapter(data, mContext));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes any touch that no child handled, keeping it away from views
        // beneath the panel.
        return true;
    }
}
