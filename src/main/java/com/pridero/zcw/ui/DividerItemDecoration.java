/*
 * Draws a theme divider between RecyclerView items, either below each child or to its right. The
 * constructor loads the theme's listDivider drawable, and getItemOffsets reserves room for it next
 * to every item. onDraw then paints the divider into that room by walking the children currently
 * attached. mOrientation, checked by setOrientation, picks the direction for both steps.
 */
package com.pridero.zcw.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Only one attribute is requested, so the constructor reads the drawable at index 0 of the
     * TypedArray.
     */
    private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation)
    {
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        this.mDivider = typedArray.getDrawable(0);
        typedArray.recycle();
        setOrientation(orientation);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent)
    {
        int top = parent.getPaddingTop();
        int height = parent.getHeight();
        int paddingBottom = parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; ; i++)
        {
            if (i >= childCount)
                return;
            View child = parent.getChildAt(i);
            // The divider starts just past the child's right margin. Its width is taken from the
            // drawable's intrinsic height, and it spans the parent's height inside the top and
            // bottom padding.
            int left = ((RecyclerView.LayoutParams)child.getLayoutParams()).rightMargin + child.getRight();
            this.mDivider.setBounds(left, top, left + this.mDivider.getIntrinsicHeight(), height - paddingBottom);
            this.mDivider.draw(canvas);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent)
    {
        int left = parent.getPaddingLeft();
        int width = parent.getWidth();
        int paddingRight = parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            // Each divider starts below the child's bottom margin and covers the parent's width
            // inside the left and right padding.
            int top = ((RecyclerView.LayoutParams)child.getLayoutParams()).bottomMargin + child.getBottom();
            this.mDivider.setBounds(left, top, width - paddingRight, top + this.mDivider.getIntrinsicHeight());
            this.mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
    {
        // Orientation 1 is VERTICAL_LIST, which reserves room below the item. Any other value
        // reserves room on the right; setOrientation only accepts 0 here.
        if (this.mOrientation == 1)
            outRect.set(0, 0, 0, this.mDivider.getIntrinsicHeight());
        else
            outRect.set(0, 0, this.mDivider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent)
    {
        if (this.mOrientation == 1)
        {
            drawVertical(canvas, parent);
            return;
        }
        drawHorizontal(canvas, parent);
    }

    public void setOrientation(int orientation)
    {
        // Only HORIZONTAL_LIST (0) and VERTICAL_LIST (1) are accepted. Any other value throws
        // before mOrientation is assigned.
        if ((orientation != 0) && (orientation != 1))
            throw new IllegalArgumentException("invalid orientation");
        this.mOrientation = orientation;
    }
}
