/*
 * Shows a course's lesson directory as a RecyclerView list, skinned by a d2.set JSON file and icon
 * images read from storage. LoadDataOK builds mData from the inherited Dir_p.DirArray and
 * CJ_array, parses the config and starts LocalIconAsyncTask. When the five bitmaps are decoded,
 * its onPostExecute calls initView and then initData, which creates the adapter. Download and VIP
 * updates arrive through setUnitDownIcon and change matching items in place; UI_Reload refills the
 * items and refreshes the adapter. A tapped lesson either opens the pay card or starts a study
 * activity whose class is found by name.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.CNNDirAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d2_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * cnn视频页
 */
public class d2_mod extends BaseIndexActivity implements CNNDirAdapter.OnCNNItemClickListener {

    /**
     * Title bar; initView gives it new layout params, initData colours it, and ReSize uses its
     * height.
     */
    private RelativeLayout rl_title;

    /**
     * Their images are the back and logo bitmaps, set only in initData, after initView has found
     * the views.
     */
    private ImageView iv_back, iv_logo;

    private TextView tv_title;//标题

    /**
     * Null until LocalIconAsyncTask finishes, so every use outside initData must check for null.
     */
    private CNNDirAdapter cnnDirAdapter;

    private RecyclerView rv_news_list;
    /**
     * Holds the RecyclerView created in initView; ReSize sets its height.
     */
    private FrameLayout fl_zlv_container;

    /**
     * Parsed in LoadDataOK; it gives the icon file names and the navigation bar colours.
     */
    private d2_config d2_config;//皮肤配置类
    private Bitmap noVipBitmap;
    public Bitmap vipBitmap;
    public Bitmap backBitmap;
    public Bitmap cnnLogoBitmap;
    public Bitmap downloadBitmap;

    /**
     * One item per Dir_p.DirArray entry, in the same order; refreshes rely on that index match.
     * This same list object is passed to CNNDirAdapter, and updates change its items instead of
     * replacing it.
     */
    private List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData = new ArrayList<>();

    /**
     * Progress overlay: hidden when the file exists, advanced by progressCallbacks, and cancelled
     * at the end of LoadDataOK.
     */
    DownloadView d5_download_view;

    @Override
    protected void createView() {
        setContentView(R.layout.d2_activity);
        d5_download_view = (DownloadView) findViewById(R.id.d2_download_view);
        d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
    }

    @Override
    protected void isExistFile(boolean isExist) {
        // A false value leaves the overlay visible so it can show progress.
        if (isExist) {
            d5_download_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void progressCallbacks(int progress) {
        d5_download_view.setProgress(progress);
    }

    // 屏幕宽和高
    private int screenWidth;
    /**
     * Set by getScreenSize in LoadDataOK; ReSize reads screenHeight, which is still 0 if it runs
     * before that.
     */
    private int screenHeight;

    /**
     * 获取手机宽高
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
        screenHeight = dm.heightPixels; // 获取屏幕高度
    }

    @Override
    protected void LoadDataOK() {
        getScreenSize();
        // Down_Bar is an inherited field that is assigned here; ReSize measures it.
        Down_Bar = (RelativeLayout) findViewById(R.id.rl_download_bar);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        fl_zlv_container = (FrameLayout) findViewById(R.id.fl_zlv_container);
        if (initListener != null)
            initListener.initFinish();


        // Index 0 of NowClass is the course name that roots the skin directory; initData uses
        // index 1 as the page title.
        String courseName = NowClass.get(0);

        // Uses the same class-level lock as UI_Reload, so the first fill and a refill cannot
        // interleave.
        synchronized (d2_mod.class) {
            fillMData(false);
            CheckUnitVipStatus();
        }

        // The version-specific directory is tried first: course "c1" with version "2.0" gives
        // "/c1/mod/set_2.0/d2.set". If that path is not found, setDir becomes "/c1/mod/set/", so
        // the icons below come from the same directory as the config.
        String setDir = "/" + courseName + "/mod/set_" + Constants.getVersionName(getApplicationContext()) + "/";
        String d2config = setDir + "d2.set";
        String CheckPath = canshu.CheckFilePath(d2config, NowSdPath);
        if (TextUtils.isEmpty(CheckPath)) {
            setDir = "/" + courseName + "/mod/set/";
            CheckPath = canshu.CheckFilePath(setDir + "d2.set", NowSdPath);
        }

        String config = FileUtils.getStringByPath(CheckPath);
        // Here d2_config.class names the type, not the field with the same name.
        d2_config = new Gson().fromJson(config, d2_config.class);

        String CNN = canshu.CheckFilePath(setDir + d2_config.getNoVip(), NowSdPath);
        String VIP = canshu.CheckFilePath(setDir + d2_config.getVip(), NowSdPath);
        String DownIcon = canshu.CheckFilePath(setDir + d2_config.getDownloadIcon(), NowSdPath);
        String Back = canshu.CheckFilePath(setDir + d2_config.getBackIcon(), NowSdPath);
        String logo = canshu.CheckFilePath(setDir + d2_config.getLogo_CNNIcon(), NowSdPath);

        // The order of these paths must match the indexes read in doInBackground and
        // onPostExecute.
        new LocalIconAsyncTask().execute(CNN, Back, logo, VIP, DownIcon);

        d5_download_view.cancel();
    }

    /**
     * With false, one new item is appended per directory entry. With true, the existing
     * mData.get(i) is rewritten, which needs mData to hold at least as many items as DirArray. A
     * null or empty DirArray changes nothing.
     */
    private void fillMData(boolean isRefresh) {
        if (Dir_p.DirArray == null || Dir_p.DirArray.size() == 0)
            return;

        for (int i = 0; i < Dir_p.DirArray.size(); i++) {
            loadDirP.Dinfo info = Dir_p.DirArray.get(i);

            NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean item = null;
            if (isRefresh) {
                item = mData.get(i);
            } else {
                item = new NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean();
            }

            //课程id
            String lessonId = info.kid;

            // A lesson with no score record gets 0 percent finished.
            chengji.cj_u_INFO uInfo = getcj_u_INFOByKid(lessonId);

            item.setLessonId(lessonId);
            item.setLessonTitle(info.ktitle);
            item.setLessonSequence(info.kstime);
            item.setPercentFinish(uInfo == null ? 0 : uInfo.value);

            if (!isRefresh) {
                mData.add(item);
            }
        }
    }

    private chengji.cj_u_INFO getcj_u_INFOByKid(String kid) {

        // Linear search that matches the lesson id against uid as text, for example kid "12"
        // matches uid 12. It returns the first match, or null.
        for (chengji.cj_u_INFO u_info : CJ_array) {
            if (kid.equals(String.valueOf(u_info.uid))) {
                return u_info;
            }
        }

        return null;
    }

    /**
     * 更新下载按钮状态
     */
    @Override
    protected void setUnitDownIcon(int kid, int count, boolean isFinish) {
        // Codes 1 and 2 go to the VIP icon and 3 and 4 to the download icon; a finished download
        // also reloads every item.
        updateVipInfo(kid, count);

        if (isFinish) {
            UI_Reload();
        }

    }

    private void updateVipInfo(int kid, int count) {

        if (mData.size() == 0)
            return;

        // Only the first item with this lesson id is updated; an unknown id or any other code
        // changes nothing.
        for (NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean item : mData) {
            if (String.valueOf(kid).equals(item.getLessonId())) {
                //更新vip
                if (count == 1 || count == 2) {
                    item.setIconVip(count);
                }
                //更新downLoad
                if (count == 4 || count == 3) {
                    item.setIconDown(count);
                }
                return;
            }
        }
    }

    @Override
    protected void UI_Reload() {
        super.UI_Reload();
        // Rewrites the items in place under the same lock as the first fill, keeping the list
        // object the adapter holds.
        synchronized (d2_mod.class) {
            fillMData(true);
        }

        // A reload can arrive before the icons are loaded, when no adapter exists yet.
        if (cnnDirAdapter != null)
            cnnDirAdapter.notifyDataSetChanged();
    }

    @Override
    protected void RefreshUI() {

    }

    /**
     * 从sd卡读取资源的异步类
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmaps = new ArrayList<>();
            // Decoded off the main thread. The order is: 0 no-VIP icon, 1 back, 2 logo (bounded
            // 400x200 rather than 400x400), 3 VIP, 4 download.
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[2], 400, 200));

            bitmaps.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // Runs on the main thread. initView must come first, because initData uses the
            // RecyclerView and the views that initView looks up.
            super.onPostExecute(bitmaps);
            noVipBitmap = bitmaps.get(0);
            backBitmap = bitmaps.get(1);
            cnnLogoBitmap = bitmaps.get(2);

            vipBitmap = bitmaps.get(3);
            downloadBitmap = bitmaps.get(4);
            initView();
            initData();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        //状态栏
        int height = canshu.getStatusBarHeight(this);
        RelativeLayout status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
        // On API 19 and later the spacer takes the status bar height converted with dip2px; on
        // older versions it collapses to 0.
        if (Build.VERSION.SDK_INT >= 19) {
            status_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, height)));
        } else {
            status_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
        }

        //导航条
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 44));
        // The title bar is 44dp high and sits below the spacer.
        params.addRule(RelativeLayout.BELOW, R.id.rl_status_bar);
        rl_title.setLayoutParams(params);

        tv_title = (TextView) findViewById(R.id.tv_title);
        //返回键
        iv_back = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(canshu.dip2px(this, 25), canshu.dip2px(this, 50));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(params2);
        iv_back.setPadding(canshu.dip2px(this, 5), canshu.dip2px(this, 5), canshu.dip2px(this, 5), canshu.dip2px(this, 5));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built in code rather than inflated, then added to fl_zlv_container at the end of
        // initView.
        rv_news_list = new RecyclerView(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_news_list.setLayoutManager(linearLayoutManager);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(canshu.dip2px(this, 60), canshu.dip2px(this, 30));
        params21.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params21.addRule(RelativeLayout.CENTER_VERTICAL);
        params21.setMargins(0, 0, canshu.dip2px(this, 13), 0);
        iv_logo.setLayoutParams(params21);

        fl_zlv_container.addView(rv_news_list);
    }

    /**
     * 初始化数据,设置皮肤
     */
    private void initData() {
        // Every bitmap must be assigned before this, since the adapter receives them here.
        cnnDirAdapter = new CNNDirAdapter(this, mData);
        cnnDirAdapter.setD2_Config(d2_config);
        cnnDirAdapter.setNoVipBitmap(noVipBitmap);//非vip资源
        cnnDirAdapter.setVipBitmap(vipBitmap);//vip资源
        cnnDirAdapter.setDownLoadBitmap(downloadBitmap);//下载资源
        cnnDirAdapter.setOnCNNItemClickListener(this);
        rv_news_list.setAdapter(cnnDirAdapter);

        iv_logo.setImageBitmap(cnnLogoBitmap);
        //设置背景
        rl_title.setBackgroundColor(Color.parseColor(d2_config.getNavBackground()));
        tv_title.setTextColor(Color.parseColor(d2_config.getNavTliteColor()));
        tv_title.setText(NowClass.get(1));
        iv_back.setImageBitmap(backBitmap);
    }

    /**
     * 课程item监听
     */
    @Override
    public void onCnnItemClick(NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean item) {

        //非vip版本并且没有vip权限
        if (item.getIconVip() == 2) {
            // Icon code 2 opens the pay card; any other value, including 1 or an unset code, opens
            // the lesson.
            ShowPayCard(null);

        } else {
            // Integer.parseInt throws NumberFormatException if the lesson id is not numeric.
            LoadStudyPage(Integer.parseInt(item.getLessonId()));
        }
    }

    @Override
    protected void ReSize(boolean full) {
        super.ReSize(full);
        // The container is null until LoadDataOK has run, so an earlier resize only reaches the
        // base class.
        if (fl_zlv_container != null) {
            if (full) {//如果全屏
                Down_Bar.measure(0, 0);
                rl_title.measure(0, 0);

                int downHeight = Down_Bar.getHeight();
                int rlTitleHeight = rl_title.getHeight();

                int result = 0;
                // Full mode subtracts the download bar, the title and, on API 19 and later, the
                // status bar: 1920 - 100 - 132 - 75 gives 1613.
                result = screenHeight - downHeight - rlTitleHeight;

                int height2 = canshu.getStatusBarHeight(this);

                if (Build.VERSION.SDK_INT >= 19) {
                    result = result - canshu.dip2px(this, height2);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, result);
                params.addRule(RelativeLayout.BELOW, R.id.rl_title);
                fl_zlv_container.setLayoutParams(params);
                fl_zlv_container.requestLayout();
            } else {
                Down_Bar.measure(0, 0);
                rl_title.measure(0, 0);

                // Outside full mode the download bar counts as 0 height.
                int downHeight = 0;
                int rlTitleHeight = rl_title.getHeight();

                int result = 0;
                result = screenHeight + downHeight - rlTitleHeight;

                int height2 = canshu.getStatusBarHeight(this);

                if (Build.VERSION.SDK_INT >= 19)
                    result = result - canshu.dip2px(this, height2);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, result);
                params.addRule(RelativeLayout.BELOW, R.id.rl_title);
                fl_zlv_container.setLayoutParams(params);
                fl_zlv_container.requestLayout();
            }

        }
    }

    /**
     * 开启学习页面
     */
    @Override
    public void LoadStudyPage(int uids) {

        // Every directory entry whose id matches posts a statistics event carrying that lesson's
        // kfree value before the launch.
        if (Dir_p != null) {
            loadDirP.Dinfo info;
            for (int i = 0; i < Dir_p.DirArray.size(); i++) {

                info = Dir_p.DirArray.get(i);
                if (info.kid.equals("" + uids)) {
                    String kfree = info.kfree;
                    HashMap<String, String> hashmap = new HashMap<>();
                    hashmap.put("mian_fen_ma", kfree);

                    UMStatistic.postUMEvent(this, 0, "dian_xuan__zhang_jie", hashmap, 0);
                }
            }
        }
        List<String> unitInfo = Dir_p.GetInfoFromID(uids).toArray();// 获得对应模块的参数信息
        // Index 2 of the unit info is the module name. It selects the activity class
        // "com.pridero.p21.shellmods.<name>_mod".
        String className = unitInfo.get(2);// 模块名称
        // The activity is started with request code 13, so the result comes back tagged with 13.
        if (className != null) {
            Intent intent = new Intent();
            intent.putExtra("verInfo", verInfo);// 塞入版本信息
            intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) unitInfo);// 塞入单元信息
            intent.putExtra("Cid", NowCid);// 塞入课程ID
            intent.putExtra("Uid", uids);// 塞入单元ID
            intent.putExtra("from", "d2");// 塞入来源

            try {
                // If that class cannot be found, no study page is started.
                intent.setClass(this, Class.forName("com.pridero.p21.shellmods." + className + "_mod"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }

            startActivityForResult(intent, 13);
        }
    }
}
