/*
 * GridView that can switch off touch handling, tells a listener when a finger lifts over empty
 * space, and measures tall enough to show every item instead of scrolling itself.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

    private OnTouchBlankPositionListener mTouchBlankPosListener;

    private boolean canResponse = true;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the measure spec's size bits hold; with
        // AT_MOST the grid takes its full content height, so inside a scrolling parent no items
        // are cut off.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When switched off by setCanResponse, returns false so the grid does not take the touch.
        if(!canResponse)
            return canResponse;

        if (mTouchBlankPosListener != null) {
            // A disabled grid reports the touch as consumed if clickable, without reacting to it.
            if (!isEnabled()) {
                return isClickable() || isLongClickable();
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    final int x = (int) ev.getX();
                    final int y = (int) ev.getY();
                    // A release point on no item counts as blank space; the event still goes on to
                    // the grid's normal handling.
                    int motionPosition = pointToPosition(x, y);
                    if (motionPosition == INVALID_POSITION) {
                        mTouchBlankPosListener.onTouchBlankPosition();
                    }
                    break;

            }
        }

        return super.onTouchEvent(ev);
    }

    public interface OnTouchBlankPositionListener {

        public boolean onTouchBlankPosition();

    }

    public void setCanResponse(boolean canResponse){
        this.canResponse = canResponse;
    }


    public void
    setTouchBlankPosListener(OnTouchBlankPositionListener l) {
        mTouchBlankPosListener = l;
    }

}
