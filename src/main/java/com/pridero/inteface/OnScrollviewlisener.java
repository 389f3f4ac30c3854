package com.pridero.inteface;

/**
 * Scroll changes of a com.pridero.index.fragment.MyScrollView.
 */
public interface OnScrollviewlisener {
    void onScroll(int l, int t, int oldl, int oldt);
}
