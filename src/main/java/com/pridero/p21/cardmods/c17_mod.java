/*
 * Shows one vocabulary word card and lets the learner wipe away a blurred layer to reveal a
 * Chinese meaning. onActivityCreated reads the screen size, binds views with initView and then
 * fills them in initData, so initView must run first. initData starts MyTask, which builds two
 * bitmaps off the UI thread and then adds a BlurView over rl_lap1, fades it in and plays the word
 * audio. When the BlurView reports it is cleared, onMapClear reveals the card, the image and the
 * next button. next sends an "opr" 6 message to the host activity. The isUIDestroyed flag and both
 * bitmaps are shared between the task and onDestroy, and every access to the flag happens under a
 * lock on c17_mod.class.
 */
package com.pridero.p21.cardmods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.BitmapCutCorner;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.shellmods.k5_mod;
import com.pridero.zcw.ui.view.BlurView;
import com.pridero.zcw.utils.BitmapTools;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 单词卡片
 */
public class c17_mod extends CardBasicClass
        implements BlurView.OnMapClearListener,
        BlurView.OnMapTouchListener, View.OnClickListener, app.OnAutoPerformListener
{

    /**
     * Holds the BlurView added in onPostExecute; showCard later pins it to the bottom with a 50dp
     * height, just below rl_anim.
     */
    private RelativeLayout rl_lap1;
    private TextView tv_word;
    private RelativeLayout rl_anim;
    private RelativeLayout rl_content;
    /**
     * Next button container; its visibility also acts as the flag that lets onMapClear reveal the
     * card only once.
     */
    private LinearLayout lll_next;
    private LinearLayout rl_text;
    private TextView tv_word_yb;
    /**
     * Word data taken from the "vocaBean" argument; it supplies the audio path, image path, text
     * and the id sent by next.
     */
    private VocaBean vocaBean;
    private ImageView iv_back;
    private TextView tv_title;
    private ProgressBar pb_prog;
    private TextView tv_prog;
    /**
     * The value is multiplied by 100 for both the bar and the percent text, so 0.35 gives 35.
     */
    private float prog; // 学习进度
    private ImageView iv_tips_icon;
    /**
     * Hand icon moved by palmSwipeAnim and hidden again by onMapTouch.
     */
    private ImageView iv_tips_palm;
    private TextView tv_skip;
    /**
     * Wrapper for the word image; it stays null when addContentView finds or decodes no image, and
     * showCard checks for that.
     */
    private RelativeLayout rel;
    /**
     * Jump icon created only together with rel, so it is non-null whenever rel is.
     */
    ImageView right_im;


    /**
     * Bitmap decoded in MyTask under the class lock and passed to BlurView; onDestroy recycles it.
     */
    private Bitmap blurBitmap;
    /**
     * Blank ARGB_8888 bitmap the same size as blurBitmap, passed to BlurView alongside it.
     */
    private Bitmap copyOfSrc;
    /**
     * Created in onPostExecute, so it stays null until the task finishes; the tips icon click
     * checks for that.
     */
    private BlurView bv_map;

    private int screenWidth;
    /**
     * Only screenHeight is used, as the start offset in viewMoveAnim.
     */
    private int screenHeight;
    /**
     * Chinese meaning text of the word; BlurView receives one randomly chosen piece of it.
     */
    private String cn;

    /**
     * Looping palm animation; onMapTouch and onDestroy cancel it and set it to null, so the next
     * palmSwipeAnim call rebuilds it.
     */
    private AnimatorSet animatorSet;
    private boolean isExist = false;
    /**
     * Written in onDestroy and read by MyTask, always under the c17_mod.class lock, so the task
     * never builds views after destruction.
     */
    private boolean isUIDestroyed = false;
    /**
     * Kept so onDestroy can cancel the task.
     */
    private MyTask myTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflating with a null parent means any layout_ attributes on the layout's root are not
     * applied.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.c17_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getView is already non-null here, because onCreateView has returned; initView and
        // initData rely on that.
        getScreenSize();
        initView();
        initData();
    }

    /**
     * Stores the display size in pixels from the activity's default display.
     */
    private void getScreenSize()
    {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
    }

    /**
     * Prepares the BlurView bitmaps off the UI thread and then installs the view; params[0] is a
     * drawable resource id.
     */
    class MyTask extends AsyncTask<Integer, Void, List<Bitmap>>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the background work, so the word spread
            // animation starts right away.
            wordSpreadAnim();
        }

        @Override
        protected List<Bitmap> doInBackground(Integer... params)
        {
            try
            {
                // Waits 500 ms before decoding; if cancel(true) from onDestroy interrupts the
                // sleep, only the trace is printed and the destroyed check below still runs.
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            try
            {
                //复制一个BITMAP用于阻塞后的显示
                synchronized (c17_mod.class)
                {
                    if (isUIDestroyed || getView() == null)
                    {
                        return null;
                    }
                    // First tries a compressed decode with the bounds 400 and 200; if that returns
                    // null, it falls back to a full decodeResource.
                    blurBitmap = BitmapTools.getInstance().compressResImg2(getActivity(), params[0], 400, 200);
                    if (blurBitmap == null)
                    {
                        blurBitmap = BitmapFactory.decodeResource(getResources(), params[0]);
                    }
                    copyOfSrc = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                }
            }
            catch (OutOfMemoryError error)
            {
                // On OutOfMemoryError, both bitmaps are replaced by small 50x25 blank bitmaps
                // instead.
                copyOfSrc = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);
                blurBitmap = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);
            }

            // The method returns null on every path; onPostExecute reads the fields instead of the
            // result.
            return null;
        }

        /**
         * Runs on the UI thread; AsyncTask skips it after cancel, and the flag check covers a
         * destroy that happens just before it.
         */
        @Override
        protected void onPostExecute(List<Bitmap> result)
        {
            super.onPostExecute(result);
            synchronized (c17_mod.class)
            {
                if (!isUIDestroyed && getView() != null)
                {
                    // The text shown is one item picked by RandomUtils from what
                    // StringUtils.getCnByString derives from cn, with whitespace trimmed.
                    bv_map = new BlurView(getActivity(),
                            copyOfSrc, blurBitmap, RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim());
                    RelativeLayout.LayoutParams bvParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    bvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bv_map.setLayoutParams(bvParams);
                    rl_lap1.addView(bv_map);

                    // Waits for the next layout pass so bv_map has a real size and screen position
                    // before the hint coordinates are computed.
                    rl_lap1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout()
                        {
                            // Removes itself first, so the hint logic runs on only one layout
                            // pass.
                            rl_lap1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            int[] xy = new int[2];
                            bv_map.getLocationOnScreen(xy);
                            int left = xy[0];
                            // The offset centres a 35dp band on bv_map's vertical middle: at
                            // density 3 with top 1000 and height 150, top = 1000 + 75 - 105/2 =
                            // 1023, using integer division.
                            int top = xy[1] + bv_map.getHeight() / 2 - canshu.dip2px(getActivity(), 35) / 2;
                            int right = left + bv_map.getWidth() - canshu.dip2px(getActivity(), 35);
                            // 判断是否第一次执行引导动画
                            SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                            // The flag is stored in "cPageShow" under this class name and written
                            // with commit before the hint plays, so the hint shows automatically
                            // only the first time.
                            if (!sp.getBoolean(c17_mod.class.getName(), false))
                            {
                                sp.edit().putBoolean(c17_mod.class.getName(), true).commit();
                                // The same top is passed as both y values, so the palm swipes
                                // horizontally only.
                                palmSwipeAnim(left, top, right, top);
                            }

                        }
                    });

                    bv_map.setOnMapClearListener(c17_mod.this);
                    bv_map.setOnMapTouchListener(c17_mod.this);
                    try
                    {
                        // Any exception from playback is only printed, so blurDisplay still runs.
                        playSound();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    blurDisplay();
                }
            }

        }
    }

    /**
     * 播放单词发音录音
     */
    private void playSound()
    {
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    /**
     * 重置文字阻塞效果中的播放器
     */
    private void resetPlayer()
    {
        // 设置音频开始和结束时间
        double start = 0;
        // A start of 0 and an end of Integer.MAX_VALUE, both cast to float, are passed as the
        // playback bounds for the file "abb/" + NowUid + "/" + the word's path.
        double end = Integer.MAX_VALUE;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" + vocaBean.getPath(), false, (float) start, (float) end);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On first display this runs after initData, which has already called resetPlayer once.
        resetPlayer();
    }

    /**
     * Requires arguments containing "vocaBean"; if they are missing, the getSerializable or getCn
     * call throws.
     */
    private void initData()
    {

        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid+ "组");

        Bundle args = getArguments();
        vocaBean = (VocaBean) args.getSerializable("vocaBean");
        prog = args.getFloat("prog");
        // The fraction is truncated: a value of 0.357 gives 35.
        pb_prog.setProgress((int) (prog * 100));
        int wordCount = args.getInt("count");
        int learnedCount = args.getInt("learnedCount");
        // For example, a count of 20, 7 learned and prog 0.35 produce "共有20词，已学7词：35%".
        tv_prog.setText("共有" + wordCount + "词，已学" + learnedCount + "词：" + (int) (prog * 100) + "%");

        cn = vocaBean.getCn();
        String en = vocaBean.getEn();
        tv_word.setText(en);
        tv_word_yb.setText(FileUtils.NewYinbiao(vocaBean.getVocMark()));

        // Called before MyTask starts, so it precedes the playSound call in onPostExecute.
        resetPlayer();

        // 开启线程，准备者早阻塞用的bitmap
        myTask = new MyTask();
        // Passes the blur1 drawable id as params[0] for the background decode.
        myTask.execute(R.drawable.blur1);

        ((BaseStudyActivity) getActivity()).vocaBean = vocaBean;
        ((BaseStudyActivity) getActivity()).i_danci.addInfo(((BaseStudyActivity) getActivity()).NowCid, ((BaseStudyActivity) getActivity()).NowUid, en);

        ((BaseStudyActivity) getActivity()).i_danci.addIndex(((BaseStudyActivity) getActivity()).NowCid, String.valueOf(((BaseStudyActivity) getActivity()).NowUid - 1));

        // Runs last, after the word data is set, because it needs vocaBean.getFid().
        addContentView();
    }

    /**
     * 触摸遮挡层时停止并隐藏手势提示
     */
    @Override
    public void onMapTouch()
    {
        // Touching the layer stops the hint: the set is cancelled and set to null, so a later hint
        // rebuilds it.
        if (animatorSet != null)
        {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (iv_tips_palm.getVisibility() == View.VISIBLE)
        {
            iv_tips_palm.setVisibility(View.GONE);
        }
    }

    /**
     * x moves left→right→left and y moves top→bottom→top over 2000 ms, repeating forever. If the
     * set already exists it is restarted with its old coordinates.
     */
    private void palmSwipeAnim(int left, int top, int right, int bottom)
    {
        iv_tips_palm.setVisibility(View.VISIBLE);
        if (animatorSet == null)
        {
            animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv_tips_palm, "x", left, right, left);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(iv_tips_palm, "y", top, bottom, top);
            animatorX.setInterpolator(new DecelerateInterpolator());
            animatorY.setInterpolator(new DecelerateInterpolator());
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(2000);
            animatorSet.playTogether(animatorX, animatorY);
        }

        animatorSet.start();
    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView. The host activity
     * must be a k5_mod, because its fields are assigned here.
     */
    private void initView()
    {
        ImageLoader.getInstance().displayImage("drawable://2130837619", ((ImageView) getView().findViewById(R.id.iv_bg)),
                app.getCustomDisplayImageOptions(R.drawable.c11_frag_bg));
        rl_lap1 = (RelativeLayout) getView().findViewById(R.id.rl_lap1);
        tv_word = (TextView) getView().findViewById(R.id.tv_word);
        rl_anim = (RelativeLayout) getView().findViewById(R.id.rl_anim);
        rl_text = (LinearLayout) getView().findViewById(R.id.rl_text);
        tv_word_yb = (TextView) getView().findViewById(R.id.tv_word_yb);
        rl_content = (RelativeLayout) getView().findViewById(R.id.rl_content);
        lll_next = (LinearLayout) getView().findViewById(R.id.lll_next);
        // Leads to next(false) through onClick.
        lll_next.setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_next)).setPadding(canshu.dip2px(getActivity(), 52), 0
                , canshu.dip2px(getActivity(), 52), 0);
        ((ImageView) getView().findViewById(R.id.iv_next)).setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20),
                canshu.dip2px(getActivity(), 40)));

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        // Back button is 32dp square, with a 12dp left margin, centred vertically.
        RelativeLayout.LayoutParams ivBackParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32),
                UIUtils.dip2px(getContext(), 32));
        ivBackParams.leftMargin = UIUtils.dip2px(getContext(), 12);
        ivBackParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(ivBackParams);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tvTitleParams.setMargins(0, canshu.dip2px(getActivity(), 20), 0, 0);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(tvTitleParams);

        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams ivTipsIconParams = new RelativeLayout.LayoutParams(
                canshu.dip2px(getActivity(), 28),
                canshu.dip2px(getActivity(), 28)
        );
        ivTipsIconParams.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
        ivTipsIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivTipsIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(ivTipsIconParams);
        // Unlike the first-run hint, this replays the swipe on every tap, using the same
        // coordinate formula as onGlobalLayout; it does nothing until bv_map exists.
        iv_tips_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 点击贴图提示图标时
                if (bv_map == null)
                {
                    return;
                }
                int[] xy = new int[2];
                bv_map.getLocationOnScreen(xy);
                int left = xy[0];
                int top = xy[1] + bv_map.getHeight() / 2 - canshu.dip2px(getActivity(), 35) / 2;
                int right = left + bv_map.getWidth() - canshu.dip2px(getActivity(), 35);
                palmSwipeAnim(left, top, right, top);
            }
        });

        // Progress bar is 174dp by 7dp and pinned to the bottom of its parent.
        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams pbProgParams = new RelativeLayout.LayoutParams(
                canshu.dip2px(getActivity(), 174),
                canshu.dip2px(getActivity(), 7)
        );
        pbProgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(pbProgParams);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));

        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));

        tv_skip = (TextView) getView().findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        // Palm icon is 60dp square; palmSwipeAnim positions it through x and y.
        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        iv_tips_palm.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60),
                canshu.dip2px(getActivity(), 60)));

        ((k5_mod) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
        ((k5_mod) getActivity()).im_detail.setOnClickListener(new View.OnClickListener()
        {
            // Forwards the tap together with the current vocaBean to the host k5_mod.
            @Override
            public void onClick(View v)
            {
                ((k5_mod) getActivity()).detailViewClick(v, vocaBean);
            }
        });

        // 进度条点击事件
        ((k5_mod) getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);
        ((k5_mod) getActivity()).progress_bg.setOnClickListener(new View.OnClickListener()
        {
            // Forwards the progress area tap together with vocaBean to the host k5_mod.
            @Override
            public void onClick(View v)
            {
                ((k5_mod) getActivity()).showProgressView(v, vocaBean);
            }
        });


    }



    /**
     * Fades bv_map in over 300 ms and keeps it visible. Only when the fade ends does the word
     * shift, become tappable and get registered with app for auto perform. bv_map must already
     * exist, which holds because onPostExecute is the only caller.
     */
    public void blurDisplay()
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        bv_map.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {


            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                wordMoveAnim();
                tv_word.setOnClickListener(c17_mod.this);
                app.startAutoPerform(c17_mod.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        alphaAnimation.start();
    }

    /**
     * xy[0] is the horizontal screen position (stored in wordTop) and xy[1] the vertical one
     * (stored in wordLeft). The word moves down by a third of its height over 200 ms while x stays
     * fixed, so a height of 90 moves it 30 px.
     */
    public void wordMoveAnim()
    {
        int[] xy = new int[2];
        tv_word.getLocationOnScreen(xy);
        int wordTop = xy[0], wordLeft = xy[1];
        startAnimation(tv_word, wordLeft, wordLeft + tv_word.getHeight() / 3,
                wordTop, wordTop, 200, new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Arguments come in the order y1, y2, x1, x2; both animators share the duration, and the
     * listener is attached only to the y animator, after it has started.
     */
    private void startAnimation(View view, int y1, int y2, int x1, int x2, long duration,
            AnimatorListenerAdapter animatorListenerAdapter)
    {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "y", new float[]{y1, y2});
        animatorY.setDuration(duration);
        animatorY.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "x", new float[]{x1, x2});
        animatorX.setDuration(duration);
        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorY.start();
        animatorX.start();
        if (animatorListenerAdapter != null)
        {
            animatorY.addListener(animatorListenerAdapter);
        }
    }

    /**
     * Scales the word's width from 0 to full around its centre over 600 ms, with the height
     * unchanged, and keeps the end state.
     */
    public void wordSpreadAnim()
    {
        // 进入本页面时展开字体
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        tv_word.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * Only the first clear reveals the card, because lll_next becomes visible; every call,
     * including later ones, replays the sound.
     */
    @Override
    public void onMapClear()
    {
        // 单词清除后显示下一步按钮和卡片
        if (lll_next.getVisibility() != View.VISIBLE)
        {
            lll_next.setVisibility(View.VISIBLE);
            showCard();
            viewMoveAnim();
            viewDisappearAnim();
        }

        playSound();
    }

    /**
     * Fades the skip text out over 200 ms. At the end it becomes invisible and its click listener
     * is replaced by an empty one, so skip no longer reaches next.
     */
    private void viewDisappearAnim()
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                tv_skip.setVisibility(View.INVISIBLE);
                tv_skip.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        tv_skip.startAnimation(alphaAnimation);
    }

    /**
     * Slides the next button up into place from half a screen lower: with screenHeight 1920 it
     * starts 960 px below and takes 300 ms.
     */
    private void viewMoveAnim()
    {
        int[] xy = new int[2];
        lll_next.getLocationOnScreen(xy);
        int wordTop = xy[0], wordLeft = xy[1];
        startAnimation(lll_next, wordLeft + screenHeight / 2, wordLeft, wordTop, wordTop, 300, null);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // "opr" 9 is the message this card sends for the back button.
                hashMap.put("opr", 9);
                ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
                break;
            case R.id.lll_next:
                next(false);
                break;
            case R.id.tv_skip:
                next(true);
                break;
            case R.id.tv_word:
                // 点击单词播放发音
                playSound();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "opr" 6 message with the word id, "result" true and the skip flag. The next
     * button and auto perform send false; only tv_skip sends true.
     */
    private void next(boolean isSkip)
    {
        String id = vocaBean.getId();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("opr", 6);
        hashMap.put("id", id);
        hashMap.put("result", true);
        hashMap.put("isSkip", isSkip);
        ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
    }

    @Override
    public void ShellMsg(HashMap<String, Object> hashMap)
    {

    }

    /**
     * Cancels the task first, interrupting its sleep, then sets the flag under the lock so any
     * in-progress locked step finishes first. Only after that are the bitmaps, the BlurView's
     * bitmap and the hint animation released.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.i("c11_mod", "onDestroy");
        if (myTask != null)
        {
            myTask.cancel(true);
            myTask = null;
        }
        synchronized (c17_mod.class)
        {
            isUIDestroyed = true;
        }
        if (copyOfSrc != null && !copyOfSrc.isRecycled())
        {
            copyOfSrc.recycle();
            copyOfSrc = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled())
        {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        if (bv_map != null)
        {
            bv_map.recycleBitmap();
        }
        if (animatorSet != null)
        {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Registered through app.startAutoPerform when the fade-in ends, and acts the same as tapping
     * next.
     */
    @Override
    public void onAutoPerform()
    {
        next(false);
    }

    /**
     * Sizes rl_text to the screen width minus 15dp on each side: a 1080 px screen at density 3
     * gives 990. If the image file path is non-empty and decodes, it adds the image scaled to that
     * width, plus a jump icon; otherwise rel stays null.
     */
    private void addContentView()
    {
        String cid = "" + ((BaseStudyActivity) getActivity()).NowCid;
        // 设置宽度
        int text_width = UIUtils.getScreenW() - UIUtils.dip2px(getContext(), 15) * 2;
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) rl_text.getLayoutParams();
        textParams.leftMargin = UIUtils.dip2px(getContext(), 15);
        textParams.width = text_width;
        rl_text.setLayoutParams(textParams);
        String imagePath = canshu.CheckFilePath(
                "/" + cid + "/abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" + vocaBean.getFid() + ".png",
                SingleInstance.getInstance().getSdCardsList());
        if (!imagePath.equals(""))
        {
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            if (image == null)
            {
                return;
            }
            // Height-to-width ratio of the image; an 800x600 image gives 0.75, making rel 990 ×
            // 0.75 = 742 px tall.
            float image_xy = (float) image.getHeight() / image.getWidth();
            rel = new RelativeLayout(getContext());
            LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (text_width * image_xy));
            relParams.gravity = Gravity.CENTER_HORIZONTAL;
            rel.setLayoutParams(relParams);
            rl_text.addView(rel);

            ImageView iv_child = new ImageView(getContext());
            RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            iv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_child.setImageBitmap(BitmapCutCorner.fillet(image, 20, 15));
            iv_child.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_child.setLayoutParams(iv_params);
            rel.addView(iv_child);

            //k5右侧跳转详情页
            right_im = new ImageView(getContext());
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                    UIUtils.dip2px(getContext(), 30),
                    UIUtils.dip2px(getContext(), 30));
            ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivParams.rightMargin = UIUtils.dip2px(getContext(), 5);
            // The jump icon is decoded from "/" + cid + "/mod/images/jump.png", found through
            // canshu.getFilePath over the SD card list.
            right_im.setImageBitmap(BitmapFactory.decodeFile(canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(), "/" + cid + "/mod/images/jump.png")));
            right_im.setLayoutParams(ivParams);
            rel.addView(right_im);

            right_im.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((k5_mod) getActivity()).detailViewClick(v, vocaBean);
                }
            });


        }


    }

    /**
     * Limits rl_text to rl_content's measured height minus 50dp. If the image is at least that
     * tall, it is shrunk to fit, keeping its aspect ratio: for a limit of 1200 and a 990x1400 rel,
     * the scale is about 0.857, the width becomes about 848, and a 90 px jump icon becomes 77.
     */
    private void showCard()
    {
        int height = rl_content.getMeasuredHeight() - UIUtils.dip2px(getContext(), 50);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) rl_text.getLayoutParams();
        textParams.height = height;
        rl_text.setLayoutParams(textParams);

        float num = 1;
        if (rel != null)
        {
            // 调整图片长宽
            float image_wh = (float) rel.getWidth() / rel.getHeight();
            if (rel.getMeasuredHeight() >= height)
            {
                num = (float) height / rel.getHeight();
                int width = (int) (image_wh * height);
                LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) rel.getLayoutParams();
                relParams.height = height;
                relParams.width = width;
                rel.setLayoutParams(relParams);

                RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) right_im.getLayoutParams();
                iv_params.width = (int) (iv_params.width * num);
                iv_params.height = (int) (iv_params.height * num);
                right_im.setLayoutParams(iv_params);

            }
        }

        // rl_anim's height grows from 0 to its measured height over 50 ms. On each frame, rl_lap1
        // is re-pinned 50dp tall with its top margin at rl_anim's bottom.
        final float tranY = rl_anim.getMeasuredHeight();
        rl_anim.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofFloat(0, tranY);
        anim.setTarget(rl_anim);
        anim.setDuration(50);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                RelativeLayout.LayoutParams anim_va = (RelativeLayout.LayoutParams) rl_anim.getLayoutParams();
                anim_va.height = (int) ((float) animation.getAnimatedValue());
                rl_anim.setLayoutParams(anim_va);

                int hh = rl_anim.getTop() + rl_anim.getHeight();
                RelativeLayout.LayoutParams rl_lapParams = (RelativeLayout.LayoutParams) rl_lap1.getLayoutParams();
                rl_lapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_lapParams.topMargin = hh;
                rl_lapParams.height = UIUtils.dip2px(getContext(), 50);
                rl_lap1.setLayoutParams(rl_lapParams);

            }
        });
        //动画开始执行
        anim.start();

        // Slides rl_text up from tranY to its resting place over 100 ms, alongside the height
        // animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_text, "translationY", tranY, 0);
        //移动过程持续时间，100为100ms
        animator.setDuration(100);
        //动画从开始执行
        animator.start();

    }
}
