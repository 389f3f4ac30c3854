/*
 * Builds one listening multiple-choice card screen whose colours, icons and content come from
 * outside the code: a JSON style file found under the current course folder and a "pdata" map in
 * the fragment arguments. onActivityCreated calls initConfig, which parses the style file,
 * resolves four icon paths and hands them to LocalIconAsyncTask for background loading. When
 * loading finishes on the UI thread, and only if the fragment is still alive and the config
 * parsed, it runs initView, initData and adapteData in that order, because each step uses fields
 * the earlier one sets. Choosing any option reveals the answer panel and enables the next button.
 * The horn button plays one audio segment through the host activity, and the PlayStart, PlayStop
 * and PlayPause callbacks toggle its enabled state and background.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.SelectionItemAdapter;
import com.pridero.zcw.domain.ListenSelectionBean;
import com.pridero.zcw.domain.c4_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the adapter's item-click listener, so option taps reach
 * onSelectionItemClick, and as the horn's click listener, so horn taps reach onClick.
 */
public class c4_mod extends CardBasicClass implements SelectionItemAdapter.OnSelectionItemClickListener, View.OnClickListener {

    private FrameLayout fl_parent;
    private FrameLayout fl_bottom;
    private Button btn_next;
    private View layout_listen_selection;
    private TextView tv_title_selection;
    private ListView lv_selection;
    private LinearLayout ll_answer_selection;
    private TextView tv_sentence_selection;
    private ListenSelectionBean listenSelectionBean;
    private ImageView iv_reorder_listen_selection;

    /**
     * Null until initConfig parses the style file, and stays null if parsing gives nothing, in
     * which case the views are never built.
     */
    private c4_config c4_config;
    /**
     * Filled only in onPostExecute, in the order horn, correct, blue, red, before initView reads
     * them.
     */
    public Bitmap bitmapHorn;
    public Bitmap bitmapCorrect;
    public Bitmap bitmapBlueIcon;
    public Bitmap bitmapRedIcon;

    /**
     * These four backgrounds are built once in initView and swapped by setBtnBg and setHornState
     * to match each view's enabled state.
     */
    private GradientDrawable unableBg;
    private StateListDrawable enableBg;
    private TextView tv_cn_selection;
    private StateListDrawable hornBg;
    private GradientDrawable hornBgUnable;

    /**
     * Written in onDestroy and read in onPostExecute, both under the c4_mod.class lock, so a load
     * that finishes after destruction builds nothing.
     */
    private boolean isUIDestroyed = false;
    /**
     * Start and end time strings for the audio segment, filled from the "yp" and "yped" entries;
     * while either is empty, resetPlayer does nothing.
     */
    private String ypStr="";
    private String ypedStr="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root supplies fl_parent and fl_bottom, which initView fills later in code.
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only starts the asynchronous icon load; views and data are set up afterwards in
        // onPostExecute.
        initConfig();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        String cid = "" + ((BaseStudyActivity) getActivity()).NowCid;
        // For cid 12 and version name "1.0" this gives "/12/mod/set_1.0/"; the same configPath is
        // reused for the icons, so they resolve from whichever folder supplied c4.set.
        String configPath = "/" + cid + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
        String filePath = canshu.CheckFilePath(configPath + "c4.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        // An empty result means no versioned c4.set exists, so the plain "/12/mod/set/" folder is
        // tried instead.
        if (TextUtils.isEmpty(filePath)) {
            configPath = "/" + cid + "/mod/set/";
            filePath = canshu.CheckFilePath(configPath + "c4.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }

        Gson gson = new Gson();
        c4_config = gson.fromJson(FileUtils.getStringByPath(filePath), c4_config.class);
        String hornPath = "";
        String correctPath = "";
        String blueIconPath = "";
        String redIconPath = "";
        // When the config is missing or unparsable, all four paths stay empty and the icons load
        // from empty paths. initView reads c4_config later, so the screen is built only with a
        // parsed config.
        if (c4_config != null) {
            //喇叭图标本地地址
            hornPath = configPath + c4_config.getHornIcon();
            hornPath = canshu.CheckFilePath(hornPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            //正确对号图标本地地址
            correctPath = configPath + c4_config.getCorrectIcon();
            correctPath = canshu.CheckFilePath(correctPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            //蓝色图标本地地址
            blueIconPath = configPath + c4_config.getBlueIcon();
            blueIconPath = canshu.CheckFilePath(blueIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            //红色图标本地地址
            redIconPath = configPath + c4_config.getRedIcon();
            redIconPath = canshu.CheckFilePath(redIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        }

        // Argument order matters: doInBackground and onPostExecute read index 0 as horn, 1 as
        // correct, 2 as blue and 3 as red.
        new LocalIconAsyncTask().execute(hornPath, correctPath, blueIconPath, redIconPath);
    }

    /**
     * Needs tv_title_selection and lv_selection from initView and listenSelectionBean from
     * initData; the adapter gets the config and the blue and red icons.
     */
    private void adapteData() {
        tv_title_selection.setText(listenSelectionBean.getTitle());
        List<ListenSelectionBean.SelectionItemBean> selections = listenSelectionBean.getSelections();

        SelectionItemAdapter adapter = new SelectionItemAdapter(getActivity());
        adapter.setUIConfig(c4_config);
        adapter.setBitmapBlueIcon(bitmapBlueIcon);
        adapter.setBitmapRedIcon(bitmapRedIcon);
        adapter.setmData(selections);
        lv_selection.setAdapter(adapter);
        adapter.setOnSelectionItemClickListener(this);

    }

    /**
     * Reads pdata: "t" is the title and "count" gives the number of entries, stored as keys "n0"
     * up to "n(count-1)". Each entry's "name" picks its role, for example "da" makes an option,
     * "yi" sets the translation and "ti" the sentence. Entries with any other name are skipped.
     */
    private void initData() {
        listenSelectionBean = new ListenSelectionBean();
        List<ListenSelectionBean.SelectionItemBean> selections = new ArrayList<>();
        listenSelectionBean.setSelections(selections);

        HashMap pdata = (HashMap) getArguments().getSerializable("pdata");
        //标题
        listenSelectionBean.setTitle((String) pdata.get("t"));

        //答案
        int count = (int) pdata.get("count");
        for (int i = 0; i < count; i++) {
            HashMap hashMap = (HashMap) pdata.get("n" + i);
            String hName = (String) hashMap.get("name");
            if ("da".equals(hName)) {
                ListenSelectionBean.SelectionItemBean selection = new ListenSelectionBean.SelectionItemBean();
                // Going through String.valueOf accepts a1 stored either as a number or as text,
                // such as 1 or "1"; non-numeric text throws NumberFormatException.
                int a1 = Integer.parseInt(String.valueOf(hashMap.get("a1")));
                selection.setJudgeFlag(a1);
                selection.setText(String.valueOf(hashMap.get("str")));
                selections.add(selection);
            } else if ("yi".equals(hName)) {
                listenSelectionBean.setCn(String.valueOf(hashMap.get("str")));
            } else if ("ti".equals(hName)) {
                listenSelectionBean.setSentence(String.valueOf(hashMap.get("str")));
            } else if ("yp".equals(hName)) {
                ypStr =(String) hashMap.get("str");
            } else if ("yped".equals(hName)) {
                ypedStr = (String) hashMap.get("str");
            }
        }

        // Set here rather than in initView so the listener is attached only once the data it plays
        // exists.
        iv_reorder_listen_selection.setOnClickListener(this);
    }

    /**
     * Runs only with a non-null c4_config and loaded bitmaps. Color.parseColor throws
     * IllegalArgumentException on any malformed colour string from the config.
     */
    private void initView() {
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        String backgroundColor = c4_config.getBackgroundColor();
        layout_listen_selection = View.inflate(getActivity(), R.layout.c4_layout, null);
        layout_listen_selection.setBackgroundColor(Color.parseColor(backgroundColor));
        fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));
        iv_reorder_listen_selection = (ImageView) layout_listen_selection.findViewById(R.id.iv_reorder_listen_selection);
        iv_reorder_listen_selection.setImageBitmap(bitmapHorn);
        String themeClickColor = c4_config.getThemeClickColor();
        String themeColor = c4_config.getThemeColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(themeClickColor));
        gradientDrawable.setShape(GradientDrawable.OVAL);

        GradientDrawable gradientDrawableUnablem = new GradientDrawable();
        gradientDrawableUnablem.setColor(Color.parseColor(themeColor));
        gradientDrawableUnablem.setShape(GradientDrawable.OVAL);

        // A StateListDrawable uses the first state set that matches, so pressed is listed before
        // enabled; when the view is disabled neither matches, which is why setHornState swaps in
        // hornBgUnable.
        hornBg = new StateListDrawable();
        hornBg.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        hornBg.addState(new int[]{android.R.attr.state_enabled}, gradientDrawableUnablem);

        hornBgUnable = new GradientDrawable();
        hornBgUnable.setShape(GradientDrawable.OVAL);
        hornBgUnable.setColor(Color.parseColor(c4_config.getThemeColor()));
        setHornState();

        // A 50 dp square with 15 dp padding on every side leaves 20 dp for the horn icon itself.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 50), canshu.dip2px(getActivity(), 50));
        layoutParams.setMargins(0, canshu.dip2px(getActivity(), 20), 0, canshu.dip2px(getActivity(), 20));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        iv_reorder_listen_selection.setLayoutParams(layoutParams);
        iv_reorder_listen_selection.setPadding(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15));

        tv_title_selection = (TextView) layout_listen_selection.findViewById(R.id.tv_title_selection);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), canshu.dip2px(getActivity(), 35), 0);
        tv_title_selection.setLayoutParams(layoutParams1);

        lv_selection = (ListView) layout_listen_selection.findViewById(R.id.lv_selection);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 35), 0);
        lv_selection.setLayoutParams(layoutParams2);
        lv_selection.setDividerHeight(canshu.dip2px(getActivity(), 10));

        ll_answer_selection = (LinearLayout) layout_listen_selection.findViewById(R.id.ll_answer_selection);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 35), 0);
        ll_answer_selection.setLayoutParams(layoutParams3);
        tv_sentence_selection = (TextView) layout_listen_selection.findViewById(R.id.tv_sentence_selection);
        tv_cn_selection = (TextView) layout_listen_selection.findViewById(R.id.tv_cn_selection);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(canshu.dip2px(getActivity(), 25), 0, 0, canshu.dip2px(getActivity(), 5));
        tv_cn_selection.setLayoutParams(layoutParams4);
        tv_sentence_selection.setLayoutParams(layoutParams4);
        // Added only after all the child layout params are set.
        fl_parent.addView(layout_listen_selection);


        btn_next = new Button(getActivity());
        btn_next.setText("下一题");
        btn_next.setTextColor(Color.parseColor(c4_config.getBackgroundColor()));
        // Stays disabled until an option is chosen in onSelectionItemClick.
        btn_next.setEnabled(false);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
        layoutParams5.gravity = Gravity.CENTER;
        btn_next.setGravity(Gravity.CENTER);
        btn_next.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
        btn_next.setLayoutParams(layoutParams5);
        fl_bottom.addView(btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> sendMap = new HashMap<>();
                // Hands the host activity a map with opr 1 and msg 1 through CardMsg.
                sendMap.put("opr", 1);
                sendMap.put("msg", 1);
                ((BaseStudyActivity) getActivity()).CardMsg(sendMap);
            }
        });

        GradientDrawable enableBgPressed = new GradientDrawable();
        enableBgPressed.setColor(Color.parseColor(themeClickColor));
        // A fixed 80 px corner radius rounds both ends of the button.
        enableBgPressed.setCornerRadius(80f);
        GradientDrawable enableBgEnabled = new GradientDrawable();
        enableBgEnabled.setColor(Color.parseColor(themeColor));
        enableBgEnabled.setCornerRadius(80f);
        enableBg = new StateListDrawable();
        enableBg.addState(new int[]{android.R.attr.state_pressed}, enableBgPressed);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, enableBgEnabled);

        String butttnBackgroundColor = c4_config.getButttnBackgroundColor();
        String buttonEdgeColor = c4_config.getButtonEdgeColor();
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80f);

        // Called only after both enableBg and unableBg exist; the button is still disabled here,
        // so unableBg is shown.
        setBtnBg();

        // The correct-mark icon gets a fixed 20 by 16 dp box with 3 dp on its right.
        ImageView iv_correct = (ImageView) layout_listen_selection.findViewById(R.id.iv_correct);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 16));
        layoutParams6.setMargins(0, 0, canshu.dip2px(getActivity(), 3), 0);
        iv_correct.setLayoutParams(layoutParams6);
        iv_correct.setImageBitmap(bitmapCorrect);
    }

    /**
     * Must run after every change to the horn's enabled state, since the background is swapped by
     * hand rather than through a selector state.
     */
    private void setHornState() {
        if (iv_reorder_listen_selection.isEnabled()) {
            iv_reorder_listen_selection.setBackgroundDrawable(hornBg);
        } else {
            iv_reorder_listen_selection.setBackgroundDrawable(hornBgUnable);
        }
    }

    /**
     * Decodes the four icons off the UI thread and builds the screen once they are ready.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {
        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> list = new ArrayList();
            // All four icons are decoded with the same 300 by 300 arguments; an empty path from a
            // missing config is passed through unchanged.
            list.add(0, ImageLoader.getBitmapFromLocal(params[0], 300, 300));
            list.add(1, ImageLoader.getBitmapFromLocal(params[1], 300, 300));
            list.add(2, ImageLoader.getBitmapFromLocal(params[2], 300, 300));
            list.add(3, ImageLoader.getBitmapFromLocal(params[3], 300, 300));
            return list;
        }

        @Override
        protected void onPostExecute(List<Bitmap> list) {
            super.onPostExecute(list);
            // Shares its lock with onDestroy, so the destroyed flag cannot change between the
            // check and the view building.
            synchronized (c4_mod.class) {
                // A null config returns here as well, because initView would dereference it.
                if (isUIDestroyed || getView() == null || c4_config == null) {
                    return;
                }

                //喇叭图标
                bitmapHorn = list.get(0);
                //正确图标
                bitmapCorrect = list.get(1);
                //蓝色图标
                bitmapBlueIcon = list.get(2);
                //红色图标
                bitmapRedIcon = list.get(3);
                // Order is required: initData sets the horn listener on the view initView finds,
                // and adapteData uses views from initView and data from initData.
                initView();
                initData();
                adapteData();
            }
        }
    }

    /**
     * Must run after every btn_next.setEnabled call for the same reason as setHornState.
     */
    private void setBtnBg() {
        if (btn_next.isEnabled()) {
            btn_next.setBackgroundDrawable(enableBg);
        } else {
            btn_next.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * Any option tap reveals the answer panel and enables the next button. The texts are filled
     * only when some option has judgeFlag 1, and the loop stops at the first such option.
     */
    @Override
    public void onSelectionItemClick() {
        ll_answer_selection.setVisibility(View.VISIBLE);
        btn_next.setEnabled(true);
        setBtnBg();
        List<ListenSelectionBean.SelectionItemBean> selections = listenSelectionBean.getSelections();
        for (ListenSelectionBean.SelectionItemBean bean : selections) {
            if (bean.getJudgeFlag() == 1) {
                tv_sentence_selection.setText(bean.getText());
                tv_cn_selection.setText(listenSelectionBean.getCn());
                tv_sentence_selection.setText(listenSelectionBean.getSentence());
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the horn's id is handled; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.iv_reorder_listen_selection:
                playSentence();
                break;
        }
    }

    /**
     * 播放句子
     */
    private void playSentence() {
       // Reloads the segment first so each press plays from the start time, then disables the horn
       // until PlayStop or PlayPause enables it again.
       resetPlayer();
        ((BaseStudyActivity)getActivity()).LongPlay_play();
        iv_reorder_listen_selection.setEnabled(false);
        setHornState();

    }

    private void resetPlayer(){
        // Both bounds are required; if either is missing, whatever the player already holds is
        // left in place.
        if (ypStr == null || ypStr.length() == 0||ypedStr == null || ypedStr.length() == 0) {
            return;
        }
        // The millisecond value is divided by 1000 and truncated, so 83500 ms becomes 83 s and the
        // fraction is dropped.
        int startSec = (int)(TimeUtils.getsyMiliSecond(ypStr)/1000l);
        int endSec = (int)(TimeUtils.getsyMiliSecond(ypedStr)/1000l);
        // The file path repeats the uid, so uid 7 gives "abb/7/7/7.mp3".
        int uid = ((BaseStudyActivity)getActivity()).NowUid;
        ((BaseStudyActivity)getActivity()).longPlayFile("abb/"+uid+"/"+uid+"/"+uid+".mp3",false,startSec,endSec);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the segment on each resume; on the first resume ypStr is still empty, because
        // initData has not run, so this returns early.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from pausing is swallowed, so a failed pause never stops onPause from
        // completing.
        try{
            ((BaseStudyActivity)getActivity()).LongPlay_pause();
        }catch (Exception e){}
    }

    @Override
    public void PlayStart(){
        super.PlayStart();
        // A detached fragment has no activity to post to, so the callback is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The horn view exists only after initView, so callbacks that arrive before
                // loading finishes are ignored.
                if (iv_reorder_listen_selection != null) {
                    iv_reorder_listen_selection.setEnabled(false);
                    setHornState();
                }
            }
        });
    }

    @Override
    public void PlayStop(){
        // Playback ended, so the horn is re-enabled and its normal selector background restored.
        super.PlayStop();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iv_reorder_listen_selection != null) {
                    iv_reorder_listen_selection.setEnabled(true);
                    setHornState();
                }

            }
        });
    }

    @Override
    public void PlayPause(){
        // Pausing also re-enables the horn, so the next press reloads the segment and plays it
        // again.
        super.PlayPause();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iv_reorder_listen_selection != null) {
                    iv_reorder_listen_selection.setEnabled(true);
                    setHornState();
                }
            }
        });
    }

    @Override
    public void ShellMsg(HashMap<String, Object> message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the same lock as onPostExecute, so once this sets the flag a pending load cannot
        // build views.
        synchronized (c4_mod.class) {
            isUIDestroyed = true;
        }
    }

}
