/*
 * Shows one course package as a home page: a row of title tabs above a vertical scroll view of
 * sections, built from a JSON "set" file. The JSON is read from external storage when
 * canshu.CheckFilePath finds it, and from the app assets otherwise. If the fragment is page index
 * 0 and neither copy exists, an OssDownload task is started and reports back through handler.
 * Message 4 from that task triggers initdataSource, which parses the data in reLoad_UI, after
 * which changeSliderIndex re-selects the saved tab. Tab clicks and scrolling keep the tabs and the
 * scroll view in step through the shared index and selText fields.
 */
package com.pridero.index.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.BitMapUtils;
import com.pridero.global.tools.HttpRequestTool;
import com.pridero.global.tools.UIUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.MyScrollview;
import com.pridero.index.cview.ProgressView;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.inteface.changeImageIndex;
import com.pridero.p21.R;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class HomeListViewFragment extends Fragment {
    private MyScrollview home_scrollview;
    private LinearLayout id_gallery;
    private HorizontalScrollView homepage_recycleview;
    private LinearLayout ll_home_content;
    /**
     * Parsed page data; it stays null until a set file has been read with non-empty content. Most
     * callers check it for null first; tab clicks use it directly because tabs only exist after it
     * has been set.
     */
    private HomePagesBean dataSource1;
    private RelativeLayout downloading_page;
    private ImageView download_err_img;
    private ProgressView download_progress;       //下载的进度数值和progressbar的进度控制条
    private TextView download_text;
    private Button download_restart;
    /**
     * Assigned from outside; receives this page's argument index, the top arrow icon and the
     * package id. Every call sits in a try/catch, so if it is unset, the header background colour
     * update in the same block is skipped as well.
     */
    public changeImageIndex changeindex;
    private String tao_id;
    /**
     * Replaced in onCreateView by sdcard.GetInitDir(); all set-file lookups, the tag-file write,
     * the storage check and the downloads in this class use this list.
     */
    private List<String> NowSdPath = new ArrayList<String>();        //sd卡的路径
    private LinearLayout home_scrollview_content;
    /**
     * Tab titles copied from dataSource1.packageID; initView creates one tab per entry, in the
     * same order.
     */
    private ArrayList<String> data;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {        //处理下载报过来的信息类
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                // Example: what = 1037 goes to the else branch and means 37%. Below 1000 only 4, 5
                // and 6 are handled, and any other code is ignored.
                if (msg.what < 1000) {                                  //大于等于1000都是下载进度更新的消息
                    switch (msg.what) {
                        // Download finished: reload from the new file, re-highlight the saved tab,
                        // hide the download page and push the header icon and colour to the host.
                        case 4:
                            initdataSource();
                            changeSliderIndex();
                            downloading_page.setVisibility(View.GONE);
                            if (dataSource1 != null) {
                                try {
                                    // getInt("index") is this page's position from the arguments,
                                    // not the selected-tab field. Any exception, including a
                                    // colour string that Color.parseColor rejects, is swallowed
                                    // and leaves the header unchanged.
                                    changeindex.changeindex(getArguments().getInt("index"),
                                            dataSource1.topArrowIcon, tao_id);
                                    homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));

                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 5:
                            // Download failed: the error image and retry button are shown only
                            // when neither the SD copy nor the HttpRequestTool copy exists;
                            // otherwise the content already on screen stays.
                            String index = canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath);           //判断sd卡中 有没有
                            boolean exfileisset = HttpRequestTool.isExistfile(tao_id);
                            if (index.equals("") && !exfileisset) {
                                //assums卡中也没文件
                                ll_home_content.setVisibility(View.GONE);
                                downloading_page.setVisibility(View.VISIBLE);
                                download_progress.setVisibility(View.INVISIBLE);
                                download_text.setVisibility(View.INVISIBLE);
                                download_err_img.setVisibility(View.VISIBLE);

                            }
                            break;
                        case 6:
                            // Hides the download page without reloading any data.
                            downloading_page.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // 更新进度
                    String index = canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath);           //判断sd卡中 有没有
                    boolean exfileisset = HttpRequestTool.isExistfile(tao_id);
                    // Progress is shown only while no local copy exists, so the percentage never
                    // covers content that has already loaded.
                    if (index.equals("") && !exfileisset) //如果SD卡中没有 assums中 也没有
                    {
                        //	如果当前没有显示出下载页面  则显示出下载页面
                        if (downloading_page.getVisibility() != View.VISIBLE) {
                            ll_home_content.setVisibility(View.GONE);
                            downloading_page.setVisibility(View.VISIBLE);
                            download_progress.setVisibility(View.VISIBLE);
                        } else {
                            download_progress.setProgress(msg.what - 1000);
                            download_text.setText("正在加载课程：" + (msg.what - 1000) + "%");
                        }
                    }
                }
            }
        }

        ;
    };
    /**
     * Position of the selected tab; it is set by tab clicks and by scrolling and read by
     * changeSliderIndex. Local variables named index in the handler and in onCreateView hide it
     * inside those blocks.
     */
    int index = 0;

    /**
     * Tab currently marked selected; it is unselected before another tab is selected, so at most
     * one tab is highlighted.
     */
    TextView selText;
    /**
     * Lets the header update in onCreateView run only once per instance, and only once data is
     * present.
     */
    private boolean isshow = true;
    /**
     * Section views whose top positions drive tab selection while scrolling; entry i is matched to
     * tab i. Only the "-100" image sections are added in reLoad_UI.
     */
    public ArrayList list = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout holds both the content area and the downloading page; which of them is
        // visible is switched below and in handler.
        View inflateView = View.inflate(getActivity(), R.layout.fragment_homepage_listview, null);
        ll_home_content = (LinearLayout) inflateView.findViewById(R.id.ll_home_content);
        homepage_recycleview = (HorizontalScrollView) inflateView.findViewById(R.id.scrollViews);
        id_gallery = (LinearLayout) inflateView.findViewById(R.id.id_gallery);//标题文字tab滚动效果容器

        downloading_page = (RelativeLayout) inflateView.findViewById(R.id.downloading_page);
        download_err_img = (ImageView) inflateView.findViewById(R.id.download_neterr_img);
        download_text = (TextView) inflateView.findViewById(R.id.download_text);
        download_restart = (Button) inflateView.findViewById(R.id.download_restar);
        download_progress = (ProgressView) inflateView.findViewById(R.id.download_progress);
        home_scrollview = (MyScrollview) inflateView.findViewById(R.id.home_scrollview);
        home_scrollview_content = (LinearLayout) inflateView.findViewById(R.id.home_scrollview_content);

        // Both "tao_id" and "index" are read from the arguments, so the fragment must be created
        // with an arguments Bundle.
        tao_id = getArguments().getString("tao_id");
        NowSdPath = new sdcard(getActivity()).GetInitDir();

        //是否有taocan_id 的文件
        int index = getArguments().getInt("index");
        boolean exfileisset = HttpRequestTool.isExistfile(tao_id);
        // Only page 0 with no package copy known to HttpRequestTool.isExistfile checks the SD card
        // here. All other pages load whatever copy exists, from the SD card or the assets.
        if (index == 0 && !exfileisset) {
            String path = canshu.CheckFilePath("/taocan/" + tao_id + "/set",
                    NowSdPath);
            if ((path).equals("")) {
                // Nothing is stored locally yet, so the download page is shown and OssDownload is
                // started. The argument passed is not read by prepareLoadView.
                prepareLoadView(0); //  SD卡中没有set文件，需要下载
            } else {
                // 如果SD卡中 有 taocan_id 文件
                initdataSource();
                changeSliderIndex();
            }
        } else {
            // The thread only hands the load to UIUtils.runOnUIThread because the load touches
            // views. In this branch dataSource1 may therefore still be null when the checks below
            // run, and case 4 of handler or a later call then does the header update.
            new Thread() {
                @Override
                public void run() {
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            initdataSource();
                            changeSliderIndex();

                        }
                    });
                }
            }.start();
        }
        // The header is pushed here only for page 0 with data already present; isshow is then
        // cleared so a recreated view does not repeat it.
        if (isshow) {
            if (dataSource1 != null) {
                if (getArguments().getInt("index") == 0) {
                    try {
                        changeindex.changeindex(getArguments().getInt("index"), dataSource1.topArrowIcon, tao_id);
                        homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));

                    } catch (Exception e) {
                    }
                }
                isshow = false;
            }
        }

        // UIUtils.isIsshow2 is a static flag on UIUtils. The first page-0 fragment that has data
        // when it reaches this point uses it and resets it to false.
        if (UIUtils.isIsshow2) {
            if (dataSource1 != null) {
                if (getArguments().getInt("index") == 0) {
                    try {
                        changeindex.changeindex(getArguments().getInt("index"), dataSource1.topArrowIcon, tao_id);
                        homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));
                    } catch (Exception e) {
                    }

                }
                UIUtils.isIsshow2 = false;
            }
        }
        // Retry: resets the download page to its progress state and starts a new OssDownload with
        // the same arguments as prepareLoadView. Unlike prepareLoadView, it skips the tag-file
        // write and the storage check.
        download_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                download_text.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.VISIBLE);
                download_err_img.setVisibility(View.GONE);
                download_text.setTextColor(Color.parseColor("#969696"));
                download_text.setText("正在加载课程中...");
                download_progress.setProgress(0);
                String versionName = canshu.getVersionName();
                OssDownload oss = new OssDownload(getActivity(), NowSdPath, 1,
                        0, 0, tao_id, handler,versionName);
                oss.execute("");

            }
        });
        home_scrollview.setOnScrollChanged(new MyScrollview.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Every section whose top is at or above t selects its tab in turn, so the last
                // match stays selected. Example: with tops 0, 800 and 1600 and t = 900, tab 0 is
                // selected and then tab 1, which remains selected.
                for (int i = 0; i < list.size(); i++) {
                    if (t >= ((LinearLayout) list.get(i)).getY()) {
                        if (selText != null) {
                            selText.setSelected(false);
                        }
                        TextView textView = (TextView) id_gallery.getChildAt(i);
                        // The tag is the position that initView stored, so index follows the tab
                        // that was scrolled to.
                        HomeListViewFragment.this.index = (int) textView.getTag();
                        textView.setSelected(true);
                        selText = textView;
                        // Scrolls the tab strip so the chosen tab sits 200 px in from the strip's
                        // left edge, as far as the strip can scroll.
                        homepage_recycleview.smoothScrollTo(textView.getLeft() - 200, 0);
                    }
                }
            }
        });
        return inflateView;
    }

    /**
     * Shows the download page in its starting state and starts an OssDownload that reports
     * progress and the outcome to handler.
     */
    public void prepareLoadView(int tagIndex) {
        downloading_page.setVisibility(View.VISIBLE);
        download_progress.setVisibility(View.VISIBLE);
        download_text.setTextColor(Color.parseColor("#969696"));
        download_text.setText("正在加载课程中...");
        download_progress.setProgress(0);
        // The tag file is written before the storage check, so it is written even when no download
        // starts.
        canshu.Write_Taocan_tagFile(tao_id, NowSdPath);
        String versionName = canshu.getVersionName();
        // Skipped on the first call from onCreateView because no data is loaded yet. On later
        // calls it also pushes the header and posts an analytics event carrying the package name.
        if (dataSource1 != null) {
            try {
                changeindex.changeindex(getArguments().getInt("index"), dataSource1.topArrowIcon, tao_id);
                homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));

            } catch (Exception e) {
            }

            //统计套餐的点选
            String packageName = dataSource1.packageName;
            HashMap map = new HashMap();
            map.put("taocanName", packageName);
            UMStatistic.postUMEvent(getContext(), 0, "dian_xuan_tao_can", map, 0);
        }
        // The download starts only when canshu.GetWriteSdCard accepts the storage list; otherwise
        // canshu shows its disk error dialog and the download page keeps showing 0%.
        if (canshu.GetWriteSdCard(NowSdPath, 10) != "") // 如果 SD卡 存储卡 有剩余空间
        {
            OssDownload oss = new OssDownload(getActivity(), NowSdPath, 1,
                    0, 0, tao_id, handler, versionName);
            oss.execute("");
        } else {
            canshu.ShowDlg_DiskERR();
        }

        // Tabs do not exist before reLoad_UI has run, so this call does nothing on a first
        // download.
        changeSliderIndex();
    }

    /**
     * tab标题滚动
     */
    public void changeSliderIndex() {
        // Highlights the tab at index and scrolls the strip to it. It does nothing while there are
        // no tabs, and index must be a valid tab position once tabs exist.
        if (selText != null) {    //如果选中的滚动标签不为空
            selText.setSelected(false);
        }
        if (id_gallery.getChildCount() > 0) {
            TextView view = (TextView) id_gallery.getChildAt(index);
            view.setSelected(true);
            selText = view;
            homepage_recycleview.smoothScrollTo(view.getLeft() - 200, 0);
        }
    }

    //标题数据
    private void initData(ArrayList<String> strs) {
        // Builds a fresh list on each call, so titles from an earlier load do not remain.
        data = new ArrayList<>();
        for (int i = 0; i < strs.size(); i++) {
            data.add(strs.get(i));
        }
    }

    /**
     * 更新当前学程数据
     */
    public void initdataSource() {
        // Returns when the fragment is not attached, because resources and files are reached
        // through the activity and handler messages can still arrive after detach.
        if (getActivity() == null) {
            return;
        }
        // An empty path means no SD copy, in which case the same relative path is opened from the
        // assets instead.
        String index = canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath);           //判断sd卡中 有没有

        String json_data = "";
        Resources res = getActivity().getResources(); //resource
        if (index.equals("")) {
            try {
                InputStream in = res.getAssets().open(
                        "taocan/" + tao_id + "/set");
                // The buffer is sized by available() and filled by a single read call before it is
                // decoded as UTF-8.
                int len = in.available();
                Log.d("url:", "lenis:" + len);
                byte[] buffer = new byte[len];

                in.read(buffer);
                json_data = EncodingUtils.getString(buffer, "UTF-8");

                in.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("url:", "Get文件--ok!!");
            try {
                File f = new File(index);
                InputStream in = new FileInputStream(f);
                int len = in.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];

                in.read(buffer);
                json_data = EncodingUtils.getString(buffer, "UTF-8");

                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only non-empty JSON hides the download page and rebuilds the page. A missing or empty
        // file leaves the current views and the download page as they are.
        if (!json_data.equals("")) {
            downloading_page.setVisibility(View.GONE);
            reLoad_UI(json_data);
        }
    }

    //初始化标题tab
    private void initView() {
        // Tabs are rebuilt from scratch, and each tag holds the tab's position for use by the
        // click and scroll handlers.
        id_gallery.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final TextView view = new TextView(getActivity());
            view.setTag(i);           //仅仅只是为了 标识是第几个
            view.setTextSize(12);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = UIUtils.dp2px(3);
            params.leftMargin = UIUtils.dp2px(3);
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setPadding(UIUtils.dp2px(4), UIUtils.dp2px(2), UIUtils.dp2px(4), UIUtils.dp2px(2));
            view.setLayoutParams(params);

            view.setTextColor(Color.parseColor("#ffffff"));
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setBackgroundResource(R.drawable.homepage_tab_bg);
            view.setText(data.get(i));
            id_gallery.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selText != null) {
                        selText.setSelected(false);
                    }
                    v.setSelected(true);
                    selText = (TextView) v;
                    // scrollviewmap turns a tab position into a child position in
                    // home_scrollview_content; the scroll view then jumps without animation to
                    // that child's top. That scroll change also triggers the scroll listener.
                    int scrollTarget = (Integer) dataSource1.scrollviewmap.get((int) v.getTag());
                    index = (int) selText.getTag();
                    home_scrollview.scrollTo(0, (int) ((LinearLayout) home_scrollview_content.getChildAt(scrollTarget)).getY());
                }
            });
        }
        // A measure spec of 0 is UNSPECIFIED, so the measured width is the natural width of all
        // tabs together.
        id_gallery.measure(0, 0);
        // A strip wider than the screen simply wraps its content so the HorizontalScrollView can
        // scroll it. A narrower strip is centred instead.
        if (id_gallery.getMeasuredWidth() > UIUtils.getScreenW()) {

            id_gallery.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            id_gallery.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            id_gallery.setLayoutParams(params);
            id_gallery.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Parses the JSON into a new bean and rebuilds the tabs and every section. Old section views
     * and the scroll list are cleared first, so repeated calls do not duplicate content.
     */
    private void reLoad_UI(String json_data) {
        ll_home_content.setVisibility(View.VISIBLE);

        dataSource1 = new HomePagesBean(json_data);    //先将获取到的json传递给bean
        initData(dataSource1.packageID);    //接着初始化标题数据
        initView();      //初始化标题tab
        int screenW = UIUtils.getScreenW();      //获取屏幕宽度

        home_scrollview_content.removeAllViews();
        home_scrollview_content.setBackgroundColor(Color.parseColor(dataSource1.bottomBackgroundColor));
        list.clear();
        System.gc();
        // The section's cellType selects its layout; any other value adds nothing for that
        // section.
        for (int i = 0; i < dataSource1.data.size(); i++) {    //每个大类循环一次，展示所需要的版面
            HomePagesBean.HomeBeantype homeBeantype = dataSource1.data.get(i);   //获取要显示的内容

            // Full-width image banner loaded asynchronously from topIcon. These are the only
            // sections added to list, so only they move the tab highlight while scrolling.
            if (homeBeantype.cellType == "-100")                  //   -100
            {
                final LinearLayout ll = (LinearLayout) UIUtils.getXMLView(R.layout.typezero_imageview);
                final ImageView im = (ImageView) ll.findViewById(R.id.home_item_im);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                im.setLayoutParams(params);
                im.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                BitMapUtils bit_map = new BitMapUtils();
                bit_map.execute(homeBeantype.topIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap icon) {
                        im.setImageBitmap(icon);
                    }
                });
                home_scrollview_content.addView(ll);
                list.add(ll);
            } else if (homeBeantype.cellType.equals("0")){

                // Single course row: only the first cell is used, and a click opens that course
                // through HomePagesActivity, so the host activity must be of that type.
                final HomePagesBean.HomeBeanDetailsCourse cellCourse = homeBeantype.cellList.get(0);

                final LinearLayout itemView = (LinearLayout) UIUtils.getXMLView(R.layout.homepage_list_item);
                TextView coursetitle = (TextView) itemView.findViewById(R.id.homelist_item_couesename);
                TextView coursedetail = (TextView) itemView.findViewById(R.id.homelist_item_detail);
                final RoundHeaderImage icon = (RoundHeaderImage) itemView.findViewById(R.id.homelist_item_icon);
                LinearLayout total = (LinearLayout) itemView.findViewById(R.id.content);

                BitMapUtils bit_map = new BitMapUtils();
                // Every row of this type loads the same midArrowIcon into its own indicator view.
                bit_map.execute(dataSource1.midArrowIcon, tao_id, new BitMapUtils.ChangeImage() {
                    final ImageView cellImage = ( ImageView )itemView.findViewById(R.id.cell_indicator);
                    @Override
                    public void changeindex(Bitmap icon) {
                        cellImage.setImageBitmap(icon);
                    }

                });

                LinearLayout.LayoutParams iconlayoutparams = new LinearLayout.LayoutParams(UIUtils.dp2px(74), UIUtils.dp2px(74));
                iconlayoutparams.gravity = Gravity.CENTER_VERTICAL;
                icon.setLayoutParams(iconlayoutparams);
                coursetitle.setText(cellCourse.title2);
                coursedetail.setText(cellCourse.title3);
                // The shape type is applied only once the image has arrived, together with the
                // bitmap.
                new BitMapUtils().execute(cellCourse.courseIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap img) {
                        icon.setImageBitmap(img);
                        icon.setType(cellCourse.imagetype);
                    }

                });

                total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomePagesActivity) getContext()).OpenDirWin(cellCourse.courseID);
                    }
                });
                home_scrollview_content.addView(itemView);

            } else if (homeBeantype.cellType.equals("1"))               //每行最多3个cell，循环显示所有cell
            {
                // Grid section with up to three cells per row; each cell has an icon and an
                // optional title.
                final LinearLayout gridlistView = (LinearLayout) UIUtils.getXMLView(R.layout.typetwo_grideview);
                final LinearLayout listcontent = (LinearLayout) gridlistView.findViewById(R.id.rl_home_content);
                final LinearLayout totalview = (LinearLayout) gridlistView.findViewById(R.id.grid_home_content);

                int columnnum = 3;
                LinearLayout layout = null;
                int conWidth = screenW;
                int padding = UIUtils.dp2px(30);

                // One or two cells use that many columns, and three or more use three. Example: 5
                // cells give two rows, of 3 and 2 cells, each cell one third wide.
                if (homeBeantype.cellList.size() == 1) columnnum = 1;
                else {
                    if (homeBeantype.cellList.size() == 2) columnnum = 2;
                }
                for (int cellIndex = 0; cellIndex < homeBeantype.cellList.size(); cellIndex++)
                {
                    final HomePagesBean.HomeBeanDetailsCourse cellCourse = homeBeantype.cellList.get(cellIndex);

                    // Starts a new horizontal row before cells 0, 3, 6 and so on; later cells are
                    // added to the row most recently created.
                    if (cellIndex % 3 == 0) {
                        //added new layout for new row
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setLayoutParams(params);
                        layout.setGravity(Gravity.LEFT);
                        listcontent.addView(layout);
                    }
                    // add imageview to layout
                    LinearLayout layouts = new LinearLayout(getContext());
                    layouts.setOrientation(LinearLayout.VERTICAL);
                    final RoundHeaderImage im = new RoundHeaderImage(getContext());
                    BitMapUtils bit_map = new BitMapUtils();
                    // Images arrive after the grid has been laid out. Type "0" uses a fixed 80 dp
                    // square; any other type feeds half the bitmap's pixel size into dp2px.
                    // Example: a 200×120 bitmap gives dp2px(100)×dp2px(60). The click listener is
                    // attached only once the image is there.
                    bit_map.execute(cellCourse.courseIcon, tao_id, new BitMapUtils.ChangeImage() {
                        @Override
                        public void changeindex(Bitmap icon) {
                            im.setImageBitmap(icon);
                            Drawable drawable = im.getDrawable();
                            Bitmap bitmap = null;
                            int height = 0, width = 0;
                            if (drawable != null) {
                                bitmap = ((BitmapDrawable) drawable).getBitmap();
                                if (bitmap != null) {
                                    height = bitmap.getHeight();
                                    width = bitmap.getWidth();
                                }
                            }
                            final int finalHeight = height;
                            final int finalWidth = width;
                            im.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((HomePagesActivity) getContext()).OpenDirWin(cellCourse.courseID);
                                }
                            });
                            LinearLayout.LayoutParams imparams;
                            if (cellCourse.imagetype.equals("0")) {
                                imparams = new LinearLayout.LayoutParams(UIUtils.dp2px(80), UIUtils.dp2px(80));
                            } else {
                                imparams = new LinearLayout.LayoutParams(
                                        UIUtils.dp2px(finalWidth / 2),
                                        UIUtils.dp2px(finalHeight / 2));
                            }
                            imparams.gravity = Gravity.CENTER_HORIZONTAL;
                            imparams.topMargin = UIUtils.dp2px(21);
                            im.setType(cellCourse.imagetype);
                            im.setLayoutParams(imparams);    //图片都显示在中间
                            // Each loaded image can change the grid height, so the row container
                            // is measured again and the outer view is resized to that height plus
                            // 21 dp.
                            listcontent.measure(0, 0);
                            totalview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listcontent.getMeasuredHeight() + UIUtils.dp2px(21)));

                        }
                    });

                    layouts.addView(im);

                    layout.addView(layouts);
                    // A label is added only when title2 is non-empty, so cells without a title
                    // show only the image.
                    if (cellCourse.title2.length() > 0) {
                        TextView label = new TextView(getContext());
                        label.setText(cellCourse.title2);
                        layouts.addView(label);
                        label.setTextSize(13f);
                        label.setTextColor(Color.parseColor("#4d4d4d"));
                        LinearLayout.LayoutParams labparam = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        labparam.topMargin = UIUtils.dp2px(0);
                        labparam.gravity = Gravity.CENTER_HORIZONTAL;
                        label.setGravity(Gravity.CENTER);
                        label.setLayoutParams(labparam);
                    }
                    // Example: on a 1080 px screen where dp2px(30) is 90, each cell is (1080 − 90)
                    // / 3 = 330 px wide with three columns, or 495 px with two.
                    layouts.setLayoutParams(new LinearLayout.LayoutParams(
                            (conWidth - padding) / columnnum,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                }

                // Sets the starting height from the rows as built, before any image has loaded.
                listcontent.measure(0, 0);
                totalview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listcontent.getMeasuredHeight()+UIUtils.dp2px(21)));

                home_scrollview_content.addView(gridlistView);

            }
            else if (homeBeantype.cellType.equals("2")){
                // Single centred course: only the first cell is used, the whole view opens the
                // course when clicked, and the icon's shape type is applied when the image
                // arrives.
                final LinearLayout oneItem_Involvie_View = (LinearLayout) UIUtils.getXMLView(R.layout.typethree_itemcenter);
                final HomePagesBean.HomeBeanDetailsCourse oneCourse = homeBeantype.cellList.get(0);

                oneItem_Involvie_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomePagesActivity) getContext()).OpenDirWin(oneCourse.courseID);
                    }
                });

                final RoundHeaderImage oneItem_Involve_icon = (RoundHeaderImage) oneItem_Involvie_View.findViewById(R.id.home_oneitem_image);
                final TextView oneItem_Involve_detail = (TextView) oneItem_Involvie_View.findViewById(R.id.home_oneitem_detail);

                new BitMapUtils().execute(oneCourse.courseIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap icon) {
                        oneItem_Involve_icon.setImageBitmap(icon);
                        oneItem_Involve_icon.setType(oneCourse.imagetype);
                    }
                });
                oneItem_Involve_detail.setText(oneCourse.title2);
                home_scrollview_content.addView(oneItem_Involvie_View);
            }

        }
    }


}
