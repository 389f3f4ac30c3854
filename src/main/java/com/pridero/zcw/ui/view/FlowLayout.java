/*
 * Lays out children left to right in rows, wrapping when the next child would overflow the padded
 * width. Each row's children are widened to share that row's leftover width equally. onMeasure
 * rebuilds lineList from scratch through restoreLine and newLine, using usedWidth and line as
 * working state, and sums the row heights. onLayout only walks that lineList, so it depends on the
 * measure pass run just before it. maxLineCount caps the number of rows.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流布局：子控件从左到右排列，一行放不下就换行；每行剩余的宽度平均分给这一行的子控件。
 * 子类(NoWeightFlowLayout 等)可以改写 restoreLine、newLine 和 Line.layoutChild。
 */
public class FlowLayout extends ViewGroup {

	protected int horizontalSpacing = 10;
	protected int verticalSpacing = 10;
	/**
	 * Width used so far in the current row, counting one horizontalSpacing after every child,
	 * including the last.
	 */
	protected int usedWidth;
	protected Line line;
	protected List<Line> lineList = new ArrayList<Line>();
	/**
	 * newLine refuses to open a row once lineList reaches this count.
	 */
	protected int maxLineCount = Integer.MAX_VALUE;

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context) {
		super(context);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int paddingWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

		restoreLine();
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) {
				continue;
			}
			// An EXACTLY parent width is passed down as AT_MOST, so children take their own size
			// up to the padded width; layoutChild widens them later.
			int widthSpec = MeasureSpec.makeMeasureSpec(paddingWidth, (modeWidth == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeWidth);
			int heightSpec = MeasureSpec.makeMeasureSpec(sizeHeight, (modeHeight == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeHeight);
			childView.measure(widthSpec, heightSpec);

			// 放不下时先换行(一行里至少放一个)
			if (line.getChildViewCount() != 0 && usedWidth + childView.getMeasuredWidth() > paddingWidth) {
				// At the cap, newLine has already stored the full row. The loop stops, so the
				// remaining children join no row and are never laid out.
				if (!newLine()) {
					break;
				}
			}
			line.addView(childView);
			// With padded width 300, spacing 10 and children 140 wide: the first child leaves
			// usedWidth at 150. The second fits (150 + 140 = 290 <= 300) and leaves 300. The third
			// wraps, because 300 + 140 > 300.
			usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
		}
		// newLine stores only the rows it closes, so the last open row is stored here. The
		// contains check stops it being added twice when the loop broke right after newLine stored
		// it.
		if (line != null && line.getChildViewCount() > 0 && !lineList.contains(line)) {
			lineList.add(line);
		}

		int totalHeight = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < lineList.size(); i++) {
			totalHeight += lineList.get(i).lineHeight;
		}
		if (lineList.size() > 1) {
			// Spacing goes only between rows: three rows of 40 with spacing 10 give 140 plus
			// padding.
			totalHeight += verticalSpacing * (lineList.size() - 1);
		}
		// The width is always the spec's size, whatever its mode.
		setMeasuredDimension(sizeWidth, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < lineList.size(); i++) {
			Line currLine = lineList.get(i);
			currLine.layoutChild(left, top);
			top += currLine.lineHeight + verticalSpacing;
		}
	}

	// 重新开始排行
	protected void restoreLine() {
		lineList.clear();
		usedWidth = 0;
		line = new Line();
	}

	// 保存当前行并开始新行；行数到 maxLineCount 时返回 false
	protected boolean newLine() {
		lineList.add(line);
		if (lineList.size() >= maxLineCount) {
			return false;
		}
		line = new Line();
		usedWidth = 0;
		return true;
	}

	/**
	 * 一行子控件：viewTotalWidth 子控件宽度之和，lineHeight 最高子控件的高度。
	 */
	class Line {
		List<View> viewList = new ArrayList<View>();
		int viewTotalWidth;
		int lineHeight;

		public void addView(View view) {
			viewList.add(view);
			viewTotalWidth += view.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, view.getMeasuredHeight());
		}

		public int getChildViewCount() {
			return viewList.size();
		}

		// 从(l, t)开始摆放这一行，剩余宽度平均加到每个子控件上，竖直居中
		public void layoutChild(int l, int t) {
			int count = getChildViewCount();
			if (count == 0) {
				return;
			}
			// Leftover is the padded width minus the children's widths and the gaps. For 300 - 280
			// - 10 = 10 with 2 children, each child gets 5 more; any remainder of the division
			// stays at the right edge.
			int excessWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - viewTotalWidth - horizontalSpacing * (count - 1);
			int addWidth = excessWidth > 0 ? excessWidth / count : 0;
			for (int i = 0; i < count; i++) {
				View childView = viewList.get(i);
				int childWidth = childView.getMeasuredWidth() + addWidth;
				int childHeight = childView.getMeasuredHeight();
				if (addWidth > 0) {
					// A child is re-measured at its widened size with EXACTLY, so its content
					// fills the space it is laid out in.
					childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				}
				// Children shorter than the row are centred vertically in it.
				int top = t + (lineHeight - childHeight) / 2;
				childView.layout(l, top, l + childWidth, top + childHeight);
				l += childWidth + horizontalSpacing;
			}
		}
	}
}
