package com.pridero.p21.cardmods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.pridero.zcw.ui.view.MagicView;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * Card fragment for one vocabulary word. It shows a randomly chosen Chinese meaning and builds a
 * MagicView from the English word. Answers go to the host activity, which must be a
 * BaseStudyActivity because every call to it casts getActivity(). The answer reports come from the
 * view's success or failure callbacks, from the auto-perform callback and from the back button.
 */
public class c12_mod extends CardBasicClass
        implements MagicView.OnPutResultListener, app.OnAutoPerformListener, View.OnClickListener {

    private TextView tv_cn,tv_title;
    private VocaBean vocaBean;
    private ProgressBar pb_prog;
    private RelativeLayout rl_custom1;
    private TextView tv_prog;
    /**
     * Only ever initialised to false here; no method in this class reads or changes it.
     */
    private boolean isExist = false;
    /**
     * Study progress as a fraction; it is multiplied by 100 for both the bar and the percentage
     * text.
     */
    private float prog;
    private ImageView iv_back, iv_tips_icon, iv_tips_palm;
    /**
     * The running palm hint animation, or null when none is running. palmSwipeAnim, the MagicView
     * touch listener and onDestroy all check and clear it.
     */
    private AnimatorSet animatorSet;
    private MagicView magicView;



    /**
     * The single meaning shown on screen, kept so that submitAnswer reports the same meaning the
     * user saw.
     */
    private String realCn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root element are not
        // applied; initView sets layout params on the child views in code.
        View view = inflater.inflate(R.layout.c12_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since initData writes to tv_title, tv_cn, pb_prog, tv_prog and
        // rl_custom1. Those fields are only found in initView, and getView() is non-null here
        // because onCreateView has already returned.
        initView();
        initData();
    }

    //    播放声音
    private void playSound() {

        ((BaseStudyActivity) getActivity()).LongPlay_play();

    }

    //重置播放器
    private void resetPlayer() {
        // Uses vocaBean, so it only works after initData has read the arguments. The file path is
        // built as "abb/", then the activity's NowUid, then the word's path.
        String path = "abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" + vocaBean.getPath();
        ((BaseStudyActivity) getActivity()).longPlayFile(path, false, 0, Integer.MAX_VALUE);
    }


    private void initData() {
        tv_title.setText("第"+((BaseStudyActivity) getActivity()).NowUid+"组");
        Bundle bundle = getArguments();

        // The arguments must carry "vocaBean", "prog", "count" and "learnedCount". There is no
        // null check on the bundle or the bean.
        vocaBean = (VocaBean) bundle.getSerializable("vocaBean");

        //初始化中文内容
        realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(vocaBean.getCn())).trim();
        // getCnByString's result feeds getRandomItem, so a word with several meanings may show a
        // different one each time the card is built.
        StringUtils.setLimitCountChar(tv_cn, realCn, 5);

        //初始化进度条
        prog = bundle.getFloat("prog");
        pb_prog.setProgress((int) (prog * 100));

        //初始化单词总数和已学数目
        int count = bundle.getInt("count");
        int learnedCount = bundle.getInt("learnedCount");
        // For example, count 20, learnedCount 9 and prog 0.456 give (int)(45.6) = 45, so the text
        // reads "共有20词，已学9词：45%" and the bar is set to 45.
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int) (prog * 100) + "%");

        // The MagicView's children are later taken as the letter views: the first child is the
        // first letter and the last child is the last letter.
        magicView = new MagicView(getActivity(), vocaBean.getEn());

        magicView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rl_custom1.addView(magicView);

        magicView.setOnMagicViewTouchListener(new MagicView.OnMagicViewTouchListener() {
            @Override
            public void onMagicViewTouch() {
                // A touch stops the hint and hides the palm. It does nothing when no animation is
                // running, so a palm that is visible without an animator stays as it is.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                    if (iv_tips_palm.getVisibility() == View.VISIBLE) {
                        iv_tips_palm.setVisibility(View.GONE);
                    }
                }
            }
        });
        magicView.setOnPutResultListener(this);
        // Letter positions are only known after layout, so the first-run hint waits for the global
        // layout pass.
        magicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Removed at once so the hint logic runs on the first layout only, not on every
                // later relayout.
                magicView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The swipe needs two different letters. A word that yields a single child, or
                // none, gets no hint.
                if (magicView.getChildCount() > 1) {
                    View firstLetterView = magicView.getChildAt(0);
                    View lastLetterView = magicView.getChildAt(magicView.getChildCount() - 1);

                    int[] firstLetterPoint = new int[2];
                    int[] lastLetterPoint = new int[2];
                    firstLetterView.getLocationOnScreen(firstLetterPoint);
                    lastLetterView.getLocationOnScreen(lastLetterPoint);
                    // Each point is the centre of a letter on screen. A letter at (100, 400) that
                    // is 40 wide and 60 high gives (120, 430).
                    int firstLetterOnScreenX = firstLetterPoint[0] + firstLetterView.getWidth() / 2;
                    int firstLetterOnScreenY = firstLetterPoint[1] + firstLetterView.getHeight() / 2;
                    int lastLetterOnScreenX = lastLetterPoint[0] + lastLetterView.getWidth() / 2;
                    int lastLetterOnScreenY = lastLetterPoint[1] + lastLetterView.getHeight() / 2;

                    SharedPreferences isShowPage = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                    boolean isShow = isShowPage.getBoolean(c12_mod.class.getName(), false);
                    if (!isShow) {
                        // The flag is written before the animation starts, under a key equal to
                        // this class's name. The automatic hint therefore plays only once per
                        // install for this card type, and every later instance skips it.
                        isShowPage.edit().putBoolean(c12_mod.class.getName(), true).commit();
                        palmSwipeAnim(firstLetterOnScreenX, firstLetterOnScreenY, lastLetterOnScreenX, lastLetterOnScreenY);
                    }
                }
            }
        });
        // Registers this card for onAutoPerform, which submits a correct answer without any user
        // input.
        app.startAutoPerform(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hint repeats forever, so it must be cancelled here or it would keep animating the
        // palm view.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 手掌动画提示
     *
     * @param firstLetterOnScreenX 第一个字母在窗口的x轴
     * @param firstLetterOnScreenY 第一个字母在窗口的y轴
     * @param lastLetterOnScreenX  最后一个字母在窗口的x轴
     * @param lastLetterOnScreenY  最后一个字母在窗口的y轴
     */
    private void palmSwipeAnim(int firstLetterOnScreenX, int firstLetterOnScreenY, int lastLetterOnScreenX, int lastLetterOnScreenY) {
        iv_tips_palm.setVisibility(View.VISIBLE);
        // Cancelling any earlier set first means repeated taps on the tips icon never stack
        // animations.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        // The palm goes from the first letter to the last and back. The y values follow the same
        // three points, so the path traces the line between the two centres.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(iv_tips_palm, "x", firstLetterOnScreenX, lastLetterOnScreenX, firstLetterOnScreenX);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(iv_tips_palm, "y", firstLetterOnScreenY, lastLetterOnScreenY, firstLetterOnScreenY);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new DecelerateInterpolator());

        oa1.setRepeatCount(ObjectAnimator.INFINITE);
        oa2.setRepeatCount(ObjectAnimator.INFINITE);
        // The duration set on the AnimatorSet applies to both children, so one full there-and-back
        // cycle lasts 2000 ms and then repeats.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(oa1, oa2);
        animatorSet.start();
    }




    private void initView() {
        ImageLoader.getInstance().displayImage("drawable://2130837629", (ImageView) getView().findViewById(R.id.iv_bg), app.getCustomDisplayImageOptions(R.drawable.c12_bg));


        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        // The back button is a 32dp square, 12dp from the left and centred vertically;
        // UIUtils.dip2px turns dp into pixels.
        RelativeLayout.LayoutParams vlp2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),32),UIUtils.dip2px(getContext(),32));
        vlp2.leftMargin=UIUtils.dip2px(getContext(),12);
        vlp2.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(vlp2);
        iv_back.setOnClickListener(this);

        tv_title=(TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        vlp.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);
        vlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(vlp);



        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams vlp1 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
        vlp1.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
        vlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vlp1.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(vlp1);
        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first-run hint, this replays the swipe on every tap without checking
                // or changing the stored flag.
                if (magicView.getChildCount() > 1) {
                    View firstLetterView = magicView.getChildAt(0);
                    View lastLetterView = magicView.getChildAt(magicView.getChildCount() - 1);

                    int[] firstLetterPoint = new int[2];
                    int[] lastLetterPoint = new int[2];
                    firstLetterView.getLocationOnScreen(firstLetterPoint);
                    lastLetterView.getLocationOnScreen(lastLetterPoint);
                    int firstLetterOnScreenX = firstLetterPoint[0] + firstLetterView.getWidth() / 2;
                    int firstLetterOnScreenY = firstLetterPoint[1] + firstLetterView.getHeight() / 2;
                    int lastLetterOnScreenX = lastLetterPoint[0] + lastLetterView.getWidth() / 2;
                    int lastLetterOnScreenY = lastLetterPoint[1] + lastLetterView.getHeight() / 2;
                    palmSwipeAnim(firstLetterOnScreenX, firstLetterOnScreenY, lastLetterOnScreenX, lastLetterOnScreenY);
                }
            }
        });
        rl_custom1 = (RelativeLayout) getView().findViewById(R.id.rl_custom1);
        tv_cn = (TextView) getView().findViewById(R.id.tv_cn);
        // Together with the character limit applied in initData, this keeps the meaning on a
        // single line.
        tv_cn.setSingleLine();
        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams vlp3 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        vlp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(vlp3);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));
        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));


        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        // The palm is a 60dp square that palmSwipeAnim moves by its x and y properties; it is
        // shown only while a hint plays.
        iv_tips_palm.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60)));


        //*****************查看大图*********************
        ((BaseStudyActivity) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
        ((BaseStudyActivity) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            // The detail image view is stored in the activity's im_detail field, and clicks hand
            // the current word to detailViewClick.
            @Override
            public void onClick(View v) {
                ((BaseStudyActivity) getActivity()).detailViewClick(v, vocaBean);
            }
        });
        //**************进度条查看所有单词*********************
        ((BaseStudyActivity) getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);
        ((BaseStudyActivity) getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
            // Tapping the progress area passes the current word to the activity's
            // showProgressView.
            @Override
            public void onClick(View v) {
                ((BaseStudyActivity) getActivity()).showProgressView(v, vocaBean);
            }
        });
    }


    @Override
    public void onResultSuccess() {
        submitAnswer(true);
    }

    /**
     * All answer paths end here: success and auto-perform report true, and failure reports false.
     * The map carries opr 7, the word id, the result, the shown meaning and type 1, and the host's
     * CardMsg receives it.
     */
    private void submitAnswer(boolean result) {
        HashMap<String, Object> mapout = new HashMap<>();
        mapout.put("opr", 7);
        mapout.put("id", vocaBean.getId());
        mapout.put("result", result);
        mapout.put("realCn", realCn);
        mapout.put("type", 1);
        ((BaseStudyActivity) getActivity()).CardMsg(mapout);
    }

    @Override
    public void onResultFailure() {
        submitAnswer(false);
    }

    @Override
    public void onAutoPerform() {
        submitAnswer(true);
    }

    /**
     * Messages from the host are ignored by this card.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> map) {

    }

    @Override
    public void onClick(View v) {
        // Only iv_back is registered with this listener, so other ids never reach here; the back
        // tap sends a map holding only opr 9.
        if (v.getId() == R.id.iv_back) {
            HashMap<String, Object> mapout = new HashMap<>();
            mapout.put("opr", 9);
            ((BaseStudyActivity) getActivity()).CardMsg(mapout);
        }
    }

}
