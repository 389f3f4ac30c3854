/*
 * A listen-and-reorder exercise card: it loads a style config and four icons, builds its views,
 * then shows the words of a sentence in random order for the learner to tap into sentence order.
 * The config JSON is read on the calling thread and the icons on an AsyncTask; only when the icons
 * arrive does onPostExecute run initView, initData and adapteData, strictly in that order, since
 * each step uses fields the one before set. Tapped chips are copied into an answer row, and
 * removing them there hands the removed tags back to the word pool. The bottom button is a
 * two-step switch: the first press grades and reveals the answer, the second sends a message to
 * the host activity. The horn button plays an audio segment, and its enabled look follows the
 * PlayStart, PlayStop and PlayPause callbacks.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.ListenReorderBean;
import com.pridero.zcw.domain.WordBean;
import com.pridero.zcw.domain.c2_config;
import com.pridero.zcw.ui.view.AutoLinedUniformListView;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for pool chips, the removal listener for the answer row and the click
 * listener for the horn button.
 */
public class c2_mod extends CardBasicClass implements AutoLinedUniformListView.OnChildClickListener, AutoLinedUniformListView.OnChildAndAfterRemoveListener, View.OnClickListener {
    //听音排列
    private TextView tv_reorder_title;
    /**
     * Horn button; its enabled flag, not a separate field, decides which background setHornState
     * applies.
     */
    private ImageView iv_reorder_listen_word;
    private FrameLayout fl_bottom;
    private Button btn_next;
    /**
     * Answer row; its children are added in tap order by onChildClick, and judgeReorder and
     * judgeError read them by index.
     */
    private AutoLinedUniformListView alv_words_sentence;
    /**
     * Pool of shuffled word chips filled by adapteData.
     */
    private AutoLinedUniformListView alv_words;
    /**
     * Style config; when it is null, onPostExecute returns before any view is built, so every
     * other method may assume it is set.
     */
    private c2_config c2_config;
    private StateListDrawable enableBg;
    private GradientDrawable unableBg;
    private StateListDrawable hornBg;
    private GradientDrawable hornBgUnable;
    private LinearLayout ll_answer_listen;
    private RelativeLayout rl_answer;
    private ImageView iv_answer;
    private TextView tv_correct_or_not_blank;
    private TextView tv_src_sentence_listen;
    private TextView tv_cn_listen;
    private FrameLayout fl_parent;
    private ImageView iv_correct;
    /**
     * Bitmaps are assigned in onPostExecute before initView runs, so initView and the submit
     * handler can use them.
     */
    public Bitmap bitmapNoIcon;
    public Bitmap bitmapYesIcon;
    private Bitmap bitmapCorrect;
    private Bitmap bitmapHorn;
    /**
     * Sentence words in their original order; index i here matches the srcIndex of the WordBean
     * built from it, and judgeError compares answer chip i with entry i.
     */
    private List<String> contents = new ArrayList<>();
    private ListenReorderBean listenReorderBean;
    /**
     * Set in onDestroy and checked in onPostExecute so views are not built for a fragment that is
     * gone.
     */
    private boolean isUIDestroyed = false;
    private List<WordBean> srcTagList = new ArrayList<>();
    /**
     * Start and end time strings of the audio segment; while either is null or empty, resetPlayer
     * does nothing.
     */
    private String ypStr = "";
    private String ypedStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView later adds the exercise layout into fl_parent inside
        // this view.
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void ShellMsg(HashMap<String, Object> data) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only starts the loading chain; views and data are set up later in
        // LocalIconAsyncTask.onPostExecute.
        initConfig();
    }

    /**
     * Looks for c2.set first in the versioned folder and then in the plain one, e.g. with cid 7
     * and version name 1.2 it tries /7/mod/set_1.2/c2.set, then /7/mod/set/c2.set when the first
     * lookup returns an empty path. mSetPath is reassigned on fallback so icon names from the
     * config resolve in whichever folder held the config.
     */
    private void initConfig() {
        String cid = "" + ((BaseStudyActivity) getActivity()).NowCid;
        String mSetPath = "/" + cid + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
        String jsonPath = canshu.CheckFilePath(mSetPath + "c2.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        if (TextUtils.isEmpty(jsonPath)) {
            mSetPath = "/" + cid + "/mod/set/";
            jsonPath = canshu.CheckFilePath(mSetPath + "c2.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        c2_config = new Gson().fromJson(FileUtils.getStringByPath(jsonPath), com.pridero.zcw.domain.c2_config.class);
        // Empty defaults are passed to the task when the config is null; onPostExecute then stops
        // early, so these paths go unused.
        String iconPath = "";
        String path = "";
        String path2 = "";
        String path3 = "";
        if (c2_config != null) {
            iconPath = canshu.CheckFilePath(mSetPath + c2_config.getHornIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            path = canshu.CheckFilePath(mSetPath + c2_config.getCorrectIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            path2 = canshu.CheckFilePath(mSetPath + c2_config.getYesIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
            path3 = canshu.CheckFilePath(mSetPath + c2_config.getNoIcon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        // Argument order is relied on: positions 0 to 3 become the horn, correct, yes and no
        // bitmaps in onPostExecute.
        new LocalIconAsyncTask().execute(iconPath, path, path2, path3);
    }

    //适配数据
    private void adapteData() {
        // Needs listenReorderBean from initData and the views from initView.
        tv_reorder_title.setText(listenReorderBean.getTitle());
        String[] strArray = listenReorderBean.getSentence().split(" +");
        List<String> strs = Arrays.asList(strArray);
        contents.clear();
        contents.addAll(strs);
        srcTagList.clear();
        for (int i = 0; i < contents.size(); i++) {
            WordBean wordBean = new WordBean();
            wordBean.setSelected(false);
            // The original position travels with the word through the shuffle.
            wordBean.setSrcIndex(i);
            wordBean.setText(contents.get(i));
            srcTagList.add(wordBean);
        }
        // Chips are added in shuffled order, while contents and srcTagList keep the sentence
        // order.
        List<WordBean> disorderList = disorderList(srcTagList);
        for (WordBean caption : disorderList) {
            alv_words.addView(createChildView(caption));
        }
    }

    /**
     * Builds one word chip; its tag holds the WordBean, which the list view hands back in
     * onChildClick. The pressed state is added before the enabled state because a
     * StateListDrawable uses the first matching state, so a press shows the click color.
     */
    private TextView createChildView(WordBean caption) {
        TextView textView = new TextView(getActivity());
        textView.setTag(caption);
        textView.setText(caption.getText());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(c2_config.getThemeColor()));
        bg.setCornerRadius(canshu.dip2px(getActivity(), 3.0F));
        GradientDrawable bg2 = new GradientDrawable();
        bg2.setColor(Color.parseColor(c2_config.getThemeClickColor()));
        bg2.setCornerRadius(canshu.dip2px(getActivity(), 3.0F));
        StateListDrawable stalBt = new StateListDrawable();
        stalBt.addState(new int[]{android.R.attr.state_pressed}, bg2);
        stalBt.addState(new int[]{android.R.attr.state_enabled}, bg);
        textView.setBackgroundDrawable(stalBt);
        textView.setTextColor(Color.WHITE);
        // Single-character words get 6 dp horizontal padding instead of 2 dp, so very short chips
        // are not too narrow to tap.
        if (1 == caption.getText().length())
            textView.setPadding(canshu.dip2px(getActivity(), 6.0F), canshu.dip2px(getActivity(), 2.0F), canshu
                    .dip2px(getActivity(), 6.0F), canshu.dip2px(getActivity(), 2.0F));
        else
            textView.setPadding(canshu.dip2px(getActivity(), 2.0F), canshu.dip2px(getActivity(), 2.0F), canshu
                    .dip2px(getActivity(), 2.0F), canshu.dip2px(getActivity(), 2.0F));
        return textView;
    }

    /**
     * Shuffles by repeatedly removing a random element from a copy, so each word appears exactly
     * once and the caller's list is unchanged. With three words it draws nextInt(3), then
     * nextInt(2), then nextInt(1); the result can come out in the original order.
     */
    private List<WordBean> disorderList(List<WordBean> srcTagList) {
        List<WordBean> disorderList = new ArrayList<>();
        List<WordBean> tempAllTag = new ArrayList<>();
        tempAllTag.addAll(srcTagList);
        Random random = new Random();
        while (tempAllTag.size() != 0) {
            int nextInt = random.nextInt(tempAllTag.size());
            disorderList.add(tempAllTag.get(nextInt));
            tempAllTag.remove(nextInt);
        }
        return disorderList;

    }

    //初始化数据
    private void initData() {
        // Reads the card map under "pdata": "count" must be present as an Integer, "t" is the
        // title, and entries n0 to n(count-1) each carry a name and a str. Names ti, yi, yp and
        // yped fill the sentence, translation, segment start and segment end; other names are
        // ignored, and a repeated name overwrites the earlier value.
        listenReorderBean = new ListenReorderBean();
        Bundle arguments = getArguments();
        HashMap<String, Object> cardData = (HashMap<String, Object>) arguments.getSerializable("pdata");
        int count = (Integer) cardData.get("count");
        listenReorderBean.setTitle((String) cardData.get("t"));
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> strData = (HashMap<String, Object>) cardData.get("n" + i);
            String name = String.valueOf(strData.get("name"));
            if ("ti".equals(name)) {
                listenReorderBean.setSentence(String.valueOf(strData.get("str")));
            } else if ("yi".equals(name)) {
                listenReorderBean.setCn(String.valueOf(strData.get("str")));
            } else if ("yp".equals(name)) {
                ypStr = (String) strData.get("str");
            } else if ("yped".equals(name)) {
                ypedStr = (String) strData.get("str");
            }
        }
        // Attached here, not in initView, so a tap cannot play before the segment times are read.
        iv_reorder_listen_word.setOnClickListener(this);

    }

    //播放句子
    private void playSentence() {
        // Reloads the segment before playing. The horn is disabled until PlayStop or PlayPause
        // enables it again, so a second tap cannot start playback while the sentence is playing.
        resetPlayer();
        ((BaseStudyActivity) getActivity()).LongPlay_play();
        iv_reorder_listen_word.setEnabled(false);
        setHornState();
    }

    /**
     * Both time strings are required; with either missing nothing is loaded.
     */
    private void resetPlayer() {
        if (ypStr == null || ypStr.length() == 0) {
            return;
        }
        if (ypedStr == null || ypedStr.length() == 0) {
            return;
        }
        // Whatever TimeUtils returns is divided by 1000 and truncated to int before being passed
        // as the segment bounds.
        int startMSs = (int)(TimeUtils.getsyMiliSecond(ypStr) / 1000L);
        int endMSs = (int)(TimeUtils.getsyMiliSecond(ypedStr) / 1000L);
        // The file path repeats the uid three times, e.g. uid 12 gives abb/12/12/12.mp3.
        int uid = ((BaseStudyActivity)getActivity()).NowUid;
        ((BaseStudyActivity)getActivity()).longPlayFile("abb/" + uid + "/" + uid + "/" + uid + ".mp3", false, startMSs, endMSs);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before initData has run, both time strings are still empty, so this call does nothing on
        // the first resume.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception here is swallowed, including when the fragment is no longer attached, so
        // onPause always completes.
        try {
            ((BaseStudyActivity) getActivity()).LongPlay_pause();
        } catch (Exception e) {

        }

    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        // Views are touched only on the UI thread, and only once initView has assigned the horn;
        // the callback is dropped if the fragment is detached.
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != iv_reorder_listen_word) {
                        iv_reorder_listen_word.setEnabled(false);
                        setHornState();
                    }
                }
            });
        }


    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        // Stopping re-enables the horn so the sentence can be replayed.
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != iv_reorder_listen_word) {
                        iv_reorder_listen_word.setEnabled(true);
                        setHornState();
                    }

                }
            });
        }


    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        // Pausing also re-enables the horn, the same as stopping.
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != iv_reorder_listen_word) {
                        iv_reorder_listen_word.setEnabled(true);
                        setHornState();
                    }
                }
            });
        }

    }

    /**
     * Builds the bottom button and the exercise layout. Every color string goes through
     * Color.parseColor, which throws IllegalArgumentException for an unparseable value.
     */
    private void initView() {
        String backgroundColor = c2_config.getBackgroundColor();
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));
        //底部按钮-- start
        btn_next = new Button(getActivity());

        // The label also holds the button's state: the click handler compares it to tell a submit
        // from a move to the next card.
        btn_next.setText("提交");
        btn_next.setEnabled(true);

        // Text uses the background color, since the button is filled with the theme color.
        btn_next.setTextColor(Color.parseColor(c2_config.getBackgroundColor()));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lp.setMargins(canshu.dip2px(getActivity(), 35.0F), canshu.dip2px(getActivity(), 10.0F), canshu.dip2px
                (getActivity(), 35.0F), canshu.dip2px(getActivity(), 10.0F));
        lp.gravity = Gravity.CENTER;
        btn_next.setGravity(Gravity.CENTER);
        btn_next.setPadding(canshu.dip2px(getActivity(), 10.0F), canshu.dip2px(getActivity(), 10.0F), canshu.dip2px
                (getActivity(), 10.0F), canshu.dip2px(getActivity(), 10.0F));
        btn_next.setLayoutParams(lp);
        fl_bottom.addView(btn_next);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press: grade, lock the answer row, mark wrong chips, hide the pool and
                // show the result panel with the sentence and its translation.
                if ("提交".equals(btn_next.getText())) {
                    boolean correct = judgeReorder();
                    btn_next.setText("下一题");
                    ll_answer_listen.setVisibility(View.VISIBLE);
                    alv_words_sentence.setVisibility(View.VISIBLE);
                    // Locked before judgeError so the graded chips can no longer be removed.
                    alv_words_sentence.setChildClickable(false);
                    judgeError();
                    alv_words.setVisibility(View.GONE);

                    tv_correct_or_not_blank.setVisibility(View.VISIBLE);
                    tv_correct_or_not_blank.setText(correct ? "正确" : "错误");
                    tv_correct_or_not_blank.setTextColor(correct ? Color.BLACK: Color.parseColor(c2_config
                            .getNoViewTitleColor()));
                    iv_answer.setVisibility(View.VISIBLE);
                    // Which icon appears depends only on the grade; either bitmap may be null if
                    // its file did not load.
                    iv_answer.setImageBitmap(correct ? bitmapYesIcon : bitmapNoIcon);
                    tv_src_sentence_listen.setText(listenReorderBean.getSentence());
                    tv_cn_listen.setText(listenReorderBean.getCn());
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(canshu.dip2px(getActivity(), 3.0F));
                    if (correct) {
                        bg.setColor(Color.parseColor(c2_config.getYesViewColor()));
                        bg.setStroke(1, Color.parseColor(c2_config.getYesViewEdgeColor()));
                    } else {
                        bg.setColor(Color.parseColor(c2_config.getNoViewColor()));
                        bg.setStroke(1, Color.parseColor(c2_config.getNoViewEdgeColor()));
                    }
                    rl_answer.setBackgroundDrawable(bg);
                } else {
                    // Second press hands opr 1 and msg 1 to the host activity; what these values
                    // do is up to CardMsg.
                    HashMap<String, Object> settleData = new HashMap<>();
                    settleData.put("opr", 1);
                    settleData.put("msg", 1);
                    ((BaseStudyActivity) getActivity()).CardMsg(settleData);
                }

            }
        });
        // Starts disabled, overriding the earlier setEnabled(true), until a word is placed in the
        // answer row.
        btn_next.setEnabled(false);
        String themeClickColor = c2_config.getThemeClickColor();
        String themeColor = c2_config.getThemeColor();
        GradientDrawable enablePressedBg = new GradientDrawable();
        enablePressedBg.setColor(Color.parseColor(themeClickColor));
        // The 80 is in raw pixels, unlike the dip2px values used elsewhere.
        enablePressedBg.setCornerRadius(80.0F);
        GradientDrawable enableNormalBg = new GradientDrawable();
        enableNormalBg.setColor(Color.parseColor(themeColor));
        enableNormalBg.setCornerRadius(80.0F);
        enableBg = new StateListDrawable();
        enableBg.addState(new int[]{android.R.attr.state_pressed}, enablePressedBg);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, enableNormalBg);

        String butttnBackgroundColor = c2_config.getButttnBackgroundColor();
        String buttonEdgeColor = c2_config.getButtonEdgeColor();

        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80.0F);
        // Picks unableBg here, because the button was just disabled.
        setBtnBg();
        //底部按钮-- end

        View view = View.inflate(getActivity(), R.layout.c2_layout, null);
        view.setBackgroundColor(Color.parseColor(backgroundColor));
        rl_answer = (RelativeLayout) view.findViewById(R.id.rl_answer);
        LinearLayout.LayoutParams answerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                canshu
                        .dip2px(getActivity(), 160.0F));
        answerLP.setMargins(canshu.dip2px(getActivity(), 52.0F), canshu.dip2px(getActivity(), 20.0F), canshu.dip2px
                (getActivity(), 52.0F), 0);
        rl_answer.setLayoutParams(answerLP);
        GradientDrawable answerDrawable = new GradientDrawable();
        answerDrawable.setColor(Color.parseColor(c2_config.getBoxBackgroundColor()));
        answerDrawable.setStroke(1, Color.parseColor(c2_config.getBoxEdgeColor()));
        answerDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5.0F));
        rl_answer.setBackgroundDrawable(answerDrawable);
        iv_reorder_listen_word = (ImageView) view.findViewById(R.id.iv_reorder_listen_word);
        LinearLayout.LayoutParams hornLP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 50.0F), canshu
                .dip2px(getActivity(), 50.0F));
        hornLP.setMargins(0, canshu.dip2px(getActivity(), 20.0F), 0, canshu.dip2px(getActivity(), 20.0F));
        // A 50 dp square with 15 dp padding leaves a 20 dp area for the horn icon.
        hornLP.gravity = Gravity.CENTER_HORIZONTAL;
        iv_reorder_listen_word.setLayoutParams(hornLP);
        iv_reorder_listen_word.setPadding(canshu.dip2px(getActivity(), 15.0F), canshu.dip2px(getActivity(), 15.0F),
                canshu.dip2px(getActivity(), 15.0F), canshu.dip2px(getActivity(), 15.0F));
        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setColor(Color.parseColor(themeClickColor));
        pressedBg.setShape(GradientDrawable.OVAL);
        GradientDrawable bg1 = new GradientDrawable();
        bg1.setColor(Color.parseColor(themeColor));
        bg1.setShape(GradientDrawable.OVAL);
        hornBg = new StateListDrawable();
        hornBg.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        hornBg.addState(new int[]{android.R.attr.state_enabled}, bg1);

        // Same theme color as the normal state but with no pressed variant, so a disabled horn
        // shows no press feedback.
        hornBgUnable = new GradientDrawable();
        hornBgUnable.setShape(GradientDrawable.OVAL);
        hornBgUnable.setColor(Color.parseColor(themeColor));
        // The ImageView starts enabled, so this applies hornBg.
        setHornState();
        tv_reorder_title = (TextView) view.findViewById(R.id.tv_reorder_title);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLP.setMargins(canshu.dip2px(getActivity(), 35.0F), canshu.dip2px(getActivity(), 12.0F), canshu.dip2px
                (getActivity(), 35.0F), 0);
        tv_reorder_title.setLayoutParams(titleLP);
        alv_words_sentence = (AutoLinedUniformListView) view.findViewById(R.id.alv_words_sentence);
        alv_words = (AutoLinedUniformListView) view.findViewById(R.id.alv_words);
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams
                        .WRAP_CONTENT);
        contentLP.setMargins(canshu.dip2px(getActivity(), 52.0F), canshu.dip2px(getActivity(), 8.0F), canshu.dip2px
                (getActivity(), 52.0F), 0);
        alv_words.setLayoutParams(contentLP);
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setColor(Color.parseColor(c2_config.getThemeColor()));
        selectedBg.setCornerRadius(canshu.dip2px(getActivity(), 3.0F));
        alv_words.setSelectedBg(selectedBg);
        GradientDrawable unselectedBg = new GradientDrawable();
        unselectedBg.setColor(Color.parseColor(c2_config.getBoxBackgroundColor()));
        unselectedBg.setCornerRadius(canshu.dip2px(getActivity(), 3.0F));
        alv_words.setUnselectedBg(unselectedBg);
        alv_words.setUnselectedTextColor(c2_config.getButtonTitleColor());
        ll_answer_listen = (LinearLayout) view.findViewById(R.id.ll_answer_listen);
        LinearLayout.LayoutParams answerListenLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        answerListenLP.setMargins(canshu.dip2px(getActivity(), 52.0F), canshu.dip2px(getActivity(), 17.0F), canshu
                .dip2px(getActivity(), 52.0F), 0);
        ll_answer_listen.setLayoutParams(answerListenLP);
        tv_src_sentence_listen = (TextView) view.findViewById(R.id.tv_src_sentence_listen);
        tv_cn_listen = (TextView) view.findViewById(R.id.tv_cn_listen);
        LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams
                        .WRAP_CONTENT);
        tvLP.setMargins(canshu.dip2px(getActivity(), 25.0F), 0, 0, canshu.dip2px(getActivity(), 5.0F));
        tv_cn_listen.setLayoutParams(tvLP);
        tv_src_sentence_listen.setLayoutParams(tvLP);
        tv_correct_or_not_blank = (TextView) view.findViewById(R.id.tv_correct_or_not_blank);
        iv_answer = (ImageView) view.findViewById(R.id.iv_answer);
        iv_correct = (ImageView) view.findViewById(R.id.iv_correct);
        LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20.0F), canshu
                .dip2px(getActivity(), 16.0F));
        ivLP.setMargins(0, 0, canshu.dip2px(getActivity(), 3.0F), 0);
        iv_correct.setLayoutParams(ivLP);
        // bitmapCorrect may be null if its file did not load, leaving the image empty.
        iv_correct.setImageBitmap(bitmapCorrect);
        fl_parent.addView(view);
        alv_words.setDividerWidth(canshu.dip2px(getActivity(), 8.0F));
        alv_words.setDividerHeight(canshu.dip2px(getActivity(), 8.0F));
        // Posted so clicks are enabled only after the view is attached and laid out.
        alv_words.post(new Runnable() {
            @Override
            public void run() {
                alv_words.setChildClickable(true);
                alv_words.setOnChildClickListener(c2_mod.this);
            }
        });
        alv_words_sentence.setDividerWidth(5);
        alv_words_sentence.setDividerHeight(5);
        // Clears any plain remove listener so only onChildAndAfterRemove reports removals.
        alv_words_sentence.setOnChildRemoveListener(null);
        alv_words_sentence.setOnChildAndAfterRemoveListener(this);
        ll_answer_listen.setVisibility(View.GONE);
        // Both rows start empty so adapteData fills the pool from scratch.
        alv_words.removeAllViews();
        alv_words.setVisibility(View.VISIBLE);
        alv_words_sentence.removeAllViews();
        alv_words_sentence.setVisibility(View.VISIBLE);
        iv_reorder_listen_word.setImageBitmap(bitmapHorn);
    }

    /**
     * Compares each answer chip with the word at the same position in the sentence; e.g. sentence
     * "a b c" with answer "b a" marks both chips, while "a c" marks only the second. Mismatched
     * chips lose their background and take the no-title color.
     */
    protected void judgeError() {
        for (int i = 0; i < alv_words_sentence.getChildCount(); i++) {
            View childAt = alv_words_sentence.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView child = (TextView) childAt;
                if (!contents.get(i).equals(child.getText().toString())) {
                    child.setBackgroundColor(Color.TRANSPARENT);
                    child.setTextColor(Color.parseColor(c2_config.getNoTitleColor()));
                }
            }
        }
    }

    /**
     * Called after every change to the horn's enabled flag, since the drawable does not follow
     * that flag on its own.
     */
    private void setHornState() {
        if (iv_reorder_listen_word.isEnabled()) {
            iv_reorder_listen_word.setBackgroundDrawable(hornBg);
        } else {
            iv_reorder_listen_word.setBackgroundDrawable(hornBgUnable);
        }
    }

    /**
     * Called after every enable or disable of the submit button.
     */
    private void setBtnBg() {
        if (btn_next.isEnabled()) {
            btn_next.setBackgroundDrawable(enableBg);
        } else {
            btn_next.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * Adds a new chip sharing the same WordBean tag, so the answer row and the pool refer to the
     * same word object; one placed word enables submit.
     */
    @Override
    public void onChildClick(WordBean tag) {
        alv_words_sentence.addView(createChildView(tag));
        alv_words_sentence.updateListView();
        btn_next.setEnabled(true);
        setBtnBg();
    }

    @Override
    public void onChildAndAfterRemove(List<WordBean> tags) {
        alv_words.removeWordState(tags);
        if (0 == alv_words_sentence.getChildCount()) {
            btn_next.setEnabled(false);
            setBtnBg();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reorder_listen_word:
                playSentence();
                break;
        }
    }

    protected boolean judgeReorder() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < alv_words_sentence.getChildCount(); i++) {
            View childAt = alv_words_sentence.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView child = (TextView) childAt;
                sb.append(child.getText() + " ");
            }

        }
        boolean correct = isStringEqualSplitByBlank(listenReorderBean.getSentence(), sb.toString());
        return correct;
    }

    /**
     * Trimming first keeps leading or trailing spaces from producing empty words. An empty answer
     * splits into one empty string, so against the one-word sentence "Hi" the words differ and the
     * result is false; any difference in word count also gives false.
     */
    private boolean isStringEqualSplitByBlank(String source, String dest) {
        source = source.trim();
        dest = dest.trim();
        String[] strSrcArray = source.split(" +");
        String[] strDestArray = dest.split(" +");
        if (strSrcArray.length != strDestArray.length) {
            return false;
        }
        for (int i = 0; i < strSrcArray.length; i++) {
            if (!strSrcArray[i].equals(strDestArray[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The flag is set under a lock and read in onPostExecute so icons that arrive after
        // destruction do not build views.
        super.onDestroy();
        synchronized (this) {
            isUIDestroyed = true;
        }
    }

    /**
     * Decodes the four icon files off the UI thread, each bounded by 300 by 300, and returns them
     * in argument order.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[0], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[1], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[2], 300, 300));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[3], 300, 300));
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            synchronized (c2_mod.class) {
                // Stops if the fragment was destroyed, has no view, or has no config; then no
                // view, data or chips are set up.
                if (isUIDestroyed || null == c2_mod.this.getView() || c2_config == null) {
                    return;
                }
                bitmapHorn = bitmaps.get(0);
                bitmapCorrect = bitmaps.get(1);
                bitmapYesIcon = bitmaps.get(2);
                bitmapNoIcon = bitmaps.get(3);
                // Order matters: initView creates the horn, rows and button; initData attaches the
                // horn listener and fills listenReorderBean; adapteData then needs both.
                initView();
                initData();
                adapteData();
            }

        }
    }
}
