/*
 * A RelativeLayout that flows word children left to right and wraps to a new row when the next
 * child would pass the right edge; rows come out even only when all children share one height.
 * onMeasure estimates the height from the number of rows. onLayout places the children in one pass
 * and writes the total height into its own layout params. setChildClickable marks a clicked word
 * selected in a style set by the caller and reports it. updateListView turns clicks into removal
 * of one word, or of that word and every word after it. removeWordState restores the setSelectedBg
 * style with white text, matching words by srcIndex.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.zcw.domain.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:可自动换行显示列表
 */
public class AutoLinedUniformListView extends RelativeLayout {

    /**
     * Gap between rows, added both in onMeasure and in onLayout.
     */
    private int dividerHeight = 0;// 竖间隔高度
    private int dividerWidth = 0;// 横间隔宽度
    /**
     * 布局左边距
     */
    private int leftMargin;


    public AutoLinedUniformListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoLinedUniformListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinedUniformListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full spec size is used both as the available width and as the measured width,
        // whatever the spec mode.
        int widthNoPadding = MeasureSpec.getSize(widthMeasureSpec);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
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
            // Every child adds one divider width, including the first child in a row, so rows wrap
            // slightly earlier here than in onLayout.
            width += measuredWidth + getDividerWidth();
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
        // Each child is bottom-aligned on totalHeight. A wrap advances totalHeight by the wrapping
        // child's height plus dividerHeight, with no per-row maximum kept.
        int childCount = getChildCount();
        int width = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            // The divider width is added only between children of the same row.
            if (width == 0) {
                width += measuredWidth;
            } else {
                width += measuredWidth + getDividerWidth();
            }
            // Row 0's height comes from the first child, and only if that child fits. Otherwise
            // the wrap below starts from 0, which leaves a dividerHeight gap above the first row.
            if (i == 0 && width <= (r - l)) {
                totalHeight += measuredHeight;
            }
            // Example: with width 300, children 100 by 40, and dividers 10 wide and 8 high, the
            // first two children sit at x 0–100 and 110–210 with bottom 40. The third reaches 320,
            // so totalHeight becomes 88 and the child spans x 0–100, y 48–88.
            if (width > r - l) {
                totalHeight = totalHeight + measuredHeight + getDividerHeight();
                child.layout(0, totalHeight - measuredHeight, measuredWidth,
                        totalHeight);
                width = measuredWidth;
            } else {
                child.layout(width - measuredWidth, totalHeight - measuredHeight, width, totalHeight);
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
     * Installs (true) or clears (false) the listener on every current child. The values from
     * setUnselectedBg and setUnselectedTextColor are applied without checks, so they must be set
     * before any click.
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
                                WordBean wordBean = (WordBean) v.getTag();
                                // A click on an unselected word applies the setUnselectedBg
                                // drawable and the setUnselectedTextColor color, flags the bean
                                // selected and reports it. Clicks on selected words are ignored.
                                if (!wordBean.isSelected()) {
                                    // 标记为已选 并通知监听者
                                    TextView textView = (TextView) v;
                                    // Every word selected this way shares the same drawable
                                    // instance.
                                    textView.setBackgroundDrawable(unselectedBg);
                                    textView.setTextColor(Color.parseColor(buttonTitleColor));
                                    wordBean.setSelected(true);
                                    v.setTag(wordBean);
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
     * Replaces every child's click listener with a removal handler. Each handler keeps in index
     * the child's position when this method ran; the position is not looked up at click time.
     */
    public void updateListView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int index = i;
            View childView = getChildAt(index);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single removal: the clicked view is removed first, then its bean is
                    // reported.
                    if (onChildRemoveListener != null) {
                        if (v instanceof TextView) {
                            WordBean wordBean = (WordBean) v.getTag();

                            removeView(v);
                            onChildRemoveListener.onChildRemove(wordBean);
                        }
                    }

                    // Removes the child at index and every child after it, then reports their
                    // beans in order. If the single-removal branch also ran, the clicked view is
                    // already gone, so collection starts from the child that now sits at index.
                    if (onChildAndAfterRemoveListener != null) {
                        if (v instanceof TextView) {
                            // 移除从该位置起的所有子视图
                            List<WordBean> wordBeans = new ArrayList<>();
                            // Views are collected first and removed afterwards, because removing
                            // while walking by index would shift the remaining children.
                            List<View> views = new ArrayList<>();
                            for (int i = index; i < getChildCount(); i++) {
                                View view = getChildAt(i);
                                views.add(view);
                                wordBeans.add((WordBean) view.getTag());
                            }
                            int size = views.size();
                            for (int i = 0; i < size; i++) {
                                removeView(views.get(i));
                            }
                            onChildAndAfterRemoveListener.onChildAndAfterRemove(wordBeans);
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
        // The child is found by srcIndex; nothing happens when no child matches.
        View view = findViewByTag(wordBean);
        if (view!=null){
            // 选中
            view.setBackgroundDrawable(blockBg);
            if (view instanceof TextView){
                ((TextView) view).setTextColor(Color.WHITE);
            }
            // Both beans are cleared, because the caller's bean may be a different object from the
            // tag.
            WordBean tag = (WordBean) view.getTag();
            wordBean.setSelected(false);
            tag.setSelected(false);
            view.setTag(tag);
        }

    }

    private View findViewByTag(WordBean wordBean) {
        // Returns the first child whose tag has the same srcIndex, or null. Every child needs a
        // non-null WordBean tag.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            WordBean tag = (WordBean) childView.getTag();
            if (tag.getSrcIndex()==wordBean.getSrcIndex()){
                return childView;
            }
        }
        return null;
    }

    public void setOnChildAndAfterRemoveListener(
            OnChildAndAfterRemoveListener onChildAndAfterRemoveListener) {
        this.onChildAndAfterRemoveListener = onChildAndAfterRemoveListener;
    }

    private OnChildAndAfterRemoveListener onChildAndAfterRemoveListener;

    public interface OnChildAndAfterRemoveListener {
        void onChildAndAfterRemove(List<WordBean> wordBeans);
    }

    public void removeWordState(List<WordBean> mRestoreWordBeans) {
        // Null or empty lists are ignored. Each bean is then reset as in the single-bean overload,
        // and beans with no matching child are skipped.
        if (mRestoreWordBeans == null || mRestoreWordBeans.size() == 0) {
            return;
        }
        for (WordBean wordBean : mRestoreWordBeans) {
            removeWordState(wordBean);
        }
    }

    public void setUnselectedBg(GradientDrawable unSelectedTextBg) {
        unselectedBg = unSelectedTextBg;
    }
    public void setUnselectedTextColor(String unSelectedColor) {
        buttonTitleColor = unSelectedColor;
    }
    /**
     * Drawable applied to a word when a click marks it selected; set through setUnselectedBg.
     */
    private GradientDrawable unselectedBg;
    /**
     * Color string passed to Color.parseColor on that same click; set through
     * setUnselectedTextColor.
     */
    private String buttonTitleColor;
    /**
     * Drawable that removeWordState puts back on a word; set through setSelectedBg.
     */
    private GradientDrawable blockBg;
    public void setSelectedBg(GradientDrawable selectedBg) {
        blockBg = selectedBg;
    }
}
