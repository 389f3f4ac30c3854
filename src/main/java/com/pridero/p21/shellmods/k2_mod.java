/*
 * Hosts one lesson's four tabs on top of BaseStudyActivity. Once the base class reports its data
 * loaded, the page map m_DIC is scanned to find where each page type starts and how many pages it
 * has, saved progress from Now_CJ.info is merged in, the layout is sized in code, and icons named
 * by a JSON config file are decoded on a background task. When the icons arrive the first tab is
 * selected and page 0 is loaded into FragBox. Tab clicks, card messages sent through CardMsg and
 * the completion dialog's buttons then move NowPage, advance the vocabulary counter and test index
 * in pageIndexList, refresh the two percentage labels and save progress with Write_CJ. Positions 1
 * and 2 of pageIndexList, srcIndexList and the completion and redo arrays, and keys 1 and 2 of
 * questionTypeCountMap, all refer to the vocabulary and test modules that tabs 2 and 3 show.
 */
package com.pridero.p21.shellmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.domain.k2_config;
import com.pridero.zcw.ui.view.ExerciseCompleteDialog;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the tabs and the progress overlay, and as the listener for
 * both buttons of the completion dialog.
 */
public class k2_mod extends BaseStudyActivity implements View.OnClickListener, ExerciseCompleteDialog.OnCancelButtonClickListener, ExerciseCompleteDialog.OnConfirmButtonClickListener {

    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_cnn_title;
    private ImageView iv_cnn_logo;

    private RelativeLayout rl_tab;
    private LinearLayout ll_tab;
    private LinearLayout ll_tab1;
    private LinearLayout ll_tab2;
    private LinearLayout ll_tab3;
    private LinearLayout ll_tab4;
    private ImageView iv_tab1;
    private ImageView iv_tab2;
    private ImageView iv_tab3;
    private ImageView iv_tab4;

    private RelativeLayout rl_tab_index;
    private ImageView iv_arrow1, iv_arrow2, iv_arrow3, iv_arrow4;
    private TextView tv_pro3, tv_pro4;
    private RelativeLayout rl_progress;
    private ExerciseCompleteDialog dialog;

    /**
     * Type value ("b") of the page run being scanned in disposeTab; it starts empty so page 0
     * always opens a new run.
     */
    private String current_page_type = "";                     //当前页的类型
    /**
     * Starts true and is only ever set false, by isAllCompleted(), so once any check finds
     * vocabulary or test unfinished it stays false for the rest of the activity's life.
     */
    private boolean isAllCompleted = true;
    private int tab_page_type_count;          //tab数
    /**
     * True only while tab 1 is active; it is reported to the hosted card on opr 5.
     */
    private boolean isInJingTingInterface = false;

    /**
     * 记录当前句子的id以及起止时间
     */
    private String startTime;
    private String endTime;
    /**
     * These sentence fields are filled by CardMsg opr 3 and sent back on opr 4; until opr 3
     * arrives they hold 0 and null.
     */
    private int sentenceId;
    private int sentenceCnId;

    /**
     * Counts runs of consecutive pages with the same "b" value, not distinct values.
     */
    private int page_type_count = 0;                 //有几种页的情况

    //=================================加载好的图标======================================//
    public Bitmap cnnLogoIconBitmap;   // logo图标
    public Bitmap lanBitmap;           //蓝箭头
    public Bitmap huangBitmap;
    public Bitmap juBitmap;
    public Bitmap hongBitmap;
    private Bitmap fangTingIconBitmap; //放听
    private Bitmap jingTingIconBitmap; //精听
    private Bitmap ciHuiIconBitmap;    //词汇
    private Bitmap ceShiIconBitmap;    //测试
    public Bitmap retIconBitmap;
    /**
     * =======================加载图标的异步任务===========================
     */
    private LocalIconAsyncTask localIconAsyncTask;
    /**
     * Set in onDestroy so a late onPostExecute returns without touching views.
     */
    private boolean isUIDestroyed = false;//判断ui是否被关闭
    /**
     * Percentages computed once in disposeTab from the saved record.
     */
    private float vocProg, lisProg;
    //===========================================课件配置信息=================================//
    private k2_config k2_config;
    //=================================下载界面==============================================//
    protected DownloadView k2_download_view;

    //====================================记录===========================================//
    private List<Integer> pageIndexList = new ArrayList<>();//每一个类型的课的第一页所在的index
    /**
     * Index 0 is never checked; 1 is vocabulary and 2 is test, each set once its stored index
     * reaches its start plus its count.
     */
    private boolean[] pageTypeCompletedArray = new boolean[3];//前有2个模块
    /**
     * Once a module is restarted from the dialog its flag stays set, so re-entering that tab no
     * longer opens the completion dialog.
     */
    private boolean[] pageTypeRedoArray = new boolean[3];  //所有模块的重做标志
    /**
     * 上一次选中的tab的序号
     */
    private int previousIndex = -1;
    /**
     * Keyed by the parsed "b" value; key 1 is replaced by p1's "count" and key 2 is the number of
     * test pages.
     */
    private HashMap<Integer, Integer> questionTypeCountMap = new HashMap<>();    //题型和所占的页数
    /**
     * 记录选中的tab的序号,放听的tab为0,依次为1，2，3
     */
    private int selectedIndex = 0;
    /**
     * Copy of pageIndexList taken right after position 1 is zeroed; it gives each module's start
     * when computing progress and completion.
     */
    private List<Integer> srcIndexList = new ArrayList<>();

    @Override
    protected void progressCallbacks(int progress) {
        // Forwards the base class's download progress to the overlay view.
        k2_download_view.setProgress(progress);
    }

    @Override
    protected void createView() {
        setContentView(R.layout.k2_activity);
        k2_download_view = (DownloadView) findViewById(R.id.k2_download_view);
        k2_download_view.setCallBack(new DownloadView.progressCallBack() {

            @Override
            public void cancelCallBack() {
                // Cancelling the download closes the activity with a slide-out animation.
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
    }

    @Override
    protected void dataLoadFinish() {
        // The steps below depend on order: initView binds tv_pro3 and tv_pro4 before disposeTab
        // writes them, collectQuestionTypeCount fills the counts that disposeTab and
        // initCompletedArray divide by, and initCompletedArray needs both index lists built by
        // disposeTab.
        k2_download_view.cancel();
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        rl_progress.setOnClickListener(this);
        getScreenSize();  //获取窗口的屏幕大小
        collectQuestionTypeCount();
        initView();
        disposeTab();
        initCompletedArray();
        isAllCompleted();
        // When both modules are already finished, progress restarts from the original starts and
        // both redo flags are set, so entering a tab does not open the completion dialog; both
        // labels show 0.0%.
        if (isAllCompleted) {
            pageIndexList.clear();
            pageIndexList.addAll(srcIndexList);
            pageTypeRedoArray[0] = true;
            pageTypeRedoArray[1] = true;
            pageTypeRedoArray[2] = true;
            tv_pro3.setText("0.0" + "%");
            tv_pro4.setText("0.0" + "%");
        }
        // Looks for k2.set first in a folder named after the app version and falls back to the
        // plain set folder; the chosen folder is reused for every icon path below.
        String cssStufix = "/" + NowCid + "/mod/" + "set_" + Constants.getVersionName(getApplicationContext()) + "/";
        String cssPath = canshu.CheckFilePath(cssStufix + "k2.set", NowSdPath);   //获取配置文件

        if (TextUtils.isEmpty(cssPath)) {
            cssStufix = "/" + NowCid + "/mod/" + "set" + "/";
            cssPath = canshu.CheckFilePath(cssStufix + "k2.set", NowSdPath);   //获取配置文件
        }
        String cssForJson = FileUtils.getStringByPath(cssPath);                  //获取配置文件字符串
        Gson gson = new Gson();
        // The parsed config supplies icon file names and colours, which onPostExecute reads again.
        k2_config = gson.fromJson(cssForJson, k2_config.class);                    //使用gson根据字符串解析配置文件信息

        String backgroundIconPath = canshu.CheckFilePath(cssStufix + k2_config.getFan_ting_icon(),
                NowSdPath);     // 放听图标

        String jingTingIconPath = canshu.CheckFilePath(cssStufix + k2_config.getJing_ting_icon(),
                NowSdPath);     // 精听图标

        String ciHuiIconPath = canshu.CheckFilePath(cssStufix + k2_config.getCi_hui_icon(),
                NowSdPath);     // 词汇图标

        String ceShiIconPath = canshu.CheckFilePath(cssStufix + k2_config.getCe_shi_icon(),
                NowSdPath);     // 测试图标

        String retIconPath = canshu.CheckFilePath(cssStufix + k2_config.getReturn_icon(),
                NowSdPath);     // 返回图标
        String logoIconPath = canshu.CheckFilePath(cssStufix + k2_config.getCnn_logo_icon(),
                NowSdPath);     // CNN logo 图标

        String hongPath = canshu.CheckFilePath(cssStufix + k2_config.getHong_jian_tou(),
                NowSdPath);     // 红箭头图标

        String huangPath = canshu.CheckFilePath(cssStufix + k2_config.getHuang_jian_tou(),
                NowSdPath);     // 黄箭头图标

        String lanPath = canshu.CheckFilePath(cssStufix + k2_config.getLan_jian_tou(),
                NowSdPath);     // 蓝箭头

        String juPath = canshu.CheckFilePath(cssStufix + k2_config.getJu_jian_tou(),
                NowSdPath);     // 橘箭头
        // Argument order matters: onPostExecute assigns results by position, so a new icon must be
        // added at the same place in both.
        localIconAsyncTask = new LocalIconAsyncTask();
        localIconAsyncTask.execute(backgroundIconPath, jingTingIconPath, ciHuiIconPath,
                ceShiIconPath, retIconPath, logoIconPath, hongPath, huangPath, lanPath, juPath);

    }

    /**
     * 判断词汇和测试是否都做完了
     *
     */
    private void isAllCompleted() {
        // Index 0 is skipped, so only vocabulary and test decide the result.
        for (int i = 1; i < pageTypeCompletedArray.length; i++) {
            if (!pageTypeCompletedArray[i]) {
                isAllCompleted = false;
                break;
            }
        }
    }

    /**
     * 设置tab是否已经完成的标志以及每个tab需要显示题目的第一题的index.
     *
     */
    private void initCompletedArray() {
        // Without a saved record both completion flags keep their default of false.
        if (Now_CJ == null || Now_CJ.info == null)
            return;
        String infoStr = Now_CJ.info;
        try {
            JSONObject json = new JSONObject(infoStr);
            // Saved indexes can only raise the in-memory ones, so each module resumes at the
            // larger of its saved and original position.
            String vocabularyIndex = json.getString("vocabulary");
            int vocabulaytinexinteger = Integer.parseInt(vocabularyIndex);
            int vocIntegrt = vocabulaytinexinteger;
            int vocSrcIntegrt = pageIndexList.get(1);
            vocIntegrt = vocIntegrt > vocSrcIntegrt ? vocIntegrt : vocSrcIntegrt;
            pageIndexList.set(1, vocIntegrt);
            String listeningIndex = json.getString("ceshi");
            int listeningIndexinteger = Integer.parseInt(listeningIndex);
            int listIntegrt = listeningIndexinteger;
            int listSrcIntegrt = pageIndexList.get(2);
            listIntegrt = listIntegrt > listSrcIntegrt ? listIntegrt : listSrcIntegrt;
            pageIndexList.set(2, listIntegrt);
            // Example: a test starting at page 30 with 8 pages is complete at a saved index of 38
            // but not at 37.
            if (pageIndexList.get(1) >= srcIndexList.get(1) + questionTypeCountMap.get(1)) {
                pageTypeCompletedArray[1] = true;
            } else {
                pageTypeCompletedArray[1] = false;
            }
            if (pageIndexList.get(2) >= srcIndexList.get(2) + questionTypeCountMap.get(2)) {
                pageTypeCompletedArray[2] = true;
            } else {
                pageTypeCompletedArray[2] = false;
            }
        } catch (Exception e) {
            // A missing key or a bad number stops the merge silently, and values already set stay.
            return;
        }
    }

    /**
     * 初始化完成对话框
     */
    private void initPopup() {
        dialog = new ExerciseCompleteDialog(k2_mod.this, R.style.k1_dialog);
        // Touching outside cannot dismiss the dialog; both buttons are handled by this activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelButtonClickListener(this);
        dialog.setOnConfirmButtonClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isUIDestroyed = true;
        if (localIconAsyncTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the icons are
            // not applied after destruction.
            localIconAsyncTask.cancel(true);
        }
    }

    /**
     * 加载资源的异步任务
     * <p>
     * 需要加载的资源：
     * 1.4个tab图标、返回图标、logo图标
     * 2.4个箭头图标
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {

            List<Bitmap> list = new ArrayList<>();


            // The six tab, back and logo icons are requested at 400 by 400 and the four arrows at
            // 100 by 100; the list order is what onPostExecute relies on.
            list.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
            list.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
            list.add(ImageLoader.getBitmapFromLocal(params[2], 400, 400));
            list.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
            list.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));
            list.add(ImageLoader.getBitmapFromLocal(params[5], 400, 400));
            list.add(ImageLoader.getBitmapFromLocal(params[6], 100, 100));
            list.add(ImageLoader.getBitmapFromLocal(params[7], 100, 100));
            list.add(ImageLoader.getBitmapFromLocal(params[8], 100, 100));
            list.add(ImageLoader.getBitmapFromLocal(params[9], 100, 100));

            return list;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmapList) {
            super.onPostExecute(bitmapList);
            // Runs on the main thread and returns early once the activity is destroyed, so no view
            // or fragment is touched.
            synchronized (k2_mod.class) {
                if (isUIDestroyed) {
                    return;
                }
                fangTingIconBitmap = bitmapList.get(0);
                jingTingIconBitmap = bitmapList.get(1);
                ciHuiIconBitmap = bitmapList.get(2);
                ceShiIconBitmap = bitmapList.get(3);
                retIconBitmap = bitmapList.get(4);
                cnnLogoIconBitmap = bitmapList.get(5);
                hongBitmap = bitmapList.get(6);
                huangBitmap = bitmapList.get(7);
                lanBitmap = bitmapList.get(8);
                juBitmap = bitmapList.get(9);
                iv_tab1.setImageBitmap(fangTingIconBitmap);
                iv_tab2.setImageBitmap(jingTingIconBitmap);
                iv_tab3.setImageBitmap(ciHuiIconBitmap);
                iv_tab4.setImageBitmap(ceShiIconBitmap);

                // Config colours go through Color.parseColor, which throws
                // IllegalArgumentException for a string it cannot parse.
                rl_title.setBackgroundColor(Color.parseColor(k2_config.getBackground_color()));
                rl_tab.setBackgroundColor(Color.parseColor(k2_config.getBackground_color()));
                iv_back.setImageBitmap(retIconBitmap);
                iv_cnn_logo.setImageBitmap(cnnLogoIconBitmap);
                rl_tab_index.setBackgroundColor(Color.parseColor(k2_config.getBai_se()));
                iv_arrow1.setImageBitmap(lanBitmap);
                iv_arrow2.setImageBitmap(huangBitmap);
                iv_arrow3.setImageBitmap(juBitmap);
                iv_arrow4.setImageBitmap(hongBitmap);
                // Only the first completion loads content: tab 0 is selected, the card window is
                // sized below the tab strip and page 0 is loaded.
                if (previousIndex == -1) {
                    //接下来就加载第一个课件
                    selectedIndex = 0;
                    selectedTab();
                    setWinSize();
                    NowPage = 0;
                    LoadNowPage(R.id.FragBox);
                    previousIndex = selectedIndex;
                }
                // The rl_progress overlay is hidden only after icons and the first page are in
                // place.
                rl_progress.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 统计每种题型所占的页数
     *
     */

    private void collectQuestionTypeCount() {
        // Counts pages per type value, so three pages with "b" equal to 2 give an entry of 2
        // mapped to 3.
        Iterator<Map.Entry<String, Object>> iterator = m_DIC.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>) next.getValue();
            String typeStr = String.valueOf(map.get("b"));
            Integer typeInteger = Integer.parseInt(typeStr);
            if (questionTypeCountMap.containsKey(typeInteger)) {
                questionTypeCountMap.put(typeInteger, questionTypeCountMap.get(typeInteger) + 1);
            } else {
                questionTypeCountMap.put(typeInteger, 1);
            }
        }
        // Vocabulary progress is measured in items of page p1 rather than in pages; the cast
        // assumes "count" is stored as an Integer.
        questionTypeCountMap.put(1, (Integer) ((HashMap<String, Object>) m_DIC.get("p" + 1))
                .get("count"));//词汇题的数量取自p1的count

    }

    /**
     * 处理tab的工作
     * 1.获取tab的状态
     */
    private void disposeTab() {
        // Records the first page index of each run of equal type values; types 0,1,2,2,2 give
        // [0,1,2]. At least three runs are needed because positions 1 and 2 are read later.
        for (int i = 0; i < PageCount; i++) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> hashMap = (HashMap<String, Object>) m_DIC.get("p" + i);
            String pageTypeName = (String) hashMap.get("b"); //获取页的类型

            if (!pageTypeName.equals(current_page_type)) {
                page_type_count++;
                current_page_type = pageTypeName;
                pageIndexList.add(i);
            }
        }
        // Turns position 1 into the vocabulary counter, starting at 0.
        pageIndexList.set(1, 0);//将词汇题的起始位置标记为0页
        srcIndexList.addAll(pageIndexList);                   //原始的index
        tab_page_type_count = page_type_count - 1;
        // With no record both labels show 0.0%; a record whose info is null leaves their layout
        // text.
        if (Now_CJ == null) {
            tv_pro3.setText("0.0" + "%");
            tv_pro4.setText("0.0" + "%");
            return;
        }
        String dictString = Now_CJ.info;
        if (dictString == null)
            return;
        try {
            JSONObject json = new JSONObject(dictString);
            String vocabularyIndex = json.getString("vocabulary");
            String listeningIndex = json.getString("ceshi");
            Integer vocProgressStr = questionTypeCountMap.get(1);
            Integer listenProgressStr = questionTypeCountMap.get(2);
            if (vocProgressStr == null) {
                tv_pro3.setText("0.0" + "%");
            } else {
                // Vocabulary percent is the saved counter over the item count: 7 of 20 gives
                // 35.0%.
                vocProg = (Integer.parseInt(vocabularyIndex) * 100f) / vocProgressStr;
                BigDecimal b = new BigDecimal(vocProg);
                // Rounded half-up to one decimal place.
                Double value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_pro3.setText(value + "%");
            }


            if (listenProgressStr == null) {
                tv_pro4.setText("0.0" + "%");
            } else {
                // Test percent is pages past the start over test pages: saved 33, start 30 and 8
                // pages give 37.5%.
                lisProg = (Integer.parseInt(listeningIndex) - srcIndexList.get(2)) * 100f / listenProgressStr;
                BigDecimal b = new BigDecimal(lisProg);
                Double value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                tv_pro4.setText(value + "%");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        View fragBox = findViewById(R.id.FragBox);
        fragBox.setBackgroundColor(Color.WHITE);
        int statusBarHeight = canshu.getStatusBarHeight(this);                                     //获取状态栏的高度

        RelativeLayout rl_status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
        // On KitKat and later the spacer gets the status bar height passed through dip2px; older
        // versions get zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams statusBarParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(k2_mod.this, statusBarHeight));
            rl_status_bar.setLayoutParams(statusBarParams);
        } else {
            RelativeLayout.LayoutParams statusBarParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            rl_status_bar.setLayoutParams(statusBarParams);
        }


        rl_title = (RelativeLayout) findViewById(R.id.rl_title);


        // Title bar is 50dp high, placed below the status bar spacer.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(k2_mod.this, 50));
        relativeParams.addRule(RelativeLayout.BELOW, R.id.rl_status_bar);
        rl_title.setLayoutParams(relativeParams);

        tv_cnn_title = (TextView) findViewById(R.id.tv_cnn_title);
        tv_cnn_title.setText(UnitInfo.get(1));


        iv_back = (ImageView) findViewById(R.id.iv_back);            //返回图标

        relativeParams = new RelativeLayout.LayoutParams(
                canshu.dip2px(k2_mod.this, 46), canshu.dip2px(k2_mod.this, 50));
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(relativeParams);
        iv_back.setPadding(canshu.dip2px(k2_mod.this, 13), canshu.dip2px(k2_mod.this, 5), canshu.dip2px(k2_mod.this, 13), canshu.dip2px(k2_mod.this, 5));
        // The back icon closes the activity without the slide animation used when the download is
        // cancelled.
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                k2_mod.this.finish();
            }
        });


        iv_cnn_logo = (ImageView) findViewById(R.id.iv_cnn_logo);    //logo图标

        relativeParams = new RelativeLayout.LayoutParams(
                canshu.dip2px(k2_mod.this, 60), canshu.dip2px(k2_mod.this, 30));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.setMargins(0, 0, canshu.dip2px(k2_mod.this, 13), 0);
        iv_cnn_logo.setLayoutParams(relativeParams);


        rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);                //tab栏
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

        // The tab row is 301dp wide; the arrow strip below uses the same width so each arrow lines
        // up under its tab.
        relativeParams = new RelativeLayout.LayoutParams(canshu.dip2px(k2_mod.this, 301), canshu.dip2px(k2_mod.this, 60));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_tab.setLayoutParams(relativeParams);
        ll_tab.setGravity(Gravity.BOTTOM);

        // Three 3dp dividers separate the four tabs.
        LinearLayout.LayoutParams divLayoutParams = new LinearLayout.LayoutParams(canshu.dip2px(k2_mod.this, 3),
                ViewGroup.LayoutParams.MATCH_PARENT);
        View v_divider1 = findViewById(R.id.v_divider1);
        v_divider1.setLayoutParams(divLayoutParams);
        View v_divider2 = findViewById(R.id.v_divider2);
        v_divider2.setLayoutParams(divLayoutParams);
        View v_divider3 = findViewById(R.id.v_divider3);
        v_divider3.setLayoutParams(divLayoutParams);


        // Width 0 with weight 1 splits the row evenly among the four tabs, which share this one
        // params object.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, canshu.dip2px(k2_mod.this, 39));

        tabLayoutParams.weight = 1;
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab1.setLayoutParams(tabLayoutParams);
        ll_tab1.setOnClickListener(this);

        iv_tab1 = (ImageView) findViewById(R.id.iv_tab1);


        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab2.setLayoutParams(tabLayoutParams);
        ll_tab2.setOnClickListener(this);

        iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);


        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        ll_tab3.setLayoutParams(tabLayoutParams);
        ll_tab3.setOnClickListener(this);

        iv_tab3 = (ImageView) findViewById(R.id.iv_tab3);

        ll_tab4 = (LinearLayout) findViewById(R.id.ll_tab4);
        ll_tab4.setLayoutParams(tabLayoutParams);
        ll_tab4.setOnClickListener(this);

        iv_tab4 = (ImageView) findViewById(R.id.iv_tab4);


        rl_tab_index = (RelativeLayout) findViewById(R.id.rl_tab_index);
        LinearLayout ll_tab_index = (LinearLayout) findViewById(R.id.ll_tab_index);

        relativeParams = new RelativeLayout.LayoutParams(canshu.dip2px(k2_mod.this, 301), canshu.dip2px(k2_mod.this, 5));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_tab_index.setLayoutParams(relativeParams);

        // Same equal weighting for the four arrows, one per tab.
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        arrowLayoutParams.weight = 1;
        iv_arrow1 = (ImageView) findViewById(R.id.iv_arrow1);
        iv_arrow1.setLayoutParams(arrowLayoutParams);

        iv_arrow2 = (ImageView) findViewById(R.id.iv_arrow2);
        iv_arrow2.setLayoutParams(arrowLayoutParams);


        iv_arrow3 = (ImageView) findViewById(R.id.iv_arrow3);
        iv_arrow3.setLayoutParams(arrowLayoutParams);

        iv_arrow4 = (ImageView) findViewById(R.id.iv_arrow4);
        iv_arrow4.setLayoutParams(arrowLayoutParams);

        tv_pro3 = (TextView) findViewById(R.id.tv_pro3);
        tv_pro3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv_pro3.setTextColor(Color.WHITE);

        tv_pro4 = (TextView) findViewById(R.id.tv_pro4);
        tv_pro4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv_pro4.setTextColor(Color.WHITE);

        // The dialog must exist before any tab click or card message can call dialog.show().
        initPopup();
    }

    /**
     * 顺便获取屏幕的宽度高度
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Raw pixel size of the default display, used by setWinSize.
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    @Override
    public void onClick(View v) {

        // Tab 1 is handled inline: it loads the c10_mod card for page 0 through load_c10_mod
        // instead of LoadNowPage.
        switch (v.getId()) {
            case R.id.ll_tab1:
                isInJingTingInterface = false;
                skipToFanTing();
                break;
            case R.id.ll_tab2:
                isInJingTingInterface = true;
                selectedIndex = 1;
                // Clicking the tab that is already active does nothing.
                if (previousIndex != selectedIndex) {
                    selectedTab();
                    setWinSize();
                    NowPage = 0;
                    load_c10_mod();
                    previousIndex = selectedIndex;
                }
                break;
            case R.id.ll_tab3:
                isInJingTingInterface = false;
                skipToVoc();
                break;
            case R.id.ll_tab4:
                isInJingTingInterface = false;
                skipToCeshi();
                break;
        }
    }

    /**
     * 跳到测试
     *
     */
    private void skipToCeshi() {
        // selectedIndex 3 maps to module index 2 in the arrays.
        selectedIndex = 3;
        if (previousIndex != selectedIndex) {
            //已完成且没有重做过时弹框
            if (pageTypeCompletedArray[2]) {
                if (!pageTypeRedoArray[2]) {
                    dialog.show();
                }
            }
            // With no record the in-memory test index is used.
            if (Now_CJ == null || Now_CJ.info == null) {
                NowPage = pageIndexList.get(2);
            } else {
                String infoStr = Now_CJ.info;
                if (infoStr != null) {
                    try {
                        JSONObject json = new JSONObject(infoStr);
                        String listeningIndex = json.getString("ceshi");
                        int ceshiIntegrt = Integer.parseInt(listeningIndex);

                        // If everything is complete, saved test progress is ignored and the test's
                        // start page is used.
                        isAllCompleted();
                        if (isAllCompleted) {
                            ceshiIntegrt = srcIndexList.get(2);
                        }

                        if (pageTypeCompletedArray[2]) {            //判断测试题是否已经完成
                            //测试已经完成
                            NowPage = pageIndexList.get(2);
                        } else {
                            // Resumes at the later of the in-memory and saved pages, stores it,
                            // then re-checks completion.
                            NowPage = pageIndexList.get(2) > ceshiIntegrt ? pageIndexList.get(2) : ceshiIntegrt;
                            pageIndexList.set(2, NowPage);
                            //更新完成状态
                            modifyCompleteState();
                        }

                    } catch (JSONException e) {
                        // On a missing key NowPage keeps whatever value it had from the previous
                        // tab.
                        e.printStackTrace();
                    }
                }

            }
            // A finished test's index points one past its last page; start 30 with 8 pages gives
            // 38, stepped back to 37 so an existing page loads.
            if (NowPage == srcIndexList.get(2) + questionTypeCountMap.get(2)) {
                //已超出最后一页，退回到最后一页
                NowPage = NowPage - 1;
            }
            selectedTab();
            setWinSize();
            LoadNowPage(R.id.FragBox);
            previousIndex = selectedIndex;
        }
    }

    /**
     * 跳到词汇
     *
     */
    private void skipToVoc() {
        // selectedIndex 2 maps to module index 1 in the arrays.
        selectedIndex = 2;
        if (previousIndex != selectedIndex) {
            //已完成且没有重做过时弹框
            if (pageTypeCompletedArray[1]) {
                if (!pageTypeRedoArray[1]) {
                    dialog.show();
                }
            }
            // With no record the vocabulary counter restarts at 0.
            if (Now_CJ == null) {
                pageIndexList.set(1, 0);
            } else {
                String infoStr = Now_CJ.info;
                if (infoStr != null) {
                    try {
                        JSONObject json = new JSONObject(infoStr);
                        String vocabularyIndex = json.getString("vocabulary");
                        int vocabulaytinexinteger = Integer.parseInt(vocabularyIndex);
                        isAllCompleted();
                        // When both modules are complete the saved counter is replaced by 0.
                        if (isAllCompleted) {
                            vocabulaytinexinteger = 0;
                        }

                        //词汇已经完成时什么都不做
                        if (!pageTypeCompletedArray[1]) {
                            // The counter only moves forward, taking the larger of the in-memory
                            // and saved values.
                            pageIndexList.set(1, pageIndexList.get(1) > vocabulaytinexinteger ? pageIndexList.get(1) : vocabulaytinexinteger);
                            //更新完成状态
                            modifyCompleteState();
                        }
                    } catch (Exception e) {

                    }
                }
            }
            selectedTab();
            setWinSize();
            // Vocabulary always shows page 1; progress within it is the counter sent to the card
            // on opr 2.
            NowPage = 1;
            LoadNowPage(R.id.FragBox);
            previousIndex = selectedIndex;
        }
    }

    /**
     * 切到放听
     */
    private void skipToFanTing() {
        // Tab 0 always shows page 0.
        selectedIndex = 0;
        if (previousIndex != selectedIndex) {
            selectedTab();
            setWinSize();
            NowPage = 0;
            LoadNowPage(R.id.FragBox);
            previousIndex = selectedIndex;
        }
    }

    /**
     * 修改完成状态
     */
    private void modifyCompleteState() {

        // A module already marked complete is not re-checked, so this can only change a flag from
        // false to true.
        for (int i = 1; i < 3; i++) {
            if (!pageTypeCompletedArray[i]) {
                if (pageIndexList.get(i) >= srcIndexList.get(i) + questionTypeCountMap.get(i)) {
                    //完成
                    pageTypeCompletedArray[i] = true;
                } else {
                    //未完成
                    pageTypeCompletedArray[i] = false;
                }
            }
        }
    }

    /**
     * 加载精听页面
     */
    private void load_c10_mod() {
        // Pauses the base class's long playback before swapping cards.
        LongPlay_pause();
        FragmentManager fmanager = getSupportFragmentManager();
        Fragment f_new = null;
        FragmentTransaction fTransaction = fmanager.beginTransaction();
        @SuppressWarnings("unchecked")
        HashMap<String, Object> hashMap = (HashMap<String, Object>) m_DIC.get("p" + NowPage);
        Bundle args = new Bundle();

        try {
            // The card class is created by name through reflection.
            f_new = (CardBasicClass) Class.forName("com.pridero.p21.cardmods.c10_mod")
                    .newInstance();//实例化fragment
        } catch (Exception e) {
            e.printStackTrace();
        }
        args.putSerializable("pdata", hashMap);//传递参数
        f_new.setArguments(args);
        // The first card is added; later ones replace currentFragment in the same transaction.
        if (currentFragment == null) {
            fTransaction.add(R.id.FragBox, f_new);
        } else {
            fTransaction.remove(currentFragment).add(R.id.FragBox, f_new);
        }
        fTransaction.commit();
        currentFragment = (CardBasicClass) f_new;//将当前的fragment赋给currentFragment
        // When win_Size is in use, message 90 is posted to the base class handler.
        if (win_Size.inUse) {
            canshu.HandleMSG(handler, 90);
        }
    }

    /**
     * Sizes the card window as the area under the arrow strip, in dip; orientationWidth holds the
     * strip's measured height. Example: a 1920 px screen with the strip's top at 400 px and 15 px
     * tall gives a window 1505 px high starting 415 px down, each value converted to dip.
     */
    private void setWinSize() {
        int[] locations = new int[2];
        rl_tab_index.getLocationOnScreen(locations);
        int orientationWidth = rl_tab_index.getMeasuredHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win_Size.setSize(canshu.px2dip(k2_mod.this, screenWidth),//宽
                    canshu.px2dip(k2_mod.this, screenHeight - locations[1] - orientationWidth),//高
                    0,   //距左
                    canshu.px2dip(k2_mod.this, locations[1] + orientationWidth));//距顶

        } else {
            // Before KitKat the top offset is also reduced by the status bar height.
            win_Size.setSize(canshu.px2dip(k2_mod.this, screenWidth),//宽
                    canshu.px2dip(k2_mod.this, screenHeight - locations[1] - orientationWidth),//高
                    0,   //距左
                    canshu.px2dip(k2_mod.this,
                            locations[1] + orientationWidth - canshu.dip2px(k2_mod.this, canshu.getStatusBarHeight(k2_mod.this))));//距顶
        }
    }

    /**
     * Clears every arrow, then shows the one under selectedIndex; a value outside 0 to 3 leaves
     * all of them hidden.
     */
    private void selectedTab() {
        //先把全部的tab标记去掉
        iv_arrow1.setVisibility(View.INVISIBLE);
        iv_arrow2.setVisibility(View.INVISIBLE);
        iv_arrow3.setVisibility(View.INVISIBLE);
        iv_arrow4.setVisibility(View.INVISIBLE);
        switch (selectedIndex) {
            case 0:
                iv_arrow1.setVisibility(View.VISIBLE);
                return;
            case 1:
                iv_arrow2.setVisibility(View.VISIBLE);
                return;
            case 2:
                iv_arrow3.setVisibility(View.VISIBLE);
                return;
            case 3:
                iv_arrow4.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void CardMsg(HashMap<String, Object> msgMap) {
        // Messages without "opr" are ignored, and unknown codes match no case.
        Integer integer = (Integer) msgMap.get("opr");
        if (integer == null)
            return;
        int opr = (int) integer;
        switch (opr) {
            case 1:
                ChengjiManager.createTempChengjiFile();
                // For opr 1, msg -1 advances one vocabulary word; msg 1 (listening cards) and msg 2
                // advance one test page.
                int msg = (Integer) msgMap.get("msg");
                switch (msg) {
                    case -1:
                        nonePage();
                        break;
                    case 1:
                    case 2:
                        switchTestPage();
                        break;
                    default:
                        break;
                }
                break;

            case 2:         //发送进度数据
                // opr 2 answers the card with the saved record, the current vocabulary counter and
                // whether both modules are finished; only onCancelButtonClick sends isRepetion as
                // true.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("info", Now_CJ);
                hashMap.put("isRepetion", false);
                hashMap.put("wordIdex", pageIndexList.get(1));
                isAllCompleted();
                hashMap.put("isInitRepetion", isAllCompleted);
                currentFragment.ShellMsg(hashMap);
                break;
            case 3:

                // opr 3 stores the current sentence so a later opr 4 can send it back unchanged;
                // the casts assume Integer and String values.
                sentenceId = (int) msgMap.get("sentenceId");
                sentenceCnId = (int) msgMap.get("sentenceCnId");
                startTime = (String) msgMap.get("startTime");
                endTime = (String) msgMap.get("endTime");
                break;
            case 4:
                HashMap<String, Object> hash = new HashMap<>();
                hash.put("opr", 4);
                hash.put("sentenceId", sentenceId);
                hash.put("sentenceCnId", sentenceCnId);
                hash.put("startTime", startTime);
                hash.put("endTime", endTime);
                currentFragment.ShellMsg(hash);

                break;
            case 5:
                HashMap<String, Object> mmMap = new HashMap<>();
                mmMap.put("opr", 5);
                // opr 5 tells the card whether tab 1 is active.
                mmMap.put("isInJingTingInterface", isInJingTingInterface);
                currentFragment.ShellMsg(mmMap);
                break;
        }
    }

    public void switchTestPage() {

        // Called when a test card finishes: the stored test index becomes the page after the
        // current one.
        pageIndexList.set(2, NowPage + 1);
        Integer pageIndex = pageIndexList.get(2);//当前页的下标
        Integer startIndex = srcIndexList.get(2);//起始位置的下标
        Integer typeTotal = questionTypeCountMap.get(2);//总页数
        // The progress string is the average from getTotalProgress, the separator @8@ and the JSON
        // from getEachTypeProgress, for example 0.5@8@ followed by the vocabulary and ceshi
        // indexes.
        String totalProgress = getTotalProgress() + "@8@" + getEachTypeProgress();//进度信息
        if (!pageTypeCompletedArray[2]) {
            //已经做完的不再写入成绩
            Write_CJ(totalProgress);
        }
        // The label shows pages done over test pages: start 30, 8 pages and index 34 give 50.0%.
        updateListenProgress((pageIndexList.get(2) - srcIndexList.get(2)) / (float) questionTypeCountMap.get(2));
        Log.i("eachProgress", totalProgress + "       typeTotal=" + typeTotal + "       srcIndex=" + startIndex + "         pageIndex=" + pageIndex);
        // Writing happens before the flag is set below, so the step that finishes the test is
        // still saved. Past the last page the dialog opens; otherwise NowPage advances and the
        // next page loads.
        if (pageIndex >= startIndex + typeTotal) {
            dialog.show();
            pageTypeCompletedArray[2] = true;
        } else {
            setNowPage(NowPage + 1);
            LoadNowPage(R.id.FragBox);
        }
    }

    /**
     * 无勾选或选择的时候
     *
     */
    private void nonePage() {
        // Called for opr 1 with msg -1; the counter grows by one but never past the count, so 19
        // of 20 becomes 20 and 20 stays 20.
        Integer typeTotal = questionTypeCountMap.get(1);
        if (pageIndexList.get(1) < typeTotal) {
            pageIndexList.set(1, pageIndexList.get(1) + 1);
        } else {
            pageIndexList.set(1, typeTotal);
        }
        // srcIndexList position 1 is 0, so this is just the counter over the count.
        updateVocabularyProgress((pageIndexList.get(1) - srcIndexList.get(1)) / (float) questionTypeCountMap.get(1));
        String totalProgress = getTotalProgress() + "@8@" + getEachTypeProgress();//进度信息
        if (!pageTypeCompletedArray[1]) {
            //已经做完的不再写入成绩
            Write_CJ(totalProgress);
        }
        // Unlike the test, no page is loaded here; the vocabulary card stays in place.
        if (pageIndexList.get(1) >= srcIndexList.get(1) + questionTypeCountMap.get(1)) {
            dialog.show();
            pageTypeCompletedArray[1] = true;
        }
    }

    public void updateVocabularyProgress(float progress) {
        // Turns a fraction from 0 to 1 into a percent with one decimal, rounded half-up, so 0.3333
        // becomes 33.3%.
        BigDecimal b = new BigDecimal(progress * 100);
        Double value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_pro3.setText(value + "%");
    }

    /**
     * 计算词汇和测试的平均完成进度
     *
     * @return 总完成进度
     */
    public float getTotalProgress() {
        // Each module uses the larger of its in-memory and saved index; any parse failure,
        // including null info, leaves the in-memory values.
        int vocabulaytinexinteger = pageIndexList.get(1);
        int listeningIndexinteger = pageIndexList.get(2);

        if (Now_CJ != null) {
            String infoStr = Now_CJ.info;

            try {
                JSONObject json = new JSONObject(infoStr);
                String vocabularyIndex = json.getString("vocabulary");
                vocabulaytinexinteger = Integer.parseInt(vocabularyIndex);

                String listeningIndex = json.getString("ceshi");
                listeningIndexinteger = Integer.parseInt(listeningIndex);
            } catch (Exception e) {

            }

        }
        int vocIntegrt = Integer.valueOf(pageIndexList.get(1)) > vocabulaytinexinteger ? pageIndexList
                .get(1) : vocabulaytinexinteger;
        int listIntegrt = Integer.valueOf(pageIndexList.get(2)) > listeningIndexinteger ? pageIndexList
                .get(2) : listeningIndexinteger;

        // Example: vocabulary 10 of 20 from start 0 gives 0.5, test index 34 from start 30 with 8
        // pages gives 0.5, and the average is 0.5.
        float totalProgress = ((vocIntegrt - srcIndexList.get(1))
                / (float) questionTypeCountMap.get(1) + (listIntegrt - srcIndexList
                .get(2)) / (float) questionTypeCountMap.get(2)) / 2;

        return totalProgress;
    }

    public String getEachTypeProgress() {
        String typeProgressStr = "";
        int vocabularyIndex = pageIndexList.get(1);

        int listIndex = pageIndexList.get(2);
        JSONObject singleTypeProgress = new JSONObject();
        try {
            if (Now_CJ != null && Now_CJ.info != null) {
                JSONObject json = new JSONObject(Now_CJ.info);

                String vocabularyIndex1 = json.getString("vocabulary");
                vocabularyIndex = Integer.parseInt(vocabularyIndex1);

                String listeningIndex = json.getString("ceshi");
                listIndex = Integer.parseInt(listeningIndex);
            }
            vocabularyIndex = pageIndexList.get(1) > vocabularyIndex ? pageIndexList.get(1) : vocabularyIndex;
            listIndex = pageIndexList.get(2) > listIndex ? pageIndexList.get(2)
                    : listIndex;
            singleTypeProgress.put("vocabulary", vocabularyIndex);

            singleTypeProgress.put("ceshi", listIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        typeProgressStr = singleTypeProgress.toString();

        return typeProgressStr;
    }

    /**
     * Only sets NowPage; callers must load the page themselves.
     */
    public void setNowPage(int pageIndex) {
        NowPage = pageIndex;
    }

    /**
     * Restarts the current module from its start; this assumes selectedIndex is 2 or 3, which map
     * to modules 1 and 2.
     */
    @Override
    public void onCancelButtonClick() {
        //回到当前模块的起始页重做
        setNowPage(srcIndexList.get(selectedIndex - 1));
        pageIndexList.set(selectedIndex - 1, srcIndexList.get(selectedIndex - 1));
        // This fraction is always 0 here, so the label resets to 0.0%.
        float tabProgress = (pageIndexList.get(selectedIndex - 1) - srcIndexList.get(selectedIndex - 1)) / (float) questionTypeCountMap.get(selectedIndex - 1);
        switch (selectedIndex) {
            case 2:
                updateVocabularyProgress(tabProgress);
                HashMap<String, Object> hashMap = new HashMap<>();
                // The vocabulary card handles its own restart after receiving isRepetion true, so
                // no page is reloaded for it.
                hashMap.put("isRepetion", true);
                currentFragment.ShellMsg(hashMap);
                pageIndexList.set(1, 0);
                pageTypeRedoArray[1] = true;
                break;
            case 3:
                updateListenProgress(tabProgress);
                break;
        }
        // The test restarts by loading its start page set above.
        if (selectedIndex != 2) {
            LoadNowPage(R.id.FragBox);
        }
        //标记当前模块已重做
        pageTypeRedoArray[selectedIndex - 1] = true;
        dialog.dismiss();
    }

    @Override
    public void onConfirmButtonClick() {
        //寻找第一个没有完成的模块并跳过去，都完成了则显示结束框
        int targetIndex = -1;
        // Vocabulary is checked before test, so an unfinished vocabulary module is offered first.
        for (int i = 1; i < pageTypeCompletedArray.length; i++) {
            if (!pageTypeCompletedArray[i]) {
                targetIndex = i;
                break;
            }
        }
        // The skipTo methods do nothing when their tab is already selected, so confirming on the
        // current unfinished tab only closes the dialog.
        switch (targetIndex) {
            case 1:
                skipToVoc();
                break;
            case 2:
                skipToCeshi();
                break;
            default:
                ShowEndDlg();
        }
        dialog.dismiss();
    }

    public void updateListenProgress(float progress) {
        // Same rounding as updateVocabularyProgress, applied to the test label.
        BigDecimal b = new BigDecimal(progress * 100);
        Double value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        tv_pro4.setText(value + "%");
    }

}
