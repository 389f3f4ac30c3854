/*
 * Shows a right-or-wrong judgement card for one vocabulary answer, then reports the outcome to the
 * host study activity. The arguments supply the word, a boolean result, an int type whose values 1
 * to 4 pick a background image, and a realCn string. Once the activity is created, the views are
 * sized, the icon is chosen and a two-stage animation runs: the icon scales in, a handler waits,
 * and then the icon grows five-fold while fading out. When the second stage ends, a map with opr 8
 * and the answer details goes to BaseStudyActivity.CardMsg.
 */
package com.pridero.zcw.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VocaJudgeFragment extends CardBasicClass {

    private RelativeLayout rl_parent;
    private ImageView iv_bg,iv_judge_icon;
    private Bitmap resultIconBitmap;
    private VocaBean word;
    /**
     * True when the answer was right; it selects the tick or error icon and is forwarded in the
     * final map.
     */
    private boolean result;
    private int type;
    private ScaleAnimation anim1Lap1;
    private AnimationSet animSetLap1;

    /**
     * Animation length in milliseconds when app.isDebug is set; otherwise both stages use 200 ms.
     */
    private final long debug_anim_time = 100;
    /**
     * Message code the handler matches to start the second animation stage.
     */
    protected static final int anim_complete = 23;
    /**
     * Delays the second animation after the first one ends; pending messages are removed in
     * onDestroyView.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case anim_complete:
                    // The Handler is bound to the looper of the thread that created the fragment,
                    // so the second stage starts on that thread.
                    iv_judge_icon.startAnimation(animSetLap1);
                    break;
            }
        }
    };

    @Override
    public void ShellMsg(HashMap<String,Object> map) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_judge, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initAnim();
        // The order matters: initView finds iv_judge_icon, initData sets its image, initAnim
        // builds both stages, and only then does performAnim start the first stage.
        performAnim();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The arguments bundle must be present. A missing result key reads as false, and a missing
        // type reads as 0, which matches no background case.
        word = (VocaBean)arguments.getSerializable("word");
        result = arguments.getBoolean("result");
        type = arguments.getInt("type");
        int resultIcon = result?R.drawable.judge_page_right:R.drawable.judge_page_error;
        iv_judge_icon.setImageResource(resultIcon);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.WHITE);
        iv_judge_icon.setBackgroundDrawable(drawable);
        // Types 2 and 4 load the same background image; any value outside 1 to 4 leaves iv_bg
        // unchanged.
        switch(type){
            case 1:
                ImageLoader.getInstance().displayImage("drawable://2130837629",iv_bg,app.getDisplayImageOptions());
                break;
            case 2:
                ImageLoader.getInstance().displayImage("drawable://2130837634",iv_bg,app.getDisplayImageOptions());
                break;
            case 3:
                ImageLoader.getInstance().displayImage("drawable://2130837630",iv_bg,app.getDisplayImageOptions());
                break;
            case 4:
                ImageLoader.getInstance().displayImage("drawable://2130837634",iv_bg,app.getDisplayImageOptions());
                break;
        }
    }

    private void performAnim(){
        iv_judge_icon.startAnimation(anim1Lap1);
    }

    private void initAnim() {
        // Scales from zero to full size around the view's centre, and fill-after holds the icon at
        // full size until the second stage begins.
        anim1Lap1 = new ScaleAnimation(0,1,0,1,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim1Lap1.setFillAfter(true);
        anim1Lap1.setDuration(app.isDebug?debug_anim_time:200);
        anim1Lap1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message msg = handler.obtainMessage();
                msg.what = anim_complete;
                // The pause before the second stage is 500 ms normally or 100 ms in debug. For
                // example, with debug off the icon grows over 200 ms, rests 500 ms, then bursts
                // over 200 ms.
                handler.sendMessageDelayed(msg,app.isDebug?100:500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // With false, each child keeps its own interpolator. The set grows the icon from 1 to 5
        // times its size while alpha drops from 1 to 0, both over the set's duration.
        animSetLap1 = new AnimationSet(false);
        animSetLap1.addAnimation(new ScaleAnimation(1,5,1,5,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f));
        animSetLap1.addAnimation(new AlphaAnimation(1,0));
        animSetLap1.setFillAfter(true);
        animSetLap1.setDuration(app.isDebug?debug_anim_time:200);
        animSetLap1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips reporting when the fragment is already detached by the time the animation
                // ends.
                if(getActivity() == null){
                    return;
                }
                // The keys opr, id, result, type and realCn form the payload the host's CardMsg
                // receives, and the host must be a BaseStudyActivity.
                HashMap<String,Object> map = new HashMap<>();
                map.put("opr",8);
                map.put("id",word.getId());
                map.put("result",result);
                map.put("type",type);
                String string = getArguments().getString("realCn");
                map.put("realCn",string);
                ((BaseStudyActivity)getActivity()).CardMsg(map);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView() {
        iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        rl_parent = (RelativeLayout) getView().findViewById(R.id.rl_parent);
        iv_judge_icon = (ImageView) getView().findViewById(R.id.iv_judge_icon);
        // The icon is a 108dp square centred in its parent; 27dp padding on every side leaves a
        // 54dp area for the image inside the white oval.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                canshu.dip2px(getActivity(), 108), canshu.dip2px(getActivity(), 108));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_judge_icon.setLayoutParams(params);
        iv_judge_icon.setPadding(canshu.dip2px(getActivity(),27), canshu.dip2px(getActivity(),27),
                canshu.dip2px(getActivity(),27),canshu.dip2px(getActivity(),27));
    }

    @Override
    public void onDestroyView() {
        // Clearing the animation and removing every queued message keeps the second stage and its
        // report from running against a destroyed view.
        iv_judge_icon.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(resultIconBitmap != null){
            resultIconBitmap.recycle();
            resultIconBitmap = null;
        }
    }
}
