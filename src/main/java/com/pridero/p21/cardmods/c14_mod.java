/*
 * Shows a yes/no card that pairs the current word's English with a meaning taken either from that
 * word or from a distractor, and the learner judges whether the two match. initData picks the
 * tested word at random and fixes the shown meaning and a meaning of the current word. It also
 * schedules a Timer that, two seconds later, fades a blur image in on the UI thread, and tapping
 * the blur works only after that fade ends. The yes and no buttons, like automatic performing,
 * send one result message to BaseStudyActivity through CardMsg. onDestroy cancels the Timer.
 */
package com.pridero.p21.cardmods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class c14_mod extends CardBasicClass implements View.OnClickListener, app.OnAutoPerformListener {

    private boolean isExist = false;
    private VocaBean vocaBean;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_en;
    private TextView tv_cn;
    private ProgressBar pb_prog;
    private float prog;
    private TextView tv_prog;
    private ImageView iv_blur;
    /**
     * Fires the blur fade once after two seconds; cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Either the distractor or the current word, picked with equal odds. Its meaning is what tv_cn
     * shows.
     */
    private VocaBean testWord;
    /**
     * Trimmed meaning of testWord shown in tv_cn, and reported when testWord is the current word.
     */
    private String realCn;
    /**
     * A meaning of the current word, reported in place of realCn when the distractor was shown.
     */
    private String corrCn = "";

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

        return inflater.inflate(
                R.layout.c14_fragment, null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData fills the views it looks up.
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
        // Only the first entry of errorVocaList is used, so the list must hold at least one word.
        VocaBean errorVoca = ((ArrayList<VocaBean>) bundle.getSerializable("errorVocaList")).get(0);
        // nextInt(2) returns 0 or 1, so the distractor and the current word are each tested half
        // the time.
        testWord = new Random().nextInt(2) == 0 ? errorVoca : vocaBean;
        // The English always comes from the current word; only the meaning shown varies.
        tv_en.setText(vocaBean.getEn());
        //获取多义词中的一义
        realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(testWord.getCn())).trim();
        //获取正确词的一义
        corrCn = RandomUtils.getRandomItem(StringUtils.getCnByString(vocaBean.getCn()));
        // Passes the chosen meaning with a limit of 5 for display in tv_cn.
        StringUtils.setLimitCountChar(tv_cn, realCn, 5);
        prog = bundle.getFloat("prog");
        // prog is a fraction. For example, 0.427 shows as progress 42 and 42% in the label.
        pb_prog.setProgress((int) (prog * 100));
        int count = bundle.getInt("count");
        int learnedCount = bundle.getInt("learnedCount");
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + ((int) (prog * 100)) + "%");

        //新建Timer
        timer = new Timer();
        //两秒后模糊显示
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the view changes are posted to
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_blur.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                        alphaAnimation.setDuration(200);
                        // setFillAfter keeps the blur fully opaque after the 200 ms fade instead
                        // of snapping back.
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The blur becomes tappable only once it is fully faded in.
                                iv_blur.setOnClickListener(c14_mod.this);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        iv_blur.startAnimation(alphaAnimation);
                    }
                });
            }
        }, 2000);

        // Registers this card for automatic performing, which arrives in onAutoPerform.
        app.startAutoPerform(this);
    }

    private void initView() {
        ImageLoader.getInstance().displayImage("drawable://2130837630", (ImageView) getView().findViewById(R.id.iv_bg), app.getCustomDisplayImageOptions(R.drawable.c14_bg));

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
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

        tv_en = (TextView) getView().findViewById(R.id.tv_en);
        iv_blur = (ImageView) getView().findViewById(R.id.iv_blur);
        tv_cn = (TextView) getView().findViewById(R.id.tv_cn);
        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams progLayoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        progLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(progLayoutParams);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));
        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);

        ImageView no = (ImageView) getView().findViewById(R.id.iv_no);
        // The no and yes buttons share this one 54dp params object.
        RelativeLayout.LayoutParams chooseLayoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 54), canshu.dip2px(getActivity(), 54));
        no.setLayoutParams(chooseLayoutParams);
        no.setOnClickListener(this);

        ImageView yes = (ImageView) getView().findViewById(R.id.iv_yes);
        yes.setLayoutParams(chooseLayoutParams);
        yes.setOnClickListener(this);

        ((BaseStudyActivity) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);

        ((BaseStudyActivity) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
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
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("opr", 9);
            ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
        } else if (v.getId() == R.id.iv_no) {
            judge(false);
        } else if (v.getId() == R.id.iv_yes) {
            judge(true);
        } else if (v.getId() == R.id.iv_blur) {
            // Reached only after the fade-in has attached this listener to the blur.
            blurDisappear();
        }
    }

    private void blurDisappear() {
        // Fades the blur out and keeps it transparent, while the view itself stays visible.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        iv_blur.startAnimation(alphaAnimation);
        // Swapping in a listener that does nothing means later taps on the transparent blur do not
        // replay the fade.
        iv_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void judge(boolean isClickYes) {
        // isChoosen is true when the shown meaning came from a word with the same English as the
        // current word. For example, if the distractor was shown and the learner taps no, false ==
        // false gives result true and corrCn is reported.
        boolean isChoosen = testWord.getEn().equals(vocaBean.getEn());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("opr", 7);
        hashMap.put("id", vocaBean.getId());
        hashMap.put("result", isClickYes == isChoosen);
        hashMap.put("type", 3);
        hashMap.put("realCn", isChoosen ? realCn : corrCn);
        ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
    }

    /**
     * Builds the same message as judge, but with the result forced to true; onAutoPerform calls
     * it.
     */
    private void judegDebug() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("opr", 7);
        hashMap.put("id", vocaBean.getId());
        boolean isChoosen = testWord.getEn().equals(vocaBean.getEn());
        hashMap.put("result", true);
        hashMap.put("type", 3);
        hashMap.put("realCn", isChoosen ? realCn : corrCn);
        ((BaseStudyActivity) getActivity()).CardMsg(hashMap);
    }

    @Override
    public void onAutoPerform() {
        judegDebug();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放Timer
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

    }
}
