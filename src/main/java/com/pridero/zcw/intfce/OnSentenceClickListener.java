/*
 * Callback that receives the number of the sentence chosen.
 */
package com.pridero.zcw.intfce;

/**
 * OnSentenceClickListener. 选中句子的回调.
 */

public interface OnSentenceClickListener {
	void onSentenceClick(int num);
}
