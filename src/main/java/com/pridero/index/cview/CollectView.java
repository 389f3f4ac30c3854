/*
 * Shows a toast-like overlay from R.layout.toastview on the activity's content FrameLayout, found
 * by walking up from an anchor view. show applies optional text, attaches the overlay full-size,
 * and scales the image from 0 to 1.3 and back to 1 over 500 ms. It also schedules a Timer task
 * that messages the handler after 1000 ms, and the handler calls dismiss. dismiss detaches the
 * overlay, clears rootView and invokes the optional callback. The calls chain as makeMenu, then
 * setText and setDismissback, then show.
 */
package com.pridero.index.cview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridero.p21.R;

import java.util.Timer;
import java.util.TimerTask;

public class CollectView {

	private Context mContext;

	private ViewGroup mParentVG;
	private View rootView;

	private ImageView pop_im;
	private TextView pop_tv;

	private String text = "";

	/**
	 * 构造方法
	 * 
	 * @param ctx
	 * @param anchor
	 */
	public CollectView(Context ctx, View anchor) {
		// Null when the anchor is not inside the content view.
		this.mParentVG = findRootParent(anchor);
		mContext = ctx;
		rootView = LayoutInflater.from(anchor.getContext()).inflate(
				R.layout.toastview, null, false);
		pop_im = (ImageView) rootView.findViewById(R.id.pop_image);
		pop_tv = (TextView) rootView.findViewById(R.id.pop_tv);
	}

	/**
	 * 外部入口
	 * 
	 * @param ctx
	 * @param anchor
	 */
	public static CollectView makeMenu(Context ctx, View anchor) {
		return new CollectView(ctx, anchor);
	}

	public CollectView show() {
		// Empty text keeps whatever text the layout defines.
		if (text.length() > 0) {
			pop_tv.setText(text);
		}
		// addView rejects a child that already has a parent, so the overlay is detached first.
		if (rootView.getParent() != null) {
			mParentVG.removeView(rootView);
		}
		mParentVG.addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(pop_im, "scaleX",
				0.0f, 1.3f, 1f);
		animator1.setDuration(500);
		animator1.start();

		ObjectAnimator animator2 = ObjectAnimator.ofFloat(pop_im, "scaleY",
				0.0f, 1.3f, 1f);
		animator2.setDuration(500);
		animator2.start();

		// The Timer runs its task on a background thread, so it sends a message rather than
		// touching views directly.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				handler.sendMessage(new Message());
			}
		};
		timer.schedule(task, 1000);

		return this;
	}

	// 在主线程中释放弹框
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			dismiss();
		}

	};

	public void dismiss() {
		// Clearing rootView makes later dismiss calls no-ops, so the callback fires at most once.
		if (rootView != null) {
			mParentVG.removeView(rootView);
			rootView = null;
			if (dimissClick != null) {
				dimissClick.dismissCallback();
			}
		}
	}

	public CollectView setText(String text) {
		this.text = text;
		return this;
	}

	public dismissCallback dimissClick;

	public CollectView setDismissback(dismissCallback callback) {
		this.dimissClick = callback;
		return this;
	}

	public interface dismissCallback {
		public void dismissCallback();
	}

	/**
	 * 获取含有android.R.id.content的顶级View
	 */
	private ViewGroup findRootParent(View view) {
		// Climbs the parent chain until it finds a FrameLayout with id android.R.id.content, and
		// returns null if it reaches the top without one.
		int NO_DEBUG = android.R.id.content;
		do {
			if (view instanceof FrameLayout) {
				if (view.getId() == NO_DEBUG) {
					return (ViewGroup) view;
				}
			}
			if (view != null) {
				final ViewParent parent = view.getParent();
				view = parent instanceof View ? (View) parent : null;
			}
		} while (view != null);
		return null;
	}

}
