/*
 * A RelativeLayout that flows its children left to right and wraps them onto new rows when the
 * width runs out; the children carry WordBean tags. onMeasure estimates the height from the number
 * of rows. onLayout places children bottom-aligned within each row, using each row's tallest
 * child, and then writes the total height into its own layout params. Clicks work in two modes:
 * setChildClickable marks a word selected and reports it, while updateListView makes a click
 * remove the word. removeWordState undoes a selection by matching srcIndex.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.zcw.domain.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:可自动换行显示列表
 */
public class AutoLinedNomalListView extends RelativeLayout {

    /**
     * Gap between rows. Only onMeasure counts it; onLayout stacks rows with no gap.
     */
    private int dividerHeight = 0;// 竖间隔高度
    private int dividerWidth = 0;// 横间隔宽度
    /**
     * 布局左边距
     */
    private int leftMargin;


    public AutoLinedNomalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoLinedNomalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinedNomalListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full spec size is used both as the available width and as the measured width,
        // whatever the spec mode.
        int widthNoPadding = MeasureSpec.getSize(widthMeasureSpec);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // leftMargin is refreshed from the current params on every measure. Params of any other
        // type leave it unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            leftMargin = ((RelativeLayout.LayoutParams) layoutParams).leftMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            leftMargin = ((LinearLayout.LayoutParams) layoutParams).leftMargin;
        }

        int childCount = getChildCount();
        int width = 0;
        int height = 0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            // 测量每一个小孩
            childView.measure(0, 0);
            // The child was measured with a zero spec, which is UNSPECIFIED, so it reports its
            // natural size regardless of the row width.
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // Every child adds its width plus one divider width, including the first child in a
            // row. Rows therefore wrap slightly earlier here than in onLayout.
            width += measuredWidth + getDividerWidth();
            // Height assumes every child is as tall as the current one. Row gaps are added only
            // for the last child or on a wrap, so a middle child overwrites the height without
            // gaps.
            if (i == childCount - 1) {
                // 最后一个才加上各行之间的竖间距
                height = row * measuredHeight + measuredHeight + (getDividerHeight() * row);
            } else {
                height = row * measuredHeight + measuredHeight;
            }
            // 超出宽度就换行
            if (width > widthNoPadding) {
                row++;
                width = measuredWidth;// 新的一行
                height = row * measuredHeight + measuredHeight + (getDividerHeight() * row);

            }
        }

        // With no children, or with every child GONE, the height stays 0.
        setMeasuredDimension(widthNoPadding, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 先测量，然后放到集合
        int childCount2 = getChildCount();
        // Holds the tallest child height of each row, in row order. The first pass fills it and
        // the second pass reads it by row index.
        List<Integer> list = new ArrayList<Integer>();
        int width = 0;
        int height = 0;
        int rowTest = 0;
        for (int i = 0; i < childCount2; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();


            // The divider is added only between children in the same row. After a wrap the width
            // is non-zero, so the next child in that row does get one.
            if (width == 0) {
                width += measuredWidth;
            } else {
                width += measuredWidth + getDividerWidth();
            }
            // On overflow, the finished row's max height is stored and the overflowing child
            // starts the next row. If the very first child is wider than the view, a 0 is stored
            // for an empty row 0.
            if (width > r - l) {
                list.add(height);
                height = measuredHeight;
                width = measuredWidth;
                rowTest++;
            } else {
                // 比较大小
                height = (height < measuredHeight ? measuredHeight : height);
            }
        }
        // Stores the last row, so the list always holds one entry more than the number of wraps,
        // even with no children.
        list.add(height);

        Log.i("test", "rowTest=" + rowTest + " maxListSize=" + list.size());

        int row = 0;
        int left = 0;
        int totalHeight = 0;
        // Unlike onMeasure, this pass includes GONE children.
        for (int i = 0; i < childCount2; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            if (left == 0) {
                left += measuredWidth;
            } else {
                left += measuredWidth + getDividerWidth();
            }
            // Row 0's height is added only when the first child fits. If it doesn't, the wrap
            // below adds row 1's height instead, which matches the 0 stored for row 0.
            if (i == 0 && left <= (r - l)) {
                totalHeight += list.get(row);
            }
            // Children are bottom-aligned on totalHeight, the running sum of row heights. A
            // wrapped child restarts at x 0 on the next row.
            if (left > r - l) {
                // 需要换行
                row++;
                totalHeight += list.get(row);
                child.layout(0, totalHeight - measuredHeight, measuredWidth,
                        totalHeight);
                left = measuredWidth;
            } else {
                // left is this child's right edge, so the child spans from left - measuredWidth to
                // left.
                child.layout(left - measuredWidth, totalHeight - measuredHeight, left, totalHeight);
            }

        }
        // Writing the computed height back through setLayoutParams requests another layout pass at
        // that height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = totalHeight;
        setLayoutParams(layoutParams);
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    private OnChildClickListener onChildClickListener;

    /**
     * Installs (true) or clears (false) the click listener on every current child; children added
     * later get none. onChildClickListener is read at click time, so it can be set before or after
     * this call.
     */
    public void setChildClickable(boolean clickStatus) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            View.OnClickListener listener = null;
            if (clickStatus) {
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildClickListener != null) {
                            if (v instanceof TextView) {
                                // Every clickable TextView must carry a non-null WordBean tag, or
                                // this line fails.
                                WordBean wordBean = (WordBean) v.getTag();
                                // Clicking an already selected word does nothing. A first click
                                // gives the word a new background with a 3 dp corner radius, flags
                                // the bean selected and reports it. In this class, only
                                // removeWordState clears the flag again.
                                if (!wordBean.isSelected()) {
                                    // 标记为已选 并通知监听者
                                    // 更换背景
                                    GradientDrawable textBackgroundBlue = new GradientDrawable();
                                    textBackgroundBlue.setColor(Color.parseColor("#888888"));
                                    textBackgroundBlue.setCornerRadius(canshu.dip2px(getContext(), 3.0F));
                                    ((TextView) v).setBackgroundDrawable(textBackgroundBlue);
                                    wordBean.setSelected(true);
                                    ((TextView) v).setTag(wordBean);


                                    onChildClickListener.onChildClick(wordBean);
                                }
                            }
                        }
                    }
                };
            }

            childView.setOnClickListener(listener);
        }
    }


    /**
     * Replaces each child's click listener, including any set by setChildClickable, with one that
     * removes the clicked child and reports its bean. A click does nothing while no remove
     * listener is set.
     */
    public void updateListView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildRemoveListener != null) {
                        if (v instanceof TextView) {
                            WordBean wordBean = (WordBean) v.getTag();

                            // The view is removed before the listener runs, so the listener sees
                            // the list without it.
                            removeView(v);
                            onChildRemoveListener.onChildRemove(wordBean);
                        }
                    }
                }
            });
        }
    }

    public void setOnChildRemoveListener(
            OnChildRemoveListener onChildRemoveListener) {
        this.onChildRemoveListener = onChildRemoveListener;
    }

    private OnChildRemoveListener onChildRemoveListener;

    public interface OnChildClickListener {
        void onChildClick(WordBean wordBean);
    }

    public interface OnChildRemoveListener {
        void onChildRemove(WordBean wordBean);
    }

    /**
     * 根据选中词 设置为未选状态
     */
    public void removeWordState(WordBean wordBean) {
        // Matching is by srcIndex, so the bean passed in need not be the same object as the
        // child's tag.
        View view = findViewByTag(wordBean);
        if (view!=null){
            // 更换背景
            GradientDrawable textBackgroundBlue = new GradientDrawable();
            textBackgroundBlue.setColor(Color.parseColor("#bfd960"));
            textBackgroundBlue.setCornerRadius(canshu.dip2px(getContext(), 3.0F));
            view.setBackgroundDrawable(textBackgroundBlue);
            WordBean tag = (WordBean) view.getTag();
            // Both the caller's bean and the tag's bean are cleared, because they can be different
            // objects.
            wordBean.setSelected(false);
            tag.setSelected(false);
            view.setTag(tag);
        }

    }

    private View findViewByTag(WordBean wordBean) {
        // A linear scan that returns the first child whose tag has the same srcIndex, or null.
        // Every child must carry a non-null WordBean tag.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            WordBean tag = (WordBean) childView.getTag();
            if (tag.getSrcIndex()==wordBean.getSrcIndex()){
                return childView;
            }
        }
        return null;
    }

}
