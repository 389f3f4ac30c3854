/*
 * Builds the home screen: a horizontal strip of course-package icons above a ViewPager holding one
 * HomeListViewFragment per package, with the highlighted icon kept in step with the current page.
 * onCreateView creates the pager in code. initData then fills titles and mListData from
 * HomeKuaijieBean, and initView inflates one icon per title, so both lists are filled before the
 * adapter is attached. selImageView tracks the visible indicator; icon clicks, page swipes and
 * changeindex callbacks from child pages each move it. reloadData tears down and rebuilds the same
 * structure, and the lifecycle hooks send page and timing statistics to Umeng.
 */
package com.pridero.index.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.UIUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.bean.HomeKuaijieBean;
import com.pridero.inteface.changeImageIndex;
import com.pridero.p21.R;
import com.pridero.p21.sdcard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, changeImageIndex {
    private HorizontalScrollView hs_scrollview;   //横向多功能布局
    private LinearLayout ll_content;             //横向多功能布局内容载体
    private ImageView settingImg;                //设置界面按钮载体
    private ImageView selImageView;              //选中的图标按钮
    private HomeKuaijieBean bean;                //快捷方式数据bean
    private MyAdapter myadapter;                 //滑动页面适配器
    private RelativeLayout imageView;
    /**
     * Root directories searched for local icon files. It is filled from sdcard in onCreateView
     * before initView uses it.
     */
    public List<String> NowSdPath = new ArrayList<String>();      //sd卡盘符位置
    public ViewPager pager;                                   //滑动页面
    private RelativeLayout ll_pager;                             //pager布局
    /**
     * Index i in mListData, in titles and among ll_content's children always refers to the same
     * package.
     */
    public ArrayList<HomeListViewFragment> mListData = new ArrayList<HomeListViewFragment>();    //滑动页面列表
    public ArrayList<String> titles = new ArrayList<String>();                   //图标名称列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        NowSdPath = new sdcard(getActivity()).GetInitDir();
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        hs_scrollview = (HorizontalScrollView) view.findViewById(R.id.hs_scrollView);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_home_content);
        settingImg = (ImageView) view.findViewById(R.id.homepage_nav_right_img);
        ll_pager = (RelativeLayout)view.findViewById(R.id.ll_pager);
        // Created in code and added to ll_pager. reloadData later swaps in a new instance with a
        // different id.
        pager = new ViewPager(getContext());
        pager.setId(R.id.pagers);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ll_pager.addView(pager);
        // setRetainInstance keeps these lists alive when the view is re-created, so clearing them
        // first prevents duplicate pages and icons.
        titles.clear();
        mListData.clear();
        initData();
        initView();
        // Marks the first icon as selected. In each header, child 0 of the RelativeLayout is the
        // icon and child 1 is the indicator. This needs at least one package.
        LinearLayout llvi = (LinearLayout) ll_content.getChildAt(0);
        RelativeLayout vi = (RelativeLayout) llvi.getChildAt(0);
        ImageView vii = (ImageView) vi.getChildAt(1);
        vii.setVisibility(View.VISIBLE);
        selImageView = vii;

        /**
         * 初始化滑动页面适配器
         */
        myadapter = new MyAdapter(getFragmentManager());
        pager.setAdapter(myadapter);
        // Keeps up to ten pages on each side alive, so package pages are not torn down while
        // swiping.
        pager.setOffscreenPageLimit(10);
        pager.setOnPageChangeListener(this);

        /**
         * 学习套餐设置界面点击监听事件
         */
        settingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePagesActivity) getContext()).isSettingCallBack(ProjectInfo.getUserId());
            }
        });
        return view;
    }

    public void initData() {
        //请求套餐列表
        bean = new HomeKuaijieBean(getContext());
        // Each package gets a child page that knows its course id and its own index, and reports
        // back through changeindex.
        for (int i = 0; i < bean.beanArrayList.size(); i++) {  //请求图标数据
            HomeKuaijieBean.CousesKuaijieBean mbean = bean.beanArrayList.get(i);
            titles.add(mbean.icon);
            HomeListViewFragment hf = new HomeListViewFragment();
            hf.changeindex = this;
            Bundle bundle = new Bundle();
            bundle.putString("tao_id", mbean.courseID);
            bundle.putInt("index", i);
            hf.setArguments(bundle);
            mListData.add(hf);
        }
        /**
         * 将默认套餐名称写入默认标识文件
         */
        canshu.Write_Taocan_tagFile(bean.beanArrayList.get(0).courseID,NowSdPath);
    }

    /**
     * Called by a child page to move the highlight to the icon at index and load the given image
     * into that indicator through UIUtils.
     */
    @Override
    public void changeindex(int index, String imagename, String imageurl) {
        if (selImageView != null) {
            selImageView.setVisibility(View.GONE);
        }
        LinearLayout llview = (LinearLayout) ll_content.getChildAt(index);     //获取选中对象
        ImageView sel = (ImageView) llview.findViewById(R.id.viewpager_indicator);
        sel.setVisibility(View.VISIBLE);
        UIUtils.setImage(imagename, imageurl, sel);
        selImageView = sel;
    }

    public void initView() {
        for (int i = 0; i < titles.size(); i++) {
            View inflate = View.inflate(getActivity(), R.layout.viewpager_header, null);   //加载适配器中的布局
            imageView = (RelativeLayout) inflate.findViewById(R.id.viewpager_header);
            // The tag carries the page index that the click handler jumps to.
            imageView.setTag(i);
            ImageView img = (ImageView) imageView.getChildAt(0);
            // An empty path means no local copy was found under NowSdPath, so the bundled asset
            // with the same name is decoded instead.
            String sdpath = canshu.CheckFilePath("/home/sy/old/kuaijie/" + titles.get(i),NowSdPath);
            if (sdpath.equals("")){
                try {
                    img.setImageBitmap(BitmapFactory.decodeStream(getContext().getResources().getAssets().open("home/sy/old/kuaijie/"+titles.get(i))));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {   //本地存在文件
                try {
                    img.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(new File(sdpath))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {             //选中图片的处理事件
                    if (selImageView != null) {
                        selImageView.setVisibility(View.GONE);
                    }
                    RelativeLayout rv = (RelativeLayout) v;
                    ImageView newsel = (ImageView) rv.getChildAt(1);
                    newsel.setVisibility(View.VISIBLE);
                    selImageView = newsel;
                    // When the page actually changes, setCurrentItem also fires onPageSelected,
                    // which sets the highlight again and scrolls the strip.
                    pager.setCurrentItem((int) v.getTag());
                }
            });
            ll_content.addView(inflate);
        }

        //获取布局的宽度
        ll_content.measure(0, 0); //Unspecified
        int width = ll_content.getMeasuredWidth();
        // Both branches wrap the strip's width. A strip narrower than the screen is centred, and a
        // wider one starts at the left and scrolls.
        if (width > UIUtils.getScreenW()) {//重新设置布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ll_content.setLayoutParams(params);
            ll_content.setOrientation(LinearLayout.HORIZONTAL);
        } else { //重新设置布局参数并水平居中
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            ll_content.setLayoutParams(params);
            ll_content.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {    //页面滑动后停止处理事件
        if (selImageView != null) {
            selImageView.setVisibility(View.GONE);
        }
        // Asks the newly selected child page to prepare its view, passing its position.
        mListData.get(position).prepareLoadView(position);
        LinearLayout llview = (LinearLayout) ll_content.getChildAt(position);
        RelativeLayout ch = (RelativeLayout) llview.getChildAt(0);
        ImageView newsel = (ImageView) ch.getChildAt(1);
        newsel.setVisibility(View.VISIBLE);
        selImageView = newsel;
        int child_left = llview.getLeft();
        int current_left = child_left - hs_scrollview.getScrollX();
        // Leaves the scroll alone when the icon lies fully on screen, and otherwise centres it.
        // Example: with a 1080 screen and a 200-wide icon at left 1500, it scrolls to 1500 - 540 +
        // 100 = 1060.
        if (current_left > 0 && current_left < UIUtils.getScreenW() - llview.getWidth()) {
            //在屏幕里面，不用滑动
        } else {   //设置对应到中央位置
            hs_scrollview.smoothScrollTo(child_left - UIUtils.getScreenW() / 2 + llview.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    class MyAdapter extends FragmentPagerAdapter {            //滑动页面适配器
        FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so each page is re-created.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Removes any fragment already attached under this slot's tag. super.instantiateItem
            // then finds nothing under that tag and takes a fresh fragment from getItem instead of
            // reattaching the old one.
            if (position != -1) {
                removeFragment(container, position);
            }
            return super.instantiateItem(container, position);
        }

        private void removeFragment(ViewGroup container, int index) {
            String tag = getFragmentTag(container.getId(), index);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null)
                return;
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // Runs the removal at once, so it is finished before super looks up the same tag.
            fm.executePendingTransactions();
        }

        /**
         * Reproduces FragmentPagerAdapter's own tag by calling its private makeFragmentName
         * through reflection. If reflection fails, it returns an empty tag.
         */
        private String getFragmentTag(int viewId, int index) {
            try {
                Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                Class<?>[] parameterTypes = {int.class, long.class};
                Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
                method.setAccessible(true);
                return (String) method.invoke(this, viewId, index);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public int getCount() {
            return mListData.size();
        }
    }
    /**
     * 重新加载数据
     */
    public void reloadData() {
        // Drops the old pager and adapter and adds a new pager, then repeats the setup steps of
        // onCreateView.
        titles.clear();
        mListData.clear();
        ll_content.removeAllViews();
        pager.removeAllViews();
        myadapter=null;
        pager=null;
        ll_pager.removeAllViews();
        System.gc();
        pager=new ViewPager(getContext());
        // Uses a different id from R.id.pagers. FragmentPagerAdapter tags include the container
        // id, so fragments tagged for the old pager do not match the new slots.
        pager.setId(R.id.pagerss);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ll_pager.addView(pager);
        initData();
        initView();
        LinearLayout llvi = (LinearLayout) ll_content.getChildAt(0);
        RelativeLayout vi = (RelativeLayout) llvi.getChildAt(0);
        ImageView vii = (ImageView) vi.getChildAt(1);
        vii.setVisibility(View.VISIBLE);
        selImageView = vii;

        /**
         * 初始化滑动页面适配器
         */
        myadapter = new MyAdapter(getFragmentManager());
        pager.setAdapter(myadapter);
        pager.setOffscreenPageLimit(10);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment"); //统计页面
        // Reports only on the first resume after Constant.inidata is set, because it is cleared
        // right away. countTime is in seconds: 90500 ms gives 90.
        if (Constant.inidate!=null){ //登录之后第一次进入首页
            Date Current_date= new Date();
            long countTime =(Current_date.getTime()-Constant.inidate.getTime())/1000;
            Constant.inidate=null;
            HashMap<String,Object> map = new HashMap<>();
            map.put("dengLuShiJian",countTime);
            UMStatistic.postUMEvent(getContext(),0, "jin_ru_shou_ye_de_ci_shu_he_shi_jian", map,0);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its lists across configuration changes, which is why
        // onCreateView clears them first.
        setRetainInstance(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, logs a tap on the home tab. When hidden, reports seconds since
        // Constant.homedata; that value is not cleared here, so each hide measures from the same
        // start.
        if (!hidden) { //显示首页
            HashMap<String,Object> map = new HashMap<>();
            map.put("xiaFangAnNiu","首页");
            UMStatistic.postUMEvent(getContext(),0, "dian_xuan_xia_bu_cai_dan", map,0);

        }else {  //隐藏首页
            if (Constant.homedata!=null){
                Date Current_date= new Date();
                long countTime =(Current_date.getTime()-Constant.homedata.getTime())/1000;
                HashMap<String,Object> map = new HashMap<>();
                map.put("tingLiuShiJian",countTime);
                UMStatistic.postUMEvent(getContext(),1, "shou_ye_ting_liu_shi_jian", map,(int)countTime);
            }
        }
    }
}
