/*
 * Runs one study card in which the learner matches a word among four shuffled choices shown by a
 * FourJudgeView. initView sizes and wires the views, then initData reads the card's arguments,
 * builds the choice array and adds the judge view; both need the fragment view, so they run from
 * onActivityCreated. After the judge view's first layout, the centers of its last child and of the
 * child matching the card word drive a repeating palm-swipe hint, shown automatically only while a
 * stored flag is unset and replayable from the tips icon. Each answer, from the judge view or the
 * auto-perform hook, goes to the host BaseStudyActivity through CardMsg as a map.
 */
package com.pridero.p21.cardmods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.ui.view.FourJudgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class c15_mod extends CardBasicClass implements app.OnAutoPerformListener, FourJudgeView.OnPutResultListener, View.OnClickListener {
	private TextView tv_title;
	private ProgressBar pb_prog;
	private TextView tv_prog;
	private RelativeLayout rl_judge;
	private FourJudgeView fourJudgeView;
	private VocaBean vocaBean;
	/**
	 * Fraction of the group learned; multiplied by 100 and truncated for display, e.g. 0.456 shows
	 * 45.
	 */
	private float prog;
	private ImageView iv_tips_icon;
	/**
	 * Five entries: three distractors and the card word in shuffled slots 0-3, plus the card word
	 * again in slot 4 as the reference the hint searches for.
	 */
	private VocaBean[] wordsDisordered;
	private ImageView iv_tips_palm;
	/**
	 * Running hint animation, or null; cancelled and cleared by the first touch on the judge view,
	 * by a replay and in onDestroy.
	 */
	private AnimatorSet animatorSet;
	private ImageView iv_back;
	private boolean isExist = false;

	public void onCreate(Bundle bd) {
		super.onCreate(bd);
	}

	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c15_fragment, null);
		return view;
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must come first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	/**
	 * Passes the path abb/<NowUid>/<word path> with false, 0 and Integer.MAX_VALUE to the host's
	 * longPlayFile, then starts playback.
	 */
	private void playSound() {
		((BaseStudyActivity) getActivity()).longPlayFile("abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" +  vocaBean.getPath(), false, 0, Integer.MAX_VALUE);
		((BaseStudyActivity) getActivity()).LongPlay_play();
	}

	private void initData() {
		Bundle args = getArguments();
		vocaBean = (VocaBean) args.getSerializable("vocaBean");
		prog = args.getFloat("prog");
		// Must hold at least three entries, since the first three become the distractors.
		ArrayList<VocaBean> errorVocas = (ArrayList<VocaBean>) args.getSerializable("errorVocaList");
		pb_prog.setProgress((int) (prog*100));
		// The title reads 第N组, with N the host's current group id NowUid.
		tv_title.setText("第"+((BaseStudyActivity) getActivity()).NowUid+"组");
		int vocaCount = args.getInt("count");
		int learnedCount = args.getInt("learnedCount");
		// E.g. count 20, learnedCount 9 and prog 0.45 give 共有20词，已学9词：45%.
		tv_prog.setText("共有"+vocaCount+"词，已学"+learnedCount+"词："+(int) (prog*100)+"%");

		// The card word appears twice: one copy is shuffled among the choices, while the last copy
		// stays fixed as the answer key.
		wordsDisordered = new VocaBean[]{errorVocas.get(0), errorVocas.get(1), errorVocas.get(2), vocaBean, vocaBean};
		// E.g. [A, B, C, word, word] may become [B, word, A, C, word].
		wordsDisordered = disorderStringArrayWithoutLast(wordsDisordered);

		fourJudgeView = new FourJudgeView(getActivity(), wordsDisordered);
		fourJudgeView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fourJudgeView.setOnPutResultListener(this);
		rl_judge.addView(fourJudgeView);

		// A touch on the judge view stops the hint for good: the animation is cancelled, the field
		// is cleared and the palm is hidden.
		fourJudgeView.setOnFourJudgeViewTouchListener(new FourJudgeView.OnFourJudgeViewTouchListener() {
			public void onFourJudgeViewTouch() {
				if (animatorSet != null) {
					animatorSet.cancel();
					animatorSet = null;
					if (iv_tips_palm.getVisibility() == View.VISIBLE) {
						iv_tips_palm.setVisibility(View.GONE);
					}
				}

			}
		});
		// Child positions and sizes are only known after layout, so the hint's coordinates are
		// computed in the first global-layout pass.
		fourJudgeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onGlobalLayout() {
				// Removed first so the computation runs once; removeOnGlobalLayoutListener needs
				// API 16, hence the annotation.
				fourJudgeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				//查正确图片
				int idx = 0;
				// Scans slots 0-3 for the first entry whose English text equals the reference in
				// the last slot; idx stays 0 if none matches.
				for (int i = 0; i < wordsDisordered.length - 1; i++) {
					VocaBean item = wordsDisordered[i];
					if (item.getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
						idx = i;
						break;
					}
				}
				// The hint runs from the judge view's last child to its child at the matching
				// index.
				View rightView = fourJudgeView.getChildAt(idx);
				View firstView = fourJudgeView.getChildAt(fourJudgeView.getChildCount() - 1);
				int[] positionOfSrc = new int[2];
				int[] positionOfDst = new int[2];
				firstView.getLocationOnScreen(positionOfSrc);
				rightView.getLocationOnScreen(positionOfDst);
				// Centers in screen coordinates, e.g. a child 200 px wide at screen x 100 gives
				// srcX 200.
				int srcX = positionOfSrc[0] + firstView.getWidth() / 2;
				int srcY = positionOfSrc[1] + firstView.getHeight() / 2;
				int destX = positionOfDst[0] + rightView.getWidth() / 2;
				int destY = positionOfDst[1] + rightView.getHeight() / 2;
				// Keyed by the class name in the cPageShow file; the flag is written with commit
				// before the animation starts, so the automatic hint appears only while it was
				// unset.
				SharedPreferences preference = getActivity().getSharedPreferences("cPageShow", 0);
				boolean isShow = preference.getBoolean(c15_mod.class.getName(), false);
				if (!isShow) {
					preference.edit().putBoolean(c15_mod.class.getName(), true).commit();
					palmSwipeAnim(srcX, srcY, destX, destY);
				}
			}
		});
		
		// Registers with app for the auto-perform hook, which answers correctly through
		// onAutoPerform.
		app.startAutoPerform(this);
	}

	/**
	 * Moves the palm from the source center to the destination and back, repeating without end
	 * (repeat count -1) over a 2000 ms duration set on the whole set; an earlier set is cancelled
	 * first so two sets never drive the same view.
	 */
	private void palmSwipeAnim(int srcX, int srcY, int destX, int destY) {
		iv_tips_palm.setVisibility(View.VISIBLE);
		if (animatorSet != null) {
			animatorSet.cancel();
			animatorSet = null;
		}

		animatorSet = new AnimatorSet();

		ObjectAnimator animX = ObjectAnimator.ofFloat(iv_tips_palm, "x", srcX, destX, srcX);
		ObjectAnimator animY = ObjectAnimator.ofFloat(iv_tips_palm, "y", srcY, destY, srcY);

		animX.setInterpolator(new DecelerateInterpolator());
		animY.setInterpolator(new DecelerateInterpolator());
		animX.setRepeatCount(-1);
		animY.setRepeatCount(-1);
		animatorSet.setDuration(2000);
		animatorSet.playTogether(animX, animY);
		animatorSet.start();
	}

	/**
	 * Shuffles all but the last entry by drawing random indices in 0..length-2 and rejecting
	 * repeats until length-1 distinct ones are collected, then copies entries in that order. With
	 * five entries the draws form a permutation of 0-3, e.g. 2,0,3,1 gives [s2, s0, s3, s1, s4].
	 */
	private VocaBean[] disorderStringArrayWithoutLast(VocaBean[] sourceArray) {
		VocaBean[] destArray = new VocaBean[sourceArray.length];
		int arrayLength = sourceArray.length - 1;
		List<Integer> numberList = new ArrayList<>();
		Random random = new Random();
		while (arrayLength != 0) {
			int number = random.nextInt(sourceArray.length - 1);
			if (numberList.contains(number)) {
				continue;
			}
			numberList.add(number);
			arrayLength--;
		}
		for (int i = 0; i < numberList.size(); i++) {
			destArray[i] = sourceArray[numberList.get(i)];
		}
		// The last entry keeps its slot so callers can still find the reference at the end.
		destArray[sourceArray.length - 1] = sourceArray[sourceArray.length - 1];
		return destArray;
	}

	private void initView() {
		// Loads the background through the shared ImageLoader with app's display options built
		// around R.drawable.c15_bg.
		ImageLoader.getInstance().displayImage("drawable://2130837634",
			(ImageView) getView().findViewById(R.id.iv_bg), app.getCustomDisplayImageOptions(R.drawable.c15_bg));
		iv_back = (ImageView) getView().findViewById(R.id.iv_back);
		// Back button: 32 dp square, 12 dp from the left, centered vertically; dip2px converts dp
		// to pixels.
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32), UIUtils.dip2px(getContext(), 32));
		backLp.leftMargin = UIUtils.dip2px(getContext(), 12);
		backLp.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_back.setLayoutParams(backLp);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) getView().findViewById(R.id.tv_title);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpTitle.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_title.setLayoutParams(lpTitle);
		iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
		// Tips icon: 28 dp square, right-aligned with a 45 dp right margin and a 17 dp top margin.
		RelativeLayout.LayoutParams lpTips = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
		lpTips.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
		lpTips.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpTips.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_tips_icon.setLayoutParams(lpTips);
		// Replays the hint on demand with the same center computation as the first layout,
		// ignoring the stored flag; the null check covers taps before initData builds the array.
		iv_tips_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (wordsDisordered != null) {
					//查正确图片
					int idx = 0;
					for (int i = 0; i < wordsDisordered.length - 1; i++) {
						VocaBean item = wordsDisordered[i];
						if (item.getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
							idx = i;
							break;
						}
					}
					View rightView = fourJudgeView.getChildAt(idx);
					View firstView = fourJudgeView.getChildAt(fourJudgeView.getChildCount() - 1);
					int[] positionOfSrc = new int[2];
					int[] positionOfDst = new int[2];
					firstView.getLocationOnScreen(positionOfSrc);
					rightView.getLocationOnScreen(positionOfDst);
					int srcX = positionOfSrc[0] + firstView.getWidth() / 2;
					int srcY = positionOfSrc[1] + firstView.getHeight() / 2;
					int destX = positionOfDst[0] + rightView.getWidth() / 2;
					int destY = positionOfDst[1] + rightView.getHeight() / 2;
					palmSwipeAnim(srcX, srcY, destX, destY);
				}
			}
		});
		rl_judge = (RelativeLayout) getView().findViewById(R.id.rl_judge);
		pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
		// Progress bar 174 by 7 dp, pinned to the parent's bottom.
		RelativeLayout.LayoutParams lpPb = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
		lpPb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pb_prog.setLayoutParams(lpPb);
		pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));
		tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
		// ARGB color: white at about 30% alpha.
		tv_prog.setTextColor(Color.parseColor("#4dffffff"));
		iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
		// The lines below store views in fields every study activity has (BaseStudyActivity).
		iv_tips_palm.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60)));
		((BaseStudyActivity) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
		((BaseStudyActivity) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
			// Hands the current card word to the host's detail handler.
			public void onClick(View v) {
				((BaseStudyActivity) getActivity()).detailViewClick(v, vocaBean);
			}
		});
		((BaseStudyActivity) getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);
		((BaseStudyActivity) getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
			// Hands the current card word to the host's progress view.
			public void onClick(View v) {
				((BaseStudyActivity) getActivity()).showProgressView(v, vocaBean);
			}
		});
	}

	/**
	 * Reports a correct answer, with the text debuge as the answer.
	 */
	public void onAutoPerform() {
		submitAnswer(true, "debuge");
	}

	/**
	 * The judge view passes the chosen answer text, which is forwarded unchanged.
	 */
	public void onResultSuccess(String answer) {
		submitAnswer(true, answer);

	}

	public void onResultFailure(String answer) {
		submitAnswer(false, answer);
	}

	/**
	 * Builds the result message with opr 7, the word id, correctness, type 4 and the answer text
	 * under realCn, then hands it to the host's CardMsg.
	 */
	private void submitAnswer(boolean result, String cn) {
		HashMap<String, Object> handle = new HashMap<String, Object>();
		handle.put("opr", 7);
		handle.put("id", vocaBean.getId());
		handle.put("result", result);
		handle.put("type", 4);
		handle.put("realCn", cn);
		((BaseStudyActivity) getActivity()).CardMsg(handle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			HashMap<String, Object> handle = new HashMap<String, Object>();
			// The back message carries only opr 9.
			handle.put("opr", 9);
			((BaseStudyActivity) getActivity()).CardMsg(handle);
			break;
		}
	}

	public void ShellMsg(HashMap<String, Object> handle) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The hint repeats without end, so it is stopped here instead of running on after the
		// fragment is destroyed.
		if (animatorSet != null){
			animatorSet.cancel();
			animatorSet = null;
		}
	}
}
