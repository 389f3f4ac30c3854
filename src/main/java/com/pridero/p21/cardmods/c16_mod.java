/*
 * Runs a spelling card: it shows the word's English text, and the judge button compares the
 * learner's typed entry with that text and reports the outcome to the host BaseStudyActivity
 * through CardMsg. initView must precede initData, because initData fills the views it finds; both
 * run from onActivityCreated.
 */
package com.pridero.p21.cardmods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.pridero.p21.R;
import com.pridero.p21.app;

import java.util.HashMap;

public class c16_mod extends CardBasicClass implements View.OnClickListener,app.OnAutoPerformListener{

	private TextView tv_en;
	private EditText et_word;
	private VocaBean vocaBean;
	private ProgressBar pb_prog;
	private TextView tv_prog;
	private float prog;

	public void onCreate(Bundle bd) {
		super.onCreate(bd);
	}

	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c16_fragment, null);
		return view;
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Passes abb/<NowUid>/<word path>.mp3 with false, 0 and Integer.MAX_VALUE to the host's
	 * longPlayFile, then starts playback.
	 */
	private void playSound() {
		((BaseStudyActivity) getActivity()).longPlayFile("abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" +  vocaBean.getPath() + ".mp3", false, 0, Integer.MAX_VALUE);
		((BaseStudyActivity) getActivity()).LongPlay_play();
	}

	private void initData() {
		Bundle args = getArguments();
		vocaBean = (VocaBean) args.getSerializable("vocaBean");
		tv_en.setText(vocaBean.getEn());

		prog = args.getFloat("prog");
		// Fraction times 100, truncated, e.g. 0.7 shows 70%.
		pb_prog.setProgress((int) (prog*100));
		tv_prog.setText((int) (prog*100)+"%");
		// Registers with app for the auto-perform hook, which sends a correct result through
		// onAutoPerform.
		app.startAutoPerform(this);
	}

	private void initView() {
		tv_en = (TextView) getView().findViewById(R.id.tv_en);
		et_word = (EditText) getView().findViewById(R.id.et_word);
		View btn_judge = getView().findViewById(R.id.btn_judge);
		btn_judge.setOnClickListener(this);
		pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
		tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_judge:
			// Surrounding spaces are trimmed and case is ignored, so " Apple " matches apple.
			String word = et_word.getText().toString().trim();
			boolean result = word.equalsIgnoreCase(vocaBean.getEn());
			HashMap<String, Object> handle = new HashMap<String, Object>();
			handle.put("opr", 7);
			handle.put("id", vocaBean.getId());
			handle.put("result", result);
			// Type 5 marks this card's results; no answer text is sent.
			handle.put("type", 5);
			((BaseStudyActivity) getActivity()).CardMsg(handle);
			break;
		}
	}

	public void ShellMsg(HashMap<String, Object> handle) {
	}
	@Override
	public void onAutoPerform() {
		HashMap<String, Object> handle = new HashMap<String, Object>();
		handle.put("opr", 7);
		handle.put("id", vocaBean.getId());
		handle.put("result", true);
		((BaseStudyActivity) getActivity()).CardMsg(handle);

	}
}
