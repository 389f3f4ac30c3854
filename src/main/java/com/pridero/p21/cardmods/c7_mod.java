/*
 * Runs a speaking-practice card: it reads a JSON settings file for colors and icon names, then
 * loads the icons on a background task, and only after that builds the views and fills them from
 * the "pdata" argument map. The learner holds the record area to speak the target sentence through
 * the host activity's recorder. Tapping the speaker icon replays the source audio between two
 * timestamps. When the host delivers a score through recordPingFen, the card recolors its box,
 * shows a correct or wrong verdict with the sentence and its translation, and enables the next
 * button, which sends a message back to the host. View setup waits on the icon task and is skipped
 * once onDestroy has set the destroyed flag.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.HintWordEdgeIndex;
import com.pridero.zcw.domain.c7_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by a BaseStudyActivity: almost every method casts getActivity() to it to get the
 * card id, storage path, user id, recorder, player and message channel.
 */
public class c7_mod extends CardBasicClass implements View.OnClickListener {
    /**
     * Parsed settings from c7.set. Gson gives null for empty content, and then view setup never
     * runs. Every color getter is passed to Color.parseColor, which throws on a string it cannot
     * parse, so each color entry must be a valid color string.
     */
    private c7_config c7_config;
    private FrameLayout fl_parent;
    private FrameLayout fl_bottom;
    private LinearLayout ll_answer;
    private LinearLayout ll_record;
    private RelativeLayout rl_table;
    private ImageView iv_sound;
    private ImageView iv_head_speak;
    private RelativeLayout rl_correct_or_not;
    private ImageView iv_correct_or_not;
    private ImageView iv_correct;
    private TextView tv_next;
    private TextView tv_title;
    private TextView tv_en_hint;
    private TextView tv_cn_hint;
    private TextView tv_correct_or_not;
    private TextView tv_src_sentence;
    private TextView tv_cn;
    private TextView tv_hint;

    private String ypStr;//原声
    private String ypedStr;//原声播放完
    private String tienStr;//英文
    private String yiStr;//中文

    //图片资源
    public Bitmap bitmapTrumpetIcon;
    /**
     * These icon fields are filled together in onPostExecute, each from the list slot that matches
     * its path's position in the execute call.
     */
    public Bitmap bitmapRecordingIcon;
    public Bitmap bitmapYesIcon;
    public Bitmap bitmapNoIcon;
    public Bitmap bitmapYesBigHeadIcon;
    public Bitmap bitmapNoBigHeadIcon;
    public Bitmap bitmapCorrectIcon;
    //可用背景
    private StateListDrawable enableBg;
    //不可用背景
    private GradientDrawable unableBg;
    //界面是否已销毁
    private boolean isUIDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own params are not applied. Child views
        // are found later through getView().
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The rest of the setup starts from here, but views are built only after the icon task
        // finishes, not during this callback.
        initConfig();
    }

    private void initConfig() {
        // NowCid names the per-card folder under the activity's NowSdPath.
        int cid = ((BaseStudyActivity) getActivity()).NowCid;
        String path = cid + "";
        // With cid 5 this gives "/5/mod/set_<versionName>/", so a settings folder tied to the
        // installed app version is tried first.
        String c7_path = "/" + path + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
        String c7_filePath = canshu.CheckFilePath(c7_path + "c7.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        // If the version folder has no c7.set, the check returns an empty result and the plain
        // "/5/mod/set/" folder is tried. c7_path keeps whichever folder was chosen.
        if (TextUtils.isEmpty(c7_filePath)) {
            c7_path = "/" + path + "/mod/set/";
            c7_filePath = canshu.CheckFilePath(c7_path + "c7.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        //解析配置文件
        String result = FileUtils.getStringByPath(c7_filePath);

        Gson gson = new Gson();
        // The class literal here names the settings type, while the assignment goes to the field
        // of the same name.
        c7_config = gson.fromJson(result, c7_config.class);

        String trumpetIconFilePath = "";
        String recordingIconFilePath = "";
        String yesIconFilePath = "";
        String noIconFilePath = "";
        String yesBigHeadIconFilePath = "";
        String noBigHeadIconFilePath = "";
        String correctIconFilePath = "";

        // Without settings all seven paths stay empty strings. The task still runs, and
        // onPostExecute then stops on the null c7_config.
        if (c7_config != null) {
            //喇叭icon
            String trumpetIcon = c7_config.getTrumpetIcon();
            //录音icon
            String recordingIcon = c7_config.getRecordingIcon();
            //正确icon
            String yesIcon = c7_config.getYesIcon();
            //错误icon
            String noIcon = c7_config.getNoIcon();
            //正确大头Icon
            String yesBigHeadIcon = c7_config.getYesBigHeadIcon();
            //错误大头Icon
            String noBigHeadIcon = c7_config.getNoBigHeadIcon();
            //正确icon
            String correctIcon = c7_config.getCorrectIcon();

            // Icon names resolve relative to the chosen settings folder, so the icons must sit
            // beside the c7.set that is in use.
            trumpetIconFilePath = canshu.CheckFilePath(c7_path + trumpetIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            recordingIconFilePath = canshu.CheckFilePath(c7_path + recordingIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            yesIconFilePath = canshu.CheckFilePath(c7_path + yesIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            noIconFilePath = canshu.CheckFilePath(c7_path + noIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            yesBigHeadIconFilePath = canshu.CheckFilePath(c7_path + yesBigHeadIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            noBigHeadIconFilePath = canshu.CheckFilePath(c7_path + noBigHeadIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            correctIconFilePath = canshu.CheckFilePath(c7_path + correctIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        //异步获取本地图片
        LocalIconAsyncTask apply_pix = new LocalIconAsyncTask();
        // 开始在后台工作
        apply_pix.execute(trumpetIconFilePath, recordingIconFilePath, yesIconFilePath,
                noIconFilePath, yesBigHeadIconFilePath, noBigHeadIconFilePath, correctIconFilePath);
    }

    /**
     * Inner, non-static task, so it can write the fragment's bitmap fields and call initView and
     * initData from onPostExecute on the main thread. Slots 0 to 6 are, in order: trumpet,
     * recording, yes, no, yes big head, no big head, correct. The execute call must pass exactly
     * seven paths in that order.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            // Each decode asks for 300 by 300. Slot positions in the result follow params, and
            // onPostExecute relies on that.
            List<Bitmap> bitmaps = new ArrayList<>();
            //解析本地文件
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[0], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[1], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[2], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[3], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[4], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[5], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[6], 300, 300));
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            //界面已销毁或视图已回收时不再初始化
            synchronized (c7_mod.class) {
                // getView() is null once the view is gone and c7_config is null without a settings
                // file; initView dereferences both, so all checks must pass before any field is touched.
                if (isUIDestroyed || getView() == null || c7_config == null) {
                    return;
                }
                // Assigned only after the guard, so a destroyed or settings-less card never
                // receives bitmaps or views.
                bitmapTrumpetIcon = bitmaps.get(0);
                bitmapRecordingIcon = bitmaps.get(1);
                bitmapYesIcon = bitmaps.get(2);
                bitmapNoIcon = bitmaps.get(3);
                bitmapYesBigHeadIcon = bitmaps.get(4);
                bitmapNoBigHeadIcon = bitmaps.get(5);
                bitmapCorrectIcon = bitmaps.get(6);

                // initView must run first: initData writes tv_title and tv_en_hint, and
                // prepareRecorder attaches to ll_record, and all of these are looked up in
                // initView.
                initView();
                initData();
            }

        }
    }

    private void initData() {
        // pdata carries an int "count" and entries "n0" through "n(count-1)". Each entry is a map
        // with a "name" tag and a "str" value. A count of 0 leaves the hint empty and the audio
        // strings null.
        HashMap<String, Object> pdata = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        int count = (int) pdata.get("count");
        String t = (String) pdata.get("t");
        tv_title.setText(t);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> sixMap = (HashMap<String, Object>) pdata.get("n" + i);
            String name = (String) sixMap.get("name");
            // "da" pieces are appended in order, each followed by a space, to build the hint. The
            // other tags keep only the last value seen. Unknown tags are ignored.
            if ("da".equals(name)) {
                String str = (String) sixMap.get("str");
                sb.append(str + " ");
            } else if ("yp".equals(name)) {
                ypStr = (String) sixMap.get("str");
            } else if ("yped".equals(name)) {
                ypedStr = (String) sixMap.get("str");
            } else if ("tien".equals(name)) {
                tienStr = (String) sixMap.get("str");
            } else if ("yi".equals(name)) {
                yiStr = (String) sixMap.get("str");
            }
        }
        //准备录音
        prepareRecorder();

        //英文hint
        String enHintStr = sb.toString().trim();
        List<HintWordEdgeIndex> edgeIndexes = new ArrayList<>();
        int s = 0;
        for (int i = 0; i < enHintStr.length(); i++) {
            char c = enHintStr.charAt(i);
            int start = 0;
            int end = 0;

            // start marks a non-space after a space, and end marks the first space after a word.
            // In a run of spaces, only the first space closes a word, so "a  b" gives [0,1) and
            // [3,4).
            if (0 != i) {
                char lastChar = enHintStr.charAt(i - 1);
                if (c != ' ' && lastChar == ' ') {
                    start = 1;
                } else if (c == ' ' && lastChar != ' ') {
                    end = 1;
                }
            } else {
                // Index 0 always opens a word. Trimming means it is never a space, and an empty
                // hint never enters the loop, so it gets no spans.
                start = 1;
            }

            if (1 == start) {
                s = i;
            }

            // The last character closes the final word with end i+1, because no trailing space
            // follows it to mark the edge. After trimming, that character is never a space, so the
            // range is never empty.
            if (1 == end || i == enHintStr.length() - 1) {
                HintWordEdgeIndex hintWordEdgeIndex = new HintWordEdgeIndex();
                hintWordEdgeIndex.setStart(s);
                hintWordEdgeIndex.setEnd(i == enHintStr.length() - 1 ? i + 1 : i);
                edgeIndexes.add(hintWordEdgeIndex);
            }
        }

        SpannableString enHintSpannableString = new SpannableString(enHintStr);
        for (HintWordEdgeIndex hintWordEdgeIndex : edgeIndexes) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            enHintSpannableString.setSpan(underlineSpan, hintWordEdgeIndex.getStart(), hintWordEdgeIndex.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_en_hint.setText(enHintSpannableString);
    }

    /**
     * 准备话筒
     */
    private void prepareRecorder() {
        // The timestamp value is divided by 1000 and truncated to whole seconds, so 2500 gives 2.
        // resetPlayer computes the same pair for replay.
        int start_second = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
        int end_second = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);

        int NowUid = ((BaseStudyActivity) getActivity()).NowUid;
        // NowUid 12 gives "abb/12/12/12.mp3". resetPlayer builds the identical path, so the
        // recorder setup and the replay refer to the same file and range.
        String path = "abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3";
        ((BaseStudyActivity) getActivity()).RecInfo(path, tienStr, false, true, start_second, end_second);

        // Press starts recording, and release ends it. Returning true consumes every event of the
        // gesture, so the whole press-and-hold stays with this listener.
        ll_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((BaseStudyActivity) getActivity()).Record_Start();
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL shares UP's branch so that recording also ends when the gesture is
                    // taken away, for example by a scrolling parent.
                    case MotionEvent.ACTION_CANCEL:
                        ((BaseStudyActivity) getActivity()).Record_End();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * ui
     */
    private void initView() {
        // The caller has already checked that getView() and c7_config are non-null, so these
        // lookups and the config getters below can be used directly.
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);

        //加载上面的视图
        View c5LayoutView = View.inflate(getActivity(), R.layout.c5_layout, null);
        //提示语
        tv_hint = (TextView) c5LayoutView.findViewById(R.id.tv_hint);
        //背景颜色
        String backgroundColor = c7_config.getBackgroundColor();
        // The top layout and the bottom frame share one background color. The same string also
        // colors the record and next labels below.
        c5LayoutView.setBackgroundColor(Color.parseColor(backgroundColor));
        fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));

        LinearLayout ll_c5 = (LinearLayout) c5LayoutView.findViewById(R.id.ll_c5);
        LinearLayout.LayoutParams ll_c5Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dip and converted with canshu.dip2px, so spacing scales with screen
        // density.
        ll_c5Params.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), canshu.dip2px(getActivity(), 35), 0);
        ll_c5.setLayoutParams(ll_c5Params);

        //顶部喇叭
        LinearLayout ll_horn = (LinearLayout) c5LayoutView.findViewById(R.id.ll_horn);
        LinearLayout.LayoutParams ll_hornParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_hornParams.setMargins(0, canshu.dip2px(getActivity(), 25), 0, canshu.dip2px(getActivity(), 5));
        ll_horn.setLayoutParams(ll_hornParams);

        //表格
        rl_table = (RelativeLayout) c5LayoutView.findViewById(R.id.rl_table);
        // The box has a fixed height of 211 dip.
        LinearLayout.LayoutParams rl_table_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 211));
        rl_table_params.setMargins(0, canshu.dip2px(getActivity(), 22), 0, 0);
        rl_table.setLayoutParams(rl_table_params);

        // This is the neutral box style. recordPingFen swaps it for the yes or no colors once a
        // score arrives.
        GradientDrawable tableBg = new GradientDrawable();
        tableBg.setColor(Color.parseColor(c7_config.getBoxBackgroundColor()));
        //设置边框颜色
        tableBg.setStroke(1, Color.parseColor(c7_config.getBoxEdgeColor()));
        tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
        rl_table.setBackgroundDrawable(tableBg);

        //标题
        tv_title = (TextView) c5LayoutView.findViewById(R.id.tv_title);

        tv_en_hint = (TextView) c5LayoutView.findViewById(R.id.tv_en_hint);
        //参数
        LinearLayout.LayoutParams tv_cn_hint_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_cn_hint_params.setMargins(canshu.dip2px(getActivity(), 15), 0, 0, 0);

        tv_cn_hint = (TextView) c5LayoutView.findViewById(R.id.tv_cn_hint);
        iv_sound = (ImageView) c5LayoutView.findViewById(R.id.iv_sound);
        iv_sound.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15)));

        iv_sound.setOnClickListener(this);

        //设置隐藏
        tv_cn_hint.setVisibility(View.GONE);
        //大头图片
        iv_head_speak = (ImageView) c5LayoutView.findViewById(R.id.iv_head_speak);
        rl_correct_or_not = (RelativeLayout) c5LayoutView.findViewById(R.id.rl_correct_or_not);
        tv_correct_or_not = (TextView) c5LayoutView.findViewById(R.id.tv_correct_or_not);
        iv_correct_or_not = (ImageView) c5LayoutView.findViewById(R.id.iv_correct_or_not);

        tv_src_sentence = (TextView) c5LayoutView.findViewById(R.id.tv_src_sentence);
        tv_cn = (TextView) c5LayoutView.findViewById(R.id.tv_cn);

        LinearLayout.LayoutParams tv_src_sentence_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_src_sentence_params.setMargins(canshu.dip2px(getActivity(), 25), 0, 0, canshu.dip2px(getActivity(), 5));
        tv_src_sentence.setLayoutParams(tv_src_sentence_params);
        // One params object is shared by the source sentence and the translation, so both get the
        // same 25 dip left and 5 dip bottom margins.
        tv_cn.setLayoutParams(tv_src_sentence_params);

        //添加到父层布局中
        fl_parent.addView(c5LayoutView);

        //创建按钮背景
        String pressedColor = c7_config.getThemeClickColor();
        String enabledColor = c7_config.getThemeColor();

        // The pressed state is added first because StateListDrawable uses the first state that
        // matches, and a pressed view is also enabled. Radius 80 is in pixels, not dip.
        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setColor(Color.parseColor(pressedColor));
        pressedBg.setCornerRadius(80);
        GradientDrawable enableBefo = new GradientDrawable();
        enableBefo.setColor(Color.parseColor(enabledColor));
        enableBefo.setCornerRadius(80);

        // This single instance is set as the background of both ll_record and tv_next.
        enableBg = new StateListDrawable();
        enableBg.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, enableBefo);


        String buttonBackgroundColor = c7_config.getButttnBackgroundColor();
        String buttonEdgeColor = c7_config.getButtonEdgeColor();

        // Bordered style used for a control that is not enabled.
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(buttonBackgroundColor));
        //设置边框颜色
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));


        unableBg.setCornerRadius(80);

        //底部布局
        View c5BottomLayoutView = View.inflate(getActivity(), R.layout.c5_layout_record_bottom, null);
        ll_record = (LinearLayout) c5BottomLayoutView.findViewById(R.id.ll_record);
        TextView tv_record = (TextView) c5BottomLayoutView.findViewById(R.id.tv_record);
        tv_record.setTextColor(Color.parseColor(backgroundColor));
        ImageView iv_record = (ImageView) c5BottomLayoutView.findViewById(R.id.iv_record);
        // Uses the loaded recording icon; it may be empty if its file could not be loaded.
        iv_record.setImageBitmap(bitmapRecordingIcon);

        ll_record.setOnClickListener(this);

        tv_next = (TextView) c5BottomLayoutView.findViewById(R.id.tv_next);

        tv_next.setTextColor(Color.parseColor(backgroundColor));
        // Next stays disabled until recordPingFen enables it after a score, and setNextBg then
        // picks its background.
        tv_next.setEnabled(false);

        FrameLayout.LayoutParams c5BottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        c5BottomLayoutParams.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
        c5BottomLayoutParams.gravity = Gravity.CENTER;
        c5BottomLayoutView.setLayoutParams(c5BottomLayoutParams);

        fl_bottom.addView(c5BottomLayoutView);
        // Sends opr 1 and msg 2 to the host through CardMsg. This happens only once the button has
        // been enabled.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> msg = new HashMap<>();
                msg.put("opr", 1);
                msg.put("msg", 2);
                ((BaseStudyActivity) getActivity()).CardMsg(msg);
            }
        });

        ll_answer = (LinearLayout) c5LayoutView.findViewById(R.id.ll_answer);

        LinearLayout.LayoutParams ll_answerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_answerParams.setMargins(0, canshu.dip2px(getActivity(), 17), 0, 0);
        ll_answer.setLayoutParams(ll_answerParams);
        iv_correct = (ImageView) c5LayoutView.findViewById(R.id.iv_correct);
        LinearLayout.LayoutParams iv_correctParams = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20),
                canshu.dip2px(getActivity(), 16));
        iv_correctParams.setMargins(0, 0, canshu.dip2px(getActivity(), 3), 0);
        iv_correct.setLayoutParams(iv_correctParams);

        //设置录音背景背景
        setRecordingBg();
        //设置下一个
        setNextBg();
    }

    /**
     * 设置录音背景背景
     */
    private void setRecordingBg() {
        // The background is chosen from the enabled state at call time. It does not follow later
        // changes, so the method must be called again after setEnabled.
        if (ll_record.isEnabled()) {
            //设置点击的背景
            ll_record.setBackgroundDrawable(enableBg);
        } else {
            //设置不能点击的背景
            ll_record.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * 设置下一个
     */
    private void setNextBg() {
        // recordPingFen calls this again right after enabling next, so the button switches from
        // the bordered style to the themed style.
        if (tv_next.isEnabled()) {
            //设置点击的背景
            tv_next.setBackgroundDrawable(enableBg);
        } else {
            //设置不能点击的背景
            tv_next.setBackgroundDrawable(unableBg);
        }
    }

    @Override
    public void recordPingFen(List<HashMap<String, String>> records, final float zongfen) {
        super.recordPingFen(records, zongfen);

        // Each key and value of every score record is logged. The display uses only zongfen.
        for (HashMap<String, String> record : records) {
            for (Map.Entry<String, String> entry : record.entrySet()) {
                String value = entry.getValue();
                Log.i("record", "key=" + entry.getKey() + "  ,value=" + value);
            }
        }
        // Posted to the UI thread because the block changes views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 80 is inclusive: a score of 80 counts as correct, and 79.5 counts as wrong.
                if (zongfen >= 80) {
                    //框颜色
                    GradientDrawable tableBg = new GradientDrawable();
                    tableBg.setColor(Color.parseColor(c7_config.getYesViewColor()));
                    //设置边框颜色
                    tableBg.setStroke(1, Color.parseColor(c7_config.getYesViewEdgeColor()));
                    tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
                    rl_table.setBackgroundDrawable(tableBg);

                    iv_head_speak.setImageBitmap(bitmapYesBigHeadIcon);

                    tv_correct_or_not.setText("正确");
                    tv_correct_or_not.setTextColor(Color.parseColor(c7_config.getYesTitleColor()));
                    iv_correct_or_not.setImageBitmap(bitmapYesIcon);

                } else {
                    //框颜色
                    GradientDrawable tableBg = new GradientDrawable();
                    tableBg.setColor(Color.parseColor(c7_config.getNoViewColor()));
                    //设置边框颜色
                    tableBg.setStroke(1, Color.parseColor(c7_config.getNoViewEdgeColor()));
                    tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
                    rl_table.setBackgroundDrawable(tableBg);

                    iv_head_speak.setImageBitmap(bitmapNoBigHeadIcon);
                    tv_correct_or_not.setText("错误");
                    tv_correct_or_not.setTextColor(Color.parseColor(c7_config.getNoTitleColor()));
                    iv_correct_or_not.setImageBitmap(bitmapNoIcon);
                }

                // Both branches end by revealing the verdict, the sentence from "tien" and the
                // translation from "yi", so a later score simply overwrites them.
                iv_head_speak.setVisibility(View.VISIBLE);
                rl_correct_or_not.setVisibility(View.VISIBLE);

                tv_src_sentence.setText(tienStr);
                tv_src_sentence.setVisibility(View.VISIBLE);

                tv_cn.setText(yiStr);
                tv_cn.setVisibility(View.VISIBLE);

                ll_answer.setVisibility(View.VISIBLE);
                iv_correct.setImageBitmap(bitmapCorrectIcon);
                iv_correct.setVisibility(View.VISIBLE);

                // Enables next and then refreshes its background, in that order, so setNextBg sees
                // the new state.
                tv_next.setEnabled(true);

                //设置下一个
                setNextBg();

                //隐藏提示语
                tv_hint.setText("");
                // Both the text and the hint are cleared so the prompt area goes blank after
                // scoring.
                tv_hint.setHint("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the speaker icon is handled here. Other ids fall through without action.
        switch (v.getId()) {
            case R.id.iv_sound:
                playSentence();
                break;
        }
    }

    private void playSentence() {
        //重置播放器
        resetPlayer();

        ((BaseStudyActivity) getActivity()).LongPlay_play();
        // The icon stays disabled until PlayStop or PlayPause re-enables it, which keeps taps from
        // restarting playback mid-clip.
        iv_sound.setEnabled(false);
    }

    /**
     * 重置播放器
     */
    private void resetPlayer() {
        // Returns early until initData has stored both timestamps. onResume can run before the
        // icon task finishes, and then there is no range yet.
        if (ypStr == null || ypStr.length() == 0 || ypedStr == null || ypedStr.length() == 0) {
            return;
        }

        //开始时间
        int start_second = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
        //结束时间
        int end_second = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);

        int NowUid = ((BaseStudyActivity) getActivity()).NowUid;
        String path = "abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3";
        ((BaseStudyActivity) getActivity()).longPlayFile(path, false, start_second, end_second);
    }

    @Override
    public void onResume() {
        // Re-arms the player with the sentence range each time the fragment comes back to the
        // foreground.
        super.onResume();

        //重置播放器
        resetPlayer();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses long playback when the fragment leaves the foreground.
        try {
            ((BaseStudyActivity) getActivity()).LongPlay_pause();
        } catch (Exception e) {
        }
    }

    /**
     * Shell messages are ignored by this card.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> msg) {

    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        // getActivity() is null once the fragment is detached, and iv_sound stays null until
        // initView has run. Both checks let playback callbacks arrive at any time.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (iv_sound != null)
                        iv_sound.setEnabled(false);
                }
            });
        }


    }

    @Override
    public void PlayStop() {
        // Stopping re-enables the speaker icon so the sentence can be replayed.
        super.PlayStop();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (iv_sound != null)
                        iv_sound.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void PlayPause() {
        // Pausing re-enables the icon just as stopping does.
        super.PlayPause();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (iv_sound != null)
                        iv_sound.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set under the same class lock that onPostExecute checks, so a task that
        // finishes after destruction sees true and builds nothing.
        synchronized (c7_mod.class) {
            isUIDestroyed = true;
        }
    }
}
