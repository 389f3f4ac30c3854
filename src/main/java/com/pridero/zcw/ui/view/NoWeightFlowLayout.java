/*
 * Measures children into lines from left to right and then lays each line out without stretching
 * its children. onMeasure fills the inherited line, lineList and usedWidth state, calling
 * restoreLine first and newLine whenever a line is closed, then adds up the line heights to get
 * its own height. The NoWeightLine objects built here later place their children through
 * layoutChild. Once newLine reports that maxLineCount lines are stored, measuring stops and the
 * remaining children are left out of every line.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不自动分配行宽流布局（水平固定间距，垂直固定间距）
 * 
 */
public class NoWeightFlowLayout extends FlowLayout {

	public NoWeightFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoWeightFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoWeightFlowLayout(Context context) {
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
			// An EXACTLY parent size is relaxed to AT_MOST so each child takes only the width it
			// needs, capped at the space inside the padding.
			int widthSpec = MeasureSpec.makeMeasureSpec(paddingWidth, (modeWidth == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeWidth);
			int heightSpec = MeasureSpec.makeMeasureSpec(sizeHeight, (modeHeight == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeHeight);

			childView.measure(widthSpec, heightSpec);
			usedWidth += childView.getMeasuredWidth();

			if (line == null) {
				line = new NoWeightLine();
			}

			// Example with 300 px inside the padding, 10 px spacing and three 100 px children:
			// after the first two, usedWidth is 220. The third brings it to 320, so the line is
			// closed and the third child starts a new line with usedWidth 110.
			if (usedWidth >= paddingWidth) {
				if (line.getChildViewCount() != 0) {
					if (newLine()) {
						line.addView(childView);
						usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
					} else {
						break;
					}
				} else {
					// A single child wider than the whole line still gets a line of its own, which
					// is closed at once.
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

		// newLine only stores a line when it fills up, so a partly filled final line is added
		// here.
		if (line != null && line.getChildViewCount() > 0 && !lineList.contains(line)) {
			lineList.add(line);
		}

		int lineCount = lineList.size();
		int totalHeight = 0;
		for (int i = 0; i < lineCount; i++) {
			totalHeight += lineList.get(i).lineHeight;
		}

		// Spacing goes only between lines, hence lineCount - 1 gaps.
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
				// This is the width left after all children and the spacing between them; e.g. 300
				// - 250 - 2 * 10 = 30.
				int excessWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - viewTotalWidth - horizontalSpacing * (getChildViewCount() - 1);
				// With room to spare, children are placed left to right at their measured size and
				// bottom-aligned within lineHeight. Otherwise only a single-child line is placed,
				// at the top-left.
				if (excessWidth > 0) {
					for (int i = 0; i < getChildViewCount(); i++) {
						View childView = viewList.get(i);

						int newChildViewWidth = childView.getMeasuredWidth();
						int controlHeight = lineHeight - childView.getMeasuredHeight();
						int offsetY = (controlHeight) / 2;
						childView.getLayoutParams().width = newChildViewWidth;
						childView.measure(MeasureSpec.makeMeasureSpec(newChildViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight(), MeasureSpec.EXACTLY));
						childView.layout(l, t + lineHeight - childView.getMeasuredHeight(), l + newChildViewWidth, t + lineHeight);
						l += newChildViewWidth + NoWeightFlowLayout.this.horizontalSpacing;

					}
				} else {
					if (getChildViewCount() == 1) {
						View childView = viewList.get(0);

						childView.layout(l, t, l + childView.getMeasuredWidth(), t + childView.getMeasuredHeight());
					}
				}
			}
		}
	}

}
