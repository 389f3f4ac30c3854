/*
 * Shows a word-review card: a white circle holding the Chinese meaning above the English word,
 * over a background picked by the "type" argument. Once the activity exists it reads the
 * arguments, loads and starts the word's audio through the host BaseStudyActivity, then chains
 * three scale animations on the circle. After the last one, a delayed handler message slides the
 * circle down off screen and fades the English out. When the slide ends, the card's id and answer
 * result go back to the activity through CardMsg with opr 6.
 */
package com.pridero.zcw.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VocaReappearFragment extends CardBasicClass {
	// 注意以下变量不要取名冲突
	private View viewParent; // 父view(fragment对应布局的根文件view)
	private ImageView iv_bg;
	private VocaBean word; // 本身的数据bean类
	private boolean result; // word的回答结果
	private TextView tv_cn; // 中文(圆圈,最后向下移出)
	private TextView tv_en; // 英文
	private int screenWidth; // 屏幕宽
	private int screenHeight; // 屏幕高
	/**
	 * Message code that the handler turns into the slide-out and fade; it is sent only from the
	 * end of the third scale animation.
	 */
	protected static final int anim_complete_lap3_1 = 15; // 动画3结束的消息
	// 动画1（从无放大到原大小）
	private ScaleAnimation anim1Lap3;
	// 动画2（变大演示动画）
	private ScaleAnimation anim2Lap3;
	// 动画3（view恢复原样得动画）
	private ScaleAnimation anim3Lap3;
	private final long debug_anim_time = 100;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		viewParent = inflater.inflate(R.layout.fragment_reappear, null);
		return viewParent;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: views must exist before initData colours tv_cn, word must be read before
		// resetPlayer builds the audio path, and animations must be built before performAnim
		// starts the first one.
		getScreenSize();
		initView();
		initData();
		// The audio path is "abb/" plus the activity's NowUid plus the word's path, played from 0
		// to Integer.MAX_VALUE, so the whole file plays.
		resetPlayer();
		playSound();
		initAnim();
		performAnim();
	}
	
	/** 获取屏幕尺寸. */
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	// 播放音频
	private void playSound() {
		((BaseStudyActivity) getActivity()).LongPlay_play();
	}
	
	// 初始化播放器
	private void resetPlayer() {
		((BaseStudyActivity) getActivity()).longPlayFile("abb/"
				+ ((BaseStudyActivity) getActivity()).NowUid + "/"
				+ word.getPath(), false, 0, Integer.MAX_VALUE);
	}
	
	// 初始化数据
	private void initData() {
		Bundle extras = getArguments();
		// Arguments must be set and hold a serializable "word"; without them this line or the
		// later word.getPath() call throws.
		word = (VocaBean) extras.getSerializable("word");
		result = extras.getBoolean("result");
		// Types 2 and 4 give the same red background and text colour; any other value keeps the
		// layout's default background and text colour.
		switch (extras.getInt("type")) {
			case 1:
				ImageLoader.getInstance().displayImage("drawable://"
						+ R.drawable.study_gree_bg_reappear, iv_bg, app
						.getDisplayImageOptions());
				tv_cn.setTextColor(Color.parseColor("#d38c32"));
				break;
			case 2:
				ImageLoader.getInstance().displayImage("drawable://"
						+ R.drawable.study_red_bg_reappear, iv_bg, app
						.getDisplayImageOptions());
				tv_cn.setTextColor(Color.parseColor("#1faa8f"));
				break;
			case 3:
				ImageLoader.getInstance().displayImage("drawable://"
						+ R.drawable.study_orange_bg_reappear, iv_bg, app
						.getDisplayImageOptions());
				tv_cn.setTextColor(Color.parseColor("#534fad"));
				break;
			case 4:
				ImageLoader.getInstance().displayImage("drawable://"
						+ R.drawable.study_red_bg_reappear, iv_bg, app
						.getDisplayImageOptions());
				tv_cn.setTextColor(Color.parseColor("#1faa8f"));
				break;
		}
		// The circle text comes from the "realCn" argument, not from the word bean.
		StringUtils.setLimitCountChar(tv_cn, extras.getString("realCn"), 5); // 限制中文显示的字符数
		tv_en.setText(word.getEn());
	}
	
	// 展示动画
	private void performAnim() {
		tv_cn.startAnimation(anim1Lap3);
	}
	
	/** 初始化视图. */
	private void initView() {
		iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
		tv_cn = (TextView) getView().findViewById(R.id.tv_cn);
		tv_en = (TextView) getView().findViewById(R.id.tv_en);
		// A 156dp square, centred in the parent; together with the oval background below it draws
		// a circle.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 156),
				canshu.dip2px(getActivity(), 156));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_cn.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The English word sits 80dp below the circle and is centred horizontally.
		params2.setMargins(0, canshu.dip2px(getActivity(), 80), 0, 0);
		params2.addRule(RelativeLayout.BELOW, R.id.tv_cn);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_en.setLayoutParams(params2);
		GradientDrawable shap1 = new GradientDrawable();
		shap1.setShape(GradientDrawable.OVAL);
		shap1.setColor(Color.WHITE);
		tv_cn.setBackgroundDrawable(shap1);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
	 * delayed message runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The slide and the fade start together, so the circle leaves as the English
				// fades.
				case anim_complete_lap3_1:
					performTranslationAnim();
					viewDisappearAnim(); // 英文消失
					break;
				default:
					break;
			}
		}
	};
	
	// 初始化动画类
	private void initAnim() {
		/*
		 * 初始化各Animation参数
		 */
		anim1Lap3 = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		// The pivot (0.5, 1 relative to self) is the bottom centre, so the circle grows upward
		// from its base. Keeping the final scale lets the next animation in the chain start from
		// it.
		anim1Lap3.setFillAfter(true);
		// In a release build the chain takes 3 × 200 ms plus the 500 ms delay below, so the slide
		// starts about 1100 ms after performAnim.
		anim1Lap3.setDuration(app.isDebug ? 100 : 200);
		anim1Lap3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_cn.startAnimation(anim2Lap3);
			}
		});
		
		// Overshoots to 120% and then shrinks back, a short pulse after the circle appears.
		anim2Lap3 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		anim2Lap3.setFillAfter(true);
		anim2Lap3.setDuration(app.isDebug ? 100 : 200);
		anim2Lap3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_cn.startAnimation(anim3Lap3);
			}
		});
		
		anim3Lap3 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		anim3Lap3.setFillAfter(true);
		anim3Lap3.setDuration(app.isDebug ? 100 : 200);
		anim3Lap3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Message msg = handler.obtainMessage();
				msg.what = anim_complete_lap3_1;
				// The delay is 500 ms in a release build and 100 ms in a debug build.
				handler.sendMessageDelayed(msg, app.isDebug ? 100 : 500);
			}
		});
	}
	
	// F.圆圈移动动画
	// F.1view移动动画
	/** performTranslationAnim. 执行移动动画. */
	protected void performTranslationAnim() {
		
		int[] locationContainer = new int[2]; // 父布局在屏幕上的位置
		viewParent.getLocationOnScreen(locationContainer);
		int[] locationTvCn = new int[2]; // 自身在屏幕上的位置
		tv_cn.getLocationOnScreen(locationTvCn);
		final int[] locationTvTwoneed = new int[2]; // 相对父view的水平位置和垂直终点位置
		// Both positions are taken on screen and then made relative to the root view. Example:
		// circle top at 600, root at 100, screen height 1920, so the circle moves from y 500 to
		// 2420 and x stays the same.
		locationTvTwoneed[0] = locationTvCn[0] - locationContainer[0]; // 相对父view的水平位置（水平方向不移动）
		locationTvTwoneed[1] = locationTvCn[1] - locationContainer[1]
				+ screenHeight; // 相对父view的垂直终点位置(+screenHeight,确保移出界外)
		startAnimation(tv_cn, locationTvCn[1] - locationContainer[1], locationTvTwoneed[1], locationTvTwoneed[0], locationTvTwoneed[0], app
				.isDebug? 100 : 200, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The fragment may be detached before the slide ends; without this check the cast
				// and CardMsg call would fail.
				if (getActivity() == null) {
					return;
				}
				// 回调
				HashMap<String, Object> hd = new HashMap<>();
				// Reports the card as finished rather than skipped, along with the word's id and
				// the answer result from the arguments.
				hd.put("opr", 6); // opr为6
				hd.put("id", word.getId());
				hd.put("result", result);
				hd.put("isSkip", false);
				((BaseStudyActivity) getActivity()).CardMsg(hd);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		// Stops the running scale chain and drops any pending message so no slide or callback
		// starts after the view is gone.
		tv_cn.clearAnimation();
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	/**
	 * Messages from the host are ignored; this card runs only on its own timer.
	 */
	@Override
	public void ShellMsg(HashMap<String, Object> data) {
		
	}
	
	// F.2view移动类
	@SuppressLint("NewApi")
	private void startAnimation(View viewMove, int start_Y, int stop_Y,
			int start_X, int stop_X, long speed_per_second,
			AnimatorListenerAdapter listener) {
		
		// view移动动画（speed_per_second为动画时长）
		
		// y轴移动
		ObjectAnimator y_move = ObjectAnimator.ofFloat(viewMove, "y", start_Y,
				stop_Y);
		// Despite its name, the value is used directly as the duration in milliseconds.
		long time_need = speed_per_second;
		y_move.setDuration(time_need);
		y_move.setInterpolator(new DecelerateInterpolator()); // 先快后慢
		
		// x轴移动
		ObjectAnimator x_move = ObjectAnimator.ofFloat(viewMove, "x", start_X,
				stop_X);
		x_move.setDuration(time_need);
		x_move.setInterpolator(new DecelerateInterpolator());
		
		// 同时执行动画
		y_move.start();
		// Both animators share duration and interpolator, so x and y stay in step.
		x_move.start();
		
		// 监听y轴动画结束
		if (null != listener) {
			// Only the y animator gets the listener; since both end together, its end marks the
			// end of the move. It is added after start, so only the end callback is relied on.
			y_move.addListener(listener);
		}
	}
	
	/**
	 * viewDisappearAnim. 英文消失动画（透明度至0并消失）
	 * 
	 */
	private void viewDisappearAnim() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true); // 停在动画结束位置
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE keeps the view's layout space, so nothing below it shifts.
				tv_en.setVisibility(View.INVISIBLE);
			}
		});
		tv_en.startAnimation(alphaAnimation);
	}
}
