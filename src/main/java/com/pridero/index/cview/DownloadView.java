/*
 * Full-screen overlay that inflates word_download_view, which holds a progress bar, a progress
 * label and a cancel label. Tapping cancel hides the overlay and notifies the callback, while
 * cancel() hides it without any notification. onTouchEvent consumes every touch so that views
 * behind the overlay get none.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class DownloadView extends RelativeLayout {
	progressCallBack callBack;
	RelativeLayout view;
	ProgressView progressView;
	TextView progress_text;
	TextView cancel_text;

	public DownloadView(Context context) {
		this(context, null);
	}

	public DownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		view = (RelativeLayout) UIUtils.getXMLView(R.layout.word_download_view);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		progressView = (ProgressView) view.findViewById(R.id.pg_progress);
		progress_text=(TextView) view.findViewById(R.id.progress_text);
		cancel_text = (TextView) view.findViewById(R.id.cencel_text);
		cancel_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs only if the overlay was visible at the time of the tap.
				if (getVisibility() == View.VISIBLE) {
					setVisibility(View.GONE);
					if (callBack != null) {
						callBack.cancelCallBack();
					}
				}
			}
		});
		this.addView(view);
	}
	
	public void setProgress(int progress){
		// The value goes straight to ProgressView, which decides how it is drawn.
		progressView.setProgress(progress);;
	}
	

	public void cancel() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	public void setCallBack(progressCallBack callBack) {
		this.callBack = callBack;
	}

	public interface progressCallBack {
		public void cancelCallBack();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true swallows every touch that reaches the overlay, so taps do not fall
		// through while it is shown.
		return true;
	}

}
