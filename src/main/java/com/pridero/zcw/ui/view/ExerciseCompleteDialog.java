/*
 * Dialog with a confirm and a cancel text button, inflated from exercise_complete_dialog. Each
 * button's click is forwarded to the matching listener if one is set; the dialog itself neither
 * dismisses nor does anything else. The listeners are read when a click happens, so they can be
 * set or replaced at any time after construction.
 */
package com.pridero.zcw.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridero.p21.R;

/**
 * 题型完成对话框：确定进入下一个未完成的题型(都完成时结束本课)，取消重做本题型。
 * 按钮只通知监听者，由监听者关闭对话框。
 */
public class ExerciseCompleteDialog extends Dialog {

	/**
	 * Null until a setter is called; a click while it is null does nothing.
	 */
	private OnConfirmButtonClickListener onConfirmButtonClickListener;
	private OnCancelButtonClickListener onCancelButtonClickListener;

	public ExerciseCompleteDialog(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.exercise_complete_dialog, null);
		setContentView(contentView);
		TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, not captured at construction, so a listener set
				// later still receives clicks.
				if (onConfirmButtonClickListener != null) {
					onConfirmButtonClickListener.onConfirmButtonClick();
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCancelButtonClickListener != null) {
					onCancelButtonClickListener.onCancelButtonClick();
				}
			}
		});
	}

	public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener listener) {
		this.onConfirmButtonClickListener = listener;
	}

	public void setOnCancelButtonClickListener(OnCancelButtonClickListener listener) {
		this.onCancelButtonClickListener = listener;
	}

	public interface OnConfirmButtonClickListener {
		void onConfirmButtonClick();
	}

	public interface OnCancelButtonClickListener {
		void onCancelButtonClick();
	}
}
