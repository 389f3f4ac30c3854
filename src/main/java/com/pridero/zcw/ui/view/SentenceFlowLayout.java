/*
 * Shows words as layout children, highlights every word of one sentence, and can step the
 * highlight from sentence to sentence on a timer. sWordBeanList runs parallel to the children.
 * setSentenceClickable, posted from init, copies each bean to its child as a tag and adds click
 * handling, and lightenSentenceByAffilicatedId and startSkip read those tags back. startSkip
 * schedules a Timer whose task posts to mHandler; handleMessage highlights the next sentence and
 * calls startSkip again. Playback therefore continues until stopSkip or cancelTimer is called, or
 * until startSkip finds no later sentence.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pridero.zcw.domain.SWordBean;
import com.pridero.zcw.intfce.OnSentenceClickListener;
import com.pridero.zcw.utils.TimeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单词流布局
 * 
 */
public class SentenceFlowLayout extends FlowLayout {

	protected List<SWordBean> sWordBeanList;
	private SWordBean endSWordBean;
	private OnSentenceClickListener onSentenceClickListener;

	private int selectedColor = Color.argb(255, 192, 229, 44);
	private int unselectedColor = Color.argb(0, 255, 255, 255);

	private int sentenceCount = 0;

	private Timer timer;
	/**
	 * The Timer task runs on a background thread. Sending through this Handler brings the
	 * highlight and the next scheduling back to the thread the Handler was created on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int affilicatedId = (Integer) msg.obj;
			lightenSentenceByAffilicatedId(affilicatedId);
			startSkip(affilicatedId);
		}
	};

	public SentenceFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SentenceFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SentenceFlowLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Deferred through post so that a bean list set after construction is already in place
		// when tags and listeners are added.
		post(new Runnable() {
			@Override
			public void run() {
				setSentenceClickable(true);
			}
		});
	}

	/**
	 * 设置句子是否可点击
	 * 
	 * @param clickable
	 */
	public void setSentenceClickable(boolean clickable) {
		// Child i gets bean i, so the list must be at least as long as the child count.
		if (clickable && sWordBeanList != null && sWordBeanList.size() != 0) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.setTag(sWordBeanList.get(i));

				final int index = i;
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SWordBean sWordBean = sWordBeanList.get(index);
						lightenSentenceByAffilicatedId(sWordBean.getAffilicatedId());
						if (onSentenceClickListener != null) {
							onSentenceClickListener.onSentenceClick(sWordBean.getAffilicatedId());
						}
					}
				});
			}
		}
	}

	/**
	 * 根据句子ID点亮句子
	 * 
	 * @param affilicatedId
	 */
	public void lightenSentenceByAffilicatedId(int affilicatedId) {
		// Ids -1 and -2 are ignored and leave the current highlighting unchanged. For any other
		// id, each child is set to either the selected or the unselected colour.
		if (affilicatedId != -1 && affilicatedId != -2) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				// This relies on the tags set by setSentenceClickable, so every child needs one.
				SWordBean sWordBean = (SWordBean) child.getTag();
				if (affilicatedId == sWordBean.getAffilicatedId()) {
					child.setBackgroundColor(selectedColor);
				} else {
					child.setBackgroundColor(unselectedColor);
				}
			}
		}
	}

	public List<SWordBean> getsWordBeanList() {
		return sWordBeanList;
	}

	public void setsWordBeanList(List<SWordBean> sWordBeanList) {
		this.sWordBeanList = sWordBeanList;
	}

	public void setOnSentenceClickListener(OnSentenceClickListener onSentenceClickListener) {
		this.onSentenceClickListener = onSentenceClickListener;
	}

	/**
	 * 停止跳转，清除timer
	 */
	public void stopSkip() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void clearLighten() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setBackgroundColor(unselectedColor);
		}
	}

	public void startSkip(int affilicatedId) {
		if (affilicatedId == -1) {
			return;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		int childCount = getChildCount();
		boolean flag = false;
		SWordBean startSWordBean = null;
		endSWordBean = null;
		// The start is the first child with the given id. The end is the first later child whose
		// id differs and is not -1. Example: ids 0, 0, -1, 1 with affilicatedId 0 give a start at
		// child 0 and an end at child 3.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			SWordBean sWordBean = (SWordBean) child.getTag();

			if (affilicatedId == sWordBean.getAffilicatedId()) { // 得到起点
				if (!flag) {
					startSWordBean = sWordBean;
					flag = true;
				}
			} else if (flag && sWordBean.getAffilicatedId() != -1) {
				endSWordBean = sWordBean;
				break;
			}
		}

		if (startSWordBean == null) { // 起点不存在则设置计时停止
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {
			// The id is compared to sentenceCount - 1, so setSentenceCount decides which sentence
			// ends playback.
			if (affilicatedId == sentenceCount - 1) { // 已经是最后一个句子
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			} else if (endSWordBean != null) {
				long startSWordBeanTime = TimeUtils.getsyMiliSecond(startSWordBean.getSy());
				long endSWordBeanTime = TimeUtils.getsyMiliSecond(endSWordBean.getSy());
				// The delay is the gap between the two beans' sy values as converted by
				// TimeUtils.getsyMiliSecond. When the end is not later than the start, no timer is
				// scheduled and playback stops.
				if (startSWordBeanTime < endSWordBeanTime) {
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = mHandler.obtainMessage();
							if (endSWordBean != null) {
								msg.obj = endSWordBean.getAffilicatedId();
								mHandler.sendMessage(msg);
							}
						}
					}, endSWordBeanTime - startSWordBeanTime);
				}
			} else {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}

		return;
	}

	public void setSentenceCount(int sentenceCount) {
		this.sentenceCount = sentenceCount;
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
