/*
 * ListView that can ignore touches and measures tall enough to show every row rather than scroll
 * itself.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {

    private boolean canResponse = true;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size the measure spec holds, with AT_MOST, so the list takes its full content
        // height inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    /**
     * Reports unfocused to every caller, whatever its real focus.
     */
    @Override
    public boolean isFocused(){
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // False from setCanResponse makes the list return false and not take the touch.
        if (canResponse)
            return super.onTouchEvent(ev);
        else
            return canResponse;
    }

    public void setCanResponse(boolean canResponse){
        this.canResponse = canResponse;
    }


}
