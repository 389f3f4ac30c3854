/*
 * Shows the completion screen at the end of a vocabulary session and turns taps into one of three
 * exits for the host study activity. The back icon and back text both send opr 9 through
 * BaseStudyActivity.CardMsg. Repeat and next both finish the activity with a result code and the
 * current uid as a string, and next also carries the total and current times held in TimeUtils.
 * All view sizes and margins are set in code after the activity is created.
 */
package com.pridero.zcw.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VocaProgressCompleteFragment extends CardBasicClass implements View.OnClickListener{
    private int Con;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    public void ShellMsg(HashMap<String,Object> map) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.k3_voc_complete_frag,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        // The back icon gets a fixed 40 by 80 dp size, replacing any layout params from the XML.
        iv_back.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),40),canshu.dip2px(getActivity(),80)));
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title sits 27dp below the top of its parent and is centred horizontally.
        params.setMargins(0,canshu.dip2px(getActivity(),27),0,0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_title.setLayoutParams(params);

        TextView tv_progress = (TextView) getView().findViewById(R.id.tv_progress);
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://2130837619", iv_bg,app.getDisplayImageOptions());
        // The params variable is reused here for the progress circle, a 121dp square centred in
        // the parent with a white oval background.
        params = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),121),canshu.dip2px(getActivity(),121));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_progress.setLayoutParams(params);
        GradientDrawable drawble = new GradientDrawable();
        drawble.setShape(GradientDrawable.OVAL);
        drawble.setColor(Color.WHITE);
        tv_progress.setBackgroundDrawable(drawble);

        LinearLayout ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);
        // The next button gets 52dp of side padding, and its arrow is sized 20 by 40 dp.
        ll_next.setPadding(canshu.dip2px(getActivity(),52),0,canshu.dip2px(getActivity(),52),0);
        ImageView iv_next = (ImageView) getView().findViewById(R.id.iv_next);
        iv_next.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(),20),canshu.dip2px(getActivity(),40)));
        ll_next.setOnClickListener(this);

        getView().findViewById(R.id.tv_repetion).setOnClickListener(this);
        getView().findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the four registered views maps to one action, and iv_back and tv_back share
        // goBack.
        switch(v.getId()){
            case R.id.iv_back:
                goBack();
                break;
            case R.id.ll_next:
                goToNext();
                break;
            case R.id.tv_repetion:
                repetion();
                break;
            case R.id.tv_back:
                goBack();
                break;
        }
    }

    private void goBack() {
        HashMap<String, Object> params = new HashMap<>();
        // opr 9 is the only entry in the map; how it is handled is up to the host activity's
        // CardMsg.
        params.put("opr",9);
        ((BaseStudyActivity)getActivity()).CardMsg(params);
    }

    private void repetion() {
        Intent intent = new Intent();
        // Result code 0x22 (34) and the uid reach the caller's onActivityResult; setResult must
        // come before finish for them to be delivered.
        intent.putExtra("uid",String.valueOf(((BaseStudyActivity)getActivity()).NowUid));
        getActivity().setResult(0x22,intent);
        getActivity().finish();
    }

    private void goToNext() {
        Intent intent = new Intent();
        intent.putExtra("uid",String.valueOf(((BaseStudyActivity)getActivity()).NowUid));
        // Both times are read from static TimeUtils fields at tap time, then returned with result
        // code 0x23 (35).
        intent.putExtra("totalTime", TimeUtils.mTotalTime);
        intent.putExtra("currTime",TimeUtils.mCurrTime);
        getActivity().setResult(0x23,intent);
        getActivity().finish();
    }

    private void initData() {

    }
}
