/*
 * Shows a reading card that lays out English sentences with collapsible Chinese translations in
 * one TextView, highlights the sentence being heard while audio plays, and controls playback from
 * taps and a seek bar. onActivityCreated calls initConfig, which reads a JSON theme file and
 * starts LocalIconAsyncTask to decode six icons. Only that task's onPostExecute calls initView and
 * then initData. initData turns the "pdata" argument into sentence beans and builds one
 * SpannableString with a click span per sentence. The host activity then reports progress through
 * PlayJindu, which moves the seek bar, updates the time labels and calls skipContextByCallback to
 * recolor the current sentence, scroll to it and report it through sendPlayInfo.
 * formatNewSentenceBeanList, the character ranges stored in each bean and the shared
 * spannableString are the state these later steps read, and skipContextByCallback returns early
 * until the text exists.
 */
package com.pridero.p21.cardmods;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.domain.c8_config;
import com.pridero.zcw.ui.MyIm;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card fragment that also listens to its own seek bar and play checkbox; both listeners are
 * registered only after the icons load, in initView and initPlayController.
 */
public class c8_mod extends CardBasicClass implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 主体控件
     */
    private   ScrollView sv_main;
    /**
     * 正文
     */
    private TextView tv_context_main;
    /**
     * 播放工具
     */
    private CheckBox cb_play;
    /**
     * 音频进度条
     */
    private SeekBar sb_progress;
    /**
     * 当前播放时间
     */
    private TextView tv_curr_time;
    /**
     * 音频总时长
     */
    private TextView tv_total_time;

    /**
     * 开始图标
     */
    private Bitmap bitmapStartIcon;
    /**
     * 开始图标-点击
     */
    private Bitmap bitmapStartIconClick;
    /**
     * 停止图标
     */
    private Bitmap bitmapStopIcon;
    /**
     * 停止图标-点击
     */
    private Bitmap bitmapStopIconClick;
    /**
     * 翻译图标
     */
    public Bitmap bitmapFanYi;
    /**
     * 圆形图标
     */
    public Bitmap bitmapYuan;


    /**
     * 文本数据
     */
    private SpannableString spannableString;

    /**
     * Paragraph flag string of the most recent "en" entry; a following "ch" entry reuses it, so
     * each Chinese sentence carries the same flag as the English one before it.
     */
    private String paragraph;
    /**
     * Padding put before the first and after the last Chinese sentence of each translation block;
     * playPointedSentence places its superscript and subscript spans relative to this padding.
     */
    private String blankString = " ";

    /**
     * 当前句子索引
     */
    private int enId = 0;
    /**
     * Seconds subtracted from the total duration to form the end time of the last English sentence
     * in sendPlayInfo; with 120 s of audio that end is 119.99 s.
     */
    private float endOffset = 0.01f;
    /**
     * 格式化后的句子列表
     */
    private List<NewSentenceBean> formatNewSentenceBeanList = new ArrayList<>();

    /**
     * 进度监听控制
     */
    private boolean isProgressTrack = false;

    /**
     * 音频总时长
     */
    private float alltime;

    /**
     * 主题配置
     */
    private c8_config c8_config;


    /**
     * Expanded flag per translation block, indexed by the marker's ordinal from phaseIndexMap; all
     * start false because adapterData hides every Chinese sentence.
     */
    private List<Boolean> isSpreadList = new ArrayList<>();
    /**
     * Per-block flag recording that the superscript and subscript spans were already added, so a
     * later expand does not add them again.
     */
    private List<Boolean> isSupAdded = new ArrayList<>();
    /**
     * 屏幕宽度、高度
     */
    private int screenWidth;
    /**
     * Used to keep the highlighted line a fifth of the screen height below the top of the scroll
     * view.
     */
    private int screenHeight;

    /**
     * 避免UI已经销毁后仍然操作UI
     */
    private LocalIconAsyncTask localIconAsyncTask;
    /**
     * Set in onDestroy and read in onPostExecute, both under the c8_mod.class lock, so decoded
     * icons are not applied to a destroyed fragment.
     */
    private boolean isUIDestroyed = false;



        /**
         * Sentences in argument order; adapterData pairs entry i with entry i + 1, so they are
         * expected to alternate English (type 0) and Chinese (type 1).
         */
        private List<NewSentenceBean> newSentenceBeanList = new ArrayList<>();
        /**
         * English sentences of the paragraph adapterData is gathering; replaced with a new list
         * after each flush.
         */
        private List<NewSentenceBean> tempEnSentenceList = new ArrayList<>();
        /**
         * Chinese sentences of the paragraph adapterData is gathering, flushed together with the
         * English list.
         */
        private List<NewSentenceBean> tempCnSentenceList = new ArrayList<>();


        //收缩或者展开
        private HashMap<Integer, Integer> phaseIndexMap = new HashMap<>();
        //上一次高亮的句子索引
        private int previousId = -1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            Log.i("order","onCreate");
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Log.i("order","onCreateView");
            View view = inflater.inflate(R.layout.c8_layout, null);
            return view;
        }

        /**
         * Runs once the view exists; initConfig only starts the icon task, so views and text are
         * set up later in onPostExecute, after screen size is known for the scroll math.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Log.i("order","onActivityCreate");
            getScreenSize();
            initConfig();
        }


        /**
         * 获取屏幕尺寸
         */
        private void getScreenSize() {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        /**
         * 初始化配置文件
         */
        private void initConfig() {
            // Content id of the host activity as a string; it and NowSdPath from the same activity
            // locate the card's settings folder.
            String csid = ((BaseStudyActivity) getActivity()).NowCid + "";
            // Prefers the versioned folder: for content id 12 the path starts with /12/mod/set_
            // followed by the app version name and ends in /c8.set.
            String abUrl = "/" + csid + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
            String configUrl = abUrl + "c8.set";
            configUrl = canshu.CheckFilePath(configUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
            // An empty result is treated as not found, so both the config and all icon paths fall
            // back to the unversioned /mod/set/ folder.
            if (TextUtils.isEmpty(configUrl)) {
                abUrl = "/" + csid + "/mod/set/";
                configUrl = canshu.CheckFilePath(abUrl + "c8.set", ((BaseStudyActivity) getActivity()).NowSdPath);
            }
            String configString = FileUtils.getStringByPath(configUrl);
            // For empty input Gson returns null, leaving c8_config null; onPostExecute then skips
            // all view and data setup.
            c8_config = new Gson().fromJson(configString, c8_config.class);
            String startIconUrl = "";
            String startIconClickUrl = "";
            String stopIconUrl = "";
            String stopIconClickUrl = "";
            String fanyiIconUrl = "";
            String yuanIconUrl = "";

            // Icon file names from the config are resolved against the same folder chosen for
            // c8.set; with no config every path stays empty.
            if (c8_config != null) {
                startIconUrl = abUrl + c8_config.getStartIcon();
                startIconUrl = canshu.CheckFilePath(startIconUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
                startIconClickUrl = abUrl + c8_config.getStartClickIcon();
                startIconClickUrl = canshu.CheckFilePath(startIconClickUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
                stopIconUrl = abUrl + c8_config.getStopIcon();
                stopIconUrl = canshu.CheckFilePath(stopIconUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
                stopIconClickUrl = abUrl + c8_config.getStopClickIcon();
                stopIconClickUrl = canshu.CheckFilePath(stopIconClickUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
                fanyiIconUrl = abUrl + c8_config.getFanyi();
                fanyiIconUrl = canshu.CheckFilePath(fanyiIconUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
                yuanIconUrl = abUrl + c8_config.getYuan();
                yuanIconUrl = canshu.CheckFilePath(yuanIconUrl, ((BaseStudyActivity) getActivity()).NowSdPath);
            }
            //异步加载图标
        localIconAsyncTask = new LocalIconAsyncTask();
        // Argument order must match the index order read back in onPostExecute: start,
        // start-click, stop, stop-click, translation, circle.
        localIconAsyncTask.execute(startIconUrl, startIconClickUrl, stopIconUrl, stopIconClickUrl, fanyiIconUrl, yuanIconUrl);
    }

    /**
     * Called from onPostExecute after initView, since adapterData writes into tv_context_main and
     * uses bitmapFanYi.
     */
    private void initData() {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> arguments = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        Log.i("contextString", new Gson().toJson(arguments));
        String t = (String) arguments.get("t");
        int count = (int) arguments.get("count");
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> n = (HashMap<String, Object>) arguments.get("n" + i);
            String name = (String) n.get("name");
            // Only "en" and "ch" entries are kept; an "en" entry supplies a1 as its paragraph
            // flag, a2 as its start time and str as its text.
            if ("en".equals(name)) {
                paragraph = (String) n.get("a1");
                String sy = (String) n.get("a2");
                String str = (String) n.get("str");
                NewSentenceBean newSentenceBean = new NewSentenceBean();
                // Throws NumberFormatException if a1 is not an integer; adapterData treats flag 1
                // as the first sentence of a paragraph.
                newSentenceBean.setDl(Integer.parseInt(paragraph));
                newSentenceBean.setSentence(str);
                newSentenceBean.setSy(sy);
                newSentenceBean.setSentenceType(0);
                newSentenceBeanList.add(newSentenceBean);
            } else if (("ch").equals(name)) {
                String str = (String) n.get("str");
                NewSentenceBean newSentenceBean = new NewSentenceBean();
                newSentenceBean.setDl(Integer.parseInt(paragraph));
                newSentenceBean.setSentence(str);
                newSentenceBean.setSy(null);
                newSentenceBean.setSentenceType(1);
                newSentenceBeanList.add(newSentenceBean);
            }
        }
        adapterData();
        initPlayController();
    }

    /**
     * 初始化播放器控制
     */
    private void initPlayController() {
        // Toggling the checkbox, by hand or by setChecked elsewhere in this class, starts or
        // pauses playback through onCheckedChanged.
        cb_play.setOnCheckedChangeListener(this);
    }

    //处理数据，获取格式化的句子列表
    private void adapterData() {
        // Regroups pairs so each paragraph reads as its English sentences, one "译" marker (type
        // 2), then its Chinese sentences. Example: en1(flag 1), ch1, en2(flag 0), ch2, en3(flag
        // 1), ch3 become en1 en2 译 ch1 ch2, then en3 译 ch3.
        StringBuilder stringBuilder = new StringBuilder();
        // Steps two entries at a time; with an odd count the final entry has no partner and is not
        // added.
        for (int i = 0; i < newSentenceBeanList.size(); i += 2) {
            if (i + 1 < newSentenceBeanList.size()) {
                tempEnSentenceList.add(newSentenceBeanList.get(i));
                tempCnSentenceList.add(newSentenceBeanList.get(i + 1));
            }
            // A following pair that starts with flag 1 closes the current paragraph.
            if (i + 2 < newSentenceBeanList.size() && newSentenceBeanList.get(i + 2).getDl() == 1) {
                formatNewSentenceBeanList.addAll(tempEnSentenceList);
                //添加“译”的标志
                NewSentenceBean sentence = new NewSentenceBean();
                sentence.setDl(0);
                sentence.setSentence("译");
                sentence.setSy(null);
                sentence.setSentenceType(2);
                formatNewSentenceBeanList.add(sentence);

                formatNewSentenceBeanList.addAll(tempCnSentenceList);
                // The padding is applied after addAll and still reaches the beans just added,
                // because both lists hold the same objects.
                tempCnSentenceList.get(0).setSentence(blankString + tempCnSentenceList.get(0).getSentence());
                tempCnSentenceList.get(tempCnSentenceList.size() - 1).setSentence(tempCnSentenceList.get(tempCnSentenceList.size() - 1).getSentence() + blankString);
                tempEnSentenceList = new ArrayList<>();
                tempCnSentenceList = new ArrayList<>();
            }
        }
        // Flushes the last paragraph, which no later pair with flag 1 closes; the Chinese list is
        // non-empty here because entries are added in pairs.
        if (tempEnSentenceList.size() != 0) {
            formatNewSentenceBeanList.addAll(tempEnSentenceList);
            tempCnSentenceList.get(0).setSentence(blankString + tempCnSentenceList.get(0).getSentence());
            tempCnSentenceList.get(tempCnSentenceList.size() - 1).setSentence(tempCnSentenceList.get(tempCnSentenceList.size() - 1).getSentence() + blankString);
            NewSentenceBean sentence = new NewSentenceBean();
            sentence.setDl(0);
            sentence.setSentence("译");
            sentence.setSy(null);
            sentence.setSentenceType(2);
            formatNewSentenceBeanList.add(sentence);
        }
        if (tempCnSentenceList.size() != 0) {
            formatNewSentenceBeanList.addAll(tempCnSentenceList);
        }
        // ii gives each marker an ordinal; edgeSum is the running text length that becomes each
        // bean's start offset.
        int ii = 0;
        int edgeSum = 0;
        for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
            formatNewSentenceBeanList.get(i).setSentenceId(i);
            //设置收缩状态集合的初始状态
            if (formatNewSentenceBeanList.get(i).getSentenceType() == 2) {
                // Each marker gets one expanded flag and one superscript flag, reached through
                // phaseIndexMap from its list index.
                isSpreadList.add(false);
                isSupAdded.add(false);
                phaseIndexMap.put(i, ii);
                ii++;
            }
            if (i != 0 && (formatNewSentenceBeanList.get(i).getSentenceType()
                    != formatNewSentenceBeanList.get(i - 1).getSentenceType()
                    && formatNewSentenceBeanList.get(i).getSentenceType() != 2)) {
                formatNewSentenceBeanList.get(i).setSentence(formatNewSentenceBeanList.get(i).getSentence());
            }
            //设置段落进行换行
            if (i != 0 && formatNewSentenceBeanList.get(i).getDl() == 1) {
                // Any entry with flag 1 except the first starts a new line; because a Chinese
                // entry copies its English entry's flag, the first Chinese sentence of a paragraph
                // also gets a newline, placed before its leading blank.
                formatNewSentenceBeanList.get(i).setSentence("\n" + formatNewSentenceBeanList.get(i).getSentence());
            }
            //设置同一段落中前后句子之间的空格
            if (i != 0 && formatNewSentenceBeanList.get(i).getSentenceType() == 0 && formatNewSentenceBeanList.get(i).getDl() == 0 && formatNewSentenceBeanList.get(i).getSentenceType() != 2) {
                // English sentences inside a paragraph are separated by one space; a paragraph's
                // first sentence gets the newline instead.
                formatNewSentenceBeanList.get(i).setSentence(" " + formatNewSentenceBeanList.get(i).getSentence());
            }
            stringBuilder.append(formatNewSentenceBeanList.get(i).getSentence());

            //设置文本索引边界
            formatNewSentenceBeanList.get(i).setEdgeStart(edgeSum);
            // Ranges are taken after all prefixes are added, so they include newlines and spaces.
            // Example: "Hi." then " Yo." give ranges 0..3 and 3..7 in the joined string.
            formatNewSentenceBeanList.get(i).setEdgeEnd(formatNewSentenceBeanList.get(i).getSentence().length() + edgeSum);
            edgeSum += formatNewSentenceBeanList.get(i).getSentence().length();
        }
        //设置可以点击
        tv_context_main.setClickable(true);
        spannableString = new SpannableString(stringBuilder.toString());
        for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
            final int pointed = i;
            // Every entry, markers and hidden Chinese text included, gets a click span that calls
            // playPointedSentence with its list index, which equals its sentenceId.
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPointedSentence(pointed);
                }
            }), formatNewSentenceBeanList.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (formatNewSentenceBeanList.get(i).getSentenceType() == 0) {
                //设置英文文本字体大小
                spannableString.setSpan(new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 17)), formatNewSentenceBeanList.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Chinese text starts collapsed: white color and zero text size keep it out of sight
            // until its marker is tapped.
            if (formatNewSentenceBeanList.get(i).getSentenceType() == 1) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), formatNewSentenceBeanList.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(0), formatNewSentenceBeanList.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //设置“译”图标
            if (formatNewSentenceBeanList.get(i).getSentenceType() == 2) {
                // The marker character "译" is drawn as the translation icon, one line height
                // square and shifted 9 dp right of its start.
                Drawable drawable = new BitmapDrawable(bitmapFanYi);
                drawable.setBounds(0 + canshu.dip2px(getActivity(), 9), 0, canshu.dip2px(getActivity(), 9) + tv_context_main.getLineHeight(), tv_context_main.getLineHeight());
                spannableString.setSpan(new MyIm(drawable, ImageSpan.ALIGN_BASELINE), formatNewSentenceBeanList.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv_context_main.setText(spannableString);
        // LinkMovementMethod is what lets taps reach the ClickableSpans.
        tv_context_main.setMovementMethod(LinkMovementMethod.getInstance());
        //设置字体
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Georgia.ttf");
        // The Georgia font is loaded from the app assets and applies to the whole text view.
        tv_context_main.setTypeface(typeFace);
        //设置行间距
        tv_context_main.setLineSpacing(canshu.dip2px(getActivity(), 10), 1);
    }
    /**
     * Reloads the audio file every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetPlayer();
    }

    /**
     * 重置播放器
     */
    private void resetPlayer() {
        // For uid 7 the file is abb/7/7/7.mp3, loaded from position 0 with the largest float as
        // its end value.
        int uid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + uid + "/" + uid + "/" + uid + ".mp3", false, (float) 0.00, Float.MAX_VALUE);
    }

    /**
     * 初始化组件
     */
    @SuppressLint("NewApi")
    private void initView() {
        //主体控件
        sv_main = (ScrollView) getView().findViewById(R.id.sv_main);
        // Keeps the scroll area above the play controller bar instead of behind it.
        RelativeLayout.LayoutParams sv_mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sv_mainParams.addRule(RelativeLayout.ABOVE, R.id.ll_play_controller);
        sv_main.setLayoutParams(sv_mainParams);
        sv_main.setPadding(0, 0, 0, 6);
        //正文
        tv_context_main = (TextView) getView().findViewById(R.id.tv_context_main);
        //播放器容器
        RelativeLayout rl_container = (RelativeLayout) getView().findViewById(R.id.rl_container);
        // Controller row is 60 dp tall with 23 dp side padding; dp values go through
        // canshu.dip2px.
        rl_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 60)));
        rl_container.setPadding(canshu.dip2px(getActivity(), 23), 0, canshu.dip2px(getActivity(), 23), 0);
        //暂停/播放
        cb_play = (CheckBox) getView().findViewById(R.id.cb_play);
        RelativeLayout.LayoutParams cb_playParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 30), canshu.dip2px(getActivity(), 30));
        cb_playParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cb_playParams.setMargins(0, 0, canshu.dip2px(getActivity(), 10), 0);
        cb_play.setLayoutParams(cb_playParams);
        BitmapDrawable bitmapStopIconClickDrawable = new BitmapDrawable(bitmapStopIconClick);
        BitmapDrawable bitmapStopIconDrawable = new BitmapDrawable(bitmapStopIcon);
        BitmapDrawable bitmapStartIconClickDrawable = new BitmapDrawable(bitmapStartIconClick);
        BitmapDrawable bitmapStartIconDrawable = new BitmapDrawable(bitmapStartIcon);

        // Checked means playing, so the stop icon shows then and the start icon otherwise; a state
        // list uses the first matching entry, so the checked state must be added first.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, bitmapStopIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, bitmapStartIconDrawable);

        cb_play.setBackgroundDrawable(stateListDrawable);
        //进度条
        sb_progress = (SeekBar) getView().findViewById(R.id.sb_progress);
        // Thumb is an 18 dp white circle with a 1 dp ring in the theme color.
        GradientDrawable seekbarThumb = new GradientDrawable();
        seekbarThumb.setShape(GradientDrawable.OVAL);
        seekbarThumb.setSize(canshu.dip2px(getActivity(), 18), canshu.dip2px(getActivity(), 18));
        seekbarThumb.setColor(Color.WHITE);
        // getThemeColor must hold a string Color.parseColor accepts, or IllegalArgumentException
        // is thrown here.
        seekbarThumb.setStroke(canshu.dip2px(getActivity(), 1), Color.parseColor(c8_config.getThemeColor()));
        sb_progress.setThumb(seekbarThumb);
        //设置不偏移
        sb_progress.setThumbOffset(0);

        // Three layers: grey track, then secondary progress and progress, both theme-colored and
        // clipped from the left so they grow with their level.
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setColor(Color.parseColor("#cccccc"));
        defDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));

        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(Color.parseColor(c8_config.getThemeColor()));
        backDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
        ClipDrawable backClipDrawable = new ClipDrawable(backDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable frontDrawable = new GradientDrawable();
        frontDrawable.setColor(Color.parseColor(c8_config.getThemeColor()));
        frontDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
        ClipDrawable frontClipDrawable = new ClipDrawable(frontDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{defDrawable, backClipDrawable, frontClipDrawable});
        //设置对应Id
        layerDrawable.setId(0, android.R.id.background);
        // These ids tell SeekBar which layer to clip for secondary progress and for progress.
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        sb_progress.setProgressDrawable(layerDrawable);
        //当前播放时间
        tv_curr_time = (TextView) getView().findViewById(R.id.tv_curr_time);
        tv_curr_time.setTextColor(Color.parseColor(c8_config.getThemeColor()));
        //音频总时长
        tv_total_time = (TextView) getView().findViewById(R.id.tv_total_time);
        tv_total_time.setTextColor(Color.parseColor(c8_config.getThemeColor()));
        TextView tv_divider = (TextView) getView().findViewById(R.id.tv_divider);
        tv_divider.setTextColor(Color.parseColor(c8_config.getThemeColor()));
        // From here on, drags are handled by onProgressChanged, onStartTrackingTouch and
        // onStopTrackingTouch below.
        sb_progress.setOnSeekBarChangeListener(this);
        //设置渐变颜色
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shadow strip 8 dp tall, fading from translucent black at the bottom to transparent at
        // the top.
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        gradientDrawable.setColors(new int[]{Color.parseColor("#1d000000"), 0});
        View v_divider = getView().findViewById(R.id.v_divider);
        v_divider.setBackgroundDrawable(gradientDrawable);
        v_divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 8)));

        View v_divider2 = getView().findViewById(R.id.v_divider2);
        v_divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        v_divider2.setBackgroundColor(Color.parseColor("#dbdbdb"));
    }
    /**
     * Message from the host: restarts the audio file, then seeks to or toggles the entry whose
     * index arrives as sentenceId.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> spdata) {

        // A missing sentenceId key throws when unboxed to int.
        int sentenceId = (int) spdata.get("sentenceId");
        resetPlayer();
        playPointedSentence(sentenceId);
    }
    /**
     * SeekBar监听器
     *
     * @param seekBar
     * @param progress：值
     * @param fromUser：是否用户拖动
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates made by PlayJindu pass fromUser false and leave the flag alone.
        if (fromUser) {
            isProgressTrack = true;
        }
    }

    /**
     * While the flag is set PlayJindu stops moving the bar, so the thumb stays under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isProgressTrack = true;
    }

    /**
     * 拖动滚动条
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is a percentage: with 120 s total and the bar at 25 the audio jumps to 30 s;
        // alltime is 0 until the first PlayJindu call. Checking the box then resumes playback
        // through onCheckedChanged.
        isProgressTrack = false;
        ((BaseStudyActivity) getActivity()).PlayJumb(alltime * (seekBar.getProgress() / 100.0f));
        cb_play.setChecked(true);
    }

    /**
     * The one place where checkbox state reaches the player; any setChecked call in this class
     * plays or pauses through here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((BaseStudyActivity) getActivity()).LongPlay_play();
        } else {
            // Exceptions from pausing are caught and ignored.
            try {
                ((BaseStudyActivity) getActivity()).LongPlay_pause();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The null check covers a stop callback before initView has run.
     */
    @Override
    public void PlayStop() {
        super.PlayStop();
        if (cb_play != null) {
            cb_play.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        // Unchecking pauses playback through onCheckedChanged when the fragment leaves the screen.
        if (cb_play != null) {
            cb_play.setChecked(false);
        }
        super.onPause();
    }

    /**
     * progress is a fraction from 0 to 1 and times are in seconds; a null sb_progress means
     * initView has not run, so the call only reaches the superclass.
     */
    @Override
    public void PlayJindu(final float progress, final float nowtime, final float alltime) {
        super.PlayJindu(progress, nowtime, alltime);
        if (sb_progress != null) {
            // Skipped while the user drags, so the thumb is not pulled back; a fraction of 0.25
            // sets the bar to 25.
            if (!isProgressTrack) {
                sb_progress.setProgress((int) (progress * 100));
            }
            skipContextByCallback(nowtime);
            // Stored for seeking and for the last sentence's end time in sendPlayInfo.
            this.alltime = alltime;
            ((BaseStudyActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops the millisecond part: 75.5 s formats as 01:15.500 and shows as 01:15.
                    String currentTime = formatTime(nowtime);
                    if (currentTime != null) {
                        tv_curr_time.setText(currentTime.substring(0, currentTime.indexOf(".")));
                    }

                    String totalTime = formatTime(alltime);
                    if (totalTime != null) {
                        tv_total_time.setText(totalTime.substring(0, totalTime.indexOf(".")));
                    }
                }
            });
        }
    }

    /**
     * 根据播放回调跳转句子
     *
     * @param nowTime
     */
    private void skipContextByCallback(float nowTime) {
        // Callbacks that arrive before initData has built the text are ignored.
        if (spannableString == null) {
            return;
        }
        // Before the first entry's start time the search is skipped and enId keeps its value;
        // start strings are converted to milliseconds by TimeUtils.getsyMiliSecond.
        if (nowTime * 1000 >= TimeUtils.getsyMiliSecond(formatNewSentenceBeanList.get(0).getSy())) {

            // Finds the first English sentence starting more than 100 ms after now and takes the
            // entry before it, so a sentence becomes current up to 100 ms early. Example: entries
            // 0, 1, 2 start at 0, 3000 and 6000 ms and now is 2.95 s; entry 2 is the first above
            // 3050, so enId becomes 1.
            for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
                NewSentenceBean bean = formatNewSentenceBeanList.get(i);
                // Chinese and marker entries have no time; they only push enId forward, capped at
                // the last index, and the walk below moves it back onto an English sentence.
                if (bean.getSy() == null) {
                    if (enId < formatNewSentenceBeanList.size() - 1) {
                        enId++;
                    }
                } else {
                    // Stepping back one index lands on a Chinese entry when the found sentence
                    // opens a paragraph; the walk after this loop moves it to the previous
                    // paragraph's last English sentence.
                    if (TimeUtils.getsyMiliSecond(bean.getSy()) > nowTime * 1000 + 100) {
                        if (bean.getSentenceId() != 0) {
                            enId = bean.getSentenceId() - 1;
                        } else {
                            enId = 0;
                        }
                        break;
                    } else if (i == formatNewSentenceBeanList.size() - 1) {
                        // Reached only when the final entry has a start time, which then becomes
                        // current once that time is within 100 ms.
                        if (bean.getSentenceId() != 0) {
                            enId = bean.getSentenceId();
                        } else {
                            enId = 0;
                        }
                        break;
                    }
                }
            }
        }
        // Moves back over Chinese and marker entries to the nearest English sentence; the first
        // entry is English, so the walk stops by index 0.
        while (formatNewSentenceBeanList.get(enId).getSentenceType() == 1 || formatNewSentenceBeanList.get(enId).getSentenceType() == 2) {
            enId--;
        }
        // Recolors only on a change: the new sentence in the theme highlight color, the previous
        // one back to black.
        if (previousId != -1 && previousId != enId) {
            NewSentenceBean preBean = formatNewSentenceBeanList.get(previousId);
            NewSentenceBean nowBean = formatNewSentenceBeanList.get(enId);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(c8_config.getThemeClickColor())), nowBean.getEdgeStart(), nowBean.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), preBean.getEdgeStart(), preBean.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((BaseStudyActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_context_main.setText(spannableString);
                }
            });
        } else if (previousId == -1) {
            // First highlight after the text is built; there is no previous sentence to reset.
            NewSentenceBean nowBean = formatNewSentenceBeanList.get(enId);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(c8_config.getThemeClickColor())), nowBean.getEdgeStart(), nowBean.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((BaseStudyActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_context_main.setText(spannableString);
                }
            });
        }
        // Scrolling and the host message happen once per sentence change, not on every progress
        // tick.
        if (previousId != enId) {
            previousId = enId;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int enStart = formatNewSentenceBeanList.get(enId).getEdgeStart();
                    Layout layout = tv_context_main.getLayout();
                    if (layout != null) {
                        int line = layout.getLineForOffset(enStart);
                        Rect lineBounds = new Rect();
                        layout.getLineBounds(line, lineBounds);
                        int topHeight = lineBounds.top;
                        // Puts the line a fifth of the screen below the scroll top: with the line
                        // at 900 px and a 2000 px screen the view scrolls to 500; lines nearer the
                        // top scroll to 0.
                        int transportHeight = topHeight - screenHeight / 5;
                        if (transportHeight < 0) {
                            sv_main.smoothScrollTo(0, 0);
                        } else {
                            sv_main.smoothScrollTo(0, transportHeight);
                        }
                    }
                }
            });
            // Runs after previousId is updated, so the host receives the range of the new
            // sentence.
            sendPlayInfo();
        }
    }

    /**
     * 发送播放的开始的时间和结束时间
     */
    private void sendPlayInfo() {
        // Tells the host, as opr 3, the current English sentence, its matching Chinese entry and
        // the time range from its start to the next English sentence's start.
        int tempCnId = enId;
        int nextParagraphId = 0;
        float nextSentenceStartReal;

        // Walks back to the entry that opens the paragraph (flag 1), or to 0 if none does.
        while (tempCnId >= 0 && formatNewSentenceBeanList.get(tempCnId).getDl() != 1) {
            tempCnId--;
        }
        if (tempCnId < 0) {
            tempCnId = 0;
        }
        // First entry after enId with flag 1; since a Chinese entry copies its English entry's
        // flag, inside a paragraph this is the paragraph's first Chinese sentence. With none found
        // it stays 0.
        for (int i = enId + 1; i < formatNewSentenceBeanList.size(); i++) {
            if (formatNewSentenceBeanList.get(i).getDl() == 1) {
                nextParagraphId = i;
                break;
            }
        }
        // Same offset inside the Chinese block as enId has inside the English block. Example:
        // English at 5, 6, 7, marker 8, Chinese 9, 10, 11; for enId 6 this gives 6 + 9 - 5 = 10.
        int cnId = enId + nextParagraphId - tempCnId;
        String sentenceElementStart = formatNewSentenceBeanList.get(enId).getSy();
        int tempEnId = 1;
        // Skips Chinese and marker entries to reach the next English sentence, whose start becomes
        // the end time.
        while (enId + tempEnId < formatNewSentenceBeanList.size() && (formatNewSentenceBeanList.get(enId + tempEnId).getSentenceType() == 1 || formatNewSentenceBeanList.get(enId + tempEnId).getSentenceType() == 2)) {
            tempEnId++;
        }
        String sentenceElementEnd = null;
        if (enId + tempEnId < formatNewSentenceBeanList.size()) {
            sentenceElementEnd = formatNewSentenceBeanList.get(enId + tempEnId).getSy();
        } else {
            // No later English sentence: the end is the total duration minus endOffset, formatted
            // by formatTime.
            nextSentenceStartReal = alltime - endOffset;
            sentenceElementEnd = formatTime(nextSentenceStartReal);
        }
        // Clamps the computed index to the last entry.
        if (cnId >= formatNewSentenceBeanList.size()) {
            cnId = formatNewSentenceBeanList.size() - 1;
        }
        HashMap<String, Object> spdata = new HashMap<String, Object>();
        // opr 3 carries the sentence range; opr 4 is sent once, after setup, in onPostExecute.
        spdata.put("opr", 3);
        spdata.put("sentenceId", enId);
        spdata.put("sentenceCnId", cnId);
        spdata.put("startTime", sentenceElementStart);
        spdata.put("endTime", sentenceElementEnd);
        ((BaseStudyActivity) getActivity()).CardMsg(spdata);
    }

    /**
     * 格式化时间
     */
    private String formatTime(float time) {
        // Truncates to whole milliseconds, then splits into minutes, seconds and milliseconds:
        // 75.5 gives 01:15.500. Minutes and seconds are padded to two digits, milliseconds are
        // not, so 62.0 gives 01:02.0; the dot PlayJindu cuts at is always present.
        int p = (int) (time * 1000);
        String millisecond = String.valueOf(p % 1000);
        p = p / 1000;
        String miao = String.valueOf(p % 60);
        String fen = String.valueOf(p / 60);
        if (fen.length() == 1) {
            fen = "0" + fen;
        }
        if (miao.length() == 1) {
            miao = "0" + miao;
        }
        String allTime = fen + ":" + miao + "." + millisecond;
        return allTime;
    }

    /**
     * 跳转到指定句子播放
     *
     * @param sentenceIndex：当前样例句索引
     */
    private void playPointedSentence(int sentenceIndex) {
        // Acts by entry type: English seeks and plays, Chinese does nothing, a marker expands or
        // collapses the Chinese block after it.
        NewSentenceBean bean = formatNewSentenceBeanList.get(sentenceIndex);
        String start = bean.getSy();
        int sentenceType = bean.getSentenceType();
        switch (sentenceType) {
            // English entries and unknown types seek to the sentence start in seconds;
            // setChecked(true) starts playback through onCheckedChanged if the box was unchecked.
            case 0:
            default:
                //跳转到英文句子播放
                ((BaseStudyActivity) getActivity()).PlayJumb(TimeUtils.getsyMiliSecond(start) / 1000.0f);
                cb_play.setChecked(true);
                break;
            case 1:
                //中文句子不处理
                break;
            case 2:
                //展开或收缩整个中文段落
                Integer phaseIndex = phaseIndexMap.get(sentenceIndex);
                // The block starts at the entry right after the marker and runs over the Chinese
                // entries that follow.
                int spreadStart = formatNewSentenceBeanList.get(sentenceIndex + 1).getEdgeStart();
                int tempIndex = 1;
                while ((sentenceIndex + tempIndex < formatNewSentenceBeanList.size()) && (formatNewSentenceBeanList.get(sentenceIndex + tempIndex).getSentenceType() == 1)) {
                    tempIndex++;
                }
                // End offset of the last Chinese entry in the block.
                int spreadEnd = formatNewSentenceBeanList.get(sentenceIndex + tempIndex - 1).getEdgeEnd();
                // Collapsing repeats the hidden style from adapterData; expanding shows the text
                // in grey at 15 dp.
                if (isSpreadList.get(phaseIndex)) {
                    //如果已经展开了，收缩
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), spreadStart, spreadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(0), spreadStart, spreadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //如果没有展开，展开
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spreadStart, spreadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 15)), spreadStart, spreadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!isSupAdded.get(phaseIndex)) {
                        isSupAdded.set(phaseIndex, !isSupAdded.get(phaseIndex));
                        // Added on the first expand only; when the block's first Chinese entry
                        // starts with a newline and blank, offset +1 is that blank, and the last
                        // offset is the trailing blank from adapterData.
                        spannableString.setSpan(new SuperscriptSpan(), spreadStart + 1, spreadStart + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new SuperscriptSpan(), spreadStart + 1, spreadStart + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new SubscriptSpan(), spreadEnd - 1, spreadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new SubscriptSpan(), spreadEnd - 1, spreadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                // Flips the block's state and pushes the changed text to the view.
                isSpreadList.set(phaseIndex, !isSpreadList.get(phaseIndex));
                tv_context_main.setText(spannableString);
                break;
        }
    }

    /**
     * Cancelling before the task completes means AsyncTask calls onCancelled instead of
     * onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the lock in onPostExecute, so this write cannot interleave with the flag
        // check and UI work there.
        synchronized (c8_mod.class) {
            //标志UI已销毁
            isUIDestroyed = true;
        }
        if (localIconAsyncTask != null) {
            localIconAsyncTask.cancel(true);
        }
    }

    /**
     * 异步获取图标
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {
        /**
         * Decodes the six icon files on a worker thread, each bounded by 300 x 300; the list keeps
         * the argument order.
         */
        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> iconList = new ArrayList<>();
            Bitmap startIconBitmap = ImageLoader.getBitmapFromLocal(params[0], 300, 300);
            Bitmap startIconClickBitmap = ImageLoader.getBitmapFromLocal(params[1], 300, 300);
            Bitmap stopIconBitmap = ImageLoader.getBitmapFromLocal(params[2], 300, 300);
            Bitmap stopClickIconBitmap = ImageLoader.getBitmapFromLocal(params[3], 300, 300);
            Bitmap fanyiIconBitmap = ImageLoader.getBitmapFromLocal(params[4], 300, 300);
            Bitmap yuanIconBitmap = ImageLoader.getBitmapFromLocal(params[5], 300, 300);
            iconList.add(startIconBitmap);
            iconList.add(startIconClickBitmap);
            iconList.add(stopIconBitmap);
            iconList.add(stopClickIconBitmap);
            iconList.add(fanyiIconBitmap);
            iconList.add(yuanIconBitmap);
            return iconList;
        }

        /**
         * Runs on the UI thread and performs the whole view and data setup, then sends opr 4 to
         * the host.
         */
        @Override
        protected void onPostExecute(List<Bitmap> iconList) {
            super.onPostExecute(iconList);
            synchronized (c8_mod.class) {
                // Skips all UI work if the fragment was destroyed or has no view while decoding,
                // or if no theme config was loaded.
                if (!isUIDestroyed && getView() != null && c8_config != null) {
                    // Indexes follow the execute order in initConfig.
                    bitmapStartIcon = iconList.get(0);
                    bitmapStartIconClick = iconList.get(1);
                    bitmapStopIcon = iconList.get(2);
                    bitmapStopIconClick = iconList.get(3);
                    bitmapFanYi = iconList.get(4);
                    bitmapYuan = iconList.get(5);
                    // initView must come before initData, which fills and styles the views
                    // initView finds.
                    initView();
                    initData();
                    HashMap<String, Object> spdata = new HashMap<String, Object>();
                    spdata.put("opr", 4);
                    ((BaseStudyActivity) getActivity()).CardMsg(spdata);
                }
            }
        }
    }

    /**
     * 自定义点击事件
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Callback supplied per sentence in adapterData.
         */
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        /**
         * One onClick serves both ClickableSpan and View.OnClickListener, since they share the
         * signature.
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Replaces the default link look with dark text and no underline for every sentence range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1c1c1c"));
            ds.setUnderlineText(false);
        }
    }
}
