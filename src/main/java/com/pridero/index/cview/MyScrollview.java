/*
 * A ScrollView that passes each scroll position change to one optional listener after the platform
 * has handled it. The listener receives the current and previous left and top offsets.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {

    public MyScrollview(Context context) {
        this(context, null);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {

    }

    private OnScrollChanged mOnScrollChanged;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            // The listener gets the same four values the ScrollView received; with no listener
            // set, scrolling is unchanged.
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept, so setting another replaces it and passing null stops forwarding.
     */
    public void setOnScrollChanged(OnScrollChanged mOnScrollChanged) {
        this.mOnScrollChanged = mOnScrollChanged;
    }

    public interface OnScrollChanged {
        public void onScroll(int l, int t, int oldl, int oldt);
    }
}
