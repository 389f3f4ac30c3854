/*
 * Runs a vocabulary quiz card inside a study activity. It loads colors and icon images from a JSON
 * config file on storage, parses a word list from the fragment's "pdata" argument, and then shows
 * questions of three kinds: two multiple-choice kinds share one layout, and a typed-answer kind
 * uses another. onActivityCreated loads the config, builds both layouts and parses the words, and
 * ShellMsg then fills the pending list and shows the first question. A target word is only
 * replaced once it has been answered correctly twice and removed from the pending list, and the
 * card then reports to the host through CardMsg. nextQuestion picks a new kind each time, resets
 * the view for it and then fills in the data, in that order.
 */
package com.pridero.p21.cardmods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.SelectionAdapter;
import com.pridero.zcw.domain.VocabularyBean;
import com.pridero.zcw.domain.c1_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 描述：词汇
 */
public class c1_mod extends CardBasicClass implements View.OnClickListener, SelectionAdapter.OnSelectedListener,
		TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	/**
	 * Multiple-choice layout, shared by the e2c and c2e kinds; it is inflated once in initView and
	 * swapped in and out of fl_parent.
	 */
	private View fragment_vocabulary_e2c;
	private ListView lv_selection;
	private TextView tv_question;
	private TextView tv_answer;
	private LinearLayout ll_answer;
	/**
	 * Progress flag images: each word shows two flags, and each correct answer turns one from the
	 * no flag to the yes flag.
	 */
	private Bitmap bitmapNoFlag;
	private Bitmap bitmapYesFlag;
	/** 正确标签的图标 */
	private Bitmap bitmapCorrectIcon;
	private ImageView iv_flag1;
	private ImageView iv_flag2;
	private ImageView iv_correct;
	private Button btn_next;
	/** 是否是重复播放 */
	private boolean isRepetion = false;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Number of choices shown per multiple-choice question. initData lowers it to the word count
	 * so the draw loop in prepareE2cData has enough words to pick from.
	 */
	private int selectionCount = 4; // 选择的个数
	private List<VocabularyBean> selectionVocabularyList = new ArrayList<VocabularyBean>(); // 选择项列表
	/**
	 * Words still to be mastered, filled by ShellMsg. Its head is taken as the next target, and a
	 * word leaves it after its second correct answer.
	 */
	private List<VocabularyBean> uninspectedVocabularyList = new ArrayList<VocabularyBean>(); // 未考察的词汇列表
	/**
	 * All words parsed from the "pdata" argument, in argument order. Choices are drawn from here,
	 * and its last word becomes the target when nothing is pending.
	 */
	private List<VocabularyBean> vocabularyList = new ArrayList<VocabularyBean>(); // 词汇列表
	/**
	 * Current target word. It is set back to null only when the word is mastered or a repeat run
	 * starts, so after a wrong or first correct answer the same word is asked again.
	 */
	private VocabularyBean inspectedVocabulary; // 当前正在考察的词汇
	private Typeface typeface;
	/**
	 * Current question kind. Because it starts at e2c, the first call to getNextQuestionType
	 * yields c2e or input, since that method rejects the current kind.
	 */
	private int volcabulary_execise_type = e2c; // 词汇练习的类型
	private FrameLayout fl_bottom;
	private StateListDrawable enableBg;
	private GradientDrawable unableBg;
	private View fragment_blank;
	private EditText et_answer_blank;
	private TextView tv_answer_blank;
	private ImageView iv_correct_blank;
	private ImageView iv_flag1_blank;
	private ImageView iv_flag2_blank;
	private TextView tv_question_blank;
	private LinearLayout ll_answer_blank;
	/**
	 * Pool of kinds that getNextQuestionType draws from. It must hold at least two distinct
	 * values, or that method's reroll loop never ends.
	 */
	private int[] question_types;
	private FrameLayout fl_parent;
	private RelativeLayout rl_answer_blank;
	private TextView tv_correct_or_not_blank;
	private ImageView iv_answer;
	public Bitmap bitmapYesIcon;
	public Bitmap bitmapNoIcon;
	private c1_config c1_config;
	private chengji.cj_u_INFO Now_CJ;

	/**
	 * Question kinds. In the shown code, e2c puts the getCn text in the prompt and c2e puts the
	 * word there, and both are answered by choice; input shows the getCn text and the word must be
	 * typed.
	 */
	public static final int e2c = 1;// 英译中
	public static final int c2e = 2;// 中译英
	public static final int input = 3;// 输入翻译
	/**
	 * Set by onDestroy and checked by initConfig under the same class lock, so views are not built
	 * for a fragment that has already been destroyed.
	 */
	private boolean isUIDestroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initConfig();
	}

	/**
	 * Looks for c1.set under a folder named for the app version first, and falls back to the plain
	 * set folder; icon paths are then taken relative to whichever folder was used. ShellMsg and
	 * every question method read the views and config set here, so this must complete before any
	 * of them runs.
	 */
	private void initConfig() {
		String ss = ((BaseStudyActivity) getActivity()).NowCid + "";
		String mod_path = "/" + ss + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";

		// 配置文件的路径
		String config_path = canshu.CheckFilePath(mod_path + "c1.set", ((BaseStudyActivity) getActivity()).NowSdPath);
		if (TextUtils.isEmpty(config_path)) {
			mod_path = "/" + ss + "/mod/set/";
			config_path = canshu.CheckFilePath(mod_path + "c1.set", ((BaseStudyActivity) getActivity()).NowSdPath);
		}


		String config = FileUtils.getStringByPath(config_path);

		Gson gson = new Gson();

		// Every later color and icon lookup in this class reads this object.
		c1_config= gson.fromJson(config, c1_config.class);

		String no_flags_path = canshu.CheckFilePath(mod_path+c1_config.getNoflags(),((BaseStudyActivity) getActivity()).NowSdPath);

		String yes_flags_path =canshu.CheckFilePath(mod_path+c1_config.getYesflags(),((BaseStudyActivity) getActivity()).NowSdPath);

		String correct_icon_path = canshu.CheckFilePath(mod_path+c1_config.getCorrectIcon(),((BaseStudyActivity) getActivity()).NowSdPath);


		String yes_icon_path = canshu.CheckFilePath(mod_path+c1_config.getYesIcon(),((BaseStudyActivity) getActivity()).NowSdPath);


		String no_icon_path =canshu.CheckFilePath(mod_path+ c1_config.getNoIcon(),((BaseStudyActivity) getActivity()).NowSdPath);

		// The class-wide lock pairs with onDestroy, so the destroyed check and the view building
		// cannot interleave with the flag being set.
		synchronized (c1_mod.class) {
			if (isUIDestroyed || getView() == null) {
				return;
			}

			// All five images are decoded at a 400 by 400 request size. The flag images serve both
			// layouts; the yes/no icons serve the typed-answer result.
			bitmapNoFlag = ImageLoader.getBitmapFromLocal(no_flags_path, 400, 400);
			bitmapYesFlag = ImageLoader.getBitmapFromLocal(yes_flags_path, 400, 400);
			bitmapCorrectIcon = ImageLoader.getBitmapFromLocal(correct_icon_path, 400, 400);
			bitmapYesIcon = ImageLoader.getBitmapFromLocal(yes_icon_path, 400, 400);
			bitmapNoIcon = ImageLoader.getBitmapFromLocal(no_icon_path, 400, 400);

			// Must be set before initView, whose first question kind is drawn from this array.
			question_types = new int[] { e2c, c2e, input };

			// initView must run before initData. initData only parses the words and reports to the
			// host, so the pending list stays empty until ShellMsg.
			initView();
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (c1_mod.class) {
			isUIDestroyed = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the shared card frame that holds fl_parent and fl_bottom; initView later adds
		// the question layouts into it.
		View view = inflater.inflate(R.layout.k1_fragment_common, null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		Log.i("hint", "VolcabularyFragment setUserVisibleHint " + isVisibleToUser);
	}

	/**
	 * 
	 * 功能描述：初始化界面
	 * 
	 */

	private void initView() {

		// The font is created once and reused by both prompt views and by the choice adapter.
		if (typeface == null && getActivity() != null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/Georgia.ttf");
		}

		getScreenSize();

		fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
		fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);

		fragment_vocabulary_e2c = View.inflate(getActivity(),
				R.layout.dc_fragment_en, null);
		fragment_blank = View.inflate(getActivity(),
				R.layout.dc_fragment_fill_blank, null);

		fl_parent.removeAllViews();

		// Picks the first kind before any layout is attached. Only that kind's layout is added
		// here; the other waits for updateInterface.
		getNextQuestionType();

		switch (volcabulary_execise_type) {
		case e2c:
			fl_parent.addView(fragment_vocabulary_e2c);
			break;

		case c2e:
			fl_parent.addView(fragment_vocabulary_e2c);
			break;
		case input:
			fl_parent.addView(fragment_blank);
			break;
		}

		// Both layouts are configured here, whichever one is attached, because updateInterface
		// swaps between them without inflating again.
		LinearLayout ll_dc_container = (LinearLayout) fragment_vocabulary_e2c
				.findViewById(R.id.ll_dc_container);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), 0, 0);
		ll_dc_container.setLayoutParams(params1); // 设置容器的左边距

		LinearLayout ll_dc_container_blank = (LinearLayout) fragment_blank
				.findViewById(R.id.ll_dc_blank_container);
		ll_dc_container_blank.setLayoutParams(params1);

		LinearLayout ll_question = (LinearLayout) fragment_vocabulary_e2c
				.findViewById(R.id.ll_question);

		LinearLayout ll_que_blank = (LinearLayout) fragment_blank
				.findViewById(R.id.ll_que_blank);

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 25), canshu.dip2px(getActivity(), 69), 0);

		// 设置tn头部题目的部分参数
		ll_question.setLayoutParams(param2);
		ll_que_blank.setLayoutParams(param2);

		// Color.parseColor throws IllegalArgumentException on a color string it does not
		// recognize, so every config color must be in a form such as "#RRGGBB".
		String bgColor = c1_config.getBackgroundColor();
		fragment_vocabulary_e2c.setBackgroundColor(Color.parseColor(bgColor));
		fragment_blank.setBackgroundColor(Color.parseColor(bgColor));
		fl_bottom.setBackgroundColor(Color.parseColor(bgColor));

		rl_answer_blank = (RelativeLayout) fragment_blank
				.findViewById(R.id.rl_answer_blank);
		GradientDrawable bg_answer_bg = new GradientDrawable();
		bg_answer_bg.setColor(Color.parseColor(c1_config.getBoxBackgroundColor()));
		bg_answer_bg.setStroke(1, Color.parseColor(c1_config.getBoxEdgeColor()));
		bg_answer_bg.setCornerRadius(canshu.dip2px(getActivity(), 5));
		rl_answer_blank.setBackgroundDrawable(bg_answer_bg);

		lv_selection = (ListView) fragment_vocabulary_e2c
				.findViewById(R.id.lv_selection);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 69), 0);
		lv_selection.setLayoutParams(params2);
		lv_selection.setDividerHeight(canshu.dip2px(getActivity(), 10));

		LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, canshu.dip2px(getActivity(), 211));
		params9.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 69), 0);
		rl_answer_blank.setLayoutParams(params9);

		tv_question = (TextView) fragment_vocabulary_e2c
				.findViewById(R.id.tv_question);

		tv_question.setTypeface(typeface);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.setMargins(0, 0, canshu.dip2px(getActivity(), 13), 0);
		tv_question.setLayoutParams(params3);

		// Caps the prompt width at the screen width minus the horizontal spacing around it. The dp
		// amounts subtracted add up to 34 + 69 + 20 + 13 + 35 + 5 = 176 dp, and each is converted
		// separately through canshu.dip2px.
		tv_question.setMaxWidth(screenWidth - canshu.dip2px(getActivity(), 34) - canshu.dip2px(getActivity(), 69)
				- canshu.dip2px(getActivity(), 10) * 2 - canshu.dip2px(getActivity(), 13) - canshu.dip2px(getActivity(), 35)
				- canshu.dip2px(getActivity(), 5));

		ll_answer = (LinearLayout) fragment_vocabulary_e2c
				.findViewById(R.id.ll_answer);

		ll_answer_blank = (LinearLayout) fragment_blank
				.findViewById(R.id.ll_answer_blank);

		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params7.setMargins(0, canshu.dip2px(getActivity(), 30), 0, 0); // 答案的上边距
		ll_answer.setLayoutParams(params7);
		ll_answer_blank.setLayoutParams(params7);

		tv_answer = (TextView) fragment_vocabulary_e2c
				.findViewById(R.id.tv_answer);

		tv_answer.setLineSpacing(0, 1.5f);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params4.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 6), 0, canshu.dip2px(getActivity(), 12));
		tv_answer.setLayoutParams(params4);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10));
		params.setMargins(0, canshu.dip2px(getActivity(), 10), 0, 0);

		iv_flag1 = (ImageView) fragment_vocabulary_e2c
				.findViewById(R.id.iv_flag1);
		iv_flag1.setLayoutParams(params);

		iv_flag2 = (ImageView) fragment_vocabulary_e2c
				.findViewById(R.id.iv_flag2);
		iv_flag2.setLayoutParams(params);

		// correct
		iv_correct = (ImageView) fragment_vocabulary_e2c
				.findViewById(R.id.iv_correct);

		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20),
				canshu.dip2px(getActivity(), 16));
		params5.setMargins(canshu.dip2px(getActivity(), 9), 0, canshu.dip2px(getActivity(), 3), 0);
		iv_correct.setLayoutParams(params5);
		iv_correct.setImageBitmap(bitmapCorrectIcon);

		tv_question_blank = (TextView) fragment_blank
				.findViewById(R.id.tv_question_blank);
		tv_question_blank.setLayoutParams(params3);

		tv_question_blank.setMaxWidth(screenWidth - canshu.dip2px(getActivity(), 34) - canshu.dip2px(getActivity(), 69)
				- canshu.dip2px(getActivity(), 10) * 2 - canshu.dip2px(getActivity(), 13) - canshu.dip2px(getActivity(), 35)
				- canshu.dip2px(getActivity(), 5));

		et_answer_blank = (EditText) fragment_blank
				.findViewById(R.id.et_answer_blank);
		et_answer_blank.setTextSize(canshu.dip2px(getActivity(), 6));

		// Losing focus hides the soft keyboard (see onFocusChange). The container touch listener
		// set further down clears focus, so a tap outside the box closes the keyboard.
		et_answer_blank.setOnFocusChangeListener(this);

		// 点击软键盘上的完成按钮，显示结果，隐藏键盘
		et_answer_blank.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et_answer_blank.setOnEditorActionListener(this);

		tv_correct_or_not_blank = (TextView) fragment_blank
				.findViewById(R.id.tv_correct_or_not_blank);
		iv_answer = (ImageView) fragment_blank.findViewById(R.id.iv_answer);

		ll_answer_blank = (LinearLayout) fragment_blank
				.findViewById(R.id.ll_answer_blank);

		tv_answer_blank = (TextView) fragment_blank
				.findViewById(R.id.tv_answer_blank);
		tv_answer_blank.setLineSpacing(0, 1.5f);

		tv_answer_blank.setLayoutParams(params4);

		iv_flag1_blank = (ImageView) fragment_blank
				.findViewById(R.id.iv_flag1_blank);
		iv_flag1_blank.setLayoutParams(params);

		iv_flag2_blank = (ImageView) fragment_blank
				.findViewById(R.id.iv_flag2_blank);
		iv_flag2_blank.setLayoutParams(params);

		iv_correct_blank = (ImageView) fragment_blank
				.findViewById(R.id.iv_correct_blank);
		iv_correct_blank.setLayoutParams(params5);
		iv_correct_blank.setImageBitmap(bitmapCorrectIcon);

		String button_edge = c1_config.getButtonEdgeColor();
		String button_bg = c1_config.getButttnBackgroundColor();
		String theme_color = c1_config.getThemeColor();
		String theme_click_color = c1_config.getThemeClickColor();

		// p_bg is the pressed look and e_bg the resting enabled look. Both get an 80-pixel corner
		// radius (50 times 1.6).
		GradientDrawable p_bg = new GradientDrawable();
		p_bg.setColor(Color.parseColor(theme_click_color));
		p_bg.setCornerRadius(50 * 1.6f);

		GradientDrawable e_bg = new GradientDrawable();
		e_bg.setColor(Color.parseColor(theme_color));
		e_bg.setCornerRadius(50 * 1.6f);

		enableBg = new StateListDrawable();
		// The pressed state is added first because a StateListDrawable uses the first entry whose
		// states all match, and a pressed button is also enabled. In the other order, the pressed
		// color would never show.
		enableBg.addState(new int[] { android.R.attr.state_pressed }, p_bg);
		enableBg.addState(new int[] { android.R.attr.state_enabled }, e_bg);

		// Disabled look: the config's button background with a 1-pixel edge stroke.
		unableBg = new GradientDrawable();
		unableBg.setColor(Color.parseColor(button_bg));
		unableBg.setStroke(1, Color.parseColor(button_edge));
		unableBg.setCornerRadius(50 * 1.6f);

		btn_next = new Button(getActivity());
		btn_next.setTextColor(Color.parseColor(c1_config.getBackgroundColor()));

		// The button label doubles as its mode. The click handler below submits when the text is
		// "提交" and advances otherwise.
		if (volcabulary_execise_type == input) {
			btn_next.setText("提交");
		} else {
			btn_next.setText("下一题");
		}
		// The button stays disabled until an answer exists: a choice tap or non-empty typed text
		// enables it.
		btn_next.setEnabled(false);
		setBtnBg();

		FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params6.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
		params6.gravity = Gravity.CENTER;
		btn_next.setGravity(Gravity.CENTER);
		btn_next.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
		btn_next.setLayoutParams(params6);
		fl_bottom.addView(btn_next);

		// 下一题
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because the mode is read from the label, every place that changes the mode must
				// also set the text. submitAnswer switches it to "下一题", and updateInterface
				// switches it back to "提交" for input questions.
				if ("提交".equals(btn_next.getText())) {
					submitAnswer();

				} else {
					nextQuestion();
				}
			}
		});

		// Both flags start unset. adapteE2CData and adapteBlankData set the first flag for each
		// word before each question.
		iv_flag1.setImageBitmap(bitmapNoFlag);
		iv_flag2.setImageBitmap(bitmapNoFlag);
		iv_flag1_blank.setImageBitmap(bitmapNoFlag);
		iv_flag2_blank.setImageBitmap(bitmapNoFlag);

		// afterTextChanged keeps the button state in step with whether the box holds any text.
		et_answer_blank.addTextChangedListener(this);

		ll_dc_container_blank.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the touch continue to be handled normally after focus is
				// dropped.
				et_answer_blank.clearFocus();
				return false;
			}
		});

	}

	/**
	 * 
	 * 功能描述：获取屏幕分辨率
	 * 
	 */
	private void getScreenSize() {
		// Reads the display size in pixels; screenWidth feeds the prompt width limits in initView.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * 
	 * 功能描述：设置按钮背景
	 * 
	 */
	private void setBtnBg() {
		// Must run after every setEnabled call, since it reads the current state. Both branches
		// set the same text color, so only the background changes.
		if (btn_next.isEnabled()) {
			btn_next.setBackgroundDrawable(enableBg);
			btn_next.setTextColor(Color.parseColor(c1_config.getBackgroundColor()));
		} else {
			btn_next.setBackgroundDrawable(unableBg);
			btn_next.setTextColor(Color.parseColor(c1_config.getBackgroundColor()));
		}
	}

	/**
	 * 
	 * 功能描述：提交答案
	 * 
	 */
	protected void submitAnswer() {
		// Locks the box so the answer cannot be changed while the result is shown; nextQuestion
		// enables it again.
		et_answer_blank.setEnabled(false);
		// The typed text is trimmed and compared ignoring case, so " Apple " matches "apple". The
		// multiple-choice path in OnSelected uses an exact compare instead.
		String submit_answer = et_answer_blank.getText().toString().trim();

		ll_answer_blank.setVisibility(View.VISIBLE);
		// The correct word and its getCn text are shown whether or not the answer was right.
		tv_answer_blank
				.setText(inspectedVocabulary.getWord()
						+ "\n" + inspectedVocabulary.getCn());

		btn_next.setText("下一题");
		btn_next.setEnabled(true);
		setBtnBg();

		tv_correct_or_not_blank.setVisibility(View.VISIBLE);
		iv_answer.setVisibility(View.VISIBLE);

		if (inspectedVocabulary.getWord().equalsIgnoreCase(submit_answer)) {

			// Only a correct answer is counted. A wrong one leaves the count and the target
			// unchanged, so the same word is asked again.
			inspectedVocabulary.setInspectedCount(inspectedVocabulary
					.getInspectedCount() + 1);

			iv_flag1_blank.setImageBitmap(bitmapYesFlag);
			int inspectedCount = inspectedVocabulary
					.getInspectedCount();
			// Any correct answer sets the first flag, and the second flag follows the count: a
			// count of 1 shows yes/no, and 2 shows yes/yes.
			if (inspectedCount == 1) {
				iv_flag2_blank.setImageBitmap(bitmapNoFlag);
			} else if (inspectedCount == 2) {
				iv_flag2_blank.setImageBitmap(bitmapYesFlag);
			}

			tv_correct_or_not_blank.setText("正确");
			tv_correct_or_not_blank.setTextColor(Color.parseColor(c1_config.getYesTitleColor()));
			iv_answer.setImageBitmap(bitmapYesIcon);

			// 中间的答案区域正确背景
			GradientDrawable bg_answer_bg = new GradientDrawable();
			bg_answer_bg.setColor(Color.parseColor(c1_config.getYesViewColor()));
			bg_answer_bg
					.setStroke(1, Color.parseColor(c1_config.getYesViewEdgeColor()));
			bg_answer_bg.setCornerRadius(canshu.dip2px(getActivity(), 5));
			rl_answer_blank.setBackgroundDrawable(bg_answer_bg);

			et_answer_blank.setTextColor(Color.parseColor(c1_config.getYesTitleColor()));

			// At the second correct answer, the word leaves the pending list, the target is
			// cleared so the next question takes the new head, and the host gets opr 1 with msg
			// -1. A target that is not in the pending list, such as the fallback last word, is not
			// cleared here.
			if (inspectedVocabulary.getInspectedCount() == 2) {
				// 见过两次从未考察词汇列表中移除
				if (uninspectedVocabularyList.contains(inspectedVocabulary)) {
					uninspectedVocabularyList.remove(inspectedVocabulary);
					inspectedVocabulary = null;
					HashMap<String, Object> m_msg = new HashMap<String, Object>();
					m_msg.put("opr", 1);
					m_msg.put("msg", -1);

					((BaseStudyActivity) getActivity()).CardMsg(m_msg);
				}
			}

		} else {
			tv_correct_or_not_blank.setTextColor(Color.parseColor(c1_config.getNoTitleColor()));
			tv_correct_or_not_blank.setText("错误");
			iv_answer.setImageBitmap(bitmapNoIcon);

			// 中间的答案区域错误背景
			GradientDrawable bg_answer_bg2 = new GradientDrawable();
			bg_answer_bg2.setColor(Color.parseColor(c1_config.getNoViewColor()));
			bg_answer_bg2.setStroke(1, Color.parseColor(c1_config.getNoViewEdgeColor()));
			bg_answer_bg2.setCornerRadius(canshu.dip2px(getActivity(), 5));
			rl_answer_blank.setBackgroundDrawable(bg_answer_bg2);

			et_answer_blank.setTextColor(Color.parseColor(c1_config.getNoTitleColor()));
		}

	}

	/**
	 * 
	 * 功能描述：下一题
	 * 
	 */
	protected void nextQuestion() {
		// Undoes the lock and the result color left by submitAnswer, even when the next question
		// is not a typed one.
		et_answer_blank.setEnabled(true);
		et_answer_blank.setTextColor(Color.BLACK);
		// When nothing is pending, the host is sent opr 1 with msg -1 and no new question is
		// built.
		if (uninspectedVocabularyList.size() == 0) {
			HashMap<String, Object> m_msg = new HashMap<String, Object>();
			m_msg.put("opr", 1);
			m_msg.put("msg", -1);

			((BaseStudyActivity) getActivity()).CardMsg(m_msg);
		} else {
			// The order matters: the kind is chosen first, updateInterface attaches and resets
			// that kind's layout, and updateData then fills it in.
			getNextQuestionType();

			updateInterface();
			updateData();
		}
	}

	/**
	 * 
	 * 功能描述：更新下一题的数据
	 * 
	 */
	private void updateData() {
		switch (volcabulary_execise_type) {
		case e2c:
			updateE2CData();
			break;

		case c2e:
			updateE2CData();
			break;
		case input:
			updateBlank();
			break;
		}
	}

	/**
	 * updateBlank and updateE2CData run the same two steps, because prepareVocabularyData and
	 * adapterData branch on the kind themselves.
	 */
	private void updateBlank() {
		prepareVocabularyData();

		adapterData();
	}

	private void updateE2CData() {
		prepareVocabularyData();

		adapterData();
	}

	/**
	 * 
	 * 功能描述：更新题目界面
	 * 
	 */
	private void updateInterface() {
		// Resets the layout for the chosen kind. The choice kinds hide the previous answer; the
		// typed kind clears the box, hides the result and restores the neutral box background.
		View inflate = null;
		fl_parent.removeAllViews();
		switch (volcabulary_execise_type) {
		case e2c:
			inflate = fragment_vocabulary_e2c;
			ll_answer.setVisibility(View.GONE);
			btn_next.setEnabled(false);
			break;

		case c2e:
			inflate = fragment_vocabulary_e2c;
			ll_answer.setVisibility(View.GONE);
			btn_next.setEnabled(false);
			break;
		case input:
			inflate = fragment_blank;

			// Clearing the text fires afterTextChanged, which also disables the button.
			et_answer_blank.setText("");
			ll_answer_blank.setVisibility(View.GONE);
			tv_correct_or_not_blank.setVisibility(View.GONE);
			iv_answer.setVisibility(View.GONE);
			GradientDrawable bg_answer_bg = new GradientDrawable();
			bg_answer_bg.setColor(Color.parseColor(c1_config.getBoxBackgroundColor()));
			bg_answer_bg.setStroke(1,
					Color.parseColor(c1_config.getBoxEdgeColor()));
			bg_answer_bg.setCornerRadius(canshu.dip2px(getActivity(), 5));
			rl_answer_blank.setBackgroundDrawable(bg_answer_bg);

			btn_next.setText("提交");
			btn_next.setEnabled(false);
			break;
		}

		setBtnBg();
		// Scrolls the reused layout back to the top, since it keeps its scroll position from its
		// last use.
		inflate.scrollTo(0, 0);
		fl_parent.addView(inflate);
	}

	/**
	 * Parses words from the "pdata" argument map. "count" gives the number of words, and each
	 * entry "n0", "n1", … is a map whose "a1" value becomes the word and whose "str" value becomes
	 * the getCn text. For a count of 3, keys n0, n1 and n2 are read.
	 */
	private void initData() {
		vocabularyList.clear();
		List<VocabularyBean> tempList = new ArrayList<VocabularyBean>();

		Bundle mBundle = getArguments();
		// 新的解析数据的方式
		HashMap<String, Object> pdata = (HashMap<String, Object>) mBundle
				.getSerializable("pdata");

		int count = (Integer) pdata.get("count");
		// Caps the choices at the word count; for example, 3 words give 3 choices instead of 4.
		if (selectionCount > count) {
			selectionCount = count;
		}
		for (int i = 0; i < count; i++) {
			VocabularyBean vocabularyBean = new VocabularyBean();

			HashMap<String, Object> par = (HashMap<String, Object>) pdata
					.get("n" + i);

			vocabularyBean.setWord(String.valueOf(par.get("a1")));
			vocabularyBean.setCn(String.valueOf(par.get("str")));

			tempList.add(vocabularyBean);
		}

		vocabularyList.addAll(tempList);

		// opr 2 tells the host the card has its words; the pending list is still empty at this
		// point.
		HashMap<String, Object> m_msg = new HashMap<String, Object>();
		m_msg.put("opr", 2);
		((BaseStudyActivity) getActivity()).CardMsg(m_msg);

	}

	/**
	 * 
	 * 功能描述：适配数据
	 * 
	 */
	private void adapterData() {
		switch (volcabulary_execise_type) {
		case e2c:
			adapteE2CData();
			break;

		case c2e:
			adapteE2CData();
			break;
		case input:
			adapteBlankData();
			break;
		}

	}

	/**
	 * The prompt shows the getCn text and the word must be typed. The first flag reflects a count
	 * of 0 or 1; the second is reset to the no flag because a word is removed when its count
	 * reaches 2.
	 */
	private void adapteBlankData() {
		tv_question_blank.setText(inspectedVocabulary.getCn());
		int inspectedCount = inspectedVocabulary
				.getInspectedCount();
		if (inspectedCount == 0) {
			iv_flag1_blank.setImageBitmap(bitmapNoFlag);
		} else if (inspectedCount == 1) {
			iv_flag1_blank.setImageBitmap(bitmapYesFlag);
		}
		iv_flag2_blank.setImageBitmap(bitmapNoFlag);

	}

	/**
	 * e2c puts the getCn text in the prompt, and c2e puts the word there. The adapter then gets
	 * the choices, the target as the right answer and the kind. The yes/no icons are resolved from
	 * "/" plus the config name and decoded at 150 by 150 on every question.
	 */
	private void adapteE2CData() {
		switch (volcabulary_execise_type) {
		case e2c:
			tv_question.setText(inspectedVocabulary.getCn());
			int inspectedCount = inspectedVocabulary
					.getInspectedCount();
			if (inspectedCount == 0) {
				iv_flag1.setImageBitmap(bitmapNoFlag);
			} else if (inspectedCount == 1) {

				iv_flag1.setImageBitmap(bitmapYesFlag);
			}
			iv_flag2.setImageBitmap(bitmapNoFlag);
			break;

		case c2e:
			tv_question.setText(inspectedVocabulary.getWord());
			int inspectedCount2 = inspectedVocabulary
					.getInspectedCount();
			if (inspectedCount2 == 0) {
				iv_flag1.setImageBitmap(bitmapNoFlag);
			} else if (inspectedCount2 == 1) {

				iv_flag1.setImageBitmap(bitmapYesFlag);
			}
			iv_flag2.setImageBitmap(bitmapNoFlag);

			break;
		}


		String yes_icon_path = canshu.CheckFilePath("/"+c1_config.getYesIcon(),((BaseStudyActivity) getActivity()).NowSdPath);
		String no_icon_path = canshu.CheckFilePath("/"+c1_config.getNoIcon(),((BaseStudyActivity) getActivity()).NowSdPath);

		Bitmap yes = ImageLoader.getBitmapFromLocal(yes_icon_path, 150, 150);
		Bitmap no = ImageLoader.getBitmapFromLocal(no_icon_path, 150, 150);

		SelectionAdapter adapter = new SelectionAdapter(getActivity());
		adapter.setConfig(c1_config);
		adapter.setBitmapYes(yes);
		adapter.setBitmapNo(no);
		adapter.setmData(selectionVocabularyList);
		adapter.setVolcabularyType(volcabulary_execise_type);
		adapter.setRightSelection(inspectedVocabulary);
		adapter.setOnSelectedListener(this);
		adapter.setTypeface(typeface);
		// This fragment is the adapter's listener, so a tapped choice comes back through
		// OnSelected.
		lv_selection.setAdapter(adapter);

	}

	/**
	 * 
	 * 功能描述：准备词汇数据
	 * 
	 */
	private void prepareVocabularyData() {
		switch (volcabulary_execise_type) {
		case e2c:
			prepareE2cData();
			break;

		case c2e:
			prepareE2cData();
			break;
		case input:
			prepareBlankData();
			break;
		}
	}

	/**
	 * Keeps the current target if there is one. Otherwise it takes the pending head, or the last
	 * word when nothing is pending. An empty word list raises an exception here, which is caught
	 * and printed, leaving the target null.
	 */
	private void prepareBlankData() {
		if (inspectedVocabulary == null) {
			try {
				if (uninspectedVocabularyList.size() == 0) {
					inspectedVocabulary = vocabularyList.get(vocabularyList
							.size() - 1);
				} else {
					inspectedVocabulary = uninspectedVocabularyList.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Draws selectionCount different words at random from the full list and rerolls duplicates;
	 * the loop relies on the list holding that many distinct words. The target is then picked as
	 * in prepareBlankData. If the draw missed it, it overwrites a random slot; with 4 choices,
	 * that is slot 0 to 3.
	 */
	private void prepareE2cData() {
		selectionVocabularyList.clear();
		int tempSelectionCount = selectionCount;
		Random random = new Random();

		while (tempSelectionCount != 0) {
			int randomIndex = random.nextInt(vocabularyList.size());
			VocabularyBean vocabularyBean = vocabularyList.get(randomIndex);
			if (!selectionVocabularyList.contains(vocabularyBean)) {
				selectionVocabularyList.add(vocabularyBean);
				tempSelectionCount -= 1;
			}
		}

		if (inspectedVocabulary == null) {
			if (uninspectedVocabularyList.size() == 0) {
				inspectedVocabulary = vocabularyList.get(vocabularyList.size() - 1);
			} else {
				inspectedVocabulary = uninspectedVocabularyList.get(0);
			}
		}

		if (!selectionVocabularyList.contains(inspectedVocabulary)) {
			// 随机放到一个位置上
			selectionVocabularyList.set(random.nextInt(selectionCount), inspectedVocabulary);
		}

	}

	/**
	 * Rerolls until the kind differs from the current one, so two questions in a row never share a
	 * kind. With three kinds, each of the other two is equally likely.
	 */
	private void getNextQuestionType() {
		// 重新获取题目类型
		Random random = new Random();
		int questionIndex = random.nextInt(question_types.length);
		while (question_types[questionIndex] == volcabulary_execise_type) {
			// 重新随机一个位置出来
			questionIndex = random.nextInt(question_types.length);
		}

		volcabulary_execise_type = question_types[questionIndex];
	}

	@Override
	public void OnSelected(VocabularyBean vocabularyBean) {
		ll_answer.setVisibility(View.VISIBLE);
		tv_answer.setText(inspectedVocabulary.getWord() + "\n" + inspectedVocabulary.getCn());

		btn_next.setEnabled(true);
		setBtnBg();

		if (vocabularyBean.getWord().equals(inspectedVocabulary.getWord())) {
			// 见过的次数加1
			vocabularyBean.setInspectedCount(vocabularyBean.getInspectedCount() + 1);

			iv_flag1.setImageBitmap(bitmapYesFlag);
			int inspectedCount = vocabularyBean.getInspectedCount();
			if (inspectedCount == 1) {
				iv_flag2.setImageBitmap(bitmapNoFlag);
			} else if (inspectedCount == 2) {
				iv_flag2.setImageBitmap(bitmapYesFlag);
			}

			if (vocabularyBean.getInspectedCount() == 2) {
				// 见过两次从未考察词汇列表中移除
				if (uninspectedVocabularyList.contains(vocabularyBean)) {
					uninspectedVocabularyList.remove(vocabularyBean);
					inspectedVocabulary = null;
					et_answer_blank.setTextColor(Color.BLACK);
					HashMap<String, Object> m_msg = new HashMap<String, Object>();
					m_msg.put("opr", 1);
					m_msg.put("msg", -1);

					((BaseStudyActivity) getActivity()).CardMsg(m_msg);
				}
			}
		}
	}

	/**
	 * Decodes five images at 400 by 400 off the main thread from the first five path arguments;
	 * fewer than five arguments raise ArrayIndexOutOfBoundsException. onPostExecute only calls the
	 * base method.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[2], 400, 400));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));

			return bitmaps;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);

		}
	}

	@Override
	public void ShellMsg(HashMap<String, Object> msg) {
		if (msg != null) {

			try {
				// A missing key yields null, and unboxing null throws; the catch turns that, or a
				// non-Boolean value, into false.
				isRepetion = (Boolean) msg.get("isRepetion");
			} catch (Exception e) {
				isRepetion = false;
			}

			// 是否是重复播放
			if (isRepetion) {
				uninspectedVocabularyList.clear();

				vocabularyList.clear();
				List<VocabularyBean> tempList = new ArrayList<VocabularyBean>();

				Bundle mBundle = getArguments();
				// 新的解析数据的方式
				HashMap<String, Object> pdata = (HashMap<String, Object>) mBundle
						.getSerializable("pdata");

				int count = (Integer) pdata.get("count");
				for (int i = 0; i < count; i++) {
					VocabularyBean vocabularyBean = new VocabularyBean();

					HashMap<String, Object> par = (HashMap<String, Object>) pdata
							.get("n" + i);

					vocabularyBean.setWord(String.valueOf(par.get("a1")));
					vocabularyBean.setCn(String.valueOf(par.get("str")));

					tempList.add(vocabularyBean);
				}

				vocabularyList.addAll(tempList);

				uninspectedVocabularyList.addAll(vocabularyList);

				inspectedVocabulary = null;

				// nextQuestion also picks a new kind, so the layout can change on a repeat.
				nextQuestion();

			} else {

				Now_CJ = (chengji.cj_u_INFO) msg.get("info");

				// The "vocabulary" number from the info JSON stays 0 when info is absent or
				// parsing fails, and is capped at the word count below.
				int vocabulary = 0;

				if (Now_CJ != null) {

					String object = Now_CJ.info;

					if (msg != null) {
						JSONObject ruleObject;
						try {
							ruleObject = new JSONObject(object);
							String vocabulary_temp = ruleObject
									.getString("vocabulary");
							vocabulary = Integer.parseInt(vocabulary_temp);
						} catch (Exception e) {
						}
					}
				}

				if (vocabulary > vocabularyList.size()) {
					vocabulary = vocabularyList.size();
				}

				// The pending words are the tail of the list starting at wordIdex; for example, 10
				// words and wordIdex 3 give words 3 to 9. subList throws if wordIdex lies outside
				// 0 to the list size.
				int wordIdex = (Integer) msg.get("wordIdex");
				uninspectedVocabularyList.addAll(vocabularyList.subList(
						wordIdex, vocabularyList.size()));

				// Uses the kind chosen in initView, so initConfig must have run before this call.
				prepareVocabularyData();

				adapterData();
			}

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The button is enabled only while the box holds text, so an empty answer cannot be
		// submitted with the button.
		if (s.length() != 0) {
			btn_next.setEnabled(true);
		} else {
			btn_next.setEnabled(false);
		}

		setBtnBg();

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {
			// Hides the keyboard whenever the box loses focus, including when the container touch
			// listener clears it.
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			im.hideSoftInputFromWindow(
					et_answer_blank.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Any editor action submits when text is present. Returning false leaves the action to the
		// default handling, which for Done closes the keyboard.
		if (et_answer_blank.getText().toString().length() != 0) {

			submitAnswer();
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}


}
