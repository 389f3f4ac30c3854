/*
 * Runs one fill-in-the-blank sentence card: a sentence is shown with some words replaced by
 * underscores, and shuffled option words below can be tapped to fly into the next open blank, or
 * tapped again to fly back. Setup is chained: onActivityCreated reads the c9.set JSON config, an
 * AsyncTask decodes its icons, and only then are the views built and the card data read from the
 * "pdata" argument. Word positions are measured after layout through global-layout listeners that
 * post messages to mHandler, which resizes the word area, refreshes screen locations and starts
 * the move animations. The bottom button first grades the placed words against the original
 * sentence, then asks the hosting BaseStudyActivity for the next card, while a horn icon plays a
 * time slice of an audio file.
 */
package com.pridero.p21.cardmods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.TestWord;
import com.pridero.zcw.domain.c9_config;
import com.pridero.zcw.ui.view.TestFlowLayout;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves both as the option-word click listener of fl_words and as the click listener of the horn
 * icon; the three message codes below are the ones mHandler's switch acts on.
 */
public class c9_mod extends CardBasicClass implements TestFlowLayout.OnWordClickListener, View.OnClickListener {
    /**
     * MSG_LAYOUT is sent by each of the two flow layouts after their first layout;
     * MSG_SENTENCE_REFRESH follows a rebuild of the sentence after a word is placed; ACTION_ANIM
     * starts the flight of a placed word into its blank.
     */
    private static final int MSG_LAYOUT = 22;
    private static final int MSG_SENTENCE_REFRESH = 33;
    private static final int ACTION_ANIM = 44;
    private Typeface typeface;
    private FrameLayout fl_parent, fl_bottom;
    private Button nextButton;
    private ImageView iv_horn;
    private AnimationDrawable hornAnim;
    private RelativeLayout rl_word_area;
    private TestFlowLayout fl_sentence, fl_words;
    private RelativeLayout rl_meng_ban;//蒙板，用于放置动画view
    private LinearLayout ll_correct;
    private TextView tv_correct;
    private ImageView iv_correct;

    /**
     * Parsed from c9.set in initConfig; it supplies the icon file names and the colour strings
     * passed to Color.parseColor, so every view builder must run after it is set.
     */
    private c9_config c9_config;
    /**
     * Start and end marks of the sentence audio, taken from the a1 and a2 fields of the "tb" item;
     * resetPlayer does nothing until both are non-null.
     */
    private String ypStr;
    private String ypedStr;
    /**
     * Both radii are in dp and are converted with canshu.dip2px at each use.
     */
    private float cornerRadius = 3;//圆角弧度
    private int btnRadius = 90; //底部按钮的圆角
    private final long animDuration = 200;//动画的时间

    /**
     * Filled in onPostExecute from the decoded list in the fixed order gif1 to gif4, horn, yes,
     * no; the four gif frames make up hornAnim, and hornBitmap is the horn's idle picture.
     */
    private Bitmap gif1Bitmap, gif2Bitmap, gif3Bitmap, gif4Bitmap;
    public Bitmap hornBitmap;
    private Bitmap yesIconBitmap, noIconBitmap;

    /**
     * Set in onDestroy and read in onPostExecute, both under the c9_mod.class lock, so a decode
     * that finishes after destruction does not touch the views.
     */
    private boolean isUIDestroyed = false;
    public c9_mod() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The common layout supplies the fl_parent and fl_bottom containers that initView fills;
        // it is inflated without a parent, so it is attached only when returned.
        View rootView = inflater.inflate(R.layout.k1_fragment_common, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup starts once the activity exists, since initConfig reads NowCid and NowSdPath from
        // it; the views themselves are built later, when the icon task finishes.
        initConfig();
    }


    /**
     * Looks for c9.set first under the versioned directory set_<versionName> and, when
     * canshu.CheckFilePath returns an empty path there, under the plain set directory. parentPath
     * is left pointing at whichever directory was chosen, so the icon names from the config are
     * resolved against that same directory. For example, card 12 at version name V first tries
     * /12/mod/set_V/c9.set and then /12/mod/set/c9.set.
     */
    private void initConfig() {
        String fileName = ((BaseStudyActivity) getActivity()).NowCid + "";
        String parentPath = "/" + fileName + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
        String sdPath = parentPath + "c9.set";
        sdPath = canshu.CheckFilePath(sdPath, ((BaseStudyActivity) getActivity()).NowSdPath);//先从更新目录查找
        if (TextUtils.isEmpty(sdPath)) {//如果当前版本没有，则从原目录查找
            parentPath = "/" + fileName + "/mod/set/";
            sdPath = parentPath + "c9.set";
            sdPath = canshu.CheckFilePath(sdPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        String jsonStr = FileUtils.getStringByPath(sdPath);
        // The config must exist before any later step, since every view builder reads its colours
        // from it.
        c9_config = new Gson().fromJson(jsonStr, c9_config.class);


        // Icon names are joined to parentPath, the directory where c9.set was found, and each path
        // is checked against NowSdPath the same way the config path was.
        String gif1Path = parentPath + c9_config.getGif1_icon();
        String gif2Path = parentPath + c9_config.getGif2_icon();
        String gif3Path = parentPath + c9_config.getGif3_icon();
        String gif4Path = parentPath + c9_config.getGif4_icon();
        String hornPath = parentPath + c9_config.getHorn_icon();
        String yesIconPath = parentPath + c9_config.getYes_icon();
        String noIconPath = parentPath + c9_config.getNo_icon();
        gif1Path = canshu.CheckFilePath(gif1Path, ((BaseStudyActivity) getActivity()).NowSdPath);
        gif2Path = canshu.CheckFilePath(gif2Path, ((BaseStudyActivity) getActivity()).NowSdPath);
        gif3Path = canshu.CheckFilePath(gif3Path, ((BaseStudyActivity) getActivity()).NowSdPath);
        gif4Path = canshu.CheckFilePath(gif4Path, ((BaseStudyActivity) getActivity()).NowSdPath);
        hornPath = canshu.CheckFilePath(hornPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        yesIconPath = canshu.CheckFilePath(yesIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        noIconPath = canshu.CheckFilePath(noIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        // The seven paths are passed in a fixed order that doInBackground and onPostExecute both
        // index by position.
        new LocalIconAsyncTask().execute(gif1Path, gif2Path, gif3Path, gif4Path, hornPath, yesIconPath, noIconPath);
    }


    /**
     * Decodes the seven icons on a background thread, then stores them and builds the card in
     * onPostExecute.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmapList = new ArrayList<>();
            // The four animation frames and the horn image are requested at 400x400 and the two
            // result icons at 200x200.
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[5], 200, 200));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[6], 200, 200));

            // The font is loaded here too, so the view builders usually find it ready; they still
            // load it themselves if this step was skipped because the activity was gone.
            if (typeface == null && getActivity() != null) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf");
            }
            return bitmapList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> aVoid) {
            super.onPostExecute(aVoid);
            synchronized (c9_mod.class) {
                // The fragment may have been destroyed or lost its view while decoding; in that
                // case the bitmaps are dropped and nothing is built.
                if (isUIDestroyed ||getView()==null) {
                    return;
                }

                gif1Bitmap = aVoid.get(0);
                gif2Bitmap = aVoid.get(1);
                gif3Bitmap = aVoid.get(2);
                gif4Bitmap = aVoid.get(3);
                hornBitmap = aVoid.get(4);
                yesIconBitmap = aVoid.get(5);
                noIconBitmap = aVoid.get(6);

                // initView must come first, because initData adds word views into fl_sentence and
                // fl_words, which initView looks up.
                initView();
                initData();
            }
        }
    }

    private void initData() {

        testWordList2.clear();//保证清空数据之后再次添加。
        HashMap<String, Object> pdata = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        String ptitle = (String) pdata.get("t");

        int count = (int) pdata.get("count");
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> itemData = (HashMap<String, Object>) pdata.get("n" + i);
            String type = (String) itemData.get("name");
            String str = (String) itemData.get("str");

            if ("tb".equals(type)) {
                //这句话可以将原本的字符串分解为单词
                fillTestWordList(str);

                ypStr = (String) itemData.get("a1");
                ypedStr = (String) itemData.get("a2");
            } else { // 否则都归为选项词列表
                TestWord testWord = new TestWord();
                testWord.setType(type);
                testWord.setText(str);
                testWordList2.add(testWord);//将需要拖拽的d单词添加到测试列表中


            }
        }
        // Blanks can only be cut after both the sentence and all options are read, since the
        // options decide which sentence words turn into blanks.
        fillTestWordListWithBlank();
        adapterData();
    }

    /**
     * Builds the blanked sentence and the answer key. testWordListWithBlank receives the same
     * TestWord objects as testWordList, so replacing their text changes both lists, while
     * testWordSrcList holds separate copies and stays the unblanked reference for grading. Options
     * are shuffled into fresh TestWord copies, and each option whose type is not "gr" is listed as
     * a blank and matched to the first sentence word with the same letters; a word already
     * replaced by underscores no longer matches any option that has letters.
     */
    private void fillTestWordListWithBlank() {


        testWordListWithBlank.clear();
        testWordListWithBlank.addAll(testWordList);

        testWordListOnlyBlank.clear();
        corWordSrcIndexList.clear();

        List<Integer> randomIndexList = randomSortList(testWordList2.size());
        List<TestWord> randomTestWordList = new ArrayList<>();
        for (int i : randomIndexList) {
            TestWord testWord = testWordList2.get(i);
            TestWord testWord1 = new TestWord();
            testWord1.setType(testWord.getType());
            testWord1.setText(testWord.getText());
            randomTestWordList.add(testWord1);
        }
        testWordList2.clear();
        testWordList2.addAll(randomTestWordList);

        for (TestWord testWord2 : testWordList2) {
            testWord2.setBlankWordIndex(-1);
            // Options of type "gr" are never matched to a blank and keep blankWordIndex -1; they
            // are also left out of testWordListOnlyBlank, whose size sets how many words must be
            // placed before submit is enabled.
            if (!"gr".equals(testWord2.getType())) {
                testWordListOnlyBlank.add(testWord2);

                for (int i = 0; i < testWordListWithBlank.size(); i++) {//判断是否在这个句子中
                    TestWord testWord3 = testWordListWithBlank.get(i);

                    // Matching ignores everything except ASCII letters and is case-sensitive, so
                    // "apples," matches "apples" but "Apples" does not.
                    if (isTestWordEqual(testWord2.getText(), testWord3.getText())) {
                        testWord3.setText(createBlank());//替换已找到的单词
                        testWord2.setBlankWordIndex(i);
                        // An option with no matching sentence word is still counted as a blank but
                        // adds no index here, which leaves corWordSrcIndexList shorter than
                        // testWordListOnlyBlank; onWordClick checks for this.
                        corWordSrcIndexList.add(i);//按照正确的顺序保存正确答案的索引
                        break;
                    }
                }
            }

        }

        // Sorting makes blank number i mean the i-th blank from the left of the sentence, whatever
        // the shuffled option order was; for example, matches found at indices 5, 1, 3 become 1,
        // 3, 5, so the first placed word goes to sentence index 1.
        Collections.sort(corWordSrcIndexList);

    }

    /**
     * Returns the numbers 0 to count-1 in random order by drawing repeatedly and skipping numbers
     * already taken; count 0 returns an empty list at once, and count 3 could give [2, 0, 1].
     */
    private List<Integer> randomSortList(int count) {//参数是最大的元素值
        List<Integer> resultList = new ArrayList<>();
        Random random = new Random();
        int i = count;
        while (i != 0) {
            int temp = random.nextInt(count);
            if (!resultList.contains(temp)) {
                resultList.add(temp);
                i--;
            }
        }
        return resultList;
    }

    private boolean isTestWordEqual(String s1, String s2) {
        return formatTestOnlyAlpha(s1).equals(formatTestOnlyAlpha(s2));
    }

    /**
     * Keeps only the ASCII letters a-z and A-Z in their order; "don't!" becomes "dont", and a
     * blank made of underscores becomes the empty string.
     */
    private String formatTestOnlyAlpha(String str) {
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Shortens lengths above four by two, so the underscore line left by a placed word is shorter
     * than the word: 7 gives 5 underscores, 4 gives 4, and 0 gives an empty string.
     */
    private String createBlankOnLength(int length) {
        StringBuilder sb = new StringBuilder();
        if (length > 4) {
            length = length - 2;
        }
        for (int i = 0; i < length; i++) {
            sb.append("_");
        }
        return sb.toString();
    }

    /**
     * Every unfilled blank is a fixed 8 underscores regardless of the hidden word's length;
     * onWordClick later swaps it for a length-based line.
     */
    private String createBlank() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append("_");
        }
        return sb.toString();
    }

    /**
     * Fills both flow layouts and then waits for each to finish its first layout. Each listener
     * removes itself, stores its measured height, increments layoutCount and posts MSG_LAYOUT; the
     * handler acts only when the count reaches 2, so the word area is sized once both heights are
     * known, whichever layout finishes first.
     */
    private void adapterData() {

        for (TestWord testWord : testWordListWithBlank) {
            TextView tv = createChildView(testWord.getText());
            fl_sentence.addView(tv);
        }


        for (TestWord testWord : testWordList2) {
            TextView tv = createChildView2(testWord.getText());
            fl_words.addView(tv);
        }
        fl_sentence.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_sentence.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                synchronized (c9_mod.class) {
                    layoutCount++;
                }
                int measuredHeight = fl_sentence.getMeasuredHeight();
                Message message = mHandler.obtainMessage();
                message.what = MSG_LAYOUT;
                sentenceHeight = measuredHeight;
                mHandler.sendMessage(message);

            }
        });
        fl_words.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_words.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                synchronized (c9_mod.class) {
                    layoutCount++;
                }
                int measuredHeight = fl_words.getMeasuredHeight();
                Message message = mHandler.obtainMessage();
                message.what = MSG_LAYOUT;
                wordListHeight = measuredHeight;
                mHandler.sendMessage(message);

            }
        });
    }

    /**
     * Builds an option chip: white 15 dp text in the shared font on a rounded, theme-coloured
     * background. onWordClick also uses it for the copy that flies into the sentence, so placed
     * words look like options.
     */
    private TextView createChildView2(String text) {//底部的可拖拽view
        TextView textView = new TextView(getActivity());
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 15));
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setTextColor(Color.WHITE);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf");
        }
        textView.setTypeface(typeface);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(c9_config.getTheme_color()));
        gradientDrawable.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
        textView.setBackgroundDrawable(gradientDrawable);

        textView.setPadding(canshu.dip2px(getActivity(), 7), canshu.dip2px(getActivity(), 1), canshu.dip2px(getActivity(), 7), canshu.dip2px(getActivity(), 1));
        textView.setSingleLine();
        return textView;
    }


    /**
     * Builds one sentence word or blank: 15 dp text in the hei_se colour on a transparent rounded
     * background, with the same padding as option chips.
     */
    private TextView createChildView(String text) {
        TextView textView = new TextView(getActivity());
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 15));//设置字体的大小
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf");
        }
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor(c9_config.getHei_se()));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);//这里表示这个对象是透明的,其实就是去掉这个效果
        gradientDrawable.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
        textView.setBackgroundDrawable(gradientDrawable);

        textView.setPadding(canshu.dip2px(getActivity(), 7), canshu.dip2px(getActivity(), 1), canshu.dip2px(getActivity(), 7), canshu.dip2px(getActivity(), 1));
        textView.setSingleLine();
        return textView;
    }

    private void fillTestWordList(String testStr) {
        testWordList.clear();
        testWordSrcList.clear();
        // Splitting on runs of spaces keeps punctuation attached to words, so "Hi,  Tom." gives
        // "Hi," and "Tom."; a leading space would produce an empty first word.
        String[] split = testStr.split(" +");//表示用一个空格或者多个空格来切割语句。
        //相当于split[j]表示每个单词

        for (int j = 0; j < split.length; j++) {
            // Two separate objects are made per word so that blanking the testWordList entries
            // leaves testWordSrcList holding the original text.
            TestWord tw = new TestWord();
            tw.setText(split[j]);
            testWordList.add(tw);

            TestWord tw2 = new TestWord();
            tw2.setText(split[j]);
            testWordSrcList.add(tw2);

        }
    }


    @Override
    public void ShellMsg(HashMap<String, Object> hashMap) {

    }

    /**
     * Builds the card UI inside fl_parent and fl_bottom once the config and icons are ready: the
     * title, the horn, the sentence and option flow layouts, the overlay rl_meng_ban that holds
     * flying words, the hidden result row, the bottom button and the horn animation.
     */
    private void initView() {
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        fl_parent.setBackgroundColor(Color.WHITE);
        fl_bottom.setBackgroundColor(Color.WHITE);


        View v = View.inflate(getActivity(), R.layout.c9_layout, null);
        v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ScrollView sv_main = (ScrollView) v.findViewById(R.id.sv_main);
        sv_main.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 10), 0);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tv_title_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title_param.setMargins(canshu.dip2px(getActivity(), 14), 0, 0, 0);
        tv_title.setLayoutParams(tv_title_param);
        tv_title.setTextColor(Color.parseColor(c9_config.getHei_se()));

        iv_horn = (ImageView) v.findViewById(R.id.iv_horn);
        LinearLayout.LayoutParams iv_horn_param = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 40), canshu.dip2px(getActivity(), 40));
        iv_horn_param.setMargins(0, canshu.dip2px(getActivity(), 17), 0, canshu.dip2px(getActivity(), 17));
        iv_horn_param.gravity = Gravity.CENTER_HORIZONTAL;
        iv_horn.setLayoutParams(iv_horn_param);
        iv_horn.setOnClickListener(this);

        rl_word_area = (RelativeLayout) v.findViewById(R.id.rl_word_area);
        fl_sentence = (TestFlowLayout) v.findViewById(R.id.fl_sentence);
        fl_sentence.setVerticalSpacing(canshu.dip2px(getActivity(), 4));//设置flowlayout的行间距
        fl_sentence.setHorizontalSpacing(canshu.dip2px(getActivity(), 6));//设置flowlayout的列间距
        fl_words = (TestFlowLayout) v.findViewById(R.id.fl_words);
        fl_words.setPadding(canshu.dip2px(getActivity(), 10), 0, 0, 0);

        // The option click listener is attached through post, so option taps are handled only from
        // a later main-thread message onward.
        fl_words.post(new Runnable() {
            @Override
            public void run() {
                fl_words.setOnWordClickListener(c9_mod.this);
                fl_words.setChildClickable(true);
            }
        });


        rl_meng_ban = (RelativeLayout) v.findViewById(R.id.rl_meng_ban);
        ll_correct = (LinearLayout) v.findViewById(R.id.ll_correct);
        LinearLayout.LayoutParams ll_correct_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_correct_param.gravity = Gravity.CENTER_HORIZONTAL;
        ll_correct_param.setMargins(0, canshu.dip2px(getActivity(), 33), 0, canshu.dip2px(getActivity(), 10));
        ll_correct.setLayoutParams(ll_correct_param);

        tv_correct = (TextView) v.findViewById(R.id.tv_correct);
        iv_correct = (ImageView) v.findViewById(R.id.iv_correct);
        LinearLayout.LayoutParams iv_correct_param = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
        iv_correct_param.gravity = Gravity.CENTER_VERTICAL;
        iv_correct_param.setMargins(canshu.dip2px(getActivity(), 5), 0, 0, 0);
        iv_correct.setLayoutParams(iv_correct_param);


        tv_correct.setTextColor(Color.parseColor(c9_config.getTheme_color()));
        fl_parent.addView(v);


        //底部按钮处理
        nextButton = new Button(getActivity());
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        l.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
        nextButton.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
        nextButton.setLayoutParams(l);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setText("提交");
        nextButton.setTextColor(Color.WHITE);
        // The button starts disabled; it is enabled only once the overlay holds as many placed
        // words as testWordListOnlyBlank has entries.
        nextButton.setEnabled(false);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves two steps, told apart by its label: "提交" grades the
                // answer and switches the label, and any other label moves on to the next card.
                String buttonText = nextButton.getText().toString();

                if ("提交".equals(buttonText)) {
                    nextButton.setText("下一题");
                    boolean totalCor = true;
                    // Each child of the overlay is a placed word whose tag Bundle gives srcIndex,
                    // the sentence position of its blank; its text is compared with the original
                    // word in testWordSrcList, not with the blanked list.
                    for (int i = 0; i < rl_meng_ban.getChildCount(); i++) {
                        TextView childAt = (TextView) rl_meng_ban.getChildAt(i);
                        Bundle value = (Bundle) childAt.getTag();
                        int srcIndex = value.getInt("srcIndex");
                        TestWord sourceTestWord = testWordSrcList.get(srcIndex);

                        //正确时背景设置
                        if (isTestWordEqual(sourceTestWord.getText(), childAt.getText().toString())) {
                            GradientDrawable corDrawable = new GradientDrawable();
                            corDrawable.setColor(Color.parseColor(c9_config.getYes_background_color()));
                            corDrawable.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
                            childAt.setBackgroundDrawable(corDrawable);
                            childAt.setTextColor(Color.parseColor(c9_config.getYes_title_color()));
                        } else {
                            totalCor = false;
                            GradientDrawable noCorDrawable = new GradientDrawable();
                            noCorDrawable.setColor(Color.parseColor(c9_config.getNo_background_color()));
                            noCorDrawable.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
                            childAt.setBackgroundDrawable(noCorDrawable);
                            childAt.setTextColor(Color.parseColor(c9_config.getNo_title_color()));
                        }


                    }
                    // A blank left empty makes the answer wrong even if every placed word matched.
                    if (testWordListOnlyBlank.size() != rl_meng_ban.getChildCount()) {
                        totalCor = false;
                    }
                    if (totalCor) {
                        tv_correct.setText("正确");
                        tv_correct.setTextColor(Color.parseColor(c9_config.getYes_title_color()));
                        iv_correct.setBackgroundDrawable(new BitmapDrawable(yesIconBitmap));
                    } else {
                        tv_correct.setText("错误");
                        tv_correct.setTextColor(Color.parseColor(c9_config.getNo_title_color()));
                        iv_correct.setBackgroundDrawable(new BitmapDrawable(noIconBitmap));

                    }
                    ll_correct.setVisibility(View.VISIBLE);
                    // After grading, options can no longer be tapped and placed words no longer
                    // fly back, so the graded state stays on screen until the next card.
                    fl_words.setChildClickable(false);
                    for (int i = 0; i < rl_meng_ban.getChildCount(); i++) {
                        rl_meng_ban.getChildAt(i).setOnClickListener(null);
                    }

                } else {//下一题
                    HashMap<String, Object> nextHash = new HashMap<String, Object>();
                    // The map is handed to the hosting activity through CardMsg once the answer
                    // has been graded.
                    nextHash.put("opr", 1);
                    nextHash.put("msg", 2);
                    ((BaseStudyActivity) getActivity()).CardMsg(nextHash);
                }
            }
        });
        // setBtnState has to be called after every change to the enabled state, since it picks the
        // background and text colour from that state only when it runs.
        setBtnState();
        fl_bottom.addView(nextButton);

        hornAnim = new AnimationDrawable();
        // Four frames of 200 ms each, looping until PlayStop or PlayPause stops it; the idle horn
        // picture set below is restored when it stops.
        hornAnim.addFrame(new BitmapDrawable(gif1Bitmap), 200);
        hornAnim.addFrame(new BitmapDrawable(gif2Bitmap), 200);
        hornAnim.addFrame(new BitmapDrawable(gif3Bitmap), 200);
        hornAnim.addFrame(new BitmapDrawable(gif4Bitmap), 200);
        hornAnim.setOneShot(false);
        iv_horn.setBackgroundDrawable(new BitmapDrawable(hornBitmap));//设置默认的图片

    }

    /**
     * Paints the button from its current enabled state: enabled gets a theme-coloured pill with
     * the same colour when pressed, and disabled gets the bottom button colour with a 1 px hei_se
     * outline.
     */
    private void setBtnState() {
        if (nextButton.isEnabled()) {//激活状态
            StateListDrawable listDrawable = new StateListDrawable();
            GradientDrawable nor = new GradientDrawable();
            nor.setColor(Color.parseColor(c9_config.getTheme_color()));
            nor.setCornerRadius(canshu.dip2px(getActivity(), btnRadius));
            GradientDrawable press = new GradientDrawable();
            press.setColor(Color.parseColor(c9_config.getTheme_color()));
            press.setCornerRadius(canshu.dip2px(getActivity(), btnRadius));
            listDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
            listDrawable.addState(new int[]{android.R.attr.state_enabled}, nor);

            nextButton.setBackgroundDrawable(listDrawable);
            nextButton.setTextColor(Color.WHITE);
        } else {//非激活状态
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(c9_config.getBottom_button_color()));
            gradientDrawable.setCornerRadius(canshu.dip2px(getActivity(), btnRadius));
            gradientDrawable.setStroke(1, Color.parseColor(c9_config.getHei_se()));
            nextButton.setBackgroundDrawable(gradientDrawable);

            nextButton.setTextColor(Color.parseColor(c9_config.getBottom_button_title_color()));
        }
    }

    /**
     * Counts how many of the two flow layouts have reported their first layout; it is read and
     * written under the c9_mod.class lock and reset to 0 once both have reported.
     */
    private int layoutCount = 0;
    /**
     * Runs the layout steps in order: MSG_LAYOUT sizes the word area once both heights are known,
     * MSG_SENTENCE_REFRESH re-sizes it after a word is placed, and ACTION_ANIM flies the placed
     * word in.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LAYOUT:
                    synchronized (c9_mod.class) {
                        if (layoutCount == 2) {
                            layoutCount = 0;
                            relayoutContentTable(false, null);
                        }
                    }

                    break;
                case MSG_SENTENCE_REFRESH:
                    TextView movedChild = (TextView) msg.obj;
                    relayoutContentTable(true, movedChild);
                    break;
                case ACTION_ANIM:
                    final TextView view = (TextView) msg.obj;
                    // The word is disabled during the flight so a tap cannot start its return
                    // flight halfway; it becomes visible only now, after the locations were
                    // refreshed.
                    view.setEnabled(false);
                    view.setVisibility(View.VISIBLE);//view需要最后出现
                    Bundle value = (Bundle) view.getTag();
                    int wordIndex = value.getInt("wordIndex");
                    int[] toLoc = null;
                    int[] fromLoc = null;

                    int blankIndex = value.getInt("blankIndex");
                    // Coordinates are screen positions from refreshLocationInfo minus the
                    // overlay's own screen position, which gives offsets inside rl_meng_ban; for
                    // example, a blank at screen (120, 640) with the overlay at (0, 400) is
                    // reached at (120, 240).
                    fromLoc = testWordList2Locs.get(wordIndex);
                    toLoc = testWordListLocsOnlyBlank.get(blankIndex);//对于下面句子都是用这个数据

                    startAnimation(view, fromLoc[1] - mengBanLocation[1], toLoc[1] - mengBanLocation[1], fromLoc[0] - mengBanLocation[0], toLoc[0] - mengBanLocation[0], new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getActivity() != null) {
                                // Submit is enabled only when every blank holds a word; the
                                // getActivity check skips the UI work if the fragment was detached
                                // during the 200 ms flight.
                                if (rl_meng_ban.getChildCount() == testWordListOnlyBlank.size()) {
                                    nextButton.setEnabled(true);
                                    setBtnState();
                                }
                                view.setEnabled(true);
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Sets rl_word_area's height to both flow heights plus 30 dp and, after that layout, refreshes
     * all screen locations. With isRefreshLayout true it also moves each placed word to its
     * blank's current position, because the rebuilt sentence may have shifted the blanks, and then
     * posts ACTION_ANIM for movedChild; with false only the locations are refreshed.
     */
    private void relayoutContentTable(final boolean isRefreshLayout, final View movedChild) {
        sentenceWordListHeight = sentenceHeight + wordListHeight + canshu.dip2px(getActivity(), 30); //这个30是为了调整而修改的数字

        LinearLayout.LayoutParams word_area_param = (LinearLayout.LayoutParams) rl_word_area.getLayoutParams();
        word_area_param.height = sentenceWordListHeight;
        rl_word_area.setLayoutParams(word_area_param);
        rl_word_area.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_word_area.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLocationInfo();//当移动一个单词到上面的时候，底部的高度会有两种情况，所以要重新测量
                int childCount = rl_meng_ban.getChildCount();
                if (isRefreshLayout) {
                    for (int i = 0; i < childCount; i++) {
                        View child = rl_meng_ban.getChildAt(i);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        Bundle value = (Bundle) child.getTag();
                        int blankIndex = value.getInt("blankIndex");
                        int[] toLoc = testWordListLocsOnlyBlank.get(blankIndex);

                        params.setMargins(toLoc[0] - mengBanLocation[0], toLoc[1] - mengBanLocation[1], 0, 0);
                        child.setLayoutParams(params);

                    }
                }

                if (isRefreshLayout) {
                    Message message = mHandler.obtainMessage();
                    message.what = ACTION_ANIM;
                    message.obj = movedChild;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Screen position of the overlay rl_meng_ban, refreshed in refreshLocationInfo and subtracted
     * from other screen positions to get offsets inside it.
     */
    int[] mengBanLocation = new int[2];

    @Override
    public void onWordClick(final View clickView, int position) {


        // position is the chip's index in fl_words, which matches testWordList2 and
        // testWordList2Locs because all three follow the same shuffled order.
        int[] fromLoc = testWordList2Locs.get(position);
        int filledIndex = -1;
        // The first unfilled entry is taken and marked filled before any check, and its index
        // becomes the blank number used with corWordSrcIndexList.
        for (int i = 0; i < testWordListOnlyBlank.size(); i++) {
            TestWord tw = testWordListOnlyBlank.get(i);
            if (!tw.isFilled()) {
                filledIndex = i;
                tw.setFilled(true);
                break;
            }
        }

        // The tap ends here when there is no free blank, or when the blank's option matched no
        // sentence word.
        if (
                filledIndex == -1 || filledIndex >= corWordSrcIndexList.size()
        ) {// 如果没有找到空格，证明所有的空都已经填完
            return;
        }


        if (clickView instanceof TextView) {

            TextView clickTv = (TextView) clickView;
            clickTv.setEnabled(false);

            GradientDrawable noCorDrawable = new GradientDrawable();
            noCorDrawable.setColor(Color.parseColor(c9_config.getHui_se()));
            noCorDrawable.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
            clickTv.setBackgroundDrawable(noCorDrawable);


            final TextView movedChild = createChildView2(clickTv.getText().toString());
            final Bundle value = new Bundle();

            value.putInt("wordIndex", position);
            value.putInt("blankIndex", filledIndex);
            value.putInt("srcIndex", corWordSrcIndexList.get(filledIndex));

            movedChild.setTag(value);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(fromLoc[0] - mengBanLocation[0], fromLoc[1] - mengBanLocation[1], 0, 0);
            movedChild.setLayoutParams(params);

            // The copy stays hidden until ACTION_ANIM, after the sentence has been rebuilt and the
            // locations refreshed.
            movedChild.setVisibility(View.GONE);//子view 先不用显示

            rl_meng_ban.addView(movedChild);
            // Tapping a placed word sends it back: its blank is marked free at once, then it flies
            // from its current spot to its source chip, with submit disabled during the flight.
            movedChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLocationInfo();//点击的时候，按钮的位置可能发生了变化，所以就在这里进行一次刷新
                    Bundle tag = (Bundle) v.getTag();
                    int blankIndex = tag.getInt("blankIndex");
                    TestWord filledTestWord = testWordListOnlyBlank.get(blankIndex);
                    filledTestWord.setFilled(false);
                    final int wordIndex = tag.getInt("wordIndex");

                    int[] fromLoc = new int[2];
                    v.getLocationOnScreen(fromLoc);

                    int[] destLoc = testWordList2Locs.get(wordIndex);
                    int fromY = fromLoc[1] - mengBanLocation[1];
                    int toY = destLoc[1] - mengBanLocation[1];

                    int fromX = fromLoc[0] - mengBanLocation[0];
                    int toX = destLoc[0] - mengBanLocation[0];


                    nextButton.setEnabled(false);
                    setBtnState();
                    //在底部回退到按钮位置的时候， 以及将按钮重新添加进去
                    startAnimation(v, fromY, toY, fromX, toX, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (getActivity() != null) {

                                // When the return flight ends, the copy is removed and the
                                // original chip gets its theme background and its tap back; the
                                // button state is then recomputed from the overlay's child count.
                                rl_meng_ban.removeView(movedChild);
                                fl_words.getChildAt(wordIndex).setEnabled(true);
                                GradientDrawable corDrawable = new GradientDrawable();
                                corDrawable.setColor(Color.parseColor(c9_config.getTheme_color()));
                                corDrawable.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
                                fl_words.getChildAt(wordIndex).setBackgroundDrawable(corDrawable);
                                if (rl_meng_ban.getChildCount() == testWordListOnlyBlank.size()) {
                                    nextButton.setEnabled(true);
                                } else {
                                    nextButton.setEnabled(false);
                                }
                                setBtnState();
                            }
                        }
                    });
                }
            });

            //替换blank单词 移除flowlayout，添加flowlayout
            int corWordIndex = corWordSrcIndexList.get(filledIndex);

            // corWordIndex is the sentence position of the chosen blank; the blank's underscores
            // are resized to the placed word's length and the whole sentence is rebuilt from
            // testWordListWithBlank.
            if (corWordIndex != -1) {
                TestWord testWord = testWordListWithBlank.get(corWordIndex);
                testWord.setText(createBlankOnLength(testWordList2.get(position).getText().length()));
                fl_sentence.removeAllViews();
                for (TestWord word : testWordListWithBlank) {
                    fl_sentence.addView(createChildView(word.getText()));
                }

                // Waiting for the rebuilt sentence's layout gives its new height and blank
                // positions; the handler then re-sizes the word area and starts the flight.
                fl_sentence.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        fl_sentence.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        sentenceHeight = fl_sentence.getMeasuredHeight();
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_SENTENCE_REFRESH;
                        message.obj = movedChild;
                        mHandler.sendMessage(message);
                    }
                });
            }
        }


    }

    /**
     * 开始执行动画
     *
     * @param view           执行动画的view
     * @param fromY          动画的起始的y坐标
     * @param toY            动画的结束的y坐标
     * @param fromX          动画的起始的x坐标
     * @param toX            动画的结束的x坐标
     * @param listenerAdpter 动画的监听器，不需要的可以传null
     */
    private void startAnimation(View view, int fromY, int toY, int fromX, int toX, AnimatorListenerAdapter listenerAdpter) {
        // x and y are animated by two separate animators lasting animDuration with decelerate
        // interpolation. Only the y animator gets the listener, so its end marks the end of the
        // move; a listener added after start still receives onAnimationEnd.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "y", fromY, toY);
        objectAnimator.setDuration(animDuration);//动画的执行时长
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        objectAnimator.setInterpolator(decelerateInterpolator);

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "x", fromX, toX);
        objectAnimatorX.setDuration(animDuration);//动画的执行时长
        DecelerateInterpolator decelerateInterpolatorX = new DecelerateInterpolator();
        objectAnimatorX.setInterpolator(decelerateInterpolatorX);

        objectAnimator.start();
        objectAnimatorX.start();

        if (listenerAdpter != null) {
            objectAnimator.addListener(listenerAdpter);
        }
    }

    /**
     * testWordList2 holds the shuffled options in the order of fl_words' children;
     * testWordListWithBlank is the displayed sentence; testWordSrcList keeps the original words
     * for grading; and testWordListOnlyBlank holds the non-"gr" options, whose filled flags track
     * which blank numbers are taken.
     */
    private List<TestWord> testWordList2 = new ArrayList<>(); //可拖拽的单词列表
    private List<TestWord> testWordListWithBlank = new ArrayList<>(); //带短横线的单词
    private List<TestWord> testWordList = new ArrayList<>();//h保存所有的单词信息
    private List<TestWord> testWordSrcList = new ArrayList<>();//保存所有的源单词信息
    private List<TestWord> testWordListOnlyBlank = new ArrayList<>();//只保存空位置的单词
    /**
     * Screen positions matching fl_words' children by index and the blanks by blank number; both
     * are rebuilt in refreshLocationInfo.
     */
    private List<int[]> testWordList2Locs = new ArrayList<>();
    private List<int[]> testWordListLocsOnlyBlank = new ArrayList<>();
    private List<Integer> corWordSrcIndexList = new ArrayList<>();//正确答案的索引

    /**
     * Re-measures screen positions: each blank in the sentence (in corWordSrcIndexList order, so
     * entry i is blank i), each option chip, and the overlay. It must run after layout, which is
     * why it is called from global-layout listeners or on taps.
     */
    private void refreshLocationInfo() {
        testWordListLocsOnlyBlank.clear();
        for (int index : corWordSrcIndexList) {
            int[] loc = new int[2];
            ((TextView) fl_sentence.getChildAt(index))
                    .getLocationOnScreen(loc);
            testWordListLocsOnlyBlank.add(loc);
        }

        testWordList2Locs.clear();
        for (int i = 0; i < fl_words.getChildCount(); i++) {
            int[] loc = new int[2];
            ((TextView) fl_words.getChildAt(i))
                    .getLocationOnScreen(loc);
            testWordList2Locs.add(loc);

        }
        rl_meng_ban.getLocationOnScreen(mengBanLocation);
    }


    /**
     * Measured heights of the sentence and option layouts; relayoutContentTable adds them to 30 dp
     * to get sentenceWordListHeight for rl_word_area.
     */
    private int sentenceHeight = 0, sentenceWordListHeight = 0;
    private int wordListHeight = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_horn:
                playSentence();
                break;
        }
    }


    /**
     * Sets the audio range, starts playback through the activity and switches the horn to its
     * looping animation; the horn stays disabled until PlayStop or PlayPause re-enables it.
     */
    private void playSentence() {
        resetPlayer();
        ((BaseStudyActivity) getActivity()).LongPlay_play();//播放
        iv_horn.setEnabled(false);//禁用，播放结束之后会恢复为true
        iv_horn.setBackgroundDrawable(hornAnim);
        if (hornAnim != null && !hornAnim.isRunning()) {
            hornAnim.start();
        }
    }

    /**
     * Converts the a1 and a2 marks with TimeUtils.getsyMiliSecond, divides both by 1000 and casts
     * them to int before passing them as the start and end of the unit's mp3 at abb/N/N/N.mp3,
     * where N is NowUid; a converted value of 12500 becomes 12 after integer division.
     */
    private void resetPlayer() {
        if (ypStr != null && ypedStr != null) {
            long syMiliSecond = TimeUtils.getsyMiliSecond(ypStr);
            long eyMiliSecond = TimeUtils.getsyMiliSecond(ypedStr);
            syMiliSecond = syMiliSecond / 1000;
            eyMiliSecond = eyMiliSecond / 1000;
            int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
            ((BaseStudyActivity) getActivity()).longPlayFile("abb/"+nowUid+"/"+nowUid+"/"+nowUid+".mp3", false, (int) syMiliSecond, (int) eyMiliSecond);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the player's file and range again on each resume.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from pausing is caught and ignored, including one raised when
        // getActivity() returns null.
        try {
            ((BaseStudyActivity) getActivity()).LongPlay_pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iv_horn != null) {
                        iv_horn.setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    public void PlayStop() {
        // Stop and pause both re-enable the horn and, if its animation is running, stop it and
        // restore the idle picture.
        super.PlayStop();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (iv_horn != null) {
                        iv_horn.setEnabled(true);
                        if (hornAnim != null && hornAnim.isRunning()) {
                            hornAnim.stop();
                            iv_horn.setBackgroundDrawable(new BitmapDrawable(hornBitmap));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iv_horn != null) {
                        iv_horn.setEnabled(true);
                        if (hornAnim != null && hornAnim.isRunning()) {
                            hornAnim.stop();
                            iv_horn.setBackgroundDrawable(new BitmapDrawable(hornBitmap));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (c9_mod.class) {
            isUIDestroyed = true;
        }
    }
}
