/*
 * Builds a full-screen word detail card and lays it over the activity's content frame. The
 * constructor inflates the card layout, walks up from the given view to the android.R.id.content
 * FrameLayout, adds a transparent black backdrop and makes taps on the card background or the exit
 * image dismiss it. setData stores the word, its meanings, its phonetic text and a CardBean parsed
 * from JSON, then appends a header and a fixed sequence of sections to ll_layout. show() attaches
 * the card and slides the panel up while the backdrop fades in; dismiss() slides it down, detaches
 * it and fires the callback. The usual order is makeMenu, then setData, then show.
 */
package com.pridero.index.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.UIUtils;
import com.pridero.global.tools.FontsUtils;
import com.pridero.p21.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：单词卡片
 */
public class DetailCardView {
    /**
     * Black backdrop that the constructor inserts at index 0 of contentBgView. Its alpha starts at
     * 0 and the show and dismiss animations move it between 0 and 0.8.
     */
    View bgView;
    private Context mContext;
    /**
     * The android.R.id.content FrameLayout found by findRootParent. rootView is added to it and
     * removed from it.
     */
    private ViewGroup mParentVG;
    /**
     * Inflated card. It is set to null when the dismiss animation ends, and after that dismiss
     * does nothing.
     */
    private View rootView;
    /**
     * Headword. It is shown at the top and also used to highlight matches in the example and
     * phrase sections.
     */
    String danciStr = "";
    /**
     * Meanings text. createShiYi rewrites this field in place when it decodes the &lt; and &gt;
     * entities.
     */
    String shiyiStr = "";
    String yinbiaoStr = "";
    private ImageView img_exit;
    /**
     * Panel that the show and dismiss animations move through its translationY property.
     */
    private RelativeLayout contentView;
    /**
     * Backdrop container. A click on it dismisses the card, and addBgView puts bgView inside it.
     */
    private FrameLayout contentBgView;
    private ScrollView sv_content;
    private LinearLayout ll_layout;
    /**
     * Section data. Every create method except createShiYi reads one of its fields, so setData
     * must be given a non-null bean.
     */
    private CardBean bean;
    /**
     * Called once the dismiss animation has finished. setData and setBtnback both write this
     * field, and the later call wins.
     */
    public DetailCardClickCallback dimissClick;
    /**
     * Stores the meanings (sl), the word (str) and the phonetic text (yinb), then builds the
     * content at once. It returns this so the call can be chained into show(). Each call appends
     * views to ll_layout and never clears it, so a second call adds a second copy of the content
     * below the first.
     */
    public DetailCardView setData(String sl, String str, String yinb, CardBean beans,DetailCardClickCallback dimissClic){
        this.shiyiStr = sl;
        this.danciStr = str;
        this.yinbiaoStr = yinb;
        this.bean = beans;
        this.dimissClick = dimissClic;
        initContentView();
        return this;
    }
    /**
     * 回调函数
     */
    public interface DetailCardClickCallback{
        void dismissCallback();
    }
    /**
     * Appends the word, the phonetic text and a divider, then each section in turn. Every step
     * appends to ll_layout, so the order of these calls is the top-to-bottom order on the card.
     */
    private void initContentView(){
        //添加单词
        TextView textv_dc = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams_dc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // UIUtils.dip2px turns density-independent units into pixels, so spacing looks the same on
        // screens of any density.
        layoutParams_dc.topMargin = UIUtils.dip2px(mContext,32);
        textv_dc.setText(danciStr);
        // The one-argument setTextSize takes the size in scaled pixels (sp), so 31 follows the
        // user's font-size setting.
        textv_dc.setTextSize(31);
        textv_dc.setTypeface(Typeface.DEFAULT_BOLD);
        textv_dc.setTextColor(Color.parseColor("#31251d"));
        textv_dc.setLayoutParams(layoutParams_dc);
        ll_layout.addView(textv_dc);

        //添加音标
        TextView textv_yinb = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams_yb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_yb.topMargin = UIUtils.dip2px(mContext,16);
        textv_yinb.setText(FileUtils.NewYinbiao(yinbiaoStr));
        textv_yinb.setTextSize(19);
        textv_yinb.setTextColor(Color.parseColor("#565554"));
        textv_yinb.setLayoutParams(layoutParams_yb);
        ll_layout.addView(textv_yinb);

        //添加横向线
        View view_line = new View(mContext);
        // Full-width orange divider, 3dp high and 37dp below the phonetic text.
        LinearLayout.LayoutParams layoutParams_vl = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,3));
        layoutParams_vl.topMargin = UIUtils.dip2px(mContext,37);
        view_line.setLayoutParams(layoutParams_vl);
        view_line.setBackgroundColor(Color.parseColor("#fe8634"));
        ll_layout.addView(view_line);

        // Each section method checks its own input and adds nothing when that input is empty, so a
        // missing section leaves no stray title behind.
        createShiYi(); //解析释义
        createNanDu(); //解析难度
        createChiZu();  //解析词组
        createYinYi(); //解析英译
        createTongyi();  //解析同义词
        createFanyi(); //解析反义
        createLiJu(); //解析例句
        createBianXi(); //解析辨析
        createYuFa(); //解析语法
        createChiYuan(); //解析词源

    }

    //解析词源
    private void createChiYuan() {
        // The literal text "null" is skipped as well as empty text, because that is what a JSON
        // null becomes when the field is read as a string.
        if (bean.ciyuan.length() > 0 && !bean.ciyuan.equals("null")) {
            ll_layout.addView(createtTitle("词源"));

            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
            // A negative top margin of 5dp pulls the etymology text up closer to its title.
            layoutParams.topMargin = UIUtils.dip2px(mContext,-5);
            textView.setTextColor(Color.parseColor("#6c6561"));
            textView.setMaxLines(50);
            textView.setLayoutParams(layoutParams);
            // setLineSpacing(1f, 1.2f) adds 1px to each line and then multiplies the spacing by
            // 1.2.
            textView.setLineSpacing(1f,1.2f);
            textView.setTextSize(15);
            textView.setText(bean.ciyuan);
            ll_layout.addView(textView);
        }
    }

    //解析语法
    private void createYuFa() {
        if (bean.yufa.length() > 0 && !bean.yufa.equals("null")) {
            ll_layout.addView(createtTitle("语法"));
            LinearLayout linear_layout = new LinearLayout(mContext);
            linear_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams texviewLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLParams.leftMargin = UIUtils.dip2px(mContext,24);
            linear_layout.setLayoutParams(linearLParams);
            ll_layout.addView(linear_layout);

            // Text is split only on CRLF. Text that uses a plain "\n" goes to the else branch and
            // is shown in one view with its line breaks kept. Blank pieces are skipped, so
            // "A\r\n\r\nB" gives ["A", "", "B"] and produces two views.
            if (bean.yufa.contains("\r\n")) {
                String[] yufa_split = bean.yufa.split("\r\n");
                for (String s : yufa_split) {
                    if (s.length() > 0) {
                        TextView textView = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,15);
                        textView.setTextColor(Color.parseColor("#6c6561"));
                        textView.setMaxLines(50);
                        textView.setLayoutParams(layoutParams);
                        textView.setLineSpacing(1f,1.2f);
                        textView.setTextSize(15);
                        textView.setText(s);
                        linear_layout.addView(textView);
                    }
                }
            }else {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setTextColor(Color.parseColor("#6c6561"));
                textView.setMaxLines(50);
                textView.setLayoutParams(layoutParams);
                textView.setLineSpacing(1f,1.2f);
                textView.setTextSize(15);
                textView.setText(bean.yufa);
                linear_layout.addView(textView);

            }
        }
    }

    //解析辨析
    private void createBianXi() {
        if (bean.bianxi.length() > 0 && !bean.bianxi.equals("null")) {
            ll_layout.addView(createtTitle("辨析"));
            // Each CRLF line is sorted into one of three kinds. A line with no CJK character
            // becomes an orange bold-italic heading. A line with CJK text and an ASCII ':' becomes
            // an orange label followed by grey text. Any other line is plain grey text.
            String[] bianxi_s = bean.bianxi.split("\r\n");
            for (String s : bianxi_s) {
                if (s.length() > 0) {
                    if (isContainChinese(s)) {
                        if (s.contains(":")) {
                            // This splits only on the ASCII colon, so a full-width colon does not
                            // count. For "a:b:c" the label is "a:" and the body is "b", and "c" is
                            // not shown. For "a:" split drops the trailing empty piece, so the
                            // length is 1 and nothing is added.
                            String[] bianx_bi = s.split(":");
                            if (bianx_bi.length >= 2) {
                                TextView textviewbianx_bi = new TextView(mContext);
                                LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearLParams.leftMargin = UIUtils.dip2px(mContext,24);
                                linearLParams.topMargin = UIUtils.dip2px(mContext,10);
                                textviewbianx_bi.setTextColor(Color.parseColor("#FE8634"));
                                textviewbianx_bi.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                                textviewbianx_bi.setMaxLines(3);
                                textviewbianx_bi.setLayoutParams(linearLParams);
                                textviewbianx_bi.setLineSpacing(1f,1.2f);
                                textviewbianx_bi.setTextSize(15);
                                // The colon is added back because split removed it.
                                textviewbianx_bi.setText(bianx_bi[0]+":");
                                ll_layout.addView(textviewbianx_bi);

                                TextView texview_bianx = new TextView(mContext);
                                LinearLayout.LayoutParams texviewLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                texviewLParams.leftMargin = UIUtils.dip2px(mContext,24);
                                texviewLParams.topMargin = UIUtils.dip2px(mContext,5);
                                texview_bianx.setTextColor(Color.parseColor("#6c6561"));
                                texview_bianx.setMaxLines(3);
                                texview_bianx.setLineSpacing(1f,1.2f);
                                texview_bianx.setLayoutParams(texviewLParams);
                                texview_bianx.setTextSize(15);
                                texview_bianx.setText(bianx_bi[1]);
                                ll_layout.addView(texview_bianx);
                            }
                        }else {
                            TextView tv = new TextView(mContext);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
                            layoutParams.topMargin = UIUtils.dip2px(mContext,5);
                            tv.setTextColor(Color.parseColor("#6c6561"));
                            tv.setMaxLines(3);
                            tv.setLayoutParams(layoutParams);
                            tv.setLineSpacing(1f,1.2f);
                            tv.setTextSize(15);
                            tv.setText(s);
                            ll_layout.addView(tv);
                        }
                    }else {
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,10);
                        tv.setTextColor(Color.parseColor("#FE8634"));
                        tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                        tv.setMaxLines(3);
                        tv.setLayoutParams(layoutParams);
                        tv.setLineSpacing(1f,1.2f);
                        tv.setTextSize(15);
                        tv.setText(s);
                        ll_layout.addView(tv);
                    }
                }
            }
        }
    }

    //解析例句
    private void createLiJu() {
        // Lines take turns by array index. An even index is a numbered sentence and an odd index
        // is its translation. Blank lines are skipped but still use up an index, so one blank line
        // swaps the two styles for every line after it.
        if (bean.liju.length() > 0 && !bean.liju.equals("null")) {
            ll_layout.addView(createtTitle("例句"));
            String[] liju_s = bean.liju.split("\r\n");
            for (int i = 0; i < liju_s.length; i++) {
                String string_item = liju_s[i];
                if (string_item.length() > 0) {
                    if (i % 2 == 0) {
                        //包含单词
                        //添加数字剪头
                        RelativeLayout relativeLayout = new RelativeLayout(mContext);
                        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        relativeLayout.setLayoutParams(rlParams);
                        ll_layout.addView(relativeLayout);

                        // start ends up at the first character that is not a digit. For "12.He
                        // runs" that is 2, so the number view shows substring(0,3), which is
                        // "12.", and the sentence starts at index 3. If the line does not start
                        // with a digit, start stays 0 and only the first character goes to the
                        // number view.
                        int start = 0;
                        for (int j = 0; j < string_item.length(); j++) {
                            if (!checkNumeric(string_item.charAt(j))) {
                                start = j;
                                break;
                            }
                        }
                        TextView textl_nu = new TextView(mContext);
                        // No RelativeLayout rules are set, so the number view and the sentence
                        // view both sit at the top left. The sentence's 24dp left margin keeps it
                        // clear of the number drawn beneath it.
                        RelativeLayout.LayoutParams nuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        nuParams.topMargin = UIUtils.dip2px(mContext,10);
                        textl_nu.setTextColor(Color.parseColor("#31251d"));
                        textl_nu.setTypeface(Typeface.DEFAULT_BOLD);
                        textl_nu.setMaxLines(3);
                        textl_nu.setLayoutParams(nuParams);
                        textl_nu.setTextSize(15);
                        textl_nu.setLineSpacing(1f,1.2f);
                        textl_nu.setText(string_item.substring(0,start+1));
                        relativeLayout.addView(textl_nu);

                        // The rest of the line is split on single spaces, empty tokens from
                        // repeated spaces are dropped, and each token is added back with a
                        // trailing space. Only the token is lowercased before the contains test,
                        // so "Running," is highlighted for "run".
                        String[] ll = string_item.substring(start+1).split(" ");
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        for (int j = 0; j < ll.length; j++) {
                            String string_ll = ll[j];
                            if (string_ll.length() > 0) {
                                if (string_ll.toLowerCase().contains(danciStr)) {
                                    SpannableString spannableString = new SpannableString(string_ll);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8634")),
                                            0, string_ll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    builder.append(spannableString);
                                    builder.append(" ");

                                } else {
                                    builder.append(string_ll+" ");
                                }
                            }
                        }
                        TextView tv_s = new TextView(mContext);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,10);
                        tv_s.setMaxLines(10);
                        tv_s.setLineSpacing(1f,1.2f);
                        tv_s.setLayoutParams(layoutParams);
                        tv_s.setTextSize(15);
                        tv_s.setTextColor(Color.parseColor("#6c6561"));
                        tv_s.setText(builder);
                        tv_s.setGravity(Gravity.CENTER_VERTICAL);
                        relativeLayout.addView(tv_s);
                    } else {
                        //例句
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,5);
                        tv.setMaxLines(10);
                        tv.setLayoutParams(layoutParams);
                        tv.setTextSize(15);
                        tv.setTextColor(Color.parseColor("#6c6561"));
                        tv.setText(string_item);
                        ll_layout.addView(tv);
                    }
                }
            }
        }
    }

    // 反义
    private void createFanyi() {
        if (bean.fanyi.length() > 0 && !bean.fanyi.equals("null")) {
            ll_layout.addView(createtTitle("反义"));
            LinearLayout linear_layout = new LinearLayout(mContext);
            linear_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams texviewLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLParams.topMargin = UIUtils.dip2px(mContext,5);
            linearLParams.leftMargin = UIUtils.dip2px(mContext,26);
            linear_layout.setLayoutParams(linearLParams);
            ll_layout.addView(linear_layout);

            // Entries are separated by "~/" and each entry is "word//meaning". The entry text
            // "展开更多//" is skipped. An entry with no "//", or with nothing after it, is shown
            // with an empty meaning.
            String[] fanyi_s = bean.fanyi.split("~/");
            for (int i = 0; i < fanyi_s.length; i++) {
                String[] fanyi_si = fanyi_s[i].split("//");
                if (!fanyi_s[i].equals("展开更多//")) {
                    LinearLayout linear1 = new LinearLayout(mContext);
                    linear1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    lineParams.topMargin = UIUtils.dip2px(mContext,10);
                    linear1.setLayoutParams(lineParams);
                    linear_layout.addView(linear1);

                    TextView textView1 = new TextView(mContext);
                    // A fixed width of 110dp puts all meanings in one column, whatever the length
                    // of each word.
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 110), LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView1.setMaxLines(3);
                    textView1.setTextColor(Color.parseColor("#31251d"));
                    textView1.setTextSize(15);
                    textView1.setText(fanyi_si[0]);
                    linear1.addView(textView1);

                    // An entry with no "//" gets an empty meaning here instead of reading past the
                    // end of the array.
                    String Yuandan = fanyi_si.length > 1 ? fanyi_si[1] : "";
                    // end_url ends up at the first character that is not an ASCII letter, a space
                    // or a dot. For "adj. 坏的" the characters a, d, j, '.' and ' ' pass and the CJK
                    // character at index 5 stops the loop, so "adj. " is styled. When every
                    // character passes, end_url stays 0 and no text is styled.
                    int end_url = 0;
                    for (int j = 0; j < Yuandan.length(); j++) {
                        if (!checkZhiMu(Yuandan.charAt(j))) {
                            end_url = j;
                            break;
                        }
                    }
                    SpannableString Span_yuandan = new SpannableString(Yuandan);
                    Span_yuandan.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, end_url, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Span_yuandan.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, end_url,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The FontsUtils singleton supplies a typeface span, which is applied to the
                    // same leading run as the colour and style.
                    Span_yuandan.setSpan(FontsUtils.getInstance(mContext).getMyNumTypefaceSpan(), 0, end_url,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextView textView2 = new TextView(mContext);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.leftMargin = UIUtils.dip2px(mContext,15);
                    textView2.setMaxLines(3);
                    textView2.setLayoutParams(params2);
                    textView2.setTextSize(15);
                    textView2.setTextColor(Color.parseColor("#6c6561"));
                    textView2.setText(Span_yuandan);
                    linear1.addView(textView2);
                }
            }
        }
    }

    //同义词
    private void createTongyi() {
        if (bean.tongyi.length() > 0 && !bean.tongyi.equals("null")) {
            ll_layout.addView(createtTitle("同义"));
            LinearLayout linear_layout = new LinearLayout(mContext);
            linear_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams texviewLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLParams.topMargin = UIUtils.dip2px(mContext,5);
            linearLParams.leftMargin = UIUtils.dip2px(mContext,26);
            linear_layout.setLayoutParams(linearLParams);
            ll_layout.addView(linear_layout);

            // The entries use the same "~/" and "word//meaning" format as the antonyms, and the
            // "展开更多//" entry is skipped in the same way.
            String[] cizu_s = bean.tongyi.split("~/");
            for (int i = 0; i < cizu_s.length; i++) {
                String[] s_si = cizu_s[i].split("//");
                if (!cizu_s[i].equals("展开更多//")) {
                    LinearLayout linear1 = new LinearLayout(mContext);
                    linear1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    lineParams.topMargin = UIUtils.dip2px(mContext,10);
                    linear1.setLayoutParams(lineParams);
                    linear_layout.addView(linear1);

                    TextView textView1 = new TextView(mContext);
                    // Same 110dp fixed column as the antonym section, so the meanings line up in a
                    // column.
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 110), LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView1.setMaxLines(3);
                    textView1.setTextColor(Color.parseColor("#31251d"));
                    textView1.setTextSize(15);
                    textView1.setText(s_si[0]);
                    linear1.addView(textView1);

                    String Yuandan = s_si.length > 1 ? s_si[1] : "";
                    int end_url = 0;
                    for (int j = 0; j < Yuandan.length(); j++) {
                        // This uses the same leading-label scan as the antonyms. The letters,
                        // spaces and dots before the first other character are styled in dark bold
                        // italic.
                        if (!checkZhiMu(Yuandan.charAt(j))) {
                            end_url = j;
                            break;
                        }
                    }
                    SpannableString Span_yuandan = new SpannableString(Yuandan);
                    Span_yuandan.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, end_url, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Span_yuandan.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, end_url,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Span_yuandan.setSpan(FontsUtils.getInstance(mContext).getMyNumTypefaceSpan(), 0, end_url,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextView textView2 = new TextView(mContext);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.leftMargin = UIUtils.dip2px(mContext,15);
                    textView2.setMaxLines(3);
                    textView2.setLayoutParams(params2);
                    textView2.setTextSize(15);
                    textView2.setTextColor(Color.parseColor("#6c6561"));
                    textView2.setText(Span_yuandan);
                    linear1.addView(textView2);
                }
            }
        }
    }

    //解析英译
    private void createYinYi() {
        // Lines are split on CRLF, and a line of one character or less is skipped. The remaining
        // lines are shown in one of three styles: numbered, starting with a synonym or antonym
        // label, or plain.
        if (bean.en.length() > 0 && !bean.en.equals("null")) {
            ll_layout.addView(createtTitle("英译"));
            String[] en = bean.en.split("\r\n");
            for (int i = 0; i < en.length; i++) {
                if (en[i].length()>1) {
                    String string = en[i];
                    SpannableString spannableString = new SpannableString(string);
                    // The "10" test is already covered by the "1" test. A line such as "1x" is
                    // exactly 2 characters and passes the length check; the number view then
                    // shows both characters.
                    if (string.startsWith("1") || string.startsWith("2") || string.startsWith("3")
                            || string.startsWith("4") || string.startsWith("5")|| string.startsWith("6")
                            || string.startsWith("7") || string.startsWith("8")|| string.startsWith("9")
                            || string.startsWith("10")) {

                        //添加复合TextView
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The length check above makes sure that indices 0 to 2 are in range for
                        // these spans.
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        RelativeLayout relativeLayout = new RelativeLayout(mContext);
                        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        relativeLayout.setLayoutParams(rlParams);
                        ll_layout.addView(relativeLayout);

                        // For a numbered line the number and the text go in separate views stacked
                        // in a RelativeLayout, in the same way as the example sentences.
                        TextView textl_nu = new TextView(mContext);
                        RelativeLayout.LayoutParams nuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        nuParams.topMargin = UIUtils.dip2px(mContext,10);
                        textl_nu.setTextColor(Color.parseColor("#31251d"));
                        textl_nu.setTypeface(Typeface.DEFAULT_BOLD);
                        textl_nu.setMaxLines(1);
                        textl_nu.setLayoutParams(nuParams);
                        textl_nu.setTextSize(15);
                        // The length is at least 2 here, so this takes 2 or 3 characters. For "1.
                        // a person" the number view shows "1. ".
                        textl_nu.setText(string.substring(0,Math.min(3, string.length())));
                        relativeLayout.addView(textl_nu);

                        TextView tv = new TextView(mContext);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = UIUtils.dip2px(mContext,20);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,10);
                        tv.setMaxLines(10);
                        tv.setLineSpacing(1f,1.2f);
                        tv.setLayoutParams(layoutParams);
                        tv.setTextSize(15);
                        tv.setTextColor(Color.parseColor("#6c6561"));
                        // The text view starts at index 2, so "1. a person" shows " a person" at a
                        // 20dp left margin, over the number view.
                        tv.setText(string.substring(2));
                        relativeLayout.addView(tv);

                    }  else if (string.startsWith("同义词") || string.startsWith("反义词")) {
                        // The bold span covers the first four characters: the three-character
                        // label and the character after it.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,10);
                        tv.setMaxLines(2);
                        tv.setLayoutParams(layoutParams);
                        tv.setLineSpacing(1f,1.2f);
                        tv.setTextSize(15);
                        tv.setTextColor(Color.parseColor("#6c6561"));
                        tv.setText(spannableString);
                        ll_layout.addView(tv);
                    } else {
                        // A line with neither a number nor a label is shown whole in dark bold
                        // italic.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = UIUtils.dip2px(mContext,24);
                        layoutParams.topMargin = UIUtils.dip2px(mContext,10);
                        tv.setMaxLines(2);
                        tv.setLayoutParams(layoutParams);
                        tv.setTextSize(15);
                        tv.setTextColor(Color.parseColor("#6c6561"));
                        tv.setText(spannableString);
                        ll_layout.addView(tv);
                    }
                }
            }
        }
    }

    //解析词组
    private void createChiZu() {
        if (bean.cizu.length() > 0 && !bean.cizu.equals("null")) {
            ll_layout.addView(createtTitle("词组"));
            LinearLayout linear_layout = new LinearLayout(mContext);
            linear_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLParams.topMargin = UIUtils.dip2px(mContext,5);
            linearLParams.leftMargin = UIUtils.dip2px(mContext,26);
            linear_layout.setLayoutParams(linearLParams);
            ll_layout.addView(linear_layout);
            // Entries are split on "~/" and each is read as "phrase//meaning". An entry with no
            // "//" is shown with an empty meaning.
            String[] cizu_s = bean.cizu.split("~/");
            for (int i = 0; i < cizu_s.length; i++) {
                if (cizu_s[i].equals("展开更多//")) {
                    continue;
                }
                // An entry is split into the phrase, at index 0, and its meaning, if there is one,
                // at index 1.
                String[] s_si = cizu_s[i].split("//");
                LinearLayout linear1 = new LinearLayout(mContext);
                linear1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                lineParams.topMargin = UIUtils.dip2px(mContext,10);
                linear1.setLayoutParams(lineParams);
                linear_layout.addView(linear1);

                TextView textView1 = new TextView(mContext);
                // Unlike the synonym rows, this width wraps the content, so each meaning starts
                // right after its phrase.
                textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView1.setTextColor(Color.parseColor("#31251d"));
                textView1.setTextSize(15);
                textView1.setText(s_si[0]);
                linear1.addView(textView1);

                // Only the first match is highlighted. indexOf is case-sensitive, so for "take
                // off" with the word "take" the span covers indices 0 to 4.
                String Yuandan = s_si[0];
                if (Yuandan.contains(danciStr)) {
                    int start_url = Yuandan.indexOf(danciStr);
                    SpannableString Span_yuandan = new SpannableString(s_si[0]);
                    Span_yuandan.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8634")), start_url, start_url + danciStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Span_yuandan.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),  start_url, start_url + danciStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView1.setText(Span_yuandan);
                }

                TextView textView2 = new TextView(mContext);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.leftMargin = UIUtils.dip2px(mContext,15);
                textView2.setMaxLines(2);
                textView2.setLayoutParams(params2);
                textView2.setTextSize(15);
                textView2.setTextColor(Color.parseColor("#6c6561"));
                textView2.setText(s_si.length > 1 ? s_si[1] : "");
                linear1.addView(textView2);
            }
        }
    }

    //解析难度
    private void createNanDu() {
        // The number of stars comes from the star field as an integer, and one 18dp image is drawn
        // for each unit, so "3" gives three images. Zero or a negative number gives a title with
        // an empty row. Text that is not an integer makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        if (bean.star.length() > 0 && !bean.star.equals("null")) {
            ll_layout.addView(createtTitle("难度"));

            LinearLayout linear = new LinearLayout(mContext);
            linear.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLp.topMargin = UIUtils.dip2px(mContext,21);
            linearLp.leftMargin = UIUtils.dip2px(mContext,26);
            linear.setLayoutParams(linearLp);
            ll_layout.addView(linear);

            int num = Integer.parseInt(bean.star);
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 18), UIUtils.dip2px(mContext, 18));
                layoutParams.rightMargin = UIUtils.dip2px(mContext, 8);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.xinxin);
                linear.addView(imageView);
            }
        }
    }

    //解析释义
    private void createShiYi() {
        // This reads shiyiStr and not the bean, so the section depends only on the first argument
        // of setData.
        if (shiyiStr.length()>0) {
            ll_layout.addView(createtTitle("释义"));
            LinearLayout linear_layout = new LinearLayout(mContext);
            linear_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLParams.leftMargin = UIUtils.dip2px(mContext,26);
            linearLParams.topMargin = UIUtils.dip2px(mContext,5);
            linear_layout.setLayoutParams(linearLParams);
            ll_layout.addView(linear_layout);

            // Decodes only the &lt; and &gt; entities. Other entities are shown as they are.
            if(shiyiStr.contains("&lt;")||shiyiStr.contains("&gt;")){
                shiyiStr = shiyiStr.replace("&lt;", "<");
                shiyiStr = shiyiStr.replace("&gt;", ">");
            }
            String[] shiyi_S = null;
            // The text is split only when it contains "//". A non-empty string without it gets the
            // title and an empty container. "n.书//v.预订" gives two rows: "n." with "书" and "v."
            // with "预订".
            if (shiyiStr.contains("//")) {
                shiyi_S = shiyiStr.split("//");
            }
            if (shiyi_S != null) {
                for (int i = 0; i < shiyi_S.length; i++) {
                    if (shiyi_S[i].length() > 0) {
                        LinearLayout linear = new LinearLayout(mContext);
                        linear.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lineParams.topMargin = UIUtils.dip2px(mContext,10);
                        linear.setLayoutParams(lineParams);
                        linear_layout.addView(linear);

                        TextView textView = new TextView(mContext);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        textView.setTextColor(Color.parseColor("#31251d"));
                        textView.setTextSize(15);
                        // The italic font is loaded from the app's assets each time a row is
                        // built.
                        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/timesi.ttf"), Typeface.BOLD_ITALIC);
                        // Everything before the first "." is shown as the part of speech and the
                        // dot is added back. Everything after the first dot is shown as the
                        // meaning; a part with no "." shows an empty meaning.
                        int dot = shiyi_S[i].indexOf('.');
                        textView.setText((dot >= 0 ? shiyi_S[i].substring(0, dot) : shiyi_S[i])+".");
                        linear.addView(textView);

                        TextView textView1 = new TextView(mContext);
                        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        textView1.setTextSize(15);
                        textView1.setTextColor(Color.parseColor("#6c6561"));
                        textView1.setText(dot >= 0 ? shiyi_S[i].substring(dot + 1) : "");
                        linear.addView(textView1);
                    }
                }
            }
        }
    }

    /**
     * Returns a new section header row: a 9dp dot image, centred vertically, followed by the title
     * in 17sp bold, 30dp below the section before it. Each call builds new views, because a view
     * can have only one parent.
     */
    public LinearLayout createtTitle(String title){
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin= UIUtils.dip2px(mContext,30);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(linearParams);

        ImageView img= new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext,9),UIUtils.dip2px(mContext,9));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        img.setLayoutParams(layoutParams);
        img.setImageResource(R.drawable.yuandian);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(img);

        TextView text = new TextView(mContext);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = UIUtils.dip2px(mContext,17);
        text.setText(title);
        text.setTextSize(17);
        text.setTextColor(Color.parseColor("#31251d"));
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setLayoutParams(textParams);
        linearLayout.addView(text);

        return linearLayout;
    }

    /**
     * Finds the content frame before anything is attached to it, inflates the card, adds the
     * backdrop under the card content and makes both the backdrop container and the exit image
     * call dismiss. The card is not attached until show() is called.
     */
    public DetailCardView(Context context, View parent) {
        this.mParentVG = findRootParent(parent);
        this.mContext = context;
        // The layout is inflated with no root and attachToRoot false, so its top-level layout
        // parameters are not applied. show() sets MATCH_PARENT in both directions when it adds the
        // view.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_view_detailcard,null,false );
        contentBgView = (FrameLayout) rootView.findViewById(R.id.card_content);
        img_exit = (ImageView) rootView.findViewById(R.id.image_exit);
        contentView = (RelativeLayout) rootView.findViewById(R.id.content_panel);
        ll_layout = rootView.findViewById(R.id.ll_layout);
        sv_content = rootView.findViewById(R.id.sv_content);
        addBgView(contentBgView);
        contentBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The backdrop goes in at index 0 so it is drawn behind the rest of the container. It starts
     * with alpha 0, so nothing shows until show() animates it.
     */
    private void addBgView(ViewGroup parent) {
        bgView = new View(parent.getContext());
        bgView.setBackgroundColor(Color.parseColor("#000000"));
        bgView.setAlpha(0);
        FrameLayout.LayoutParams boxBgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bgView.setLayoutParams(boxBgParams);
        parent.addView(bgView, 0);
    }

    /**
     * Static factory that does the same as calling the constructor.
     */
    public static DetailCardView makeMenu(Context context, View parent) {
        DetailCardView dialog = new DetailCardView(context, parent);
        return dialog;
    }
    public DetailCardView show() {
        // Removing the card first means that calling show() again does not make addView throw for
        // a child that already has a parent.
        if (rootView.getParent() != null) {
            mParentVG.removeView(rootView);
        }
        mParentVG.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The panel slides from 1500px below its place up to its place in 100ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentView,"translationY",1500.0F,0.0F);
        anim.setDuration(100);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, an animated value of 750 gives a factor of 0.5 and a backdrop alpha
                // of (1 - 0.5) * 0.8 = 0.4. The alpha rises to 0.8 when the value reaches 0.
                final float Factor = (Float) animation.getAnimatedValue() / (float) 1500.0; //动画因子         值从1到0
                bgView.setAlpha((float) ((1 - Factor) * 0.8));
            }
        });
        return this;
    }
    public void dismiss(){
        if(rootView!=null){
            // The panel slides down by its own measured height, so it leaves the screen completely
            // whatever its size.
            ObjectAnimator anim = ObjectAnimator.ofFloat(contentView,"translationY",0.0F,contentView.getHeight());
            anim.setDuration(100);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The card is detached and rootView cleared before the callback runs, so the
                    // callback sees the card already gone and later dismiss calls do nothing.
                    mParentVG.removeView(rootView);
                    rootView = null;
                    if(dimissClick!=null){
                        dimissClick.dismissCallback();
                    }
                }
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For example, with a height of 1000 and a value of 250 the factor is 0.25 and
                    // the alpha is 0.6. The alpha falls to 0 as the panel reaches its full offset.
                    final float Factor = (Float) animation.getAnimatedValue() / (float) contentView.getHeight(); //动画因子         值从0到1
                    bgView.setAlpha((float) ((1 - Factor) * 0.8));
                }
            });

            anim.start();

        }
    }


    /**
     * Climbs the parent chain from the anchor view and returns the first FrameLayout whose id is
     * android.R.id.content. The loop stops when a parent is not a View, as at the top of the
     * window's hierarchy, and then the method returns null. A null anchor also gives null.
     */
    private ViewGroup findRootParent(View anchorView) {
        View view = null;
        View tempView = anchorView;
        while (true) {
            if ((tempView instanceof FrameLayout) && tempView.getId() == android.R.id.content) {
                view = tempView;
                break;
            } else if (tempView != null) {
                ViewParent viewParent = tempView.getParent();
                if (viewParent instanceof View) {
                    tempView = (View) viewParent;
                } else {
                    tempView = null;
                }
            }
            if(tempView == null){
                break;
            }
        }
        return (ViewGroup) view;
    }

    /**
     * Encodes the character with the platform's default charset. Returns true only when that gives
     * exactly two bytes, with the first byte in 0x81–0xFE and the second in 0x40–0xFE, so the
     * result depends on the device's charset.
     */
    public boolean checkHanZi(char ch){
        String source = ""+ch;
        byte[] b=source.getBytes();
        if(b.length!= 2){
            return false;
        }
        int[] s=new int[2];
        s[0]=source.getBytes()[0]&0x0ff;
        s[1]=source.getBytes()[1]&0x0ff;

        if(s[0]>=0x81&&s[0]<=0xfe){
            if((s[1]>=0x40&&s[1]<=0xfe)){
                return true;
            }
        }
        return false;
    }
    /**
     * Matches only the ASCII digits '0' to '9' (48 to 57). Full-width digits return false.
     * createLiJu uses it to find where the leading number of a sentence ends.
     */
    public static boolean checkNumeric(char c) {
        if (c >= 48 && c <= 57)
            return true;
        else
            return false;
    }
    /**
     * Accepts ASCII letters, a space and '.'. The synonym and antonym sections use it to find
     * where the leading label of a meaning ends.
     */
    public boolean checkZhiMu(char ch){
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')|| ch==' '|| ch=='.'){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Returns true if any character falls in U+4E00–U+9FA5, because find() searches the whole
     * string. "abc中" returns true and "abc" returns false. Full-width punctuation is outside this
     * range, so it does not count. The pattern is compiled again on every call.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Section data read from one JSON object. Every field defaults to the empty string, which each
     * section treats as nothing to show.
     */
    public static class CardBean{
        public String fid="";
        public String star ="";  // 难度
        public String cizu ="";  // 词组
        public String en ="";  // 英译
        public String tongyi="";  // 同义
        public String fanyi="";  // 反义
        public String liju="";  // 例句
        public String bianxi="";  // 辨析
        public String yufa="";  // 语法
        public String ciyuan="";  // 词源
        public CardBean(String json_s){
            // getString throws when a key is missing. The catch ends the reading at that key, so
            // the fields already read keep their values and the later fields stay empty. If "en"
            // is missing, fid, star and cizu are set and every field from en onward is "".
            // getString also turns a non-string value, such as a number, into its text.
            try {
                JSONObject json = new JSONObject(json_s);
                fid = json.getString("fid");
                star = json.getString("star");
                cizu = json.getString("cizu");
                en = json.getString("en");
                tongyi = json.getString("tongyi");
                fanyi = json.getString("fanyi");
                liju = json.getString("liju");
                bianxi = json.getString("bianxi");
                yufa = json.getString("yufa");
                ciyuan = json.getString("ciyuan");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the dismiss callback. This is the same field that setData writes, so whichever call
     * comes last decides which callback runs.
     */
    public void setBtnback(DetailCardClickCallback callback){
        dimissClick = callback;

    }
    /**
     * A span that forwards clicks to the wrapped listener and draws its text in dark grey with no
     * underline. It implements both ClickableSpan and View.OnClickListener, so the same
     * onClick(View) serves both roles.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Runs whenever the span is drawn and replaces the default link colour and underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 点击超链接文字的颜色
            ds.setColor(Color.parseColor("#1c1c1c"));
            // 是否有下划线，true：有；false：无
            ds.setUnderlineText(false);
        }
    }
}
