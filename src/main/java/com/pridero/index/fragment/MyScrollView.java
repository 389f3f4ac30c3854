/*
 * Subclasses MyScrollview only to add a setter taking an OnScrollviewlisener. Because that
 * interface extends MyScrollview.OnScrollChanged, the listener is handed straight to
 * setOnScrollChanged.
 */
package com.pridero.index.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.pridero.index.cview.MyScrollview;
import com.pridero.inteface.OnScrollviewlisener;

/**
 * The course board's name for com.pridero.index.cview.MyScrollview: it reports its scroll changes
 * to an OnScrollviewlisener.
 */
public class MyScrollView extends MyScrollview {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollviewlisener(OnScrollviewlisener onScrollviewlisener) {
        setOnScrollChanged(onScrollviewlisener);
    }
}
