/*
 * Shows a study card for one word: the English word over a fog view that the user touches and
 * clears, built from a string picked out of the Chinese meaning. onActivityCreated reads the
 * screen size, binds and sizes the views, then reads the card's arguments and starts MyTask. The
 * task prepares two bitmaps off the main thread. Its main-thread step builds the BlurView, shows a
 * one-time palm hint, plays the audio and fades the fog in. Clearing, next, skip, back and
 * auto-perform report to the host activity as maps passed to CardMsg. A lock on the class object
 * guards isUIDestroyed, which stops the task from building views once onDestroy has recycled the
 * bitmaps.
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
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.ui.view.BlurView;
import com.pridero.zcw.utils.BitmapTools;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 单词识认卡片：擦除迷雾显示释义
 */
public class c11_mod extends CardBasicClass implements BlurView.OnMapClearListener, BlurView.OnMapTouchListener
                                        , View.OnClickListener, app.OnAutoPerformListener {
    private boolean isExist = false;

    /**
     * Created only in MyTask.onPostExecute, so it stays null until the bitmaps are ready; the tips
     * icon handler checks for that.
     */
    private BlurView bv_map;
    private VocaBean vocaBean;
    /**
     * Meaning text copied from vocaBean in initData; onPostExecute splits it with
     * StringUtils.getCnByString and passes one trimmed piece to the fog view.
     */
    private String cn;
    /**
     * Fraction of the unit already learned; it is multiplied by 100 and truncated, so 0.456 shows
     * as 45.
     */
    private float prog;

    private ImageView iv_back;
    private LinearLayout lll_next;
    private TextView tv_title;
    private TextView tv_word;
    private ImageView iv_tips_icon;
    private ProgressBar pb_prog;
    private TextView tv_prog;
    private TextView tv_skip;
    private ImageView iv_tips_palm;

    private int screenWidth;
    private int screenHeight;
    /**
     * Built lazily by palmSwipeAnim. Touch and onDestroy cancel it and set it to null, so the next
     * hint builds a new set from fresh coordinates.
     */
    private AnimatorSet animatorSet;
    private RelativeLayout rl_lap1;  //放置迷雾的容器

    /**
     * Both bitmaps are written by the background task under the class lock, read by onPostExecute,
     * and recycled in onDestroy.
     */
    private Bitmap copyOfSrc;
    private Bitmap blurBitmap;

    /**
     * Read and written only inside synchronized (c11_mod.class), so setting it in onDestroy and
     * checking it in the task cannot overlap.
     */
    private boolean isUIDestroyed = false;   //当前页面是否已经销毁

    private MyTask myTask;

    public c11_mod() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes from the XML are not applied; every
        // size this card depends on is set in code in initView.
        View view = inflater.inflate(R.layout.c11_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: viewMoveAnim needs screenHeight, and initData writes into views that
        // initView binds.
        getScreenSize();
        initView();
        initData();
    }

    /**
     * 获取屏幕大小信息
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;   //屏幕宽度（像素）
        screenHeight = dm.heightPixels;  //屏幕高度（像素）

    }


    private void playSound() {
        ((BaseStudyActivity)getActivity()).LongPlay_play();
    }

    /**
     * The audio path is "abb/" + the host's NowUid + "/" + the word's path, so vocaBean must
     * already be set before this runs.
     */
    private void resetPlayer() {
        //资源音频路径录入
        final String relativePath = "abb/" + ((BaseStudyActivity)getActivity()).NowUid + "/"
                                    + vocaBean.getPath();

        //音频加载
        ((BaseStudyActivity)getActivity()).longPlayFile(relativePath, false, 0, 2.1474836E9F);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the word's audio each time the card comes back to the foreground; on first
        // display this comes after the same call in initData.
        resetPlayer();
    }

    private void initData() {
        tv_title.setText("第" + ((BaseStudyActivity)getActivity()).NowUid + "组");
        Bundle arguments = getArguments();
        // The fragment needs a Bundle holding "vocaBean"; missing "prog", "count" or
        // "learnedCount" read as 0, but a missing bean fails at getCn.
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        prog = arguments.getFloat("prog");
        pb_prog.setProgress((int) (prog * 100));
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        // With count 20, learnedCount 9 and prog 0.45 the label reads 共有20词，已学9词：45%.
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int) (prog * 100) + "%");

        cn = vocaBean.getCn();
        String en = vocaBean.getEn();
        tv_word.setText(en);

        //资源音频路径录入
        resetPlayer();
        // execute runs onPreExecute at once on this thread, so the word's scale-in starts before
        // initData returns, while the bitmaps load in the background.
        myTask = new MyTask();
        myTask.execute(R.drawable.blur1);

        ((BaseStudyActivity)getActivity()).vocaBean = vocaBean;
        ((BaseStudyActivity) getActivity()).i_danci.addInfo(((BaseStudyActivity) getActivity()).NowCid, ((BaseStudyActivity) getActivity()).NowUid, en);
        ((BaseStudyActivity) getActivity()).i_danci.addIndex(((BaseStudyActivity) getActivity()).NowCid, String.valueOf(((BaseStudyActivity) getActivity()).NowUid-1));


    }


    /**
     * The first touch on the fog stops the looping hint and hides the palm; later touches find
     * nothing left to do.
     */
    @Override
    public void onMapTouch() {
        //手一点击到视图就取消展示动画，并隐藏手掌指针
        //取消动画
        if(animatorSet!=null){
            animatorSet.cancel();
            animatorSet = null;
        }
        //隐藏
        if(iv_tips_palm.getVisibility()== View.VISIBLE){
            iv_tips_palm.setVisibility(View.GONE);
        }
    }

    /**
     * 手掌滑动动画
     * @param fromX 起始x坐标
     * @param fromY 起始y坐标
     * @param toX   结束x坐标
     * @param toY 结束y坐标
     */
    private void palmSwipeAnim(int fromX, int fromY, int toX, int toY) {
        //显示
        iv_tips_palm.setVisibility(View.VISIBLE);

        // An existing set is reused as is, so a second tap on the tips icon replays the path from
        // the first build until a touch clears it.
        if(animatorSet==null){
            animatorSet = new AnimatorSet();
            // Each axis runs from, to, from in one 2000 ms cycle, repeated forever; only cancel
            // stops it. With the decelerate curve, 1-(1-t)^2 hits 0.5 at t≈0.29, so the outward
            // sweep takes about 586 ms and the return about 1414 ms.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv_tips_palm, "x", fromX, toX, fromX);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(iv_tips_palm, "y", fromY, toY, fromY);
            animatorX.setInterpolator(new DecelerateInterpolator());
            animatorY.setInterpolator(new DecelerateInterpolator());
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(2000);
            animatorSet.playTogether(animatorX, animatorY);
        }
        animatorSet.start();
    }

    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://2130837619", iv_bg, app.getCustomDisplayImageOptions(R.drawable.c11_frag_bg));
        rl_lap1 = (RelativeLayout) getView().findViewById(R.id.rl_lap1);
        tv_word = (TextView) getView().findViewById(R.id.tv_word);

        lll_next = (LinearLayout) getView().findViewById(R.id.lll_next);
        lll_next.setOnClickListener(this);
        LinearLayout ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);
        ll_next.setPadding(canshu.dip2px(getActivity(), 52)
                , 0
                , canshu.dip2px(getActivity(), 52)
                , 0);
        ImageView iv_next = (ImageView) getView().findViewById(R.id.iv_next);
        iv_next.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 40)));

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams lp_back = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32), UIUtils.dip2px(getContext(), 32));
        lp_back.leftMargin = UIUtils.dip2px(getContext(), 12);
        lp_back.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(lp_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(lp_title);

        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams lp_icon_tips = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
        lp_icon_tips.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
        lp_icon_tips.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_icon_tips.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(lp_icon_tips);
        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before MyTask has built the fog view do nothing.
                if(bv_map==null) return;
                int[] location = new int[2];
                bv_map.getLocationOnScreen(location);
                int fromX = location[0];
                // Centres a 35dp band on the fog view's middle. For a view at (100,400) sized
                // 400x200 and 35dp = 70px: fromY = 400+100-35 = 465, toX = 100+400-70 = 430.
                int fromY = location[1] + bv_map.getHeight() / 2 - canshu.dip2px(getActivity(), 35) / 2;
                int toX = fromX + bv_map.getWidth() - canshu.dip2px(getActivity(), 35);
                int toY = fromY;
                palmSwipeAnim(fromX, fromY, toX, toY);
            }
        });

        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams lp_pb_prog = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        lp_pb_prog.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(lp_pb_prog);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));

        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        // The alpha byte 0x4d is 77 of 255, so the progress text is white at about 30% opacity.
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));

        tv_skip = (TextView) getView().findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        iv_tips_palm.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60)));


        //打开单词详情
        ((BaseStudyActivity)getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
        ((BaseStudyActivity)getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            // Reads the vocaBean field at tap time, so it sees the bean set later in initData,
            // though the listener is made earlier.
            @Override
            public void onClick(View v) {
                ((BaseStudyActivity)getActivity()).detailViewClick(v,vocaBean);
            }
        });

        //打开进度视图
        ((BaseStudyActivity)getActivity()).progress_bg = (LinearLayout)getView().findViewById(R.id.ll_prog);
        ((BaseStudyActivity)getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseStudyActivity)getActivity()).showProgressView(v,vocaBean);
            }
        });

    }

    /**
     * 迷雾显示动画
     */
    public void blurDisplay() {
        // Fades the fog view in over 300 ms; only when the fade ends is the word moved, made
        // tappable and auto-perform started.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        bv_map.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //词语位移动画
                wordMoveAnim();

                // Before this point a tap on the word does nothing; afterwards onClick replays the
                // audio.
                tv_word.setOnClickListener(c11_mod.this);

                //开始自动演示
                app.startAutoPerform(c11_mod.this);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.start();
    }

    /**
     * 将词语位移
     */
    public void wordMoveAnim() {
        // Drops the word by a third of its height, e.g. top 300 and height 60 moves it to 320 over
        // 200 ms.
        int[] l = new int[2];
        tv_word.getLocationOnScreen(l);
        int fromX = l[0];
        int fromY = l[1];
        //下移
        int toX = fromX;
        int toY = fromY + tv_word.getHeight() / 3;
        startAnimation(tv_word, fromY, toY, fromX, toX, 200, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    /**
     * 动画效果开始
     *
     * @param v
     * @param fromY
     * @param toY
     * @param fromX
     * @param toX
     * @param duration
     * @param animatorListenerAdapter
     */
    private void startAnimation(View v, int fromY, int toY, int fromX, int toX, long duration, AnimatorListenerAdapter animatorListenerAdapter) {
        //y轴方向移动
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "y", new float[]{fromY, toY});
        animatorY.setDuration(duration);
        animatorY.setInterpolator(new DecelerateInterpolator());
        //x轴方向移动
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "x", new float[]{fromX, toX});
        animatorX.setDuration(duration);
        animatorX.setInterpolator(new DecelerateInterpolator());
        //动画开始
        animatorY.start();
        animatorX.start();
        if (animatorListenerAdapter != null) {
            animatorY.addListener(animatorListenerAdapter);
        }
    }

    /**
     * 词语放大动画
     */
    public void wordSpreadAnim() {
        //横向从0放大到1，以自身中心为轴
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setFillAfter(true);
        tv_word.setAnimation(animation);
        animation.start();
    }

    /**
     * The visibility check makes the slide-up and skip fade run only on the first clear, while the
     * audio plays on every call.
     */
    @Override
    public void onMapClear() {
        if(lll_next.getVisibility()!=View.VISIBLE){
            lll_next.setVisibility(View.VISIBLE);
            viewMoveAnim();
            viewDisappearAnim();
        }
        playSound();
    }

    /**
     * After a 200 ms fade the skip label becomes INVISIBLE, keeping its space, and gets an empty
     * listener, so onClick's skip case no longer runs for it.
     */
    private void viewDisappearAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_skip.setVisibility(View.INVISIBLE);
                tv_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_skip.startAnimation(alphaAnimation);
    }

    /**
     * 视图移动动画(从下方上移)
     */
    private void viewMoveAnim() {
        // Starts the next button half a screen below its place and slides it up over 300 ms, e.g.
        // y 1500 with screenHeight 1920 starts at 2460.
        int[] l = new int[2];
        lll_next.getLocationOnScreen(l);
        int fromX = l[0];
        int fromY = l[1];
        int toX = fromX;
        int toY = fromY;
        fromY = toY + screenHeight / 2; //由屏幕底部移动上来
        startAnimation(lll_next, fromY, toY, fromX, toX, 300, null);
    }

    @Override
    public void onClick(View v) {
        // Back sends opr 9; next and skip both send opr 6 through next(), differing only in
        // isSkip; the word replays its audio.
        switch (v.getId()){
            case R.id.iv_back:
                HashMap<String, Object> h_5 = new HashMap<>();
                h_5.put("opr", 9);
                ((BaseStudyActivity)getActivity()).CardMsg(h_5);
                break;
            case R.id.lll_next:
                next(false);
                break;
            case R.id.tv_skip:
                next(true);
                break;
            case R.id.tv_word:
                playSound();
                break;
        }

    }

    /**
     * Every result is sent as true; the host tells a skip from a normal advance only by the isSkip
     * flag.
     */
    private void next(boolean isSkip) {
        String id = vocaBean.getId();
        HashMap<String, Object> h_1 = new HashMap<>();
        h_1.put("opr", 6);
        h_1.put("id", id);
        h_1.put("result", true);//结果点击的不一定对
        h_1.put("isSkip",isSkip);
        ((BaseStudyActivity)getActivity()).CardMsg(h_1);
    }

    /**
     * cancel(true) interrupts the task's sleep and, per AsyncTask, stops onPostExecute from
     * running. Setting the flag under the lock before recycling means a background step already
     * inside the lock finishes first, and later checks skip the work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("c11_mod", "onDestroy");
        if(myTask!=null){
            myTask.cancel(true);
            myTask = null;
        }
        synchronized (c11_mod.class){
            isUIDestroyed = true;
        }

        if(copyOfSrc!=null&&!copyOfSrc.isRecycled()){
            copyOfSrc.recycle();
            copyOfSrc = null;
        }

        if(blurBitmap!=null&&!blurBitmap.isRecycled()){
            blurBitmap.recycle();
            blurBitmap = null;
        }

        if(bv_map!=null) bv_map.recycleBitmap();

        if(animatorSet!=null){
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * This card ignores messages from the host.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> data) {

    }

    /**
     * Auto-perform advances the card just as a tap on next does, with isSkip false.
     */
    @Override
    public void onAutoPerform() {
        next(false);
    }

    /**
     * The Integer parameter is a drawable id; the result list is always null, and the bitmaps are
     * passed on through the outer fields.
     */
    class MyTask extends AsyncTask<Integer, Void, List<Bitmap>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wordSpreadAnim();
        }

        @Override
        protected List<Bitmap> doInBackground(Integer... params) {
            try {
                // An interrupted sleep is only logged; the lock check below still decides whether
                // the work runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                synchronized (c11_mod.class){
                    // The bitmaps are made only while the card is still live and has a view, so
                    // none are made after onDestroy.
                    if(!isUIDestroyed&&getView()!=null){
                        //模糊视图生成bitmap资源
                        blurBitmap = BitmapTools.getInstance().compressResImg2(getActivity(), params[0], 400, 200);
                        // A null result from compressResImg2 falls back to a full decode of the
                        // resource; copyOfSrc is then an empty ARGB_8888 bitmap of the same size.
                        if(blurBitmap==null){
                            //压缩失败就直接用原始的
                            blurBitmap = BitmapFactory.decodeResource(getResources(), params[0]);
                        }
                        //模糊视图的背景Bitmap
                        copyOfSrc = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                }

            } catch (OutOfMemoryError e) {
                // On out of memory, both bitmaps become blank 50x25 images, the same 2:1 shape as
                // the 400x200 request, so the fog view can still be built.
                copyOfSrc = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);
                blurBitmap = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);

            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            synchronized (c11_mod.class){
                // Gives up if the card was destroyed or lost its view while the task ran.
                if(isUIDestroyed||getView()==null){
                    return;
                }
                List<String> chars = StringUtils.getCnByString(cn);
                //接入迷雾脚本
                bv_map = new BlurView(getActivity(), copyOfSrc, blurBitmap, RandomUtils.getRandomItem(chars).trim());
                for (String aChar : chars){
                }
                // The fog view is sized to the bitmap in pixels and centred in the container.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(blurBitmap.getWidth(), blurBitmap.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bv_map.setLayoutParams(layoutParams);
                rl_lap1.addView(bv_map);

                //滑动引导动画
                rl_lap1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the hint logic runs once, on the
                        // first layout after the view is added.
                        rl_lap1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        bv_map.getLocationOnScreen(location);
                        int fromX = location[0];
                        int fromY = location[1] + bv_map.getHeight() / 2 - canshu.dip2px(getActivity(), 35) / 2;
                        int toX = fromX + bv_map.getWidth() - canshu.dip2px(getActivity(), 35);
                        int toY = fromY;
                        //动画1只播放一次
                        SharedPreferences cPageShow = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                        // The flag is keyed by this class's full name in the "cPageShow"
                        // preferences and written with commit before the hint plays, so the palm
                        // hint appears only the first time this card type is shown.
                        boolean c11_mod_show = cPageShow.getBoolean(c11_mod.class.getName(), false);
                        if(!c11_mod_show){
                            cPageShow.edit().putBoolean(c11_mod.class.getName(), true).commit();
                            //滑动演示动画
                            palmSwipeAnim(fromX, fromY, toX, toY);
                        }
                    }
                });
                // Clear and touch events from the fog view go to onMapClear and onMapTouch.
                bv_map.setOnMapClearListener(c11_mod.this);
                bv_map.setOnMapTouchListener(c11_mod.this);
                //播放音频
                try {
                    // A failure in playback is caught so the fade-in below still runs.
                    playSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //视图显示动画
                blurDisplay();

            }

        }
    }
}
