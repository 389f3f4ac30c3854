/*
 * Runs a listening and dictation card: it reads a JSON config and seven icon bitmaps from study
 * storage, groups the English and Chinese entries passed in its arguments, and plays each English
 * sentence's audio span through the host activity while showing its text with about 60% of the
 * words blanked. Each sentence runs three passes, tracked by count: all blanks, then the first
 * half of the blanks filled, then all filled. A 5-second Timer separates the passes, and the card
 * moves to the next sentence after the third. Startup runs initConfig, LocalIconAsyncTask,
 * initView and initData, then ShellMsg supplies the ids and times that begin the first pass.
 */
package com.pridero.p21.cardmods;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.EdgePair;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.domain.c8_2_config;
import com.pridero.zcw.ui.MyIm;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Talks to its host only through CardMsg maps keyed by "opr", and takes commands through ShellMsg
 * and the Play* callbacks. Every audio call goes through the host activity, so getActivity() must
 * be a BaseStudyActivity.
 */
public class c10_mod extends CardBasicClass implements View.OnClickListener{
    private FrameLayout fl_parent,fl_bottom;
    /**
     * Each entry is padded with one space on both sides. It keeps the revealed form of every word
     * and is indexed in step with progressWordLists.
     */
    private String[] srcWordLists;   //原始单词集合
    /**
     * Starts as a copy of the padded words in which each blanked entry is a run of spaces of the
     * same length, so filling a blank back in never shifts any character offset.
     */
    private String[] progressWordLists; //用于展示挖空效果的单词集合
    /**
     * Set to round(0.6 × word count) in pass 0 and kept for passes 1 and 2.
     */
    private int blankCount;   //这一句话挖空的个数
    /**
     * Distinct word indices in random draw order. Pass 1 fills the first counter1 of them and pass
     * 2 fills the rest.
     */
    private List<Integer> blankIndexList; //空格索引集合
    private TextView tv_en,tv_cn;
    private ImageView iv_play,iv_next,iv_previous;
    private int counter1;   //第一阶段体现的空格个数——一半
    private Integer index2;  //需要去除空格的索引
    /**
     * One pair per word, holding its start and end offset in the displayed English text. It is
     * rebuilt only in pass 0, which works because blanks and words have equal lengths.
     */
    private List<EdgePair> edgePairs = new ArrayList<>();  //单词边界集合
    private float endOffset = 0.01f;
    private c8_2_config c8_2_config;  //配置文件解析成实体
    private GradientDrawable playGd,pauseGd;
    /**
     * Laid out as blocks: English sentences, one separator entry of type 2, then the matching
     * Chinese sentences. Each entry's sentence id equals its index here.
     */
    private List<NewSentenceBean> formatNewSentenceBeanList = new ArrayList<>(); //外部的套句子的大集合
    private String sentenceLevel; //音频等级，0or1
    /**
     * sentenceCnId and sentenceId both index formatNewSentenceBeanList. They move together, each
     * skipping separators and entries of the other language.
     */
    private int sentenceCnId; //句子ID(中文)
    private int sentenceId;  //句子ID(英文)
    /**
     * Cleared by the play button's pause so that PlayPause schedules no timed step. PlayStart and
     * resetPlayParams set it back.
     */
    private boolean isAutoPause = true;
    /**
     * startTime and endTime hold the sy values that bound the current English sentence in the
     * audio. endTime becomes "end" when no English entry follows.
     */
    private String startTime;
    private String endTime;
    private float alltime;
    /**
     * Values 0, 1 and 2 select the blank, half-filled and filled passes in createBlankSentence,
     * and it is incremented after each pass is drawn. A value of 3 or more makes PlayPause move to
     * the next sentence.
     */
    private int count = 0; //挖空展示阶段
    /**
     * Lets onResume skip its first call, so only later resumes replay the current sentence.
     */
    private boolean isFirstIn = true;
    private boolean isPlaying = true;
    private Bitmap leftIconBitmap,middleIconBitmap,rightIconBitmap,pauseIconBitmap;
    public Bitmap tiaoXingMaIconPathIconBitmap,tishiPathIconBitmap,fanyiIconBitmap;

    private boolean isOnPause;
    /**
     * True while the 5-second wait before the next sentence runs. The ids have already been
     * advanced at that point, so the next button must not advance them again and the previous
     * button steps back one extra sentence.
     */
    private boolean isToNextState = false;
    private Toast toast;
    private Timer timer;
    /**
     * Read and written under the c10_mod class lock, which it shares with onPostExecute, so an
     * icon load that finishes after onDestroy builds no UI.
     */
    private boolean isUIDestroyed = false;
    /**
     * True while a Timer task for the next pass or sentence is pending. In that state the play
     * button runs the step at once instead of resuming audio.
     */
    private boolean isWaitRunnable = false;

    private List<NewSentenceBean> newSentenceBeanList = new ArrayList<>(); //单个音频句子集合
    private List<NewSentenceBean> tempCnSentenceList = new ArrayList<>(); //中文
    private List<NewSentenceBean> tempEnSentenceList = new ArrayList<>(); //英文

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.k1_fragment_common, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only starts the loading. Views and data are set up later, in
        // LocalIconAsyncTask.onPostExecute.
        initConfig();
    }

    private void initConfig() {
        // NowCid selects the course folder. The config is first looked up under a folder named
        // after the app's version name.
        String isSet = ((BaseStudyActivity) getActivity()).NowCid + "";
        String path = "/"+isSet+"/mod/set_"+ Constants.getVersionName(getActivity())+"/";
        String realPath = canshu.CheckFilePath(path + "c8_2.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        // An empty result from CheckFilePath means there is no versioned config, so the plain set
        // folder is used. path keeps whichever folder was chosen, and every icon path below is
        // resolved relative to it.
        if(TextUtils.isEmpty(realPath)){
            path = "/"+isSet+"/mod/set/";
            realPath = canshu.CheckFilePath(path + "c8_2.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        String stringByPath = FileUtils.getStringByPath(realPath);
        // The JSON in c8_2.set supplies the icon file names and the colour strings used for the
        // text, the divider, the answers and the buttons.
        c8_2_config = new Gson().fromJson(stringByPath,c8_2_config.class);
        //拿到本地图标地址
        String left_iconPath = canshu.CheckFilePath(path + c8_2_config.getLeft_icon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        String middle_iconPath = canshu.CheckFilePath(path + c8_2_config.getMiddle_icon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        String right_iconPath = canshu.CheckFilePath(path + c8_2_config.getRight_icon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        String pause_iconPath = canshu.CheckFilePath(path + c8_2_config.getStop_icon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        String tiaoXingMaIconPath = canshu.CheckFilePath(path + c8_2_config.getTiao_xing_ma(), ((BaseStudyActivity) getActivity()).NowSdPath);
        String tishiPath = canshu.CheckFilePath(path + c8_2_config.getTi_shi(), ((BaseStudyActivity) getActivity()).NowSdPath);
        String fanyiPath = canshu.CheckFilePath(path + c8_2_config.getFan_yi_icon(), ((BaseStudyActivity) getActivity()).NowSdPath);
        //异步加载本地路径图片并回调
        LocalIconAsyncTask localIconAsyncTask = new LocalIconAsyncTask();
        // The seven paths are passed in the order doInBackground reads them by index.
        localIconAsyncTask.execute(left_iconPath,middle_iconPath,right_iconPath,pause_iconPath,tiaoXingMaIconPath,tishiPath,fanyiPath);
    }

    /**
     * Decodes the icons off the main thread, each one bounded by 400×400 through ImageLoader, and
     * returns them in argument order.
     */
    class LocalIconAsyncTask extends AsyncTask<String,Void,List<Bitmap>>{
        @Override
        protected List<Bitmap> doInBackground(String... strings) {
            List<Bitmap> res = new ArrayList<>();
            res.add(ImageLoader.getBitmapFromLocal(strings[0],400,400)); //left
            res.add(ImageLoader.getBitmapFromLocal(strings[1],400,400)); //middle
            res.add(ImageLoader.getBitmapFromLocal(strings[2],400,400)); //right
            res.add(ImageLoader.getBitmapFromLocal(strings[3],400,400)); //pause
            res.add(ImageLoader.getBitmapFromLocal(strings[4],400,400)); //条形码
            res.add(ImageLoader.getBitmapFromLocal(strings[5],400,400)); //提示
            res.add(ImageLoader.getBitmapFromLocal(strings[6],400,400)); //翻译
            return res;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            // The class lock pairs with onDestroy. Either the flag is already set and nothing is
            // built, or the whole UI is built before the flag can change.
            synchronized (c10_mod.class){
                if(!isUIDestroyed && getView()!=null){
                    leftIconBitmap = bitmaps.get(0);
                    middleIconBitmap = bitmaps.get(1);
                    rightIconBitmap = bitmaps.get(2);
                    pauseIconBitmap = bitmaps.get(3);
                    tiaoXingMaIconPathIconBitmap = bitmaps.get(4);
                    tishiPathIconBitmap = bitmaps.get(5);
                    fanyiIconBitmap = bitmaps.get(6);
                    //初始化UI
                    initView();
                    initData();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("opr", 4);
                    ((BaseStudyActivity) getActivity()).CardMsg(map);
                }
            }
        }
    }

    /**
     * Draws the current pass for sentenceId and sentenceCnId, then replays the English audio span.
     * Every caller increments count right after it, which moves the next call on to the following
     * pass.
     */
    private void adapteData() {
        //创建挖空
        createBlankSentence(formatNewSentenceBeanList.get(sentenceId).getSentence(),formatNewSentenceBeanList.get(sentenceCnId).getSentence());
        playSentence();
    }

    /**
     * Reports the sentence now shown and its audio bounds to the host with opr 3. The timed repeat
     * passes in PlayPause do not call it; moves to another sentence and the play button's skipped
     * wait do.
     */
    private void submitProgress() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("opr",3);
        map.put("sentenceId",sentenceId);
        map.put("sentenceCnId",sentenceCnId);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        ((BaseStudyActivity) getActivity()).CardMsg(map);
    }

    /**
     * Renders one pass. It puts the Chinese text at 17dp into tv_cn, then builds the English words
     * with blanks according to count, lays image or colour spans over the blanked indices, and
     * adds a trailing translate icon.
     */
    @SuppressLint("NewApi")
    private void createBlankSentence(String enContent,String cnContent) {
        //处理中文
        SpannableString spannableString = new SpannableString(cnContent);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 17.0f));
        spannableString.setSpan(sizeSpan,0,cnContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_cn.setText(spannableString);
        //处理英文
        if(count == 0){
            //原始单词集合
            srcWordLists = enContent.split(" +");
            //原始单词集合的每个单词左右加空格
            for (int i=0; i<srcWordLists.length; i++){
                srcWordLists[i] = " "+srcWordLists[i]+" ";
            }
            //单词总数
            int wordsCount = srcWordLists.length;
            //空格个数
            blankCount = (int) ((wordsCount*0.6+0.5));
            //创建空格单词集合的索引
            blankIndexList = new ArrayList<>();
            int tempIndex = blankCount;
            Random random = new Random();
            // Draws random indices until blankCount distinct ones are found. Repeated draws are
            // discarded and do not count.
            while (tempIndex != 0){
                //随机索引
                int randIndex = random.nextInt(wordsCount);
                if(!blankIndexList.contains(randIndex)){
                    tempIndex--;
                    blankIndexList.add(randIndex);
                }
            }
            //用于展示挖空效果的单词集合
            progressWordLists = enContent.split(" +");
            for (int i=0; i<progressWordLists.length; i++){
                progressWordLists[i] = " "+progressWordLists[i]+" ";
            }
            for (Integer blankIndex:blankIndexList){
                // Each blank keeps the padded length: " here " (6 chars) becomes six spaces, so
                // later offsets stay unchanged.
                progressWordLists[blankIndex] = createBlankOnLength(progressWordLists[blankIndex].length());
            }
        }else if(count == 1){
            // Takes half the blanks, rounded: 4 blanks give 2.5, so 2, and 3 blanks give 2.0, so
            // 2, leaving 1 for pass 2.
            counter1 = (int) (blankCount*0.5+0.5);
            //取消部分空格的挖空效果（前半）
            for (int i=0;i<counter1;i++){
                index2 = blankIndexList.get(i);
                progressWordLists[index2] = srcWordLists[index2];
            }
        }else if(count == 2){
            //取消部分空格的挖空效果（后半）
            for (int i=counter1;i<blankCount;i++){
                index2 = blankIndexList.get(i);
                progressWordLists[index2] = srcWordLists[index2];
            }
        }
        // Offsets are recorded only in pass 0. Later passes swap strings of equal length, so the
        // stored pairs still match.
        if(count == 0){
            //清除单词集合的边界
            edgePairs.clear();
        }
        int curPosition = 0;
        StringBuilder builder = new StringBuilder();
        //最后展示的字符串 builder
        for (String s : progressWordLists){
            // Each word is followed by one separator space, so the next word starts at the
            // previous start plus its length plus 1. For " I " and " am " the pairs are 0–3 and
            // 4–8.
            builder.append(s+" ");
            if(count == 0){
                EdgePair edgePair = new EdgePair();
                edgePair.setStartEdge(curPosition);
                edgePair.setEndEdge(curPosition+s.length());
                edgePairs.add(edgePair);
                curPosition = curPosition + s.length()+1;
            }
        }
        // The three trailing spaces leave room for the translate icon, which is drawn over the
        // last two of them.
        builder.append("   ");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder.toString());
        //设置空格效果
        for (Integer i : blankIndexList){
            EdgePair edgePair = edgePairs.get(i);
            String s = progressWordLists[i];
            // A word that is still only spaces is drawn as the blank image. A filled-in word gets
            // answer_color, so the answers stay marked in passes 1 and 2.
            if(s.trim().length() == 0){
                Drawable drawable = new BitmapDrawable(tiaoXingMaIconPathIconBitmap);
                // The image height is lineHeight/1.5 and its width is 2.5 times that, so a 60 px
                // line height gives a 40 × 100 px blank.
                drawable.setBounds(0,0,(int)((tv_en.getLineHeight()/1.5)*2.5),(int)(tv_en.getLineHeight()/1.5));
                spannableStringBuilder.setSpan(new MyIm(drawable,ImageSpan.ALIGN_BASELINE),edgePair.getStartEdge(),edgePair.getEndEdge(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                //设置空格颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(c8_2_config.getAnswer_color()));
                spannableStringBuilder.setSpan(colorSpan,edgePair.getStartEdge(),edgePair.getEndEdge(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        Drawable drawable = new BitmapDrawable(fanyiIconBitmap);
        // The icon's left bound is a 9dp gap, and its side is lineHeight/1.2. A 60 px line height
        // gives a 50 px icon after the gap.
        double formatOffset = canshu.dip2px(getActivity(),9.0f)+tv_en.getLineHeight()/1.2;
        drawable.setBounds(canshu.dip2px(getActivity(),9.0f),0,(int) formatOffset,(int)(tv_en.getLineHeight()/1.2));
        spannableStringBuilder.setSpan(new MyIm(drawable,ImageSpan.ALIGN_BOTTOM),builder.length()-2,builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One 17dp size span covers the whole English text, matching the size of the Chinese text.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 17.0f)),0,builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_en.setText(spannableStringBuilder);
        // Tapping the English text toggles the Chinese translation. The listener is set again on
        // every pass, replacing the previous one.
        tv_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_cn.setVisibility(tv_cn.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
            }
        });
    }

    /**
     * Returns length spaces; a length of zero gives an empty string.
     */
    private String createBlankOnLength(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i<length; i++){
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Each bound is divided by 1000 and truncated, so 12500 becomes 12. The file is loaded with
     * these bounds before LongPlay_play starts it.
     */
    private void playSentence() {
        int sPos = (int) (TimeUtils.getsyMiliSecond(startTime)/1000);
        int ePos = (int) (TimeUtils.getsyMiliSecond(endTime)/1000);
        int uid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/"+uid+"/"+uid+"/"+uid+".mp3",false,sPos,ePos);
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    /**
     * Splits the time into minutes, seconds and milliseconds without zero padding: 65.5 becomes
     * 65500 and returns "1:5.500".
     */
    private String formatSeconds(float time){
        int timeI = (int) (time*1000);
        int seconds = timeI/1000;
        String minute = String.valueOf(seconds/60);
        String second = String.valueOf(seconds%60);
        String mill = String.valueOf(timeI%1000);
        return minute+":"+second+"."+mill;
    }

    /**
     * Reads entries n0 to n(count-1) from the "pdata" argument map. Each "en" entry carries a1
     * (level), a2 (sy timing) and str, while each "ch" entry carries only str.
     */
    private void initData() {
        HashMap<String,Object> pdata= (HashMap<String, Object>) getArguments().getSerializable("pdata");
        String id = (String) pdata.get("t");
        int fragmentNum = (int) pdata.get("count"); //条目数目
        for (int i=0;i<fragmentNum;i++){
            HashMap<String,Object> nData = (HashMap<String, Object>) pdata.get("n" + i);
            String enId = (String) nData.get("name");
            if("en".equals(enId)){
                sentenceLevel = (String) nData.get("a1");
                String sy = (String) nData.get("a2");
                String str = (String) nData.get("str");
                NewSentenceBean newSentenceBean = new NewSentenceBean();
                newSentenceBean.setDl(Integer.parseInt(sentenceLevel));
                newSentenceBean.setSentence(str);
                newSentenceBean.setSy(sy);
                newSentenceBean.setSentenceType(0);
                newSentenceBeanList.add(newSentenceBean);
            }else if("ch".equals(enId)){
                String str = (String) nData.get("str");
                NewSentenceBean newSentenceBean = new NewSentenceBean();
                // A "ch" entry takes the level of the last "en" entry read, so an "en" entry must
                // come before it. Otherwise sentenceLevel is null and parseInt throws.
                newSentenceBean.setDl(Integer.parseInt(sentenceLevel));
                newSentenceBean.setSentence(str);
                newSentenceBean.setSy(null);
                newSentenceBean.setSentenceType(1);
                newSentenceBeanList.add(newSentenceBean);
            }
        }
        //组装套句子的大集合
        for (int i=0; i<newSentenceBeanList.size(); i+=2){
            if(i+1 < newSentenceBeanList.size()){
                //添加
                tempEnSentenceList.add(newSentenceBeanList.get(i));
                tempCnSentenceList.add(newSentenceBeanList.get(i+1));
                //判断是否是当前音频级别最后一句
                if(i+2 < newSentenceBeanList.size() && newSentenceBeanList.get(i+2).getDl()==1){
                    //分割线
                    formatNewSentenceBeanList.addAll(tempEnSentenceList);
                    NewSentenceBean splitBean = new NewSentenceBean();
                    splitBean.setDl(0);
                    splitBean.setSentence("flag");
                    splitBean.setSy(null);
                    splitBean.setSentenceType(2);
                    formatNewSentenceBeanList.add(splitBean);
                    formatNewSentenceBeanList.addAll(tempCnSentenceList);
                    //清除
                    tempEnSentenceList = new ArrayList<>();
                    tempCnSentenceList = new ArrayList<>();
                }
            }
        }
        // The last block gets the "译" separator instead of "flag". Both are type 2, and navigation
        // skips them.
        if(tempEnSentenceList.size()!=0){
            formatNewSentenceBeanList.addAll(tempEnSentenceList);
            NewSentenceBean splitBean = new NewSentenceBean();
            splitBean.setDl(0);
            splitBean.setSentence("译");
            splitBean.setSy(null);
            splitBean.setSentenceType(2);
            formatNewSentenceBeanList.add(splitBean);
        }
        if(tempCnSentenceList.size()!=0){
            formatNewSentenceBeanList.addAll(tempCnSentenceList);
        }
        // Sets each sentence id to its list position, the value that sentenceId and sentenceCnId
        // hold.
        for (int i=0; i<formatNewSentenceBeanList.size(); i++){
            formatNewSentenceBeanList.get(i).setSentenceId(i);
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        fl_parent.setBackgroundColor(Color.WHITE);
        fl_bottom.setBackgroundColor(Color.WHITE);
        View v = View.inflate(getActivity(), R.layout.c10_layout, null);
        v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollView svContainer = (ScrollView) v.findViewById(R.id.sv_container);
        svContainer.setPadding(canshu.dip2px(getActivity(), 24.0f),canshu.dip2px(getActivity(), 34.0f),canshu.dip2px(getActivity(), 24.0f),0);
        View vShade = v.findViewById(R.id.v_shade);
        RelativeLayout.LayoutParams vShadeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,canshu.dip2px(getActivity(), 8.0f));
        vShadeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vShade.setLayoutParams(vShadeLp);
        // An 8dp strip at the bottom of the text area fades upward from a translucent dark colour
        // to transparent.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        int[] colors = new int[]{Color.parseColor("#1d000000"),0};
        gradientDrawable.setColors(colors);
        vShade.setBackgroundDrawable(gradientDrawable);
        tv_en = (TextView) v.findViewById(R.id.tv_en);
        tv_en.setLineSpacing(canshu.dip2px(getActivity(), 10.0f),1.0f);
        tv_en.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Georgia.ttf"));
        tv_en.setTextColor(Color.parseColor(c8_2_config.getHei_se()));
        LinearLayout.LayoutParams cnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        cnLp.setMargins(0,canshu.dip2px(getActivity(), 30.0f),0,0);
        tv_cn  = (TextView) v.findViewById(R.id.tv_cn);
        tv_cn.setLayoutParams(cnLp);
        tv_cn.setLineSpacing(canshu.dip2px(getActivity(), 10.0f),1.0f);
        tv_cn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Georgia.ttf"));
        tv_cn.setTextColor(Color.parseColor(c8_2_config.getHui_se()));
        // The Chinese text starts hidden. Tapping tv_en shows it, and resetPlayParams hides it
        // again.
        tv_cn.setVisibility(View.GONE);
        fl_parent.addView(v);

        View cv = View.inflate(getActivity(), R.layout.c10_bottom_layout, null);
        View v_div1 = cv.findViewById(R.id.v_div1);
        v_div1.setBackgroundColor(Color.parseColor(c8_2_config.getXian_background_color()));
        RelativeLayout rlBottomTable = (RelativeLayout) cv.findViewById(R.id.rl_bottom_table);
        rlBottomTable.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,canshu.dip2px(getActivity(), 80.0f)));
        // The 60dp centre button shows pauseIconBitmap while playing and middleIconBitmap while
        // paused, as onClick sets them.
        iv_play  = (ImageView) cv.findViewById(R.id.iv_play);
        RelativeLayout.LayoutParams livPlay = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60.0f),canshu.dip2px(getActivity(), 60.0f));
        livPlay.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_play.setLayoutParams(livPlay);
        playGd = new GradientDrawable();
        playGd.setShape(GradientDrawable.OVAL);
        playGd.setColor(Color.parseColor(c8_2_config.getTheme_color()));
        pauseGd = new GradientDrawable();
        pauseGd.setShape(GradientDrawable.OVAL);
        pauseGd.setColor(Color.parseColor(c8_2_config.getTheme_color()));
        iv_play.setImageBitmap(pauseIconBitmap);
        iv_play.setOnClickListener(this);
        // The previous and next buttons are 44dp, centred vertically with a 44dp gap on each side
        // of the play button.
        iv_previous = (ImageView) cv.findViewById(R.id.iv_previous);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 44.0f),canshu.dip2px(getActivity(), 44.0f));
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLp.addRule(RelativeLayout.LEFT_OF,R.id.iv_play);
        leftLp.setMargins(0,0,canshu.dip2px(getActivity(), 44.0f),0);
        iv_previous.setLayoutParams(leftLp);
        iv_previous.setImageBitmap(leftIconBitmap);
        iv_previous.setOnClickListener(this);
        iv_next = (ImageView) cv.findViewById(R.id.iv_next);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 44.0f),canshu.dip2px(getActivity(), 44.0f));
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLp.addRule(RelativeLayout.RIGHT_OF,R.id.iv_play);
        rightLp.setMargins(canshu.dip2px(getActivity(), 44.0f),0,0,0);
        iv_next.setLayoutParams(rightLp);
        iv_next.setImageBitmap(rightIconBitmap);
        iv_next.setOnClickListener(this);
        fl_bottom.addView(cv);
    }

    /**
     * Reuses one Toast, so each new message replaces its view. The background is the hint bitmap
     * and its height is 2.5 line heights, for example 100 px for a 40 px line.
     */
    private Toast createToast(String s){
        if(toast == null){
            toast = new Toast(getActivity());
        }
        View t = View.inflate(getActivity(), R.layout.c10_toast_layout, null);
        RelativeLayout rlBg = (RelativeLayout) t.findViewById(R.id.rl_toast_bg);
        rlBg.setBackgroundDrawable(new BitmapDrawable(tishiPathIconBitmap));
        TextView tvTips = (TextView) t.findViewById(R.id.tv_tips);
        tvTips.setText(s);
        tvTips.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)(tvTips.getLineHeight()*2.5));
        rlBg.setLayoutParams(rlLp);
        rlBg.setPadding(canshu.dip2px(getActivity(), 20.0f),canshu.dip2px(getActivity(), 5.0f),canshu.dip2px(getActivity(), 20.0f),canshu.dip2px(getActivity(), 5.0f));
        toast.setView(t);
        toast.setDuration(1000);
        return toast;
    }

    @Override
    public void ShellMsg(HashMap<String, Object> InMsgs) {
        // opr 4 sets the sentence ids and audio bounds, draws the current pass and advances count.
        // opr 5 only shows a toast, and only when isInJingTingInterface is true.
        int opr = (int) InMsgs.get("opr");
        switch (opr){
            case 4:
                sentenceId = (int) InMsgs.get("sentenceId");
                sentenceCnId = (int) InMsgs.get("sentenceCnId");
                startTime = (String) InMsgs.get("startTime");
                endTime = (String) InMsgs.get("endTime");
                adapteData();
                count++;
                break;
            case 5:
                boolean isInJingTingInterface = (boolean) InMsgs.get("isInJingTingInterface");
                if(isInJingTingInterface){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createToast("5秒后重复播放").show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
        // Replays only on resumes after the first and once the times are known. onPause has reset
        // count to 0, so the sentence restarts at the blank pass with newly drawn blanks.
        if(startTime!=null && endTime!=null && !isFirstIn){
            //需要判断下按钮状态
            if(iv_play!=null&&iv_previous!=null&&iv_next!=null){
                iv_play.setImageBitmap(pauseIconBitmap);
                iv_previous.setImageBitmap(leftIconBitmap);
                iv_next.setImageBitmap(rightIconBitmap);
            }
            adapteData();
            count++;
        }else {
            isFirstIn = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending step before setting isOnPause, so no Timer task fires while the card
        // is paused.
        resetPlayParams();
        isOnPause = true;
        ((BaseStudyActivity) getActivity()).LongPlay_pause();
    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        // A pause reported while the fragment is paused must not schedule a pass.
        if(isOnPause){
            return;
        }
        isPlaying = false;
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The play button's pause clears isAutoPause, so only pauses not caused by that button
        // advance the passes.
        if(isAutoPause){
            // count is 3 after the filled pass. The next sentence's ids and times are computed now
            // and its first pass is drawn 5 seconds later, while isToNextState tells the buttons
            // the ids have already moved.
            if(count >= 3){
                //切下一句
                count = 0;
                boolean isToEnd = initNextSentenceInfo();
                if(!isToEnd){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createToast("5秒后播放下一句").show();
                        }
                    });
                    // The Timer is created lazily and set to null whenever it is cancelled, since
                    // a cancelled java.util.Timer cannot schedule again.
                    if(timer == null){
                        timer = new Timer();
                    }
                    isWaitRunnable = true;
                    isToNextState = true;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on the Timer's own thread, so the drawing and the
                            // progress report are posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isToNextState = false;
                                    isWaitRunnable = false;
                                    adapteData();
                                    count++;
                                    submitProgress();
                                }
                            });
                        }
                    },5000);
                }
            }else {
                // Otherwise the same sentence is redrawn for its next pass and replayed after 5
                // seconds; the host is sent opr 5 first.
                if(!isOnPause){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("opr",5);
                    ((BaseStudyActivity) getActivity()).CardMsg(map);
                }
                if(timer == null){
                    timer = new Timer();
                }
                isWaitRunnable = true;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isWaitRunnable = false;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createBlankSentence(formatNewSentenceBeanList.get(sentenceId).getSentence(),formatNewSentenceBeanList.get(sentenceCnId).getSentence());
                                playSentence();
                                count++;
                            }
                        });
                    }
                },5000);
            }
        }
    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        isPlaying = true;
        isAutoPause = true;//恢复之前逻辑
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(iv_play != null){
                    iv_play.setImageBitmap(pauseIconBitmap);
                }
            }
        });
    }

    /**
     * Moves sentenceCnId to the next Chinese entry and sentenceId to the next English entry,
     * skipping separators. It then takes startTime from that English entry's sy, and endTime from
     * the sy of the next English entry, or "end" if none follows. It returns true, changing
     * nothing, when sentenceCnId is already the last index.
     */
    private boolean initNextSentenceInfo() {
        if(sentenceCnId >= formatNewSentenceBeanList.size()-1){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createToast("没有下一句了").show();
                }
            });
            return true;
        }
        int offset = 1;
        // Example: for en0 en1 flag ch0 ch1 en2 译 ch2 at positions 0–7, ids 1 and 4 become 5 and
        // 7. endTime becomes "end" because no English entry follows position 5.
        while (formatNewSentenceBeanList.get(sentenceCnId+offset).getSentenceType()==0 || formatNewSentenceBeanList.get(sentenceCnId+offset).getSentenceType()==2){
            offset++;
        }
        sentenceCnId += offset;
        int offset2 = 1;
        while (formatNewSentenceBeanList.get(sentenceId+offset2).getSentenceType()==1 || formatNewSentenceBeanList.get(sentenceId+offset2).getSentenceType()==2){
            offset2++;
        }
        sentenceId += offset2;
        //拿出要播放这句的开始时间
        startTime = formatNewSentenceBeanList.get(sentenceId).getSy();
        int offset3 = 1;
        while (sentenceId+offset3<formatNewSentenceBeanList.size() && (formatNewSentenceBeanList.get(sentenceId+offset3).getSentenceType()==1 || formatNewSentenceBeanList.get(sentenceId+offset3).getSentenceType()==2)){
            offset3++;
        }
        if(sentenceId+offset3 >= formatNewSentenceBeanList.size()){
            endTime = "end";
        }else {
            endTime = formatNewSentenceBeanList.get(sentenceId+offset3).getSy();
        }
        return false;
    }

    @Override
    public void PlayJindu(float curP, float startP, float endP) {
        super.PlayJindu(curP, startP, endP);
        // Keeps the end position given with each progress callback.
        alltime = endP;
    }

    /**
     * Mirrors initNextSentenceInfo in the other direction: sentenceId moves to the previous
     * English entry and sentenceCnId to the previous Chinese one. It returns true, changing
     * nothing, when sentenceId is 0 or less.
     */
    private boolean initPreviousSentenceInfo() {
        if(sentenceId <= 0){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createToast("没有上一句了").show();
                }
            });
            return true;
        }
        int offset = 1;
        while (formatNewSentenceBeanList.get(sentenceId-offset).getSentenceType()==1 || formatNewSentenceBeanList.get(sentenceId-offset).getSentenceType()==2){
            offset++;
        }
        sentenceId -= offset;
        int offset2 = 1;
        while (formatNewSentenceBeanList.get(sentenceCnId-offset2).getSentenceType()==0 || formatNewSentenceBeanList.get(sentenceCnId-offset2).getSentenceType()==2){
            offset2++;
        }
        sentenceCnId -= offset2;
        //拿出要播放这句的开始时间
        startTime = formatNewSentenceBeanList.get(sentenceId).getSy();
        // endTime is still found by searching forward, so the span ends where the following
        // English sentence starts.
        int offset3 = 1;
        while (sentenceId+offset3<formatNewSentenceBeanList.size() && (formatNewSentenceBeanList.get(sentenceId+offset3).getSentenceType()==1 || formatNewSentenceBeanList.get(sentenceId+offset3).getSentenceType()==2)){
            offset3++;
        }
        if(sentenceId+offset3 >= formatNewSentenceBeanList.size()){
            endTime = "end";
        }else {
            endTime = formatNewSentenceBeanList.get(sentenceId+offset3).getSy();
        }
        return false;
    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shares the class lock with onPostExecute, so an icon load that finishes late sees the
        // flag.
        synchronized (c10_mod.class){
            isUIDestroyed = true;
        }
        // Cancelling drops any pending step, so no Timer task runs against the destroyed fragment.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_play:
                //摁数为暂停需要判断状态，否则点击时会重复暂停
                if(isPlaying){
                    isAutoPause = false;
                    isPlaying = false;
                    iv_play.setImageBitmap(middleIconBitmap);
                    ((BaseStudyActivity) getActivity()).LongPlay_pause();
                }else {
                    isAutoPause = true;
                    isPlaying = true;
                    // With no pending step, playback simply resumes. With one pending, the wait is
                    // cut short: the Timer is cancelled and the step runs at once, drawing the
                    // pass for the current ids, advancing count and reporting progress.
                    if(!isWaitRunnable){
                        ((BaseStudyActivity) getActivity()).LongPlay_play();
                    }else {
                        if(timer != null){
                            if(isToNextState){
                                timer.cancel();
                                timer = null;
                                isToNextState = false;
                                isWaitRunnable = false;
                                adapteData();
                                count++;
                                submitProgress();
                            }else {
                                timer.cancel();
                                timer = null;
                                isToNextState = false;
                                isWaitRunnable = false;
                                adapteData();
                                count++;
                                submitProgress();
                            }
                        }
                    }
                }
                break;
            case R.id.iv_previous:
                //上切句
                boolean noPreviousSentence = initPreviousSentenceInfo();
                if(!noPreviousSentence){
                    if(isToNextState){
                        //如果在“5秒后播放下一句”中的话，要多退一句
                        initPreviousSentenceInfo();
                    }
                    //上一句
                    resetPlayParams();
                    isToNextState = false;//不管是不是同一段时间内连续摁，只要有这个摁动作就恢复标记为false
                    // isAutoPause is cleared after resetPlayParams set it, and PlayStart sets it
                    // back. count is now 0, so the sentence starts at the blank pass.
                    isAutoPause = false;
                    isWaitRunnable = false;
                    adapteData();
                    count++;
                    submitProgress();
                }
                break;
            case R.id.iv_next:
                //下切句
                boolean isToEnd;
                if(isToNextState){
                    //下一句的信息已经切换好
                    isToEnd = false;
                }else {
                    isToEnd = initNextSentenceInfo();
                }
                if(!isToEnd){
                    //下一句
                    resetPlayParams();
                    // Same reset as for the previous button: count is 0, so the next sentence
                    // starts with every blank shown.
                    isToNextState = false;
                    isAutoPause = false;
                    isWaitRunnable = false;
                    adapteData();
                    count++;
                    submitProgress();
                }
                break;
            default:
        }
    }

    /**
     * Returns the card to the start of a sentence. It cancels and drops the Timer, sets count to
     * 0, restores the play flags to their defaults, and hides the Chinese text when the view
     * exists.
     */
    public void resetPlayParams(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        count = 0;
        isPlaying = true;
        isAutoPause = true;
        isWaitRunnable = false;
        if(tv_cn!=null){
            tv_cn.setVisibility(View.GONE);
        }
    }
}
