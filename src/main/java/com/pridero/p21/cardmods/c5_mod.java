/*
 * Loads a JSON style config from the course's storage, decodes seven icons in the background, then
 * builds a speaking card: a hint sentence with each word underlined, a speaker icon that plays an
 * audio window, a hold-to-record button and a Next button. Control runs onActivityCreated,
 * initConfig, LocalIconAsyncTask, then onPostExecute, which calls initView before initData because
 * initData and prepareRecorder write into views that initView looks up. A total score passed to
 * recordPingFen reveals the verdict, the source sentence and its translation, and enables Next,
 * which sends a message to the host activity. Playback callbacks toggle the speaker icon, and
 * isUIDestroyed keeps a late icon task from building views.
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
import com.pridero.zcw.domain.c5_config;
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
 * onClick handles only the iv_sound id; any other view registered with this listener falls through
 * the switch and nothing happens.
 */
public class c5_mod extends CardBasicClass implements View.OnClickListener {

    private static final int over_record = 44;
    private static final int start_record = 43;

    /**
     * Written by onDestroy and read by onPostExecute, both inside a block locked on c5_mod.class,
     * so an icon task that finishes after the fragment is destroyed skips building the card.
     */
    private boolean isUIDestroyed = false;
    private FrameLayout fl_parent;
    private TextView tv_src_sentence;
    private TextView tv_title;
    private TextView tv_en_hint;
    private TextView tv_hint;
    private TextView tv_cn;
    private TextView tv_cn_hint;
    private TextView tv_next;
    private TextView tv_correct_or_not;
    private LinearLayout ll_answer;
    private FrameLayout fl_bottom;

    private ImageView iv_sound;
    private ImageView iv_head_speak;
    private ImageView iv_correct_or_not;
    private ImageView iv_correct;

    private RelativeLayout rl_table;
    private RelativeLayout rl_correct_or_not;

    private c5_config c5_config;

    /**
     * Decoded by LocalIconAsyncTask and assigned in the same order as the seven paths passed to
     * execute. The trumpet and recording icons are set in initView, and the rest are shown only
     * when recordPingFen reports a result.
     */
    private Bitmap bitmapTrumpetIcon;
    private Bitmap bitmapRecordingIcon;
    public Bitmap bitmapYesIcon;
    public Bitmap bitmapNoIcon;
    public Bitmap bitmapYesBigHeadIcon;
    public Bitmap bitmapNoBigHeadIcon;
    public Bitmap bitmapCorrectIcon;
    /**
     * The four strings below are filled by initData from nodes named "tien", "yi", "yp" and
     * "yped". tienStr is the reference text for recording and is shown after scoring, and yiStr is
     * its translation. ypStr and ypedStr are time strings turned into whole seconds for the audio
     * window. They start empty, so resetPlayer returns early until initData has run.
     */
    private String tienStr = "";
    private String yiStr = "";
    private String ypStr = "";
    private String ypedStr = "";
    private LinearLayout ll_record;

    /**
     * Both backgrounds are shared by ll_record and tv_next, built in initView, and chosen by
     * setRecordingBg and setNextBg from each view's enabled state.
     */
    private GradientDrawable unableBg;
    private StateListDrawable enableBg;

    /**
     * Messages pushed from the host are ignored by this card.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> pMsg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied. The
        // layout must contain fl_parent and fl_bottom, which initView looks up.
        View view = inflater.inflate(R.layout.k1_fragment_common, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here getView() returns the inflated view, which onPostExecute checks before
        // building the card.
        initConfig();
    }

    private void initConfig() {
        String json;
        String path;
        String type = "" + ((BaseStudyActivity) getActivity()).NowCid;
        // The versioned folder is tried first. For example, cid 7 and version name "1.2" give
        // "/7/mod/set_1.2/c5.set".
        path = "/" + type + "/mod/set_" + Constants.getVersionName(this.getActivity()) + "/";
        String palseFile = path + "c5.set";
        String trumpetIconPath = "";
        String recordingIconPath = "";
        String yesIconPath = "";
        String noIconPath = "";
        String yesBigHeadIconPath = "";
        String noBigHeadIconPath = "";
        String correctIconPath = "";
        // An empty result from CheckFilePath is treated as not found, and the lookup falls back to
        // the version-less "/<cid>/mod/set/" folder. path is reassigned too, so icon names resolve
        // inside whichever folder held the config.
        palseFile = canshu.CheckFilePath(palseFile, ((BaseStudyActivity) getActivity()).NowSdPath);
        if (TextUtils.isEmpty(palseFile)) {
            path = "/" + type + "/mod/set/";
            palseFile = path + "c5.set";
            palseFile = canshu.CheckFilePath(palseFile, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        json = FileUtils.getStringByPath(palseFile);
        // If the config file is missing or unparsable, c5_config stays null and every icon path is
        // passed as an empty string, and the view is not built.
        c5_config = new Gson().fromJson(json, c5_config.class);
        if (c5_config != null) {
            // Each icon name from the config is prefixed with the config's folder and resolved
            // against NowSdPath in the same way.
            trumpetIconPath = path + c5_config.getTrumpetIcon();
            trumpetIconPath = canshu.CheckFilePath(trumpetIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            recordingIconPath = path + c5_config.getRecordingIcon();
            recordingIconPath = canshu.CheckFilePath(recordingIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            yesIconPath = path + c5_config.getYesIcon();
            yesIconPath = canshu.CheckFilePath(yesIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            noIconPath = path + c5_config.getNoIcon();
            noIconPath = canshu.CheckFilePath(noIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            yesBigHeadIconPath = path + c5_config.getYesBigHeadIcon();
            yesBigHeadIconPath = canshu.CheckFilePath(yesBigHeadIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            noBigHeadIconPath = path + c5_config.getNoBigHeadIcon();
            noBigHeadIconPath = canshu.CheckFilePath(noBigHeadIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
            correctIconPath = path + c5_config.getCorrectIcon();
            correctIconPath = canshu.CheckFilePath(correctIconPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        // The argument order is fixed. doInBackground reads strings[0] to strings[6], and
        // onPostExecute assigns bitmaps.get(0) to get(6), so all three places must keep the same
        // order.
        new LocalIconAsyncTask().execute(trumpetIconPath, recordingIconPath, yesIconPath,
                noIconPath, yesBigHeadIconPath,
                noBigHeadIconPath, correctIconPath);
    }

    /**
     * Decodes the seven icon files off the main thread, passing 300 and 300 as size arguments, and
     * hands the list to onPostExecute on the main thread.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        LocalIconAsyncTask() {}

        @Override
        protected List<Bitmap> doInBackground(String... strings) {
            // List positions mirror the argument positions. The list always has seven entries
            // because each path adds exactly one result.
            List<Bitmap> imgList = new ArrayList<>();
            imgList.add(ImageLoader.getBitmapFromLocal(strings[0], 300, 300));
            imgList.add(ImageLoader.getBitmapFromLocal(strings[1], 300, 300));
            imgList.add(ImageLoader.getBitmapFromLocal(strings[2], 300, 300));
            imgList.add(ImageLoader.getBitmapFromLocal(strings[3], 300, 300));
            imgList.add(ImageLoader.getBitmapFromLocal(strings[4], 300, 300));
            imgList.add(ImageLoader.getBitmapFromLocal(strings[5], 300, 300));
            imgList.add(ImageLoader.getBitmapFromLocal(strings[6], 300, 300));
            return imgList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            // Locks the same class object as onDestroy, so the destroyed flag is read consistently
            // with its write.
            synchronized (c5_mod.class) {
                // All three checks are needed. initView calls getView().findViewById and parses
                // colors from c5_config, so it cannot run after destruction, without a view or
                // without a config.
                if (isUIDestroyed || getView() == null || c5_config == null) {
                    return;
                }
                bitmapTrumpetIcon = bitmaps.get(0);
                bitmapRecordingIcon = bitmaps.get(1);
                bitmapYesIcon = bitmaps.get(2);
                bitmapNoIcon = bitmaps.get(3);
                bitmapYesBigHeadIcon = bitmaps.get(4);
                bitmapNoBigHeadIcon = bitmaps.get(5);
                bitmapCorrectIcon = bitmaps.get(6);
                // initView must come first. initData sets text on tv_title, tv_cn_hint and
                // tv_en_hint, and prepareRecorder attaches a listener to ll_record, all of which
                // are found here.
                initView();
                initData();
            }
        }
    }

    /**
     * Builds the card from c5_layout into fl_parent and the bottom bar from
     * c5_layout_record_bottom into fl_bottom. Sizes are converted from dp with canshu.dip2px.
     * Every color is a config string passed to Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void initView() {
        fl_parent = getView().findViewById(R.id.fl_parent);
        fl_bottom = getView().findViewById(R.id.fl_bottom);
        String backgroundColor = c5_config.getBackgroundColor();
        View cardView = View.inflate(getActivity(), R.layout.c5_layout, null);
        tv_hint = cardView.findViewById(R.id.tv_hint);
        cardView.setBackgroundColor(Color.parseColor(backgroundColor));
        fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));

        LinearLayout ll_c5 = cardView.findViewById(R.id.ll_c5);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The card content gets 35 dp side margins
        // and a 12 dp top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(canshu.dip2px(getActivity(), 35),
                canshu.dip2px(getActivity(), 12),
                canshu.dip2px(getActivity(), 35), 0);
        ll_c5.setLayoutParams(lp);

        LinearLayout ll_horn = cardView.findViewById(R.id.ll_horn);
        lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, canshu.dip2px(getActivity(), 25), 0, canshu.dip2px(getActivity(), 5));
        ll_horn.setLayoutParams(lp);

        rl_table = cardView.findViewById(R.id.rl_table);
        // The answer box has a fixed height of 211 dp whatever its content.
        lp = new LinearLayout.LayoutParams(-1, canshu.dip2px(getActivity(), 211));
        lp.setMargins(0, canshu.dip2px(getActivity(), 22), 0, 0);
        rl_table.setLayoutParams(lp);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(c5_config.getBoxBackgroundColor()));
        gradientDrawable.setStroke(1, Color.parseColor(c5_config.getBoxEdgeColor()));
        gradientDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
        // This is the neutral box style. recordPingFen replaces it with the yes or no colors once
        // a score arrives.
        rl_table.setBackgroundDrawable(gradientDrawable);

        tv_title = cardView.findViewById(R.id.tv_title);
        tv_en_hint = cardView.findViewById(R.id.tv_en_hint);
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(canshu.dip2px(getActivity(), 15), 0, 0, 0);
        tv_en_hint.setTextColor(Color.parseColor(c5_config.getThemeColor()));

        tv_cn_hint = cardView.findViewById(R.id.tv_cn_hint);
        iv_sound = cardView.findViewById(R.id.iv_sound);
        lp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15));
        iv_sound.setLayoutParams(lp);
        iv_sound.setImageBitmap(bitmapTrumpetIcon);
        iv_sound.setOnClickListener(this);

        iv_head_speak = cardView.findViewById(R.id.iv_head_speak);
        rl_correct_or_not = cardView.findViewById(R.id.rl_correct_or_not);
        tv_correct_or_not = cardView.findViewById(R.id.tv_correct_or_not);
        iv_correct_or_not = cardView.findViewById(R.id.iv_correct_or_not);

        // One LayoutParams object is set on both tv_src_sentence and tv_cn, giving each a 25 dp
        // left and 5 dp bottom margin.
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(canshu.dip2px(getActivity(), 25), 0, 0, canshu.dip2px(getActivity(), 5));
        tv_src_sentence = cardView.findViewById(R.id.tv_src_sentence);
        tv_src_sentence.setLayoutParams(lp);
        tv_cn = cardView.findViewById(R.id.tv_cn);
        tv_cn.setLayoutParams(lp);

        ll_answer = cardView.findViewById(R.id.ll_answer);
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(0, canshu.dip2px(getActivity(), 17), 0, 0);
        ll_answer.setLayoutParams(lp);

        iv_correct = cardView.findViewById(R.id.iv_correct);
        lp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 16));
        lp.setMargins(0, 0, canshu.dip2px(getActivity(), 3), 0);
        iv_correct.setLayoutParams(lp);
        fl_parent.addView(cardView);

        String themeClickColor = c5_config.getThemeClickColor();
        String themeColor = c5_config.getThemeColor();
        GradientDrawable pressGradientDrawable = new GradientDrawable();
        pressGradientDrawable.setColor(Color.parseColor(themeClickColor));
        // The corner radius of 80 is in pixels, not converted from dp like the other sizes here,
        // so the rounding looks different across screen densities.
        pressGradientDrawable.setCornerRadius(80);
        GradientDrawable enableGradientDrawable = new GradientDrawable();
        enableGradientDrawable.setColor(Color.parseColor(themeColor));
        enableGradientDrawable.setCornerRadius(80);
        enableBg = new StateListDrawable();
        // Order matters. A StateListDrawable uses the first state set that matches, so pressed
        // must be added before enabled, or the pressed color would never show.
        enableBg.addState(new int[]{android.R.attr.state_pressed}, pressGradientDrawable);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, enableGradientDrawable);

        String butttnBackgroundColor = c5_config.getButttnBackgroundColor();
        String buttonEdgeColor = c5_config.getButtonEdgeColor();
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80);

        View recordView = View.inflate(getActivity(), R.layout.c5_layout_record_bottom, null);
        ll_record = recordView.findViewById(R.id.ll_record);
        ll_record.setPadding(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10));

        TextView tv_record = recordView.findViewById(R.id.tv_record);
        // The record label and the Next text reuse the card's background color.
        tv_record.setTextColor(Color.parseColor(backgroundColor));

        ImageView iv_record = recordView.findViewById(R.id.iv_record);
        iv_record.setImageBitmap(bitmapRecordingIcon);

        ll_record.setOnClickListener(this);
        tv_next = recordView.findViewById(R.id.tv_next);
        tv_next.setPadding(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10));
        tv_next.setTextColor(Color.parseColor(backgroundColor));
        // Next stays disabled until recordPingFen enables it, so the setNextBg call below gives it
        // unableBg.
        tv_next.setEnabled(false);

        FrameLayout.LayoutParams fLp = new FrameLayout.LayoutParams(-1, -2);
        fLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
        fLp.gravity = Gravity.CENTER;
        recordView.setLayoutParams(fLp);
        fl_bottom.addView(recordView);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> msg = new HashMap<>();
                // The host's CardMsg receives opr 1 and msg 2. What the activity does with these
                // values is decided there.
                msg.put("opr", 1);
                msg.put("msg", 2);
                ((BaseStudyActivity) getActivity()).CardMsg(msg);
            }
        });
        // Backgrounds are not updated automatically. They must be applied again whenever the
        // enabled state changes. ll_record is never disabled in this file, so it always gets
        // enableBg.
        setRecordingBg();
        setNextBg();
    }

    /**
     * Picks enableBg or unableBg from ll_record's current enabled state. Call it again after
     * changing that state.
     */
    private void setRecordingBg() {
        if (ll_record.isEnabled()) {
            ll_record.setBackgroundDrawable(enableBg);
        } else {
            ll_record.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * Same choice as setRecordingBg, applied to tv_next. recordPingFen calls it right after
     * enabling Next.
     */
    private void setNextBg() {
        if (tv_next.isEnabled()) {
            tv_next.setBackgroundDrawable(enableBg);
        } else {
            tv_next.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * Reads the "pdata" argument map. "count" gives how many nodes n0 to n(count-1) exist, and
     * each node has a "name" and a "str". Tip nodes accumulate into one sentence, while a repeated
     * "ti", "yp", "yped", "tien" or "yi" node overwrites the earlier value. Unknown names are
     * skipped.
     */
    private void initData() {
        StringBuilder tipSb = new StringBuilder();
        // The fragment must have been given a serializable HashMap under "pdata", or the casts and
        // the dataMap.get calls fail.
        HashMap<String, Object> dataMap = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        int n = (int) dataMap.get("count");
        tv_title.setText((String) dataMap.get("t"));
        String ti = "";
        for (int i = 0; i < n; i++) {
            HashMap<String, Object> m = (HashMap<String, Object>) dataMap.get("n" + i);
            String nodeName = (String) m.get("name");
            if ("tip".equals(nodeName)) {
                // Each tip is followed by a space so that consecutive tips become separate words.
                // The trailing space is removed by trim below.
                tipSb.append(m.get("str") + " ");
            } else if ("ti".equals(nodeName)) {
                ti = (String) m.get("str");
            } else if ("yp".equals(nodeName)) {
                ypStr = (String) m.get("str");
            } else if ("yped".equals(nodeName)) {
                ypedStr = (String) m.get("str");
            } else if ("tien".equals(nodeName)) {
                tienStr = (String) m.get("str");
            } else if ("yi".equals(nodeName)) {
                yiStr = (String) m.get("str");
            }
        }
        // Runs after the loop because RecInfo needs the final ypStr, ypedStr and tienStr values.
        prepareRecorder();
        tv_cn_hint.setText(ti);
        String en = tipSb.toString().trim();
        // Find the start and end index of every space-separated word, so each word is underlined on its own
        int start = 0, end = 0;
        List<HintWordEdgeIndex> hintWordEdgeIndexList = new ArrayList<>();
        for (int i = 0; i < en.length(); i++) {
            char c = en.charAt(i);
            // en is trimmed, so index 0 is never a space and always opens a word. This also means
            // the list has an entry before any end is recorded.
            if (i == 0) {
                start = 1;
            } else {
                char preC = en.charAt(i - 1);
                // A word ends at the first space after a non-space, and a new word starts at the
                // first non-space after a space. Runs of spaces therefore produce one boundary.
                // For example, "go  home" gives [0,2) and [4,8).
                if (c == ' ') {
                    if (preC != ' ') {
                        end = 1;
                    }
                } else {
                    if (preC == ' ') {
                        start = 1;
                    }
                }
            }
            if (start != 0) {
                start = 0;
                HintWordEdgeIndex hintWordEdgeIndex = new HintWordEdgeIndex();
                hintWordEdgeIndex.setStart(i);
                hintWordEdgeIndexList.add(hintWordEdgeIndex);
            }
            if (end != 0 || i == en.length() - 1) {
                end = 0;
                // End indexes are exclusive. A space index already marks the end, but at the last
                // character the word ends at the string's end, so i + 1 is used. For example, "a"
                // gives [0,1). An empty en skips the loop and gets no spans.
                hintWordEdgeIndexList.get(hintWordEdgeIndexList.size() - 1).setEnd(i == en.length() - 1 ? i + 1 : i);
            }
        }
        SpannableString spannableString = new SpannableString(en);
        for (HintWordEdgeIndex hintWordEdgeIndex : hintWordEdgeIndexList) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // EXCLUSIVE_EXCLUSIVE means text inserted at a word's edges would not extend its
            // underline.
            spannableString.setSpan(underlineSpan, hintWordEdgeIndex.getStart(),
                    hintWordEdgeIndex.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_en_hint.setText(spannableString);
    }

    /**
     * Converts yp and yped to seconds. The cast after dividing by 1000 truncates, so 12,500 ms
     * becomes 12. It then registers the recording with the host: the per-user path
     * "abb/<uid>/<uid>/<uid>.mp3", the reference text tienStr, two flags and the start–end window.
     * The press and release listener is attached only here, after initView has created ll_record.
     */
    private void prepareRecorder() {
        int start = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
        int end = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
        int id = ((BaseStudyActivity) getActivity()).NowUid;
        String last_record_path = "abb/" + id + "/" + id + "/" + id + ".mp3";
        ((BaseStudyActivity) getActivity()).RecInfo(last_record_path, tienStr, false, true, start, end);
        // Recording starts on press and ends on release. Returning true consumes the touch, so
        // ll_record's click listener is not reached by touches. A cancelled gesture also calls
        // Record_End.
        ll_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ((BaseStudyActivity) getActivity()).Record_Start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((BaseStudyActivity) getActivity()).Record_End();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void recordPingFen(final List<HashMap<String, String>> lst, final float total) {
        super.recordPingFen(lst, total);
        Log.i("record", "record callback");
        for (HashMap<String, String> item : lst) {
            for (Map.Entry<String, String> entry :
                    item.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Log.i("record", "key=" + key + "  ,value=" + value);
            }
        }
        Log.i("record", "total=" + total);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The threshold is inclusive. A total of 80 shows the correct state, and 79.9
                // shows the wrong state, each with its own icons, title color and box colors from
                // the config.
                if (total >= 80) {
                    iv_head_speak.setImageBitmap(bitmapYesBigHeadIcon);
                    tv_correct_or_not.setText("正确");
                    tv_correct_or_not.setTextColor(Color.parseColor(c5_config.getYesTitleColor()));
                    iv_correct_or_not.setImageBitmap(bitmapYesIcon);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor(c5_config.getYesViewColor()));
                    gradientDrawable.setStroke(1, Color.parseColor(c5_config.getYesViewEdgeColor()));
                    gradientDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
                    rl_table.setBackgroundDrawable(gradientDrawable);
                } else {
                    iv_head_speak.setImageBitmap(bitmapNoBigHeadIcon);
                    tv_correct_or_not.setText("错误");
                    tv_correct_or_not.setTextColor(Color.parseColor(c5_config.getNoTitleColor()));
                    iv_correct_or_not.setImageBitmap(bitmapNoIcon);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor(c5_config.getNoViewColor()));
                    gradientDrawable.setStroke(1, Color.parseColor(c5_config.getNoViewEdgeColor()));
                    gradientDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
                    rl_table.setBackgroundDrawable(gradientDrawable);
                }
                // Both outcomes reveal the same answer area: the verdict row, the source sentence,
                // the translation and the check icon.
                iv_head_speak.setVisibility(View.VISIBLE);
                rl_correct_or_not.setVisibility(View.VISIBLE);
                tv_src_sentence.setText(tienStr);
                tv_src_sentence.setVisibility(View.VISIBLE);
                tv_cn.setText(yiStr);
                tv_cn.setVisibility(View.VISIBLE);
                iv_correct.setImageBitmap(bitmapCorrectIcon);
                ll_answer.setVisibility(View.VISIBLE);
                // This is the only place Next becomes enabled, so the learner can advance only
                // after a score has arrived.
                tv_next.setEnabled(true);
                setNextBg();

                // Both text and hint are cleared so that no placeholder stays visible under the
                // revealed answer.
                tv_hint.setText("");
                tv_hint.setHint("");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sound:
                playSentence();
                break;
        }
    }

    /**
     * resetPlayer loads the audio window first, then playback starts. The icon is disabled at once
     * so it cannot be tapped again, and PlayStop or PlayPause re-enables it.
     */
    private void playSentence() {
        resetPlayer();
        ((BaseStudyActivity) getActivity()).LongPlay_play();
        iv_sound.setEnabled(false);
    }

    /**
     * Returns without loading when either time string is null or empty. Otherwise it converts both
     * to whole seconds as prepareRecorder does. For example, 3,500 and 7,900 ms give a window of 3
     * to 7 s, and the clip is loaded from the same per-user path.
     */
    private void resetPlayer() {
        String org_num = ypStr;
        if (org_num == null || org_num.length() == 0) {
            return;
        }
        String end_num = ypedStr;
        if (end_num == null || end_num.length() == 0) {
            return;
        }
        int start = (int) (TimeUtils.getsyMiliSecond(org_num) / 1000);
        int end = (int) (TimeUtils.getsyMiliSecond(end_num) / 1000);
        int id = ((BaseStudyActivity) getActivity()).NowUid;
        String org_record_path = "abb/" + id + "/" + id + "/" + id + ".mp3";
        ((BaseStudyActivity) getActivity()).longPlayFile(org_record_path, false, start, end);
    }

    /**
     * Reloads the clip window each time the fragment resumes. If this runs before initData has
     * filled the time strings, resetPlayer returns without loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetPlayer();
    }

    @Override
    public void onPause() {
        // Any exception thrown while pausing playback, such as one from a missing or different
        // activity, is caught and not passed on.
        super.onPause();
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
                    if (iv_sound != null) {
                        iv_sound.setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iv_sound != null) {
                        iv_sound.setEnabled(true);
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
                    if (iv_sound != null) {
                        iv_sound.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (c5_mod.class) {
            isUIDestroyed = true;
        }
    }
}
