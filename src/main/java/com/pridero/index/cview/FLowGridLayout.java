/*
 * LinearLayout subclass that places children left to right and starts a new line when the next
 * child plus its horizontal margins would exceed the width. onMeasure measures each child, sums
 * the line heights and uses the widest line as its width unless the size is EXACTLY. onLayout
 * repeats the same wrapping on the measured sizes, stores the rows in allViews and allHeights, and
 * then positions each child. setData adds one TextView per course in bean.cellList. Children need
 * MarginLayoutParams, which generateLayoutParams supplies as LinearLayout.LayoutParams.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.index.bean.HomePagesBean;

import java.util.ArrayList;
import java.util.List;

public class FLowGridLayout extends LinearLayout {
	/**
	 * Rebuilt from scratch on every onLayout, so it only holds the rows of the latest pass.
	 */
	private List<List<View>> allViews = new ArrayList<List<View>>();
	private List<Integer> allHeights = new ArrayList<Integer>();
	HomePagesBean.HomeBeantype bean;
	Context context;

	public FLowGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor sets bean and context, and setData needs both.
	 */
	public FLowGridLayout(Context context,HomePagesBean.HomeBeantype bean) {
		super(context,null);
		this.context=context;
		this.bean=bean;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		allViews.clear();
		allHeights.clear();

		int width = getWidth();
		int cCount = getChildCount();

		int lineHeight = 0;// 每一行的高度
		int lineWidth = 0;// 本行内view的宽度占比

		ArrayList<View> lineViews = new ArrayList<View>();// 存储当前行的view
		for (int i = 0; i < cCount; i++) {

			View child = getChildAt(i);
			// 获取子View
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			ViewGroup.MarginLayoutParams cParam = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			// 如果加入当前view总宽度大于总宽，则不加入lineview
			if (lineWidth + cWidth + cParam.leftMargin + cParam.rightMargin > width) {
				allViews.add(lineViews);
				allHeights.add(lineHeight);// 存储行高度
				// The new line starts with this child's height, and lineWidth is reset here so the
				// addition below counts this child.
				lineHeight = cParam.topMargin + cHeight + cParam.bottomMargin;// 新的高度
				lineWidth = 0;// 换行后清空一行总宽度
				lineViews = new ArrayList<View>();// 清空lineviews
			}

			lineWidth += cWidth + cParam.leftMargin + cParam.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + cParam.topMargin
					+ cParam.bottomMargin);
			lineViews.add(child);

			// The last line is stored here because the loop only stores a line when it wraps. With
			// no children, allViews stays empty and nothing is placed.
			if (i == cCount - 1) {
				allViews.add(lineViews);
				allHeights.add(lineHeight);
			}
		}
		// 查找每行偏移
		int left = 0;
		int top = 0;

		for (int i = 0; i < allViews.size(); i++) {
			lineViews = (ArrayList<View>) allViews.get(i);
			lineHeight = allHeights.get(i);
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				int cWidth = child.getMeasuredWidth();
				int cHeight = child.getMeasuredHeight();

				ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

				int lc = left + cParams.leftMargin;
				int tc = top + cParams.topMargin;
				int rc = lc + cWidth;
				int bc = tc + cHeight;
				// 放置View
				child.layout(lc, tc, rc, bc);
				left += cWidth + cParams.leftMargin + cParams.rightMargin;
			}
			left = 0;
			// Each row is as tall as its tallest child plus that child's vertical margins.
			top += lineHeight;

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int count = getChildCount();

		int lineHeight = 0;
		int lineWidth = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < count; i++) { // 规定宽高
			View child = getChildAt(i);
			// 获取子view的宽高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			// Uses the same wrap rule as onLayout, so the measured height matches where children
			// end up.
			if (lineWidth + cWidth + cParams.leftMargin + cParams.rightMargin > widthSize) { // 需要换行的情形
				width = Math.max(width, lineWidth); // 记录行宽

				lineWidth = cWidth + cParams.leftMargin + cParams.rightMargin;
				height += lineHeight; // 记录行高
				lineHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
			} else { // 不需要换行
				lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
				lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin
						+ cParams.bottomMargin);
			}

			if (i == count - 1) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
			}
		}
		// EXACTLY takes the parent's size. Other modes use the content size, which is not capped
		// at widthSize.
		width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
		height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;
		setMeasuredDimension(width, height);
	}
	
	/**
	 * str is indexed alongside bean.cellList, so it needs at least as many entries. Each label
	 * gets 10 px side margins, and every call appends more labels without removing earlier ones.
	 */
	public void setData(ArrayList<String> str){
        for (int i = 0; i <bean.cellList.size(); i++) {
			TextView textView=new TextView(context);
			LayoutParams param=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    param.rightMargin=10;
		    param.leftMargin=10;
			textView.setText(str.get(i));
			textView.setLayoutParams(param);
             this.addView(textView);
             this.invalidate();
		}
	}

}
