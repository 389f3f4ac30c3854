/*
 * Plays a listening lesson alongside a bilingual transcript. The fragment lays out the player
 * controls and a custom seek bar. It builds the transcript from a fixed list of timed English
 * sentences and their Chinese translations, and forwards every playback command to the hosting
 * ListeningMainCompatActivity. The host reports back through the public notify methods, and each
 * progress tick moves the bar and highlights and scrolls to the English sentence being spoken.
 * Tapping an English sentence seeks to its timestamp, and the switch button hides or shows all
 * Chinese lines. initView must run before initData, because building the transcript writes into
 * views that initView looks up.
 */
package com.pridero.zcw.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.service.MediaService;
import com.pridero.zcw.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener for the control buttons and as the change listener for
 * the seek bar, so all of them route into onClick and the three seek bar callbacks below.
 */
public class LisLesPlayerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView tv_les_title;
    private ImageView iv_play_pause;
    private SeekBar sb_progress;
    private ImageView iv_play_previous;
    private ImageView iv_play_next;
    private TextView tv_content;
    private ScrollView sv_content;
    /**
     * Transcript in display order: each paragraph's English sentences followed by its Chinese
     * ones. Each entry's sentenceId equals its index here, and its edges mark its character range
     * in spannableString.
     */
    private List<NewSentenceBean> formatSentenceBeanList = new ArrayList<>();
    /**
     * One spannable holds the whole transcript. Highlight and hide spans are added to it in place,
     * and it is set on tv_content again to redraw.
     */
    private SpannableString spannableString;
    /**
     * True while Chinese lines are visible. It starts true, so the first switch tap hides them.
     */
    private boolean isCnShown = true;
    /**
     * Taken from the last onProgressChanged call and cleared when a drag ends. While it is true,
     * progress callbacks leave the bar alone so they don't fight the user's thumb.
     */
    private boolean mFromUser = false;
    /**
     * Last bar value seen, as a percentage, used to compute the seek target when a drag ends.
     */
    private int mProgress;
    /**
     * Audio duration in ms from the latest progress callback. It stays -1 until the first
     * callback, and while it is -1 a finished drag does not seek.
     */
    private int mTotalTime = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root, the layout attributes on the XML root are not resolved against
        // container; the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_lis_les_player, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initView fills the view fields that initData and generateContextData
        // write into.
        initView();
        initData();

    }

    /**
     * Index in formatSentenceBeanList of the English sentence found for the current position. It
     * is a field so the UI-thread Runnable in skipContextByCallback can read it.
     */
    private int enId;

    private void initData() {

        generateContextData();

        // Expects the arguments to carry a HashMap under "params" holding a String "lesTitle"; if
        // any of these is missing, this line or the next ones throw.
        HashMap itemMap = (HashMap) getArguments().get("params");
        String lesTitle = (String) itemMap.get("lesTitle");
        // Only the part after the last '/' is shown, e.g. "a/b/Lesson 1" shows "Lesson 1". With no
        // '/', lastIndexOf gives -1 and substring(0) shows the whole string.
        int lastIndex = lesTitle.lastIndexOf("/");
        tv_les_title.setText(lesTitle.substring(lastIndex + 1));

        ((ListeningMainCompatActivity) getActivity()).provideLessonList(itemMap);
        ((ListeningMainCompatActivity) getActivity()).mStartService();

    }

    /**
     * Raw sentences in source order, alternating an English entry (type 0, timestamp in sy) with
     * its Chinese translation (type 1, sy null). dl is 1 on both entries of a pair that opens a
     * paragraph and 0 otherwise.
     */
    private List<NewSentenceBean> newSentenceBeanList = new ArrayList<>();

    /**
     * Builds the fixed transcript, regroups it by paragraph, and joins it into one string while
     * recording each sentence's character range. It then puts a tap span on every sentence and
     * shows the result in tv_content.
     */
    private void generateContextData() {

        NewSentenceBean newSentenceBean = null;

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("Many people in industry and the Services, who have practical experience of noise,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:20.97");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("在工业部门工作和在军队中服役的许多人对噪音有切身的体会，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("regard any investigation of this question as a waste of time;");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:28.11");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("他们认为对这个问题进行调查中浪费时间，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("they are not prepared even to admit the possibility that noise affects people.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:33.52");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("甚至不愿承认噪音可能对人有影响。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("On the other hand,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:39.59");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("另一方面，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("those who dislike noise will sometimes use most inadequate evidence");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:41.14");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("那些讨厌噪音的人有时会用不充分的证据");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("to support their pleas for a quieter society.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:46.05");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("来支持他们希望有一个较为安静的社会环境的要求。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("This is a pity, because noise abatement really is a good cause, and it is likely to be discredited if it gets to be associated with bad science.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:51.24");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("要求减少噪音是件好事，但是如果与拙劣的科学掺杂在一起的话，就不会被人们所信任，这是很遗憾的。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("One allegation often made is that noise produces mental illness.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:04.03");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("常见的一种指责是，噪音能引起精神病。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("A recent article in a weekly newspaper, for instance,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:09.78");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("例如，最近一家周报刊登了一篇文章，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("was headed with a striking illustration of a lady in a state of considerable distress,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:14.08");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("文章上方有一幅引人注目的插图，是一位表情沮丧的女子，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("with the caption 'She was yet another victim, reduced to a screaming wreck'.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:20.72");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("图的文字说明：“她是又一个受害者，成了只会尖叫的可怜虫。”");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("On turning eagerly to the text, one learns that the lady was a typist");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:28.22");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("当人们急切地看完正文后，便知道这女子是个打字员，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("who found the sound of office typewriters worried her more and more");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:33.76");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("办公室打字机的声音使她越来越烦，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("until eventually she had to go into a mental hospital.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:37.86");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("最终住进了精神病医院。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("Now the snag in this sort of anecdote is of course that one cannot distinguish cause and effect.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:42.71");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("这类奇闻的疑难之处是无法区别因果关系。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("Was the noise a cause of the illness,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:50.45");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("是噪音引起了（精神）病呢，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        // Entries are read two at a time: index i is the English sentence and i + 1 its
        // translation. They are buffered until the next pair opens a paragraph, then the buffered
        // English sentences are emitted followed by their translations. For the first paragraph,
        // the pairs at 0, 2 and 4 are buffered and the pair at 6 has dl 1, so the output starts
        // with source entries 0, 2, 4, 1, 3, 5.
        for (int i = 0; i < newSentenceBeanList.size(); i += 2) {

            // A trailing entry without a partner is skipped, so an odd-length list loses its last
            // element.
            if (((i + 1) < newSentenceBeanList.size())) {
                tempEnSentenceList.add(newSentenceBeanList.get(i));
                tempCnSentenceList.add(newSentenceBeanList.get(i + 1));

                if (((i + 2) < newSentenceBeanList.size()) && (newSentenceBeanList.get(i + 2).getDl() == 1)) {
                    formatSentenceBeanList.addAll(tempEnSentenceList);
                    formatSentenceBeanList.addAll(tempCnSentenceList);

                    tempEnSentenceList = new ArrayList<>();
                    tempCnSentenceList = new ArrayList<>();

                }
            }

        }

        // The last paragraph has no following dl 1 pair to trigger a flush, so its buffered
        // sentences are emitted here, English first.
        if (tempEnSentenceList.size() != 0) {
            formatSentenceBeanList.addAll(tempEnSentenceList);
        }

        if (tempCnSentenceList.size() != 0) {
            formatSentenceBeanList.addAll(tempCnSentenceList);
        }

        StringBuilder stringBuilder = new StringBuilder();

        int startPos = 0;

        // Assigns ids and separators, then records each sentence's range in the joined text.
        // Ranges include the added separator, so consecutive ranges touch with no gaps.
        for (int i = 0; i < formatSentenceBeanList.size(); i++) {
            formatSentenceBeanList.get(i).setSentenceId(i);
            // Every non-first entry with dl 1 starts on a new line. Both entries of a
            // paragraph-opening pair carry dl 1, so the paragraph's first English sentence and its
            // first Chinese sentence each begin a line, which puts the Chinese block under the
            // English block.
            if (i != 0 && (formatSentenceBeanList.get(i).getDl() == 1)) {
                formatSentenceBeanList.get(i).setSentence("\n" + formatSentenceBeanList.get(i).getSentence());
            }
            // Continuing English sentences are joined with a space. Continuing Chinese sentences
            // get no separator and run straight on.
            if ((i != 0) && (formatSentenceBeanList.get(i).getSentenceType() == 0) && (formatSentenceBeanList.get(i).getDl() == 0)) {
                formatSentenceBeanList.get(i).setSentence(" " + formatSentenceBeanList.get(i).getSentence());
            }
            stringBuilder.append(formatSentenceBeanList.get(i).getSentence());

            // Edges are [start, end) in the joined string. Example: "On the other hand," (18
            // chars) opens a paragraph, so it becomes "\nOn the other hand," and spans 19
            // characters from where the previous entry ended.
            formatSentenceBeanList.get(i).setEdgeStart(startPos);
            formatSentenceBeanList.get(i).setEdgeEnd(startPos + formatSentenceBeanList.get(i).getSentence().length());

            startPos += formatSentenceBeanList.get(i).getSentence().length();
        }

        // Making the view clickable and setting LinkMovementMethod below lets taps reach the
        // ClickableSpans.
        tv_content.setClickable(true);

        spannableString = new SpannableString(stringBuilder.toString());

        // One span covers each sentence's range, so a tap anywhere in a sentence, including its
        // leading separator, calls playPointedSentence with that sentence's index.
        for (int i = 0; i < formatSentenceBeanList.size(); i++) {

            // finalI is the effectively final copy of i that the anonymous listener needs to
            // capture.
            int finalI = i;
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPointedSentence(finalI);
                }
            }), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_content.setText(spannableString);

        /*设置点击可滚动*/
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // Adds 10 dp of extra space between lines and leaves the multiplier at 1.
        tv_content.setLineSpacing(canshu.dip2px(getActivity(), 10), 1.0f);
    }

    /**
     *根据用户点击关键字来快进至对应时间点
     * */
    private void playPointedSentence(int clickedSentenceId) {

        // Only English entries carry a timestamp. Chinese entries hold null, so they are filtered
        // out before TimeUtils is called, and tapping a translation does nothing.
        String sy = formatSentenceBeanList.get(clickedSentenceId).getSy();
        //只对英文句子有sy
        if(formatSentenceBeanList.get(clickedSentenceId).getSentenceType()==0){
            // TimeUtils converts the timestamp to milliseconds, and the host receives it as an
            // absolute seek position.
            long syMillisecond = TimeUtils.getsyMiliSecond(sy);
            ((ListeningMainCompatActivity) getActivity()).skipToTrackedProgress((int)syMillisecond);
        }
    }

    /**
     * Called by the host when the lesson changes. It switches the button to the pause icon and
     * retitles from the current lesson info, keeping only the text after the last '/' as initData
     * does.
     */
    public void notifyAudioSwitch() {

        notifyAudioPlay();

        /*更新Title*/
        String lisLesUrl = ((ListeningMainCompatActivity) getActivity()).getCurLesInfo().getLisLesTitle();
        int lastIndex = lisLesUrl.lastIndexOf("/");
        tv_les_title.setText(lisLesUrl.substring(lastIndex + 1));
    }

    /**
     * Index of the sentence currently painted white. -1 means none yet, so no earlier sentence
     * needs repainting black.
     */
    private int previousId = -1;
    /**
     * Per-paragraph buffers used only while generateContextData regroups the sentences.
     */
    private List<NewSentenceBean> tempCnSentenceList = new ArrayList<>();
    private List<NewSentenceBean> tempEnSentenceList = new ArrayList<>();


    /**
     * Looks up views, replaces their layout params with sizes computed by canshu.dip2px, and wires
     * the click listeners. It needs getView(), so it can only run after onCreateView has returned
     * a view.
     */
    private void initView() {

        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setPadding(canshu.dip2px(getActivity(), 10), 0, canshu.dip2px(getActivity(), 10), 0);

        RelativeLayout rl_nav = getView().findViewById(R.id.rl_nav);
        // The params class has to be the one the view's parent layout uses. That is why this one
        // is LinearLayout params while the icons below get RelativeLayout params.
        rl_nav.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 35)));

        ImageView iv_pull_down = getView().findViewById(R.id.iv_pull_down);
        RelativeLayout.LayoutParams ivPullDownParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 10));
        ivPullDownParams.setMargins(canshu.dip2px(getActivity(), 14), 0, 0, 0);
        iv_pull_down.setLayoutParams(ivPullDownParams);


        ImageView iv_switch = getView().findViewById(R.id.iv_switch);
        RelativeLayout.LayoutParams ivSwitchParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 10));
        ivSwitchParams.setMargins(0, 0, canshu.dip2px(getActivity(), 28), 0);
        ivSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_switch.setLayoutParams(ivSwitchParams);
        iv_switch.setOnClickListener(this);

        ImageView iv_font_size = getView().findViewById(R.id.iv_font_size);
        RelativeLayout.LayoutParams ivFontSizeParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 10));
        ivFontSizeParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_switch);
        ivFontSizeParams.setMargins(0, 0, canshu.dip2px(getActivity(), 20), 0);
        iv_font_size.setLayoutParams(ivFontSizeParams);

        iv_play_pause = getView().findViewById(R.id.iv_play_pause);
        RelativeLayout.LayoutParams ivPlayPauseParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 27), canshu.dip2px(getActivity(), 27));
        ivPlayPauseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_play_pause.setLayoutParams(ivPlayPauseParams);
        iv_play_pause.setOnClickListener(this);


        ImageView iv_back_15 = getView().findViewById(R.id.iv_back_15);
        // The back and forward buttons reuse the play button's params object, so they get the same
        // 27 dp square and centering rule.
        iv_back_15.setLayoutParams(ivPlayPauseParams);
        iv_back_15.setOnClickListener(this);

        ImageView iv_forward_15 = getView().findViewById(R.id.iv_forward_15);
        iv_forward_15.setLayoutParams(ivPlayPauseParams);
        iv_forward_15.setOnClickListener(this);


        sb_progress = getView().findViewById(R.id.sb_progress);

        // The thumb is a 12 dp white circle built in code rather than taken from a resource.
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setSize(canshu.dip2px(getActivity(), 12), canshu.dip2px(getActivity(), 12));
        thumbDrawable.setColor(Color.WHITE);
        /*thumb小圆球的位置不跟随已进行音频时长进行动态偏移量，也标志偏移量0*/
        sb_progress.setThumb(thumbDrawable);
        sb_progress.setThumbOffset(0);

        // The track has three layers. The ids set below tell the SeekBar which layer is the
        // background and which two it clips by progress level.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.argb(179, 255, 255, 255));//未进行部分为白色
        backgroundDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));

        GradientDrawable secondaryProgressDrawable = new GradientDrawable();
        secondaryProgressDrawable.setColor(Color.argb(179, 0, 0, 0));//用于备用进度条
        secondaryProgressDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
        // A ClipDrawable with LEFT gravity draws only the left share of its shape matching the
        // level the bar sets, so the dark fill grows from the left as progress rises.
        ClipDrawable clipSecondaryProgressDrawable = new ClipDrawable(secondaryProgressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(Color.argb(179, 0, 0, 0));//用于进行部分
        progressDrawable.setCornerRadius(canshu.dip2px(getActivity(), 5));
        ClipDrawable clipProgressDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] drawableItems = {backgroundDrawable, clipSecondaryProgressDrawable, clipProgressDrawable};

        LayerDrawable layerDrawable = new LayerDrawable(drawableItems);

        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        sb_progress.setProgressDrawable(layerDrawable);


        sb_progress.setOnSeekBarChangeListener(this);

        iv_play_previous = getView().findViewById(R.id.iv_play_previous);
        RelativeLayout.LayoutParams ivPreviousParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 42), canshu.dip2px(getActivity(), 42));
        ivPreviousParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_play_previous.setLayoutParams(ivPreviousParams);
        // 14 dp padding on every side of a 42 dp box leaves 14 dp for the icon while keeping the
        // full 42 dp as the touch area.
        iv_play_previous.setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14));

        iv_play_previous.setOnClickListener(this);

        iv_play_next = getView().findViewById(R.id.iv_play_next);
        RelativeLayout.LayoutParams ivNextParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 42), canshu.dip2px(getActivity(), 42));
        ivNextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivNextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_play_next.setLayoutParams(ivNextParams);
        iv_play_next.setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14));

        iv_play_next.setOnClickListener(this);

        tv_content = getView().findViewById(R.id.tv_content);
        sv_content = getView().findViewById(R.id.sv_content);

        sv_content.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), 0);

        tv_les_title = getView().findViewById(R.id.tv_les_title);

    }

    @Override
    public void onClick(View v) {
        // Dispatches each registered button by id. Playback actions go to the host activity, and
        // only the switch button changes the transcript locally.
        switch (v.getId()) {
            case R.id.iv_play_pause:

                // Paused resumes playback and playing pauses it. Any other state makes the button
                // do nothing.
                if (((ListeningMainCompatActivity) getActivity()).getPlayState() == MediaService.play_pause) {
                    ((ListeningMainCompatActivity) getActivity()).playAudio();
                } else if (((ListeningMainCompatActivity) getActivity()).getPlayState() == MediaService.play_play) {
                    ((ListeningMainCompatActivity) getActivity()).pauseAudio();
                }

                break;
            // -1 and +1 ask the host for the previous or next lesson.
            case R.id.iv_play_previous:
                ((ListeningMainCompatActivity) getActivity()).playSwitch(-1);
                break;
            case R.id.iv_play_next:
                ((ListeningMainCompatActivity) getActivity()).playSwitch(+1);
                break;
            // Toggles the Chinese lines without rebuilding the text. When isCnShown is true, each
            // Chinese range gets a size span of 0 and a fully transparent color to hide it;
            // otherwise it gets 15 dp and black to show it again.
            case R.id.iv_switch:
                for (int i = 0; i < formatSentenceBeanList.size(); i++) {
                    if (formatSentenceBeanList.get(i).getSentenceType() == 1) {

                        // AbsoluteSizeSpan with an int size is in pixels, hence the dip2px
                        // conversion for the visible size.
                        spannableString.setSpan(new AbsoluteSizeSpan(isCnShown ? 0 : canshu.dip2px(getActivity(), 15)), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

                        if (isCnShown) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00ffffff")), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        }
                    }
                }

                // Setting the same spannable again makes the TextView redraw with the new spans.
                tv_content.setText(spannableString);

                // The flag flips only after the loop, so the loop acts on the state from before
                // the tap.
                isCnShown = !isCnShown;

                break;
            case R.id.iv_back_15:
                // While paused no progress callback may arrive, so the bar is moved by hand. The
                // skip itself is always sent to the activity.
                if (((ListeningMainCompatActivity) getActivity()).getPlayState() == MediaService.play_pause) {
                    int skipProgress = getSkipProgress(-15);
                    sb_progress.setProgress(skipProgress);
                }
                ((ListeningMainCompatActivity) getActivity()).skipBySecond(-15 * 1000);

                break;
            case R.id.iv_forward_15:
                if (((ListeningMainCompatActivity) getActivity()).getPlayState() == MediaService.play_pause) {
                    int skipProgress = getSkipProgress(15);
                    sb_progress.setProgress(skipProgress);
                }
                ((ListeningMainCompatActivity) getActivity()).skipBySecond(15 * 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Predicts the bar percentage after skipping skipSeconds from the host's current position,
     * using positions in ms clamped to [0, duration]. Example: at 60000 of 120000 ms, +15 gives
     * 75000 and 62.5, so 62. At 10000 ms, -15 gives -5000, which is clamped to 0, so 0.
     */
    private int getSkipProgress(int skipSeconds) {

        int duration = ((ListeningMainCompatActivity) getActivity()).getDuration();
        int skipPosition = ((ListeningMainCompatActivity) getActivity()).getCurPos()+skipSeconds*1000;

        if (skipPosition < 0) {
            skipPosition = 0;
        }
        if (skipPosition > duration) {
            skipPosition = duration;
        }

        // The int cast truncates. With a duration of 0, the clamped position is also 0, and 0/0 in
        // float is NaN, which casts to 0.
        int skipProgress = (int) (skipPosition * 100f / duration);

        return skipProgress;
    }

    /**
     * Called by the host when playback pauses, so the button shows the play icon again.
     */
    public void notifyAudioPause() {
        iv_play_pause.setImageResource(R.drawable.lis_les_player_play);
    }

    public void notifyAudioPlay() {
        iv_play_pause.setImageResource(R.drawable.lis_les_player_pause);
    }

    /**
     * Host progress tick with position and duration in ms, turned into a bar percentage. Example:
     * 30000 of 120000 gives 25.0, so the bar shows 25.
     */
    public void notifyPlayProgressCallBack(int progress, int duration) {
        mTotalTime = duration;

        float proPercent = progress * 100f / duration;
        Log.i("requeryTime", "currPos=" + progress + ",duration=" + duration + ",proPercent=" + proPercent + "%");
        if (!mFromUser) {
            sb_progress.setProgress((int) proPercent);
        }

        // The transcript highlight follows the position even while the user is dragging the bar.
        skipContextByCallback(progress);
    }

    /**
     * Picks the current English sentence as the last one whose timestamp is no more than 100 ms
     * ahead of progress. It paints that sentence white and the previous one black, then scrolls it
     * into view. This relies on timestamps rising in list order and on index 0 being a timed
     * English sentence.
     */
    private void skipContextByCallback(int progress) {

        // Null until generateContextData has run, so earlier ticks are ignored.
        if (spannableString != null) {

            enId = 0;

            long minSkipTime = TimeUtils.getsyMiliSecond(formatSentenceBeanList.get(0).getSy());
            Log.i("skipContextByCallback", "currPos=" + progress + ",minSkipTime=" + minSkipTime);
            // Before the first sentence's timestamp, nothing is highlighted.
            if (progress >= minSkipTime) {
                for (int i = 0; i < formatSentenceBeanList.size(); i++) {

                    NewSentenceBean curNewSentenceBean = formatSentenceBeanList.get(i);

                    enId = curNewSentenceBean.getSentenceId();

                    if (curNewSentenceBean.getSy() != null) {
                        // The first timestamp more than 100 ms past the position belongs to the
                        // next sentence, so the entry before it is current. Example: at 35000 ms
                        // the scan passes 20970, 28110 and 33520 and stops at 39590 (index 6), so
                        // enId becomes 5 and then walks back to 2. At 39500 ms, 39590 is not
                        // beyond 39600, so index 6 already counts as current.
                        if (TimeUtils.getsyMiliSecond(curNewSentenceBean.getSy()) > progress + 100) {

                            int tempEnId = curNewSentenceBean.getSentenceId();

                            // Index 0 cannot match here once progress has reached its timestamp,
                            // but the guard keeps enId from going negative.
                            if (tempEnId != 0) {
                                enId = tempEnId - 1;
                            } else {
                                enId = 0;
                            }

                            // Steps back over the Chinese block that sits between two paragraphs'
                            // English sentences and stops at the nearest English entry.
                            while (formatSentenceBeanList.get(enId).getSentenceType() == 1) {
                                enId = enId - 1;
                            }

                            // Repaints only when the sentence changes, so repeated ticks within
                            // one sentence leave the text untouched.
                            if (previousId != enId) {
                                NewSentenceBean previousSentenceBean = null;
                                if (previousId != -1) {
                                    previousSentenceBean = formatSentenceBeanList.get(previousId);
                                }

                                NewSentenceBean tempSentenceBean = formatSentenceBeanList.get(enId);

                                // The new span paints the current range white, and the black span
                                // on the previous range covers that sentence's earlier white
                                // highlight.
                                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), tempSentenceBean.getEdgeStart(), tempSentenceBean.getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                                if (previousId != -1) {
                                    spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), previousSentenceBean.getEdgeStart(), previousSentenceBean.getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                                }

                                // The text refresh and the scroll are posted to the UI thread, and
                                // the Runnable reads enId at the moment it runs.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_content.setText(spannableString);
                                        int start = formatSentenceBeanList.get(enId).getEdgeStart();

                                        Layout layout = tv_content.getLayout();

                                        if (layout != null) {
                                            Rect lineBounds = new Rect();
                                            layout.getLineBounds(layout.getLineForOffset(start), lineBounds);
                                            // Scrolls so that the line holding the sentence start
                                            // sits 200 px below the top of the ScrollView. A null
                                            // layout, before the text is laid out, skips the
                                            // scroll.
                                            sv_content.smoothScrollTo(0, lineBounds.top - 200);
                                        }

                                    }
                                });

                                // Remembered so the next change can paint this sentence back to
                                // black.
                                previousId = enId;

                            }

                            // Stops at the first match, so later timestamps are never examined.
                            return;
                        }

                    }

                }

                // Reached only when no timestamp lies more than 100 ms ahead, that is, during the
                // last English sentence. enId ends on that entry, and no repaint or scroll
                // follows.
                while (formatSentenceBeanList.get(enId).getSentenceType() == 1) {
                    enId = enId - 1;
                }

                if (previousId != enId) {
                }

            }

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Called for both code and drag changes. fromUser is true only for user changes, so
        // updates made from progress ticks keep mFromUser false.
        mFromUser = fromUser;
        mProgress = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Converts the dropped percentage back to ms and asks the host to seek there, e.g. 25 % of
     * 120000 ms gives 30000.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Cleared first, so progress ticks move the bar again right after the drag ends.
        mFromUser = false;
        if (mTotalTime != -1) {
            ((ListeningMainCompatActivity) getActivity()).skipToTrackedProgress((int) ((float) mTotalTime * mProgress / 100f));
        }
    }

    /**
     * Wraps a View.OnClickListener as a ClickableSpan so that taps on a transcript sentence call
     * it.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        /**
         * Draws the span in #1c1c1c with no underline instead of the default link color and
         * underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1c1c1c"));
            ds.setUnderlineText(false);
        }
    }

}
