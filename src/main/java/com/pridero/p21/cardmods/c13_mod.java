/*
 * Shows a drag-to-match card and reports the learner's result to the hosting BaseStudyActivity
 * through CardMsg. onActivityCreated runs initView and then initData, which reads the word, one
 * distractor and the progress figures from the fragment arguments, shuffles the first two of three
 * words and adds a TwoJudgeView to rl_judge. After the first layout, and only on the first visit
 * to this card class, a hand image swipes between two children of that view. The tips icon replays
 * the swipe, and a touch on the judge view stops it. animatorSet is the one shared handle to that
 * animation.
 */
package com.pridero.p21.cardmods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.pridero.zcw.ui.view.TwoJudgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Of the three listener roles, the click listener is registered only on the back button, the
 * result listener on the judge view, and the auto-perform listener through app.startAutoPerform.
 */
public class c13_mod extends CardBasicClass implements app.OnAutoPerformListener, TwoJudgeView.OnPutResultListener, View.OnClickListener {

    private boolean isExist = false;
    private VocaBean vocaBean;
    private ImageView iv_tips_icon;
    /**
     * Words in display order. The last entry always stays the current word, and the first two are
     * the current word and the distractor in random order.
     */
    private VocaBean[] wordsDisordered;
    private float prog;
    private RelativeLayout rl_judge;
    private TextView tv_prog;
    private ProgressBar pb_prog;
    private TwoJudgeView twoJudgeView;
    private ImageView iv_tips_palm;
    /**
     * The running hint animation, or null when none is running. It is cleared by the touch
     * listener, by palmSwipeAnim before it starts a new one, and by onDestroy.
     */
    private AnimatorSet animatorSet;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    public void ShellMsg(HashMap<String, Object> msgMap) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates c15_fragment without a parent. The fragment manager attaches the returned view
        // itself.
        return inflater.inflate(
                R.layout.c15_fragment, null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData writes text and progress into the views that
        // initView looks up.
        initView();
        initData();
    }

    private void playSound() {
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" + vocaBean.getPath(), false, 0f, Integer.MAX_VALUE);
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    private void initData() {
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");
        //Fragment间传递数据方式
        Bundle bundle = getArguments();
        vocaBean = (VocaBean) bundle.getSerializable("vocaBean");
        // Only the first entry of errorVocaList is used as the distractor, so the list must hold
        // at least one word.
        VocaBean errorVoca = ((ArrayList<VocaBean>) bundle.getSerializable("errorVocaList")).get(0);
        prog = bundle.getFloat("prog");
        // prog is a fraction. For example, 0.427 becomes progress 42, and the label shows 42%,
        // truncated rather than rounded.
        pb_prog.setProgress((int) (prog * 100));
        int count = bundle.getInt("count");
        int learnedCount = bundle.getInt("learnedCount");
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + ((int) (prog * 100)) + "%");

        // With the input {word, distractor, word}, the result is either {word, distractor, word}
        // or {distractor, word, word}; the last slot always stays the current word.
        wordsDisordered = disorderStringArrayWithoutLast(new VocaBean[]{vocaBean, errorVoca, vocaBean});
        twoJudgeView = new TwoJudgeView(getActivity(), wordsDisordered);
        twoJudgeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Outcomes from the judge view come back through onResultSuccess and onResultFailure.
        twoJudgeView.setOnPutResultListener(this);
        rl_judge.addView(twoJudgeView);
        twoJudgeView.setOnTwoJudgeViewTouchListener(new TwoJudgeView.OnTwoJudgeViewTouchListener() {
            @Override
            public void onTwoJudgeViewTouch() {
                // Stops the hint on the first touch. The palm is hidden only when an animation was
                // still held.
                if (null != animatorSet) {
                    animatorSet.cancel();
                    animatorSet = null;
                    if (iv_tips_palm.getVisibility() == View.VISIBLE)
                        iv_tips_palm.setVisibility(View.GONE);
                }
            }
        });


        //根据控件坐标显示提示小手
        twoJudgeView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so that positions are measured after the first layout
                        // only, not on every later layout pass.
                        twoJudgeView.getViewTreeObserver().removeOnGlobalLayoutListener(this); //移除监听

                        //确认备选词在wordsDisordered的索引
                        int anotherIndex = 0;
                        // Finds which of the first two slots holds the same English as the last
                        // slot; anotherIndex stays 0 if none matches. For {distractor, word, word}
                        // the loop stops at i = 1.
                        for (int i = 0; i < wordsDisordered.length - 1; i++) {
                            if (wordsDisordered[i].getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
                                anotherIndex = i;
                                break;
                            }
                        }

                        // anotherIndex is used directly as a child index of the judge view, and
                        // the view's last child is the start of the swipe.
                        View anotherChild = twoJudgeView.getChildAt(anotherIndex);
                        View alsoChild = twoJudgeView.getChildAt(twoJudgeView.getChildCount() - 1);
                        final int[] startLoc = new int[2];
                        final int[] targetLoc = new int[2];
                        alsoChild.getLocationOnScreen(startLoc);
                        anotherChild.getLocationOnScreen(targetLoc);
                        // Takes the centre of each child on screen. For example, a child at screen
                        // x 100 with width 80 gives startX 140.
                        final int startX = startLoc[0] + alsoChild.getWidth() / 2;
                        final int startY = startLoc[1] + alsoChild.getHeight() / 2;
                        final int targetX = targetLoc[0] + anotherChild.getWidth() / 2;
                        final int targetY = targetLoc[1] + anotherChild.getHeight() / 2;
                        //判断是否是首次进入本卡片
                        SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                        // The flag is stored under this class's full name in the cPageShow
                        // preferences. Later visits skip the automatic hint, and commit writes the
                        // flag synchronously before the animation starts.
                        if (!sp.getBoolean(c13_mod.class.getName(), false)) {
                            sp.edit().putBoolean(c13_mod.class.getName(), true).commit();
                            palmSwipeAnim(startX, startY, targetX, targetY);
                        }
                    }
                });

        // Registers this card for automatic performing, which arrives in onAutoPerform.
        app.startAutoPerform(this);
    }

    /**
     * Moves the palm from start to target and back within each 2000 ms cycle, repeating until
     * cancelled. The screen coordinates are applied to the view's x and y properties.
     */
    private void palmSwipeAnim(int startX, int startY, int targetX, int targetY) {
        iv_tips_palm.setVisibility(View.VISIBLE);
        //如果不幸动画没有结束
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv_tips_palm, "x", startX, targetX, startX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(iv_tips_palm, "y", startY, targetY, startY);
        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorY.setInterpolator(new DecelerateInterpolator());
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hint repeats without end, so it has to be cancelled here when the fragment is
        // destroyed.
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 将字符数组打散，但是不打散最后一个元素
     */
    private VocaBean[] disorderStringArrayWithoutLast(VocaBean[] strings) {
        // Draws random indices in [0, length-2] until length-1 distinct ones are collected, then
        // copies those elements in draw order. For length 3, nextInt(2) keeps drawing until both 0
        // and 1 are taken, giving order 0,1 or 1,0.
        VocaBean[] afterStrings = new VocaBean[strings.length];
        int lastIndex = strings.length - 1;
        List<Integer> intList  = new ArrayList<>();
        Random random = new Random();
        while (lastIndex != 0) {
            int nextInt = random.nextInt(strings.length - 1);
            if (!intList.contains(nextInt)) {
                intList.add(nextInt);
                lastIndex--;
            }
        }
        for (int i = 0; i < intList.size(); i++) {
            afterStrings[i] = strings[intList.get(i)];
        }
        afterStrings[strings.length - 1] = strings[strings.length - 1]; //加工最后一个元素
        return afterStrings;
    }

    private void initView() {
        // Loads the background through ImageLoader, with display options built around c15_bg.
        ImageLoader.getInstance().displayImage("drawable://2130837634", (ImageView) getView().findViewById(R.id.iv_bg), app.getCustomDisplayImageOptions(R.drawable.c15_bg));

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        // The back button is a 32dp square, 12dp from the left and vertically centred.
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32), UIUtils.dip2px(getContext(), 32));
        backLayoutParams.leftMargin = UIUtils.dip2px(getContext(), 12);
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLayoutParams);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(titleParams);

        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
        tipsLayoutParams.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
        tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(tipsLayoutParams);
        // Replays the hint on demand once initData has set wordsDisordered. Unlike the first-visit
        // hint, it ignores the stored flag and measures positions from the current layout.
        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != wordsDisordered) {
                    int anotherIndex = 0;
                    for (int i = 0; i < wordsDisordered.length - 1; i++) {
                        if (wordsDisordered[i].getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
                            anotherIndex = i;
                            break;
                        }
                    }

                    View anotherChild = twoJudgeView.getChildAt(anotherIndex);
                    View alsoChild = twoJudgeView.getChildAt(twoJudgeView.getChildCount() - 1);
                    final int[] startLoc = new int[2];
                    final int[] targetLoc = new int[2];
                    alsoChild.getLocationOnScreen(startLoc);
                    anotherChild.getLocationOnScreen(targetLoc);

                    final int startX = startLoc[0] + alsoChild.getWidth() / 2;
                    final int startY = startLoc[1] + alsoChild.getHeight() / 2;
                    final int targetX = targetLoc[0] + anotherChild.getWidth() / 2;
                    final int targetY = targetLoc[1] + anotherChild.getHeight() / 2;

                    palmSwipeAnim(startX, startY, targetX, targetY);
                }
            }
        });

        rl_judge = (RelativeLayout) getView().findViewById(R.id.rl_judge);
        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams progLayoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        progLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(progLayoutParams);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));
        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));

        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        iv_tips_palm.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60)));

        ((BaseStudyActivity) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);

        ((BaseStudyActivity) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            // The detail and progress views are stored on the activity, and their clicks hand it
            // vocaBean, which is read at click time after initData has set it.
            @Override
            public void onClick(View v) {
                ((BaseStudyActivity) getActivity()).detailViewClick(v, vocaBean);
            }
        });

        //进度条
        ((BaseStudyActivity) getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);

        ((BaseStudyActivity) getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseStudyActivity) getActivity()).showProgressView(v, vocaBean);
            }
        });
    }

    @Override
    public void onAutoPerform() {
        // Reports a correct answer, using the literal text "debug" as realCn.
        submitAnswer(true, "debug");
    }

    @Override
    public void onResultSuccess(String realCn) {
        // Both judge callbacks forward the meaning they receive together with the outcome.
        submitAnswer(true, realCn);
    }

    @Override
    public void onResultFailure(String realCn) {
        submitAnswer(false, realCn);
    }

    private void submitAnswer(boolean result, String realCn) {
        // Message to the activity: opr 7 with the word id, the boolean result, type 2 and realCn.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("opr", 7);
        hashMap.put("id", vocaBean.getId());
        hashMap.put("result", result);
        hashMap.put("type", 2);
        hashMap.put("realCn", realCn);
        ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; a tap sends a message with opr 9
        // to the activity.
        if (v.getId() == R.id.iv_back) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("opr", 9);
            ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
        }
    }
}
