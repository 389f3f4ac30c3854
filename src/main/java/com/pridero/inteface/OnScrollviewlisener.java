package com.pridero.inteface;

import com.pridero.index.cview.MyScrollview;

/**
 * Scroll changes of a com.pridero.index.fragment.MyScrollView (MyScrollview's listener).
 */
public interface OnScrollviewlisener extends MyScrollview.OnScrollChanged {
}
