package com.pridero.index.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pridero.inteface.OnScrollviewlisener;

/**
 * ScrollView that reports its scroll changes to an OnScrollviewlisener.
 */
public class MyScrollView extends ScrollView {
    private OnScrollviewlisener onScrollviewlisener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollviewlisener(OnScrollviewlisener onScrollviewlisener) {
        this.onScrollviewlisener = onScrollviewlisener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollviewlisener != null) {
            onScrollviewlisener.onScroll(l, t, oldl, oldt);
        }
    }
}
