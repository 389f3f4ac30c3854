/*
 * Shows a scrolling list of course chapters and their lessons for the course named in NowClass,
 * with a zooming banner header and a title bar that changes as the user scrolls. The flow runs
 * from createView (download progress screen) to LoadDataOK, which builds the lesson list from
 * Dir2Json, reads the d1.set JSON config and starts a background load of three icons. Only after
 * those icons arrive does LocalIconAsyncTask call initView and then initData, so the list view and
 * adapter don't exist before then. Later status and score updates come back through
 * setUnitDownIcon and UI_Reload, which refill the same beans in place. Tapping a lesson opens a
 * shell module screen found by class name.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.NewConceptSelfLearnAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d1_config;
import com.pridero.zcw.ui.view.ZoomListView;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list view calls onRefreshing on pull-down, and the adapter calls onZoomListViewScroll back
 * from its own scroll listener.
 */
public class d1_mod extends BaseIndexActivity implements ZoomListView.OnRefreshingListener, NewConceptSelfLearnAdapter.OnZoomListViewScrollListener {

    private Bitmap bitmapVip = null;
    public Bitmap bitmapTop;
    private String cid;
    private String lessonTitle = "";

    private int screenWidth;
    private int screenHeight;

    private ZoomListView zlv_content;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private ImageView iv_back;
    private FrameLayout fl_zlv_container;

    DownloadView d5_download_view;

    private ArrayList<NewConceptSelfLearnItemBean> lessonList;
    private NewConceptSelfLearnAdapter newConceptSelfLearnAdapter;
    public Bitmap bitmapReturn;

    private final int title_scroll_span_far = 34;//十分开阔
    private final int title_scroll_span_middle = 33;//不远不近
    private final int title_scroll_span_near = 32;//十分狭窄
    /**
     * Holds the title bar's current scroll state; onZoomListViewScroll only changes views when
     * this state changes, then stores the new one.
     */
    private int title_scroll_span_type = title_scroll_span_near;

    public d1_config d1_config;

    private BitmapDrawable bitmapDrawable;
    private Bitmap bannerBitmap;
    private Bitmap croppedBitmap;

    @Override
    protected void createView() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.d1_activity);

        //设置下载进度条
        d5_download_view = (DownloadView) findViewById(R.id.d1_download_view);
        // Cancelling the download closes the screen with a slide-out animation instead of leaving
        // an empty page.
        d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }

        });

    }

    @Override
    protected void isExistFile(boolean status) {
        // A false status leaves the download view visible, so progress keeps showing.
        if (status) {//图片文件存在
            d5_download_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void progressCallbacks(int percent) {
        d5_download_view.setProgress(percent);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The adapter gets the list view and the VIP bitmap, so it runs after LocalIconAsyncTask
        // has set bitmapVip and initView has created zlv_content.
        newConceptSelfLearnAdapter = new NewConceptSelfLearnAdapter(this, zlv_content);
        newConceptSelfLearnAdapter.setBitmapVip(bitmapVip);
        newConceptSelfLearnAdapter.setmData(lessonList);
        zlv_content.setAdapter(newConceptSelfLearnAdapter);
        newConceptSelfLearnAdapter.setOnZoomListViewScrollListener(this);
        // Scroll events go from the list view to the adapter, which reports back through
        // onZoomListViewScroll; both links are needed for the title bar to react.
        zlv_content.setOnScrollListener(newConceptSelfLearnAdapter);

        //设置下拉刷新滑动监听
        zlv_content.setOnRefreshingListener(this);
        if (d1_config != null) {
            zlv_content.setBackgroundColor(Color.parseColor(d1_config.getBackgroundColor()));
        }

        // The refresh is queued to run on a later main-thread pass, after the newly added list
        // view has been attached.
        zlv_content.post(new Runnable() {
            @Override
            public void run() {
                newConceptSelfLearnAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取屏幕分辨率
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Only screenHeight is read later, by ReSize, to size the list container.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 初始化view
     */
    private void initView() {
        zlv_content = new ZoomListView(this);
        // Needs d1_config and the top and return bitmaps, which only exist after LoadDataOK and
        // the icon task have finished.
        zlv_content.init(this, bitmapTop, bitmapReturn, ZongFen, d1_config.getBackgroundColor());
        zlv_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        zlv_content.setDividerHeight(0);

        zlv_content.setSelector(getResources().getDrawable(R.drawable.transparent));

        fl_zlv_container.addView(zlv_content);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        // On SDK 19 and above the title bar is 80 dip tall, covering the see-through status bar;
        // below that the status bar height is taken off the 80 dip.
        if (Build.VERSION.SDK_INT >= 19) {
            rl_title.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 80)));
        } else {
            rl_title.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 80 - canshu.getStatusBarHeight(this))));
        }

        rl_title.setGravity(Gravity.CENTER_VERTICAL);
        // An empty click listener makes the title bar take taps itself rather than pass them to
        // the list below.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_back = (ImageView) findViewById(R.id.iv_back_main);//返回键

        int marginTop = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            marginTop = canshu.dip2px(this, canshu.getStatusBarHeight(this));//sdk4.4以上有透明的状态栏
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(this, 15), canshu.dip2px(this, 25));
        // The top margin is the status bar offset plus 20 px on SDK 19 and above, and just 20 px
        // below it, because marginTop stays 0 there.
        layoutParams.setMargins(canshu.dip2px(this, 16), marginTop + 20, 0, canshu.dip2px(this, 10));
        iv_back.setLayoutParams(layoutParams);
        iv_back.setImageBitmap(bitmapReturn);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefreshing() {
        // Nothing is reloaded: the background thread waits two seconds, then onPostExecute ends
        // the refresh animation on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //刷新之前做的操作,需显示一下加载中的界面代表正在刷新
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                //刷新数据
                zlv_content.refreshComplete();
            }
        }.execute();
    }

    /**
     * 滑动距离控制
     *
     * @param scrollSpanY  listView Y轴滑动距离
     * @param bannerHeight 图片高度
     */
    @Override
    public void onZoomListViewScroll(int scrollSpanY, int bannerHeight) {
        // With a zero banner height the middle and far tests below have no meaning, so no state
        // change is made.
        if (bannerHeight == 0) return;
        //不远不近
        if (scrollSpanY > bannerHeight && scrollSpanY < (zlv_content.getBannerHeight() - bannerHeight)) {
            if (title_scroll_span_type == title_scroll_span_near) {
                rl_title.setVisibility(View.VISIBLE);
                tv_title.setText("");
                iv_back.setVisibility(View.GONE);
            }
            if (title_scroll_span_type == title_scroll_span_far) {
                rl_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                tv_title.setText("");
                iv_back.setVisibility(View.GONE);
            }
            title_scroll_span_type = title_scroll_span_middle;
        } else if (scrollSpanY <= bannerHeight) {//太狭窄
            if (title_scroll_span_type == title_scroll_span_middle || title_scroll_span_type == title_scroll_span_far) {
                rl_title.setVisibility(View.INVISIBLE);
                rl_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                tv_title.setText("");
                iv_back.setVisibility(View.GONE);
            }
            title_scroll_span_type = title_scroll_span_near;
        } else if (scrollSpanY >= (zlv_content.getBannerHeight() - bannerHeight)) {//开阔
            // The cropped banner image and its drawable are built once, on the first entry to the
            // far zone, and kept in fields for later scrolls.
            if (bannerBitmap == null) {
                bannerBitmap = bitmapTop;
            }
            if (croppedBitmap == null) {
                Bitmap bitmap = zlv_content.getFormatedBannerBitmap();
                // Falls back to the top icon when the list view has no formatted banner yet.
                if (bitmap == null) bitmap = bannerBitmap;
                croppedBitmap = createCroppedBitmap(bitmap, zlv_content.getBannerHeight(), bannerHeight);
            }
            if (bitmapDrawable == null) {
                bitmapDrawable = new BitmapDrawable(croppedBitmap);
            }

            if (bitmapDrawable != null) {
                // Entering far shows the config's background color, the lesson title and the back
                // button; staying in far changes nothing.
                if (title_scroll_span_type == title_scroll_span_near || title_scroll_span_type == title_scroll_span_middle) {
                    rl_title.setBackgroundColor(Color.parseColor(d1_config.getBackgroundColor()));
                    tv_title.setText(lessonTitle);
                    iv_back.setVisibility(View.VISIBLE);
                }
            }
            title_scroll_span_type = title_scroll_span_far;
        }
    }

    private Bitmap createCroppedBitmap(Bitmap bitmap, int bannerHeight, int alphaSeparateLine) {
        // Keeps only the bottom alphaSeparateLine/bannerHeight share of the bitmap. For a 480 px
        // bitmap with bannerHeight 600 and alphaSeparateLine 150: 480 × (1 − 0.25) = 360 rows are
        // cut from the top, and the bottom 120 rows remain.
        int cutPartRatio = (int) (bitmap.getHeight() * (1.0F - (float) alphaSeparateLine / bannerHeight));//需要裁剪的高度(和实际高度的比例,避免尺寸转换这么麻烦)
        return Bitmap.createBitmap(bitmap, 0, cutPartRatio, bitmap.getWidth(), bitmap.getHeight() - cutPartRatio);
    }

    @Override
    protected void LoadDataOK() {
        fl_zlv_container = (FrameLayout) findViewById(R.id.fl_zlv_container);
        Down_Bar = (RelativeLayout) findViewById(R.id.rl_download_bar);
        //获取屏幕分辨率
        getScreenSize();

        // Tells any registered listener that loading has finished before the list data is built.
        if (initListener != null) {
            initListener.initFinish();
        }

        lessonList = new ArrayList<>();

        // Locks on the class object, the same lock UI_Reload uses, so an initial fill and an
        // in-place refill never run at once.
        synchronized (d1_mod.class) {
            //从本地解析数据
            fillLessonListData(false);
            CheckUnitVipStatus();
        }

        // NowClass holds the course id at index 0 and the lesson title at index 1.
        lessonTitle = NowClass.get(1);
        cid = NowClass.get(0);

        // First looks for the config in a folder named with the app version, for example
        // "/<cid>/mod/set_V/d1.set" for version name V.
        String pathCommenDir = "/" + cid + "/mod/set" + "_" + Constants.getVersionName(getApplicationContext()) + "/";//版本文件夹
        String pathCommen = canshu.CheckFilePath(pathCommenDir + "d1.set", NowSdPath);

        // An empty result means no versioned config was found, so the plain "/<cid>/mod/set/"
        // folder is used; the icon paths below then come from that same folder.
        if (TextUtils.isEmpty(pathCommen)) {
            pathCommenDir = "/" + cid + "/mod/set/";
            pathCommen = canshu.CheckFilePath(pathCommenDir + "d1.set", NowSdPath);
        }

        String jsonText = FileUtils.getStringByPath(pathCommen);
        d1_config = new Gson().fromJson(jsonText, com.pridero.zcw.domain.d1_config.class);

        String vip_img = d1_config.getVipIcon();
        String top_img = d1_config.getTopIcon();
        String return_img = d1_config.getRecutnIcon();
        String pathVip = canshu.CheckFilePath(pathCommenDir + vip_img, NowSdPath);
        String pathTop = canshu.CheckFilePath(pathCommenDir + top_img, NowSdPath);
        String pathReturn = canshu.CheckFilePath(pathCommenDir + return_img, NowSdPath);

        // The three paths are passed as vip, top, return, and LocalIconAsyncTask reads and assigns
        // them by the same indexes, so this order must not change.
        new LocalIconAsyncTask().execute(pathVip, pathTop, pathReturn);

        d5_download_view.cancel();
    }

    /**
     * 将服务器返回的数据转换为本地需要的数据
     */
    private void fillLessonListData(boolean isUpdateListData) {
        // Expects Dir2Json as a root "a" array of chapters. Each chapter has its own "a" array,
        // whose element 0 holds the chapter number under "s" and element 1 holds the lesson items
        // under "a".
        if (null != Dir2Json) {
            try {
                JSONArray chapters = Dir2Json.getJSONArray("a");
                for (int i = 0; i < chapters.length(); i++) {//大课
                    NewConceptSelfLearnItemBean lessonItemBean;
                    // In update mode the beans built earlier are reused by position. This needs
                    // lessonList to already hold the same number of chapters and lessons as the
                    // JSON, which holds when LoadDataOK has filled it first.
                    if (isUpdateListData) {
                        lessonItemBean = lessonList.get(i);
                    } else {
                        lessonItemBean = new NewConceptSelfLearnItemBean();
                    }

                    JSONArray lessons = chapters.getJSONObject(i).getJSONArray("a");
                    String lessonSequence = lessons.getJSONObject(0).getString("s");//大课序号
                    lessonItemBean.setLessonSequence(lessonSequence);
                    JSONArray items = lessons.getJSONObject(1).getJSONArray("a");//小课集合

                    // This local list shadows the field of the same name; the field is reached
                    // through this.lessonList below.
                    List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> lessonList = null;
                    if (isUpdateListData) {
                        lessonList = lessonItemBean.getLessonList();
                    } else {
                        lessonList = new ArrayList<>();
                    }

                    for (int j = 0; j < items.length(); j++) {//小课

                        NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean newConceptSelfLearnItemItemBean;
                        if (isUpdateListData) {
                            newConceptSelfLearnItemItemBean = lessonList.get(j);
                        } else {
                            newConceptSelfLearnItemItemBean = new NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean();
                        }

                        JSONObject item = items.getJSONObject(j);
                        String kid = String.valueOf(item.getString("s"));
                        loadDirP.Dinfo Down_Info = getDinfoByKid(kid);//服务器返回的所有下载信息
                        chengji.cj_u_INFO mCJ_u_INFO = getcj_u_INFOByKid(kid);
                        newConceptSelfLearnItemItemBean.setLessonId(Down_Info.kid);
                        String strInfo = Down_Info.ktitle;
                        // ktitle must split on "8@8" into at least three parts: sequence, title
                        // and Chinese title.
                        String[] arrayInfo = strInfo.split("8@8");
                        newConceptSelfLearnItemItemBean.setLessonSequence(arrayInfo[0]);
                        newConceptSelfLearnItemItemBean.setLessonTitle(arrayInfo[1]);
                        newConceptSelfLearnItemItemBean.setLessonTitleCn(arrayInfo[2]);

                        // A lesson with no score entry keeps whatever percent its bean already
                        // had.
                        if (mCJ_u_INFO != null) {
                            newConceptSelfLearnItemItemBean.setPercentFinish(mCJ_u_INFO.value);
                        }

                        // Only a first fill adds beans; an update changes the existing ones in
                        // place.
                        if (!isUpdateListData) {
                            lessonList.add(newConceptSelfLearnItemItemBean);
                        }
                    }

                    if (!isUpdateListData) {
                        lessonItemBean.setLessonList(lessonList);
                        this.lessonList.add(lessonItemBean);
                    }

                }
            } catch (JSONException e) {
                // A JSON error ends the fill early, leaving the chapters added so far in the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取成绩
     *
     * @param kid
     * @return
     */
    private chengji.cj_u_INFO getcj_u_INFOByKid(String kid) {
        chengji.cj_u_INFO result = null;
        // Returns the first score whose uid, as a string, equals kid, or null when none matches.
        for (chengji.cj_u_INFO cj_u_info : CJ_array) {
            if (kid.equals(String.valueOf(cj_u_info.uid))) {
                result = cj_u_info;
                break;
            }
        }
        return result;
    }

    private loadDirP.Dinfo getDinfoByKid(String kid) {
        loadDirP.Dinfo result = null;
        // Returns the first download entry with a matching kid, or null when there is none.
        for (loadDirP.Dinfo down_info : Dir_p.DirArray) {
            if (kid.equals(down_info.kid)) {
                result = down_info;
                break;
            }
        }
        return result;
    }

    @Override
    protected void setUnitDownIcon(int uid, int p_status, boolean bReload) {
        // Statuses are applied to the beans first, so a reload then shows them.
        updateVipInfo(uid, p_status);
        if (bReload) {
            UI_Reload();
        }
    }

    /**
     * 更新服务器返回的数据
     */
    private void updateVipInfo(int uid, int p_status) {
        // Calls that come before LoadDataOK has built the list are ignored.
        if (lessonList == null || lessonList.size() == 0) return;
        for (NewConceptSelfLearnItemBean lessonItemBean : lessonList) {
            List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> lessonItemItemBeanList = lessonItemBean.getLessonList();
            if (lessonItemItemBeanList == null || lessonItemItemBeanList.size() == 0)
                continue;
            for (NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean lessonItemItemBean : lessonItemItemBeanList) {
                // Every lesson with this id is updated, not just the first. Statuses 1 and 2 set
                // the VIP icon, 3 and 4 set the download icon, and any other value changes
                // nothing.
                if (String.valueOf(uid).equals(lessonItemItemBean.getLessonId())) {
                    if (p_status == 1 || p_status == 2) {
                        lessonItemItemBean.setIconVip(p_status);
                    }
                    if (p_status == 4 || p_status == 3) {
                        lessonItemItemBean.setIconDown(p_status);
                    }
                }
            }
        }
    }

    /**
     * Override the father method
     * 刷新UI。
     */
    @Override
    protected void UI_Reload() {
        super.UI_Reload();
        synchronized (d1_mod.class) {
            //从本地解析数据
            fillLessonListData(true);
        }
        // These null checks cover reloads that come before the icon task has created the list view
        // and adapter.
        if (newConceptSelfLearnAdapter != null) {
            newConceptSelfLearnAdapter.notifyDataSetChanged();
        }

        if (zlv_content != null) {
            // Passes the current total score, ZongFen, to the list header.
            zlv_content.updateTotalProgress(ZongFen);
        }
    }

    @Override
    protected void RefreshUI() {
    }

    @Override
    protected void ReSize(boolean up) {
        super.ReSize(up);
        // The container only exists after LoadDataOK, so earlier resizes are skipped.
        if (null == fl_zlv_container) return;
        if (up) {//按住之后
            Down_Bar.measure(0, 0);
            // While the download bar shows, the list is shortened by the bar's height. For
            // example, a 1920 px screen with a 120 px bar gives 1800 px on SDK 19 and above.
            int offY = screenHeight - Down_Bar.getHeight();

            //获取状态栏高度
            int y = 0;
            int statusBarHeight = canshu.getStatusBarHeight(this);
            if (Build.VERSION.SDK_INT >= 19) {
                y = offY;
            } else {
                y = offY - canshu.dip2px(this, statusBarHeight);
            }

            fl_zlv_container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y));
            fl_zlv_container.requestLayout();
        } else {//释放之后
            Down_Bar.measure(0, 0);
            // When released, the list takes the full screen height again, less the status bar on
            // SDKs below 19.
            int offY = screenHeight + 0;

            int y = 0;
            //获取状态栏高度
            int statusBarHeight = canshu.getStatusBarHeight(this);
            if (Build.VERSION.SDK_INT >= 19) {
                y = offY;
            } else {
                y = offY - canshu.dip2px(this, statusBarHeight);
            }

            fl_zlv_container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y));
            fl_zlv_container.requestLayout();
        }

    }

    @Override
    public void LoadStudyPage(int unitId) {
        if (Dir_p != null) {
            // Every download entry whose kid matches the unit posts one statistics event with its
            // kfree value.
            for (int k = 0; k < Dir_p.DirArray.size(); k++) {
                loadDirP.Dinfo Down_Info = Dir_p.DirArray.get(k);
                String kid = Down_Info.kid;
                if (kid.equals("" + unitId)) {
                    String kfree = Down_Info.kfree;
                    HashMap<String, String> map = new HashMap();
                    map.put("mian_fen_ma", kfree);
                    UMStatistic.postUMEvent(d1_mod.this, 0, "dian_xuan__zhang_jie", map, 0);
                }
            }
        }
        List<String> UnitInfo = Dir_p.GetInfoFromID(unitId).toArray();
        // Element 2 of the unit info names the module to open; a null name opens nothing.
        String strInitCation = UnitInfo.get(2);
        if (strInitCation == null) return;
        Intent intent = new Intent();
        intent.putExtra("verInfo", verInfo);
        intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);
        intent.putExtra("Cid", NowCid);
        intent.putExtra("Uid", unitId);
        intent.putExtra("from", "d1");
        try {
            // The target activity is found by name as shellmods.<name>_mod. If no such class
            // exists, the error is printed and no screen is opened.
            intent.setClass(d1_mod.this, Class.forName("com.pridero.p21.shellmods." + strInitCation + "_mod"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Request code 13 marks the result coming back from the study screen.
        startActivityForResult(intent, 13);
    }

    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {
        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmaps = new ArrayList<>();
            // Each icon is loaded off the main thread with its own size bounds, in the order vip,
            // top, return.
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[1], 840, 480));
            bitmaps.add(ImageLoader.getBitmapFromLocal(params[2], 100, 200));
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> s) {
            super.onPostExecute(s);
            bitmapVip = s.get(0);
            bitmapTop = s.get(1);
            bitmapReturn = s.get(2);
            // initView must run before initData, since initData uses the list view that initView
            // creates.
            initView();
            initData();
        }
    }

}
