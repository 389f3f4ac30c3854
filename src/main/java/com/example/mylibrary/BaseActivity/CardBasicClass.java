/*
 * Hooks the shell calls on a card; only ShellMsg must be implemented, and the playback and scoring
 * hooks do nothing unless overridden.
 */
package com.example.mylibrary.BaseActivity;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;

/**
 * 卡片(cardmods)的基类：外壳(BaseStudyActivity)按名字创建卡片(需要无参构造)，
 * 用ShellMsg给卡片传消息，播放状态和进度用PlayStart/PlayPause/PlayStop/PlayJindu通知，
 * 录音评分结果用recordPingFen通知。卡片用((BaseStudyActivity) getActivity()).CardMsg回报外壳。
 */
public abstract class CardBasicClass extends Fragment {

	/**
	 * Must stay public and argument-free, because the Fragment framework also re-creates fragments
	 * through it after state loss.
	 */
	public CardBasicClass() {
	}

	// 外壳发给卡片的消息
	public abstract void ShellMsg(HashMap<String, Object> map);

	// 长音频开始播放
	public void PlayStart() {
	}

	// 长音频播放结束
	public void PlayStop() {
	}

	// 长音频暂停
	public void PlayPause() {
	}

	// 播放进度：progress 0-1，current、total 秒
	public void PlayJindu(float progress, float current, float total) {
	}

	// 评分结果：每个词{word, fen}，total 总分(0-100)
	public void recordPingFen(List<HashMap<String, String>> list, float total) {
	}
}
