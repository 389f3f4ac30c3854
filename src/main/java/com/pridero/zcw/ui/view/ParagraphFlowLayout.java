/*
 * Lays out a word sequence as paragraph lines, wrapping like NoWeightFlowLayout but also breaking
 * before any word whose bean is marked isLined. onMeasure reads sWordBeanList from
 * SentenceFlowLayout by child index, so that list must hold a bean for every child index reached
 * before measuring. It fills the inherited lineList with NoWeightLine objects via restoreLine and
 * newLine, which stop once maxLineCount lines are stored. Each line then places its children with
 * vertical centering in layoutChild.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 段落流布局
 * 
 */
public class ParagraphFlowLayout extends SentenceFlowLayout {

	public ParagraphFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ParagraphFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParagraphFlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int paddingWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

		int childCount = getChildCount();

		restoreLine();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) {
				continue;
			}
			int widthSpec = MeasureSpec.makeMeasureSpec(paddingWidth, (modeWidth == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeWidth);
			int heightSpec = MeasureSpec.makeMeasureSpec(sizeHeight, (modeHeight == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeHeight);

			childView.measure(widthSpec, heightSpec);
			usedWidth += childView.getMeasuredWidth();

			if (line == null) {
				line = new NoWeightLine();
			}

			// No forced break is made for the first child, so a leading isLined word does not
			// leave an empty line before it. After a break the word opens the new line and
			// usedWidth becomes its width plus spacing.
			if (sWordBeanList.get(i).isLined() && i != 0) {
				if (newLine()) {
					line.addView(childView);
					usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
				} else {
					break;
				}
			} else if (usedWidth >= paddingWidth) {
				if (line.getChildViewCount() != 0) {
					if (newLine()) {
						line.addView(childView);
						usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
					} else {
						break;
					}
				} else {
					line.addView(childView);
					if (newLine()) {
						continue;
					} else {
						break;
					}
				}
			} else {
				line.addView(childView);
				usedWidth += horizontalSpacing;

				if (usedWidth > paddingWidth) {
					if (!newLine()) {
						break;
					}
				}
			}
		}

		// A final line that newLine never closed still has to be counted.
		if (line != null && line.getChildViewCount() > 0 && !lineList.contains(line)) {
			lineList.add(line);
		}

		int lineCount = lineList.size();
		int totalHeight = 0;
		for (int i = 0; i < lineCount; i++) {
			totalHeight += lineList.get(i).lineHeight;
		}

		// Height is the sum of line heights plus padding, plus one vertical gap between each pair
		// of lines.
		totalHeight += verticalSpacing * (lineCount - 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(sizeWidth, totalHeight);
	}

	protected void restoreLine() {
		lineList.clear();
		usedWidth = 0;
		line = new NoWeightLine();
	}

	protected boolean newLine() {
		lineList.add(line);
		// Returning false tells onMeasure to stop; the current line stays stored and later
		// children are not placed.
		if (lineList.size() >= maxLineCount) {
			return false;
		} else {
			line = new NoWeightLine();
			usedWidth = 0;
			return true;
		}
	}

	class NoWeightLine extends FlowLayout.Line {

		@Override
		public void layoutChild(int l, int t) {

			/*
			 * l为当前可用宽的左边坐标 t为当前可用宽的上边坐标
			 */
			if (getChildViewCount() != 0) {
				int excessWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - viewTotalWidth - horizontalSpacing * (getChildViewCount() - 1);
				if (excessWidth > 0) {
					for (int i = 0; i < getChildViewCount(); i++) {
						View childView = viewList.get(i);

						int newChildViewWidth = childView.getMeasuredWidth();
						// Spare height is split evenly so shorter words sit centred. For example,
						// lineHeight 40 and a height of 25 give 15 / 2 = 7 in integer division,
						// and offsetY is also 7.
						int controlHeight = (lineHeight - childView.getMeasuredHeight()) / 2; // 使控件居中
						int offsetY = (int) (controlHeight + 0.5);
						childView.getLayoutParams().width = newChildViewWidth;
						childView.measure(MeasureSpec.makeMeasureSpec(newChildViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight(), MeasureSpec.EXACTLY));
						childView.layout(l, t + offsetY, l + newChildViewWidth, t + offsetY + childView.getMeasuredHeight());
						l += newChildViewWidth + ParagraphFlowLayout.this.horizontalSpacing;

					}
				} else {
					// When nothing is left over, only a one-word line is placed, at the line's
					// top-left.
					if (getChildViewCount() == 1) {
						View childView = viewList.get(0);

						childView.layout(l, t, l + childView.getMeasuredWidth(), t + childView.getMeasuredHeight());
					}
				}
			}
		}
	}

}
