/*
 * Builds a study card that shows a sentence and its translation, plays a range of a shared audio
 * file, records the learner while the record button is held, and then shows a per-word score
 * table. In onActivityCreated, initConfig loads a JSON config and resolves nine icon paths.
 * LocalIconAsyncTask decodes those icons off the main thread, and only then does onPostExecute run
 * initView and initData, in that order, because initData writes into views that initView looks up.
 * The host calls recordPingFen with scores, and evaluateForTongue draws them on the UI thread. The
 * host's play callbacks toggle the speaker row, and isUIDestroyed, guarded by the class lock,
 * stops a late icon task from building views after onDestroy.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.WordBean;
import com.pridero.zcw.domain.c6_config;
import com.pridero.zcw.ui.view.FlowLayout;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends CardBasicClass so the host activity can deliver scoring and playback callbacks. The
 * OnClickListener is registered on both ll_horn and ll_record, but onClick acts only on ll_horn;
 * recording is driven by the touch listener installed in prepareRecorder.
 */
public class c6_mod extends CardBasicClass implements View.OnClickListener {
    private FrameLayout fl_parent;
    private RelativeLayout rl_table;
    private FrameLayout fl_bottom;
    private TextView tv_tongue_title;
    private LinearLayout ll_horn;
    private LinearLayout ll_record;
    private TextView tv_next;
    private TextView tv_tongue_sentence;
    private TextView tv_tongue_cn;
    private TextView tv_correct_or_not;
    /**
     * Parsed by Gson in initConfig. When Gson yields null from the file text, the icon paths stay
     * empty and onPostExecute never builds the views, so every method that reads colors from it
     * runs only after it is loaded.
     */
    private c6_config c6_config;
    /**
     * Placeholder text that stays on screen and in the log only when pdata has no item named "ti".
     */
    private String sentence = "In presence, with economy developed, the relationship between national is changing more and more. a b cdd ee ffffff gg h i";
    private String sentenceCn = "";
    private TextView tv_hint_h;
    private FlowLayout lv_sentence;
    private TextView tv_zero;
    private TextView tv_hint;
    private LinearLayout ll_hint;

    private StateListDrawable enableBg;
    private GradientDrawable unableBg;
    /**
     * tienStr is passed to RecInfo by prepareRecorder. ypStr and ypedStr are read by
     * TimeUtils.getsyMiliSecond as the start and end of the audio range used for both playback and
     * recording.
     */
    private String tienStr="";
    private String yiStr="";
    private String ypStr="";
    private String ypedStr="";
    /**
     * Written in onDestroy and read in onPostExecute, both under the c6_mod.class lock, so an icon
     * task that finishes after destruction sees the flag and builds nothing.
     */
    private boolean isUIDestroyed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout params on the root of this layout are not
        // applied; initView later finds fl_parent and fl_bottom inside this view.
        View inflate = inflater.inflate(R.layout.k1_fragment_common, null);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are not built here; they are built later in LocalIconAsyncTask.onPostExecute,
        // so fields such as ll_horn and tv_next stay null until the icons finish decoding.
        initConfig();
    }
    private void initConfig() {
        //读取配置文件
        String cid = "" + ((BaseStudyActivity) getActivity()).NowCid;
        // Tries a folder named after the app version name first. With NowCid 12, the first
        // candidate is /12/mod/set_<versionName>/c6.set and the fallback is /12/mod/set/c6.set.
        String path = "/" + cid + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
        String check = canshu.CheckFilePath(path + "c6.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        // Because path is reassigned here, every icon below is looked up in the same folder as the
        // c6.set that was actually found, so icons must sit beside that file.
        if (TextUtils.isEmpty(check)) {//新老版本配置文件路径兼容
            path = "/" + cid + "/mod/set/";
            check = canshu.CheckFilePath(path + "c6.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        String s = FileUtils.getStringByPath(check);
        Gson gson = new Gson();
        c6_config = gson.fromJson(s, com.pridero.zcw.domain.c6_config.class);
        String check_ts="";
        String check_jls="";
        String check_dui="";
        String check_cuo="";
        String check_du="";
        String check_honghuan="";
        String check_hongwanzheng="";
        String check_xiaodui="";
        String check_xiaocuo="";
        // The nine lookups run in a fixed order, because doInBackground and onPostExecute map
        // results by position alone.
        if(c6_config!=null){
            //喇叭图标
            check_ts = canshu.CheckFilePath(path + c6_config.getTrumpetIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            //录音图标
            check_jls = canshu.CheckFilePath(path + c6_config.getRecordingIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            //对图标（获取路径）
            check_dui = canshu.CheckFilePath(path + c6_config.getYesIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            //错图标
            check_cuo = canshu.CheckFilePath(path + c6_config.getNoIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            check_du = canshu.CheckFilePath(path + c6_config.getYesBigHeadIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            check_honghuan = canshu.CheckFilePath(path + c6_config.getNoBigHeadIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            check_hongwanzheng = canshu.CheckFilePath(path + c6_config.getCorrectIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            check_xiaodui = canshu.CheckFilePath(path + c6_config.getYesSmallHeadIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            check_xiaocuo = canshu.CheckFilePath(path + c6_config.getNoSmallHeadIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        // The icon paths are read on the main thread, but the bitmaps are decoded on a background
        // thread. When c6_config is null every path stays empty; the task still runs, but
        // onPostExecute skips initView, which reads c6_config.
        LocalIconAsyncTask localIconAsyncTask = new LocalIconAsyncTask();
        // The array order fixes the bitmap mapping in onPostExecute: 0 trumpet, 1 recording, 2
        // yes, 3 no, 4 yes big head, 5 no big head, 6 correct, 7 yes small head, 8 no small head.
        // Reordering either side swaps icons.
        localIconAsyncTask.execute(new String[]{check_ts,check_jls,check_dui,
                check_cuo,check_du,check_honghuan,check_hongwanzheng,check_xiaodui,check_xiaocuo});
    }

    /**
     * The pdata map holds a title under "t", an item count under "count", and items keyed "n0" up
     * to "n(count-1)", each with a "name" and a "str". The second "yi" branch is never reached
     * because the first "yi" branch matches first, so that one sets yiStr too.
     */
    private void initData() {
        // The arguments must hold a serializable HashMap under "pdata". The cast to int unboxes an
        // Integer, so a missing "count" throws a NullPointerException.
        HashMap<String,Object> hashMap= (HashMap<String, Object>) getArguments().getSerializable("pdata");
        tv_tongue_title.setText((String)hashMap.get("t"));
        int count= (int) hashMap.get("count");

        // Example: with count 3 and items n0 "ti", n1 "yi", n2 "tien", the loop sets sentence,
        // sentenceCn and yiStr, and tienStr, while ypStr and ypedStr stay "". With count 0, every
        // default is kept.
        for (int i=0;i<count;i++){
            HashMap<String,Object>  hashMap1= (HashMap<String, Object>) hashMap.get("n"+i);
            String name= (String) hashMap1.get("name");
            if ("ti".equals(name)){
                sentence= (String) hashMap1.get("str");
            }else if ("yi".equals(name)){
                sentenceCn= (String) hashMap1.get("str");
                yiStr= sentenceCn;
            }else if ("yp".equals(name)){
                ypStr= (String) hashMap1.get("str");
            }else if ("yped".equals(name)){
                ypedStr= (String) hashMap1.get("str");
            }else if ("tien".equals(name)){
                tienStr= (String) hashMap1.get("str");
            }else if ("yi".equals(name)){
                yiStr= (String) hashMap1.get("str");
            }
        }
        // Runs after the loop, because it needs ypStr, ypedStr and tienStr filled, and after
        // initView, because it installs a listener on ll_record.
        prepareRecorder();
        tv_tongue_sentence.setText(sentence);
        tv_tongue_cn.setText(sentenceCn);
    }
    /**
     * Posts to the UI thread, so it can be called from whatever thread delivers recordPingFen. A
     * totalScore of 80 or more gets the yes colors and the small yes head icon; 79.5 gets the no
     * styling. Because of float concatenation, 85 is shown as "评分：85.0分".
     */
    private void evaluateForTongue(final List<HashMap<String,String>>  list, final float totalScore){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_hint_h.setVisibility(View.GONE);
                tv_correct_or_not.setText("评分："+totalScore+"分");
                if(totalScore>=80){
                    //显示对
                    tv_correct_or_not.setTextColor(Color.parseColor(c6_config.getYesTitleColor()));
                    GradientDrawable yesBg=new GradientDrawable();
                    yesBg.setColor(Color.parseColor(c6_config.getYesViewColor()));
                    yesBg.setStroke(1, Color.parseColor(c6_config.getYesViewEdgeColor()));
                    yesBg.setCornerRadius(canshu.dip2px(getActivity(),5));
                    rl_table.setBackgroundDrawable(yesBg);
                }else {
                    //显示错
                    tv_correct_or_not.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
                    GradientDrawable noBg=new GradientDrawable();
                    noBg.setColor(Color.parseColor(c6_config.getNoViewColor()));
                    noBg.setStroke(1,Color.parseColor(c6_config.getNoViewEdgeColor()));
                    noBg.setCornerRadius(canshu.dip2px(getActivity(),5));
                    rl_table.setBackgroundDrawable(noBg);
                }
                tv_correct_or_not.setVisibility(View.VISIBLE);
                ll_hint.setVisibility(View.VISIBLE);
                tv_zero.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
                tv_hint.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
                // Clearing first makes each new recording replace the previous table rather than
                // append to it. The first child is always the 18dp head icon, followed by one
                // child per word map.
                lv_sentence.removeAllViews();
                RelativeLayout relativeLayout=new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),18),canshu.dip2px(getActivity(),18));

                ImageView imageView=new ImageView(getActivity());
                Bitmap bm= totalScore >=80? bitmapYesSmallHeadIcon : bitmapNoSmallHeadIcon;
                imageView.setImageBitmap(bm);
                imageView.setLayoutParams(layoutParams);
                relativeLayout.addView(imageView);
                lv_sentence.addView(relativeLayout);
                // Each map is expected to carry the word under "word" and its score string under
                // "fen"; createChildView treats "0" and "-1" as special values.
                for (HashMap<String,String> map:list){
                    WordBean bean=new WordBean();
                    bean.setText(map.get("word"));
                    bean.setScore(map.get("fen"));
                    View view=createChildView(bean);
                    lv_sentence.addView(view);
                }
                lv_sentence.setVisibility(View.VISIBLE);

                //布局完成后按内容调整评分表高度
                lv_sentence.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        lv_sentence.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int sentenceHeight = lv_sentence.getMeasuredHeight();//测量实际高度，包含了所有item条目
                        //评分表
                        RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) lv_sentence.getLayoutParams();
                        int hintHeght = ll_hint.getMeasuredHeight();
                        RelativeLayout.LayoutParams hLayoutParams = (RelativeLayout.LayoutParams) ll_hint.getLayoutParams();
                        //正确错误tv
                        RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) tv_correct_or_not.getLayoutParams();
                        //评分过程布局

                        LinearLayout.LayoutParams rlLayoutParams = (LinearLayout.LayoutParams) rl_table.getLayoutParams();
                        // The sum works because lv_sentence, ll_hint and tv_correct_or_not are
                        // stacked upward from the bottom of rl_table. Example in px: sentence 44
                        // top margin + 120 height + 0, hint 40 height + 30 top margin + 0, label
                        // 50 height + 30 + 30 margins, giving 344. This replaces the fixed 211dp
                        // height from initView.
                        rlLayoutParams.height = sLayoutParams.topMargin + sentenceHeight + sLayoutParams.bottomMargin+
                                hintHeght + hLayoutParams.topMargin + hLayoutParams.bottomMargin+
                                (tv_correct_or_not.getMeasuredHeight()+tvLayoutParams.topMargin+tvLayoutParams.bottomMargin);
                        rl_table.setLayoutParams(rlLayoutParams);//调整布局高度
                    }
                });
                // The next button is enabled only after the first score arrives, and setNextBg
                // must follow setEnabled because the background is not updated by itself.
                tv_next.setEnabled(true);
                setNextBg();
            }
        });
    }

    /**
     * Requires c6_config and the bitmap fields to be set, so it is called only from onPostExecute.
     * Color.parseColor throws IllegalArgumentException for any malformed color string in the
     * config. The content layout goes into fl_parent and the record/next bar goes into fl_bottom.
     */
    private void initView() {
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        String backgroundColor = c6_config.getBackgroundColor();
        //导入布局
        View view=View.inflate(getActivity(),R.layout.c6_layout,null);
        view.setBackgroundColor(Color.parseColor(backgroundColor));
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_c6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(canshu.dip2px(getActivity(),35),canshu.dip2px(getActivity(),12),canshu.dip2px(getActivity(),35),0);
        ll.setLayoutParams(layoutParams);

        tv_tongue_title = (TextView) view.findViewById(R.id.tv_tongue_title);
        ll_horn = (LinearLayout) view.findViewById(R.id.ll_horn);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0,canshu.dip2px(getActivity(),25),0,canshu.dip2px(getActivity(),5));
        ll_horn.setLayoutParams(layoutParams1);
        ll_horn.setOnClickListener(this);

        ImageView iv_sound = (ImageView) view.findViewById(R.id.iv_sound);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                canshu.dip2px(getActivity(),15),
                canshu.dip2px(getActivity(),15));
        layoutParams2.setMargins(0,canshu.dip2px(getActivity(),3),canshu.dip2px(getActivity(),5),canshu.dip2px(getActivity(),3));
        iv_sound.setLayoutParams(layoutParams2);
        iv_sound.setImageBitmap(bitmapTrumpetIcon);
        tv_tongue_sentence = (TextView) view.findViewById(R.id.tv_tongue_sentence);
        tv_tongue_cn = (TextView) view.findViewById(R.id.tv_tongue_cn);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(canshu.dip2px(getActivity(),20),0,0,0);
        tv_tongue_cn.setLayoutParams(layoutParams3);

        tv_correct_or_not = (TextView) view.findViewById(R.id.tv_correct_or_not);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(canshu.dip2px(getActivity(),23),canshu.dip2px(getActivity(),15),canshu.dip2px(getActivity(),23),canshu.dip2px(getActivity(),15));
        // tv_correct_or_not is pinned to the bottom, ll_hint sits above it, and lv_sentence sits
        // above ll_hint (set below). The height formula in evaluateForTongue depends on this
        // stack.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv_correct_or_not.setLayoutParams(relativeParams);

        ll_hint = (LinearLayout) view.findViewById(R.id.ll_hint);
        RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams1.setMargins(canshu.dip2px(getActivity(),23),canshu.dip2px(getActivity(),15),canshu.dip2px(getActivity(),23),0);
        relativeParams1.addRule(RelativeLayout.ABOVE,R.id.tv_correct_or_not);
        ll_hint.setLayoutParams(relativeParams1);
        tv_zero = (TextView) view.findViewById(R.id.tv_zero);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_hint_h = (TextView) view.findViewById(R.id.tv_hint_h);
        lv_sentence = (FlowLayout) view.findViewById(R.id.lv_sentence);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(canshu.dip2px(getActivity(),23),canshu.dip2px(getActivity(),22),canshu.dip2px(getActivity(),23),0);
        layoutParams4.addRule(RelativeLayout.ABOVE,R.id.ll_hint);
        lv_sentence.setLayoutParams(layoutParams4);
        fl_parent.addView(view);

        String themeClickColor=c6_config.getThemeClickColor();
        String themeColor=c6_config.getThemeColor();
        GradientDrawable clickDrawable=new GradientDrawable();
        clickDrawable.setColor(Color.parseColor(themeClickColor));
        // The radius is 80 raw pixels, not converted with dip2px, unlike the 5dp table corners.
        clickDrawable.setCornerRadius(80);

        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(Color.parseColor(themeColor));
        drawable.setCornerRadius(80);
        enableBg = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed is listed before
        // enabled. A disabled view matches neither, which is why setRecordingBg and setNextBg
        // switch to unableBg for disabled views.
        enableBg.addState(new int[]{android.R.attr.state_pressed}, clickDrawable);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, drawable);

        String butttnBackgroundColor=c6_config.getButttnBackgroundColor();
        String buttonEdgeColor=c6_config.getButtonEdgeColor();
        // The same enableBg and unableBg instances are handed to both ll_record and tv_next.
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80);


        View view1=View.inflate(getActivity(),R.layout.c5_layout_record_bottom,null);
        ll_record = (LinearLayout) view1.findViewById(R.id.ll_record);
        //点击松开按钮
        TextView tv_record = (TextView) view1.findViewById(R.id.tv_record);
        tv_record.setTextColor(Color.parseColor(backgroundColor));
        ImageView iv_record = (ImageView) view1.findViewById(R.id.iv_record);
        iv_record.setImageBitmap(bitmapRecordingIcon);
        ll_record.setOnClickListener(this);
        tv_next = (TextView) view1.findViewById(R.id.tv_next);
        tv_next.setTextColor(Color.parseColor(backgroundColor));
        // Stays disabled until evaluateForTongue enables it after a score, so the learner cannot
        // move on before recording once.
        tv_next.setEnabled(false);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(canshu.dip2px(getActivity(),35),canshu.dip2px(getActivity(),10),canshu.dip2px(getActivity(),35),canshu.dip2px(getActivity(),10));
        layoutParams5.gravity=Gravity.CENTER;
        view1.setLayoutParams(layoutParams5);
        fl_bottom.addView(view1);

        //提示内容
        rl_table = (RelativeLayout) view.findViewById(R.id.rl_table);
        LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                canshu.dip2px(getActivity(),211));
        rlLayoutParams.setMargins(0, canshu.dip2px(getActivity(),22), 0,canshu.dip2px(getActivity(),12));
        rl_table.setLayoutParams(rlLayoutParams);
        //设置bg
        GradientDrawable tableDrawable=new GradientDrawable();
        tableDrawable.setColor(Color.parseColor(c6_config.getBoxBackgroundColor()));
        tableDrawable.setStroke(1,Color.parseColor(c6_config.getBoxEdgeColor()));
        tableDrawable.setCornerRadius(canshu.dip2px(getActivity(),5));
        rl_table.setBackgroundDrawable(tableDrawable);

        // Forwards a map with opr 1 and msg 2 to the host's CardMsg; what those values trigger is
        // decided by the activity.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Object> hashMap1=new HashMap<>();
                hashMap1.put("opr",1);
                hashMap1.put("msg",2);
                ((BaseStudyActivity) getActivity()).CardMsg(hashMap1);
            }
        });
        // Both calls pick a background from the current enabled state, so they must run after
        // tv_next.setEnabled(false) above.
        setRecordingBg();
        setNextBg();
    }
    /**
     * Reads isEnabled only at call time and does not follow later changes; callers must call it
     * again after changing ll_record's enabled state.
     */
    private void setRecordingBg() {
        if (ll_record.isEnabled()) {
            ll_record.setBackgroundDrawable(enableBg);
        } else {
            ll_record.setBackgroundDrawable(unableBg);
        }
    }
    private void setNextBg() {
        if (tv_next.isEnabled()) {
            tv_next.setBackgroundDrawable(enableBg);
        } else {
            tv_next.setBackgroundDrawable(unableBg);
        }
    }
    /**
     * Builds a vertical pair with the score on top and the word below. A score of "0" gives
     * transparent boxes with the no-title color. A score of "-1" blanks both texts, leaving an
     * empty slot. Any other score gives outlined boxes in the theme color. Example: word "economy"
     * with "85" shows "85" over "economy", both outlined. New drawables are created on each call,
     * so no word shares instances with another.
     */
    private View createChildView(WordBean information) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv1 = new TextView(getActivity());
        if ("-1".equals(information.getScore())){
            tv1.setText("");
        }else {
            tv1.setText(information.getScore());
        }
        GradientDrawable transparent=new GradientDrawable();
        transparent.setColor(Color.TRANSPARENT);
        transparent.setCornerRadius(canshu.dip2px(getActivity(),3));
        GradientDrawable correctDrawable=new GradientDrawable();
        correctDrawable.setColor(Color.parseColor(c6_config.getButttnBackgroundColor()));
        correctDrawable.setCornerRadius(canshu.dip2px(getActivity(),3));
        correctDrawable.setStroke(1,Color.parseColor(c6_config.getButtonEdgeColor()));
        if ("0".equals(information.getScore())){
            tv1.setBackgroundDrawable(transparent);
            tv1.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
        }else if ("-1".equals(information.getScore())){
            // For "-1", this cell takes the transparent drawable resource and keeps its default
            // text color, since its text is empty.
            tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        }else {
            tv1.setBackgroundDrawable(correctDrawable);
            tv1.setTextColor(Color.parseColor(c6_config.getThemeColor()));
        }
        LinearLayout.LayoutParams zeroLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        zeroLayout.setMargins(0,0,0,canshu.dip2px(getActivity(),6));
        tv1.setPadding(canshu.dip2px(getActivity(),10),0,canshu.dip2px(getActivity(),10),0);
        tv1.setGravity(Gravity.CENTER);
        linearLayout.addView(tv1,zeroLayout);
        LinearLayout.LayoutParams sentenceLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getActivity());
        textView.setText(information.getText());
        if ("0".equals(information.getScore())){
            textView.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
            textView.setBackgroundDrawable(transparent);
        }else if ("-1".equals(information.getScore())){
            textView.setText("");
        }else {
            textView.setTextColor(Color.parseColor(c6_config.getThemeColor()));
            textView.setBackgroundDrawable(correctDrawable);
        }
        textView.setPadding(canshu.dip2px(getActivity(),5),0,canshu.dip2px(getActivity(),5),0);
        linearLayout.addView(textView, sentenceLayout);
        return linearLayout;
    }

    /**
     * An inner, non-static task that holds the fragment. doInBackground indexes strings[0] to
     * strings[8], so a shorter array throws ArrayIndexOutOfBoundsException; initConfig always
     * passes nine entries.
     */
    class LocalIconAsyncTask extends AsyncTask<String,Void, List<Bitmap>> {
        @Override
        protected List<Bitmap> doInBackground(String... strings) {
            List<Bitmap> list=new ArrayList<>();
            Bitmap bitmapFromLocal = ImageLoader.getBitmapFromLocal(strings[0], 300, 300);
            list.add(bitmapFromLocal);
            Bitmap bitmapFromLocal1 = ImageLoader.getBitmapFromLocal(strings[1], 300, 300);
            list.add(bitmapFromLocal1);
            Bitmap bitmapFromLocal2 = ImageLoader.getBitmapFromLocal(strings[2], 300, 300);
            list.add(bitmapFromLocal2);
            Bitmap bitmapFromLocal3 = ImageLoader.getBitmapFromLocal(strings[3], 300, 300);
            list.add(bitmapFromLocal3);
            Bitmap bitmapFromLocal4 = ImageLoader.getBitmapFromLocal(strings[4], 300, 300);
            list.add(bitmapFromLocal4);
            Bitmap bitmapFromLocal5 = ImageLoader.getBitmapFromLocal(strings[5], 300, 300);
            list.add(bitmapFromLocal5);
            Bitmap bitmapFromLocal6 = ImageLoader.getBitmapFromLocal(strings[6], 300, 300);
            list.add(bitmapFromLocal6);
            Bitmap bitmapFromLocal7 = ImageLoader.getBitmapFromLocal(strings[7], 300, 300);
            list.add(bitmapFromLocal7);
            Bitmap bitmapFromLocal8 = ImageLoader.getBitmapFromLocal(strings[8], 300, 300);
            list.add(bitmapFromLocal8);
            return list;
        }

        @Override
        protected void onPostExecute(List<Bitmap> list) {
            super.onPostExecute(list);
            // Locks on the class object, the same lock onDestroy uses, so the destroyed check and
            // the view building cannot interleave with setting the flag.
            synchronized (c6_mod.class) {
                // If the fragment was destroyed, its view is gone, or the config failed to load,
                // the decoded bitmaps are dropped and the card stays empty.
                if (!isUIDestroyed && c6_mod.this.getView() != null && c6_config != null) {
                    bitmapTrumpetIcon = list.get(0);
                    bitmapRecordingIcon = list.get(1);
                    bitmapYesIcon = list.get(2);
                    bitmapNoIcon = list.get(3);
                    bitmapYesBigHeadIcon = list.get(4);
                    bitmapNoBigHeadIcon = list.get(5);
                    bitmapCorrectIcon = list.get(6);
                    bitmapYesSmallHeadIcon = list.get(7);
                    bitmapNoSmallHeadIcon = list.get(8);
                    // initView must run first, because initData writes into tv_tongue_title,
                    // tv_tongue_sentence and tv_tongue_cn, and prepareRecorder needs ll_record.
                    initView();
                    initData();
                }
            }
        }
    }

    /**
     * Public and set only in onPostExecute, so they are null before the icon task finishes. Each
     * holds whatever ImageLoader returned for its path, including for an empty path.
     */
    public Bitmap bitmapTrumpetIcon;
    public Bitmap bitmapRecordingIcon;
    public Bitmap bitmapYesIcon;
    public Bitmap bitmapNoIcon;
    public Bitmap bitmapYesBigHeadIcon;
    public Bitmap bitmapNoBigHeadIcon;
    public Bitmap bitmapCorrectIcon;
    public Bitmap bitmapYesSmallHeadIcon;
    public Bitmap bitmapNoSmallHeadIcon;

    @Override
    public void ShellMsg(HashMap<String, Object> hashMap) {

    }

    @Override
    public void recordPingFen(List<HashMap<String, String>> list, float total) {
        super.recordPingFen(list, total);
        Log.i("record","record callback");
        for (HashMap<String,String> map: list){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                String value = next.getValue();
                String key = next.getKey();
                Log.i("record","key="+key+"  ,value="+value);
            }
        }
        Log.i("record",sentence);
        Log.i("record","total="+total);
        evaluateForTongue( list,  total);
    }

    @Override
    public void onClick(View v) {
        // ll_record also reaches this method, but it has no case here; its recording runs through
        // the touch listener.
        switch (v.getId()){
            case R.id.ll_horn:
                playSentence();
                break;
        }
    }

    /**
     * resetPlayer loads the range first so that LongPlay_play plays this card's clip. When either
     * time string is empty, nothing new is loaded and LongPlay_play uses whatever the player
     * already holds.
     */
    private void playSentence() {
        resetPlayer();
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    /**
     * Plays the file "abb/<uid>/<uid>/<uid>.mp3"; with NowUid 7, that is "abb/7/7/7.mp3".
     * Milliseconds are divided by 1000 and truncated to whole seconds, so 2500 ms becomes 2. The
     * empty first branch skips loading when either time string is null or empty.
     */
    private void resetPlayer() {
        if(ypStr==null||ypStr.length()==0||ypedStr==null||ypedStr.length()==0){
        }else {
            int beginSec=(int)(TimeUtils.getsyMiliSecond(ypStr)/1000);
            int endSec=(int)(TimeUtils.getsyMiliSecond(ypedStr)/1000);
            int uid=((BaseStudyActivity) getActivity()).NowUid;
            ((BaseStudyActivity) getActivity()).longPlayFile("abb/"+uid+"/"+uid+"/"+uid+".mp3",false,beginSec,endSec);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The range is reloaded each time the card becomes visible. If initData has not run yet,
        // the time strings are still empty and nothing is loaded.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the pause call, such as a NullPointerException when getActivity
        // returns null, is swallowed, so onPause never throws from here.
        try {
            ((BaseStudyActivity) getActivity()).LongPlay_pause();
        } catch (Exception e) {
        }
    }


    @Override
    public void PlayStart() {
        super.PlayStart();
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ll_horn!=null){
                        ll_horn.setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ll_horn can be null here; this can be called before initView has run.
                    if(ll_horn!=null){
                        ll_horn.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ll_horn!=null){
                        ll_horn.setEnabled(true);
                    }
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        // Setting the flag under the class lock makes any icon task that has not yet built the
        // views skip them.
        super.onDestroy();
        synchronized (c6_mod.class) {
            isUIDestroyed = true;
        }
    }

    /**
     * Registers the same audio range as resetPlayer, with tienStr as the reference text, before
     * the touch listener is installed, so the host has the recording info before the first press.
     */
    private void prepareRecorder() {
        int beginSec=(int)(TimeUtils.getsyMiliSecond(ypStr)/1000);
        int endSec=(int)(TimeUtils.getsyMiliSecond(ypedStr)/1000);
        int uid=((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).RecInfo("abb/"+uid+"/"+uid+"/"+uid+".mp3",tienStr,false,true,beginSec,endSec);
        ll_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding the button records: pressing starts and lifting ends. Returning false
                // lets the view's own click and press-state handling still run; ACTION_CANCEL also
                // ends the recording.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        ((BaseStudyActivity) getActivity()).Record_Start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((BaseStudyActivity) getActivity()).Record_End();
                        break;
                }
                // Returning false does not consume the event, so the view's own press-state
                // handling still runs, which lets enableBg show its pressed color.
                return false;
            }
        });

    }

}
