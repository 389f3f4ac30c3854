/*
 * Adds optional word click reporting to NoWeightFlowLayout. setChildClickable attaches or removes
 * a click listener on each TextView child, and setClickResponse can mute reports without touching
 * the listeners.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 测试层流布局
 * 
 */
public class TestFlowLayout extends NoWeightFlowLayout {

	private OnWordClickListener onWordClickListener;
	private boolean isClickResponse = true; // 是否允许响应点击事件

	public TestFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TestFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestFlowLayout(Context context) {
		super(context);
	}

	public void setOnWordClickListener(OnWordClickListener onWordClickListener) {
		this.onWordClickListener = onWordClickListener;
	}

	/**
	 * 设置填词控件的TextView是否可点击
	 * 
	 * @param state
	 */
	public void setChildClickable(boolean state) {
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);

			if (child instanceof TextView) {

				TextView textView = (TextView) child;

				// position is the index among all children, not only among the TextViews.
				final int position = index;
				// Passing null when state is false removes any earlier listener.
				textView.setOnClickListener(state ? new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both the listener and isClickResponse are checked at click time, so
						// changes made after setChildClickable still apply.
						if (onWordClickListener != null && isClickResponse) {
							onWordClickListener.onWordClick(v, position);
						}
					}
				}

				: null);
			}
		}
	}

	public void setClickResponse(boolean isClickResponse) {
		this.isClickResponse = isClickResponse;
	}

	public interface OnWordClickListener {
		void onWordClick(View v, int index);
	}
}
