/*
 * A ListView that wraps its rows in a banner header and a load-more footer, tracks how far the
 * content has scrolled, and can drive pull-to-refresh and load-more through touch handling. init
 * must be called once with the banner and back bitmaps before layout. It inflates the header and
 * footer, sizes the banner from the screen width, and registers the view as its own scroll
 * listener. On each scroll, collectChildItemRecord stores the height and top of the first visible
 * row for that position. mGetScrollY sums those records into a pixel offset, which is passed to
 * OnZoomListViewScrollListener. onTouchEvent moves current_refresh_state and load_state between
 * the state constants. updateRefreshHeaderUI and setRefreshHeaderOffset redraw the refresh header,
 * and owners end a cycle with refreshComplete or loadComplete.
 */
package com.pridero.zcw.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.utils.BitmapLoader;
import com.pridero.zcw.utils.DateUtils;

import java.math.BigDecimal;

public class ZoomListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Last measured height and top of the row at one adapter position. collectChildItemRecord
     * fills it and mGetScrollY sums it.
     */
    class ItemRecord {
        int height = 0;
        int top = 0;
    }

    // 普通状态
    public static final int NOMAL_STATE = 0;
    // 下拉刷新状态
    public static final int PULL_STATE = 1;
    // 释放后刷新状态
    public static final int RELEASE_STATE = 3;
    // 正在刷新状态
    public static final int REFRESHING_STATE = 2;

    // 普通加载更多状态
    public static final int LOAD_NOMAL_STATE = 4;
    /**
     * Refresh state, one of NOMAL_STATE, PULL_STATE, RELEASE_STATE or REFRESHING_STATE. Most
     * changes first copy the old value into previous_refresh_state, so updateRefreshHeaderUI can
     * pick the arrow animation from the transition.
     */
    private int current_refresh_state = NOMAL_STATE;
    /**
     * Keyed by adapter position, with the header at 0 included. Entries are added or overwritten
     * but never removed, so positions scrolled past keep their last measured height.
     */
    private SparseArray<ItemRecord> recordSp = new SparseArray<ItemRecord>(0);
    // 加载中状态
    public static final int LOADING_STATE = 5;
    // 加载完成状态
    public static final int LOAD_COMPLETE_STATE = 6;
    public static final int LOAD_MORE_STATE = 7;

    /**
     * Latest offset from mGetScrollY, refreshed in onScroll and again when a fling ends.
     */
    private int mGetScrollY;

    // 记录屏幕点击坐标
    private int downX = 0;

    /**
     * Start point of the current drag. 0 means unset, and ACTION_MOVE then takes the current
     * coordinate as the start.
     */
    private int downY = 0;

    private int titleHeight = 0;

    // 下拉刷新偏移量
    private int deltaY = 0;
    // 下拉刷新控件
    private RelativeLayout rl_refresh_header;

    // 是否支持下拉刷新（默认不支持）
    private boolean isRefreshAvailable = false;

    /**
     * Load-more state. It becomes LOAD_MORE_STATE when a move at the list's end finds the footer
     * label already shown, and LOADING_STATE just before onLoadMore fires. loadComplete sets it
     * back to LOAD_NOMAL_STATE.
     */
    private int load_state = LOAD_NOMAL_STATE;


    // Header容器
    private FrameLayout mHeaderContainer;
    // 自定义HeaderView
    private View mHeaderLayout;
    // 自定义FooterView
    private View mFooterLayout;
    /**
     * Banner bitmap after createCroppedBitmap has cut its top strip; init sets it as the banner
     * background.
     */
    private Bitmap formatedBannerBitmap;

    // 自定义HeaderView高度
    private int mHeaderHeight;
    /**
     * Height of rl_head_title, captured in onLayout once it measures non-zero and passed with each
     * scroll callback.
     */
    private int mHeaderTitleHeight;
    private int refreshHeaderHeight;

    /**
     * Adapter position of the first visible row at the last scroll. mGetScrollY adds up the
     * recorded heights of every position below it.
     */
    private int mCurrentFirstVisibleItem = 0;

    // 列表总项目数
    private int mTotalItemCount;

    // 屏幕高度
    private int screenHeight;

    // banner高度
    private int bannerHeight;
    // 拦截的Y坐标
    private int interceptDownY;
    // 刷新箭头
    private ImageView iv_arrow;
    // 刷新进度
    private ProgressBar pb_refresh;
    private TextView tv_date;
    private TextView tv_refresh_state;
    private TextView tv_load_state;
    /**
     * State before the latest change. updateRefreshHeaderUI compares it with current_refresh_state
     * to decide which way the arrow rotates.
     */
    private int previous_refresh_state = current_refresh_state;
    private OnRefreshCompleteListener onRefreshCompleteListener;
    private TextView tv_total_progress;
    private String isconcern;
    private RelativeLayout rl_banner;
    private RelativeLayout rl_head_title;
    /**
     * Filled by getScreenSize. It drives the banner height and the progress label's top margin.
     */
    private int screenWidth;

    //--------------------------------------------------------------------------------------------------------------//
    // 刷新完成监听
    public interface OnRefreshCompleteListener {
        void onRefreshComplete(String result);
    }

    //--------------------------------------------------------------------------------------------------------------//
    // Tab选中监听
    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Tab选中监听接口
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 正在刷新事件
    private OnRefreshingListener onRefreshingListener;

    public interface OnRefreshingListener {
        void onRefreshing();
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 加载更多监听器
    private OnLoadMoreListener onLoadMoreListener;

    //加载更多监听器
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    //--------------------------------------------------------------------------------------------------------------//
    // TabLayout高度
    private int mTabHeightLL;

    //--------------------------------------------------------------------------------------------------------------//
    //滚动和折叠监听
    private OnZoomListViewScrollListener onZoomListViewScrollListener;

    public interface OnZoomListViewScrollListener {
        /**
         * Receives the computed scroll offset in pixels and the header title height, on every
         * scroll and once more when a fling settles.
         */
        void onZoomListViewScroll(int mScrollY , int mTagLayoutTopY);
    }


    //--------------------------------------------------------------------------------------------------------------//
    // 类定义方法
    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZoomListView(Context context) {
        super(context);
    }

    /**
     * Casts the context to Activity, so the view must be created with an Activity context. Any
     * other context throws ClassCastException here.
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 初始化ListView HeaderView 和 FooterView
    public void init(final Context context, Bitmap bit_bg, Bitmap bit_back, float total_progress, String isconcern) {
        // Screen size must be known before the banner and the progress label are sized below.
        getScreenSize();
        mHeaderContainer = new FrameLayout(context);
        mHeaderLayout = View.inflate(context, R.layout.d1_header_topic_detail, null);
        mFooterLayout = View.inflate(context, R.layout.d1_footer_topic_detail, null);
        // 初始化HeaderView中的全部控件
        if (isRefreshAvailable) {
            rl_refresh_header = (RelativeLayout) mHeaderLayout.findViewById(R.id.rl_refresh_header);
        }
        final ImageView iv_back = (ImageView) mHeaderLayout.findViewById(R.id.iv_back);
        iv_back.setImageBitmap(bit_back);
        // The back button finishes the context passed to init, cast to Activity.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });

        // 添加项目总登度
        tv_total_progress = (TextView) mHeaderLayout.findViewById(R.id.tv_total_progress);
        GradientDrawable gd_progress = new GradientDrawable();
        gd_progress.setColor(Color.argb(180, 255, 255, 255));
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left in that order. Only the right-hand corners are rounded.
        gd_progress.setCornerRadii(new float[]{0, 0, canshu.dip2px(getContext(), 5), canshu.dip2px(getContext(), 5),
                canshu.dip2px(getContext(), 5), canshu.dip2px(getContext(), 5), 0, 0});
        tv_total_progress.setBackgroundDrawable(gd_progress);
        // The fraction becomes a percentage rounded half up to one decimal. For example, 0.4567
        // gives 45.67 and then the text 45.7%.
        tv_total_progress.setText(new BigDecimal(100 * total_progress).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
        // The colour string must be in a format Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException.
        tv_total_progress.setTextColor(Color.parseColor(isconcern));
        RelativeLayout.LayoutParams params_progress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is three quarters of the banner height, which is width / 2.17. A
        // 1080-pixel-wide screen gives 1080 * 0.75 / 2.17, about 373 pixels, which places the
        // label within the banner's lower part.
        params_progress.setMargins(0, (int) (screenWidth * 0.75 / 2.17f), 0, 0);
        tv_total_progress.setLayoutParams(params_progress);
        tv_total_progress.setPadding(canshu.dip2px(getContext(), 16), canshu.dip2px(getContext(), 4), canshu.dip2px(getContext(), 12), canshu.dip2px(getContext(), 4));

        rl_head_title = (RelativeLayout) mHeaderLayout.findViewById(R.id.rl_head_title);
        rl_banner = (RelativeLayout) mHeaderLayout.findViewById(R.id.rl_banner);
        // The banner keeps a 2.17:1 width-to-height ratio, so a width of 1080 gives a height of
        // 497.
        rl_banner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenWidth / 2.17f)));

        int distanceTop = 0;
        // From KitKat on, the back button's top margin grows by the converted status bar height.
        // Below KitKat distanceTop stays 0 and only the 20-pixel margin applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mStatusBarHeightDp = canshu.getStatusBarHeight(getContext());
            distanceTop = canshu.dip2px(getContext(), mStatusBarHeightDp);
        }
        RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(canshu.dip2px(getContext(), 15), canshu.dip2px(getContext(), 25));
        paramsBack.setMargins(canshu.dip2px(getContext(), 16), distanceTop + 20, 0, 0);
        iv_back.setLayoutParams(paramsBack);

        // The status bar value given to the crop is read only below KitKat. From KitKat on, 0 is
        // passed through canshu.dip2px instead.
        int mStatusBarHeightDp = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mStatusBarHeightDp = canshu.getStatusBarHeight(getContext());
        }
        // screenHeight / 3 is the reference height for the crop. createCroppedBitmap removes the
        // fraction cutHeight / sHeight of the bitmap's height from its top.
        setFormatedBannerBitmap(createCroppedBitmap(bit_bg, screenHeight / 3, canshu.dip2px(getContext(), mStatusBarHeightDp)));
        rl_banner.setBackgroundDrawable(new BitmapDrawable(getFormatedBannerBitmap()));
        // Top上下拉刷新相关控件初始化...
        iv_arrow = (ImageView) mHeaderLayout.findViewById(R.id.iv_arrow);
        pb_refresh = (ProgressBar) mHeaderLayout.findViewById(R.id.pb_refresh);
        tv_date = (TextView) mHeaderLayout.findViewById(R.id.tv_date);
        tv_refresh_state = (TextView) mHeaderLayout.findViewById(R.id.tv_refresh_state);
        // Bottom加载更多相关控件初始化...
        tv_load_state = (TextView) mFooterLayout.findViewById(R.id.tv_load_state);
        // 设置HeaderView
        mHeaderContainer.addView(mHeaderLayout);
        // The header is added inside mHeaderContainer and is the only header view added here, so
        // it takes adapter position 0. onTouchEvent's pointToPosition check relies on that.
        addHeaderView(mHeaderContainer);
        // 设置FooterView
        addFooterView(mFooterLayout);
        // 设置监听
        super.setOnScrollListener(this);
    }

    // 设置总登度
    public void updateTotalProgress(float total_progress) {
        // Same one-decimal, half-up formatting as init. It changes nothing until init has created
        // tv_total_progress.
        BigDecimal bg = new BigDecimal(100*total_progress);
        if (tv_total_progress != null) {
            tv_total_progress.setText(bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
        }
    }

    /**
     * Drops a top strip in proportion to cutHeight / sHeight and keeps the full width. With
     * cutHeight 72, sHeight 640 and a bitmap 800 rows tall, the ratio is 0.1125, so 90 rows are
     * cut and 710 remain. A cutHeight of 0 keeps every row.
     */
    private Bitmap createCroppedBitmap(Bitmap mBitmap, int sHeight, int cutHeight) {
        float ratio = (float) cutHeight / sHeight;
        int cutForTop = (int) (mBitmap.getHeight() * ratio);
        Bitmap result = Bitmap.createBitmap(mBitmap, 0, cutForTop, mBitmap.getWidth(), mBitmap.getHeight() - cutForTop);
        return result;
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 获取试图高度
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each height is read on the first layout that gives a non-zero value and kept after that.
        // init must have run first, since the header views are used here without a null check.
        if (mHeaderHeight == 0) {
            // 获取整个Header高度
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        if (getmHeaderTitleHeight() == 0) {
            // 获取Header上的标题高度
            setmHeaderTitleHeight(rl_head_title.getHeight());
        }
        if (bannerHeight == 0) {
            bannerHeight = rl_banner.getHeight();
        }
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 滚动监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The outside listener receives every event first, then this view updates its own records.
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 收集当前ListView可见Item的记录集
        collectChildItemRecord(firstVisibleItem);
        // 获取ListView的向上滚动距离Y
        mGetScrollY = mGetScrollY();
        if (mGetScrollY < 316) {
            int alpha = 255 - mGetScrollY;
        }
        if (onZoomListViewScrollListener != null) {
            onZoomListViewScrollListener.onZoomListViewScroll(mGetScrollY, getmHeaderTitleHeight());
        }

        // 测量刷新Header
        if (rl_refresh_header != null && isRefreshAvailable) {
            rl_refresh_header.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // 记录总项目数
        mTotalItemCount = totalItemCount;
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 收集当前ListView可见Item的记录集
    public void collectChildItemRecord(int firstVisibleItem) {
        // 记录第一个可见Item的位置
        setmCurrentFirstVisibleItem(firstVisibleItem);
        // 每一个Item高度不一样，滚动距离是不一样的，而且第一个可见Item可能发生了改变
        View firstVisibleChildView = getChildAt(0);
        // getChildAt(0) is the first attached child, that is, the row at firstVisibleItem. With no
        // children, nothing is recorded.
        if (firstVisibleChildView != null) {
            ItemRecord itemRecord = recordSp.get(firstVisibleItem);
            if (itemRecord == null) {
                itemRecord = new ItemRecord();
            }
            // 记录showPosition的高度和Top值
            itemRecord.height = firstVisibleChildView.getHeight();
            itemRecord.top = firstVisibleChildView.getTop();
            // append stores the record under firstVisibleItem, replacing any existing entry for
            // that key.
            recordSp.append(firstVisibleItem, itemRecord);
        }
    }

    //--------------------------------------------------------------------------------------------------------------//
    // TranslateAnimation补间动画
    private void translate(View view, int fromXType, int toXPos, int fromYType, int toYPos) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromXType, Animation.RELATIVE_TO_PARENT, toXPos, Animation.RELATIVE_TO_PARENT, fromYType,
                Animation.RELATIVE_TO_PARENT, toYPos);
        translateAnimation.setDuration(100);
        // 补间动画接着原有位置上动画
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    // 获取ListView的向上滚动距离Y
    public int mGetScrollY() {
        // 由于每一个ChildItem的高度不一样，滚动的高度不ChildCount*childH，而是应该直接计算每个Item的高度
        // 每个Item的高度只需要计算该Item的高度和该Item的Top值
        // 则滚动的距离 scrollY = sunHeight - Top
        int sumHeight = 0;
        // 第一个可见
        for (int i = 0; i < getmCurrentFirstVisibleItem(); i++) {
            // Positions that were never recorded add 0 to the sum.
            ItemRecord itemRecord = recordSp.get(i);
            if (itemRecord != null) {
                // 高度累加
                sumHeight += itemRecord.height;
            }
        }
        // 获取第一个可见Item的Top值，当第一个Item在顶部时，Top = 0
        ItemRecord itemRecord = recordSp.get(getmCurrentFirstVisibleItem());
        // With rows 0 and 1 recorded at 300 and 120 pixels, and row 2 first visible with top -40,
        // the result is 300 + 120 - (-40) = 460. A missing record for the first visible row counts
        // as top 0, so at the very top the result is 0.
        if (itemRecord == null) {
            itemRecord = new ItemRecord();
        }
        // 距离
        return sumHeight - itemRecord.top;
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 记录惯性滚动状态，惯性滚动停止时再回调一次滚动距离
    private int tempScrollState = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Only a fling followed by idle triggers the extra callback. Idle after a plain drag does
        // not, since tempScrollState is set only on fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // 惯性滚动中
            tempScrollState = SCROLL_STATE_FLING;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && tempScrollState == SCROLL_STATE_FLING) {
            // 惯性滚动结束
            tempScrollState = SCROLL_STATE_IDLE;
            mGetScrollY = mGetScrollY();
            if (mGetScrollY >= 60) {
                int alpha = 255 - (mGetScrollY - 60);
                alpha = Math.min(alpha, 100);
                alpha = Math.max(0, alpha);
                if (mGetScrollY < 316) {
                    alpha = 255 - (mGetScrollY - 60) - 155;
                }
            }
            if (onZoomListViewScrollListener != null) {
                onZoomListViewScrollListener.onZoomListViewScroll(mGetScrollY, getmHeaderTitleHeight());
            }
        }

    }

    // 外部的滚动监听与自身的滚动监听并存，不替换init里设置的自身监听
    private OnScrollListener outerScrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores only the outside listener. The view stays registered as its own listener through
        // the super call at the end of init, and onScroll and onScrollStateChanged forward each
        // event here.
        outerScrollListener = l;
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 设置滚动和折叠监听
    public void setOnZoomListViewScrollListener(OnZoomListViewScrollListener onZoomListViewScrollListener) {
        this.onZoomListViewScrollListener = onZoomListViewScrollListener;
    }

    // 设置标题高度
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 拦截滑动事件，上拉下拉刷新，加载更多
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // With refresh disabled, touches go straight to ListView, so neither pull-to-refresh nor
        // load-more is handled here.
        if (!isRefreshAvailable) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 点击坐标
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // 箭头不可见时重新显示箭头
                if (iv_arrow.getVisibility() == View.INVISIBLE || iv_arrow.getVisibility() == View.GONE) {
                    iv_arrow.setVisibility(View.VISIBLE);
                    return super.onTouchEvent(ev);
                }
                // 箭头可见时继续按手指抬起处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起
                // 清除手指坐标
                downX = 0;
                downY = 0;
                // While refreshing, the event is reported unhandled and no state changes.
                if (current_refresh_state == REFRESHING_STATE) {
                    // 正在刷新
                    return false;
                } else if (current_refresh_state == PULL_STATE) {
                    // Released before passing the 150 threshold: the state returns to normal and
                    // the header collapses to height 0.
                    deltaY=0;
                    previous_refresh_state = current_refresh_state;
                    current_refresh_state = NOMAL_STATE;
                    // 释放状态恢复RefreshHeader普通状态的UI
                    resetRefreshHeader();
                    //重新调整高度
                    setRefreshHeaderOffset();
                }
                // Released past the threshold: beforeRefresh holds the header at the refreshing
                // height and the listener starts the work. The owner must call refreshComplete to
                // collapse the header again.
                if(current_refresh_state==RELEASE_STATE) {
                    beforeRefresh();
                    if(onRefreshingListener!=null) {
                        onRefreshingListener.onRefreshing();
                    }
                }
                // Fires only when a listener is registered and a move at the list's end has set
                // LOAD_MORE_STATE.
                if (onLoadMoreListener != null && load_state == LOAD_MORE_STATE) {
                    // 加载更多
                    load_state = LOADING_STATE;
                    onLoadMoreListener.onLoadMore();
                    return super.onTouchEvent(ev);
                }
                // Other up and cancel events are not passed to ListView.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (current_refresh_state == REFRESHING_STATE) {
                    // 正在刷新
                    return false;
                }

                // Y初始点按为0时以当前坐标为准
                if (downY == 0) {
                    downY = (int) ev.getY();
                }
                // X初始点按为0时以当前坐标为准
                if (downX == 0) {
                    downX = (int) ev.getX();
                }
                // The header's time label is refreshed on every move while refresh is enabled.
                tv_date.setText(DateUtils.getyyyy_MM_ddhhmm(System.currentTimeMillis()));
                // 获取实时坐标
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Y方向偏移量
                deltaY = (moveY - downY) / 2;
                // While the list is scrolled away from the top, the start point follows the
                // finger, so the pull distance counts only from the moment the top is reached.
                if (mGetScrollY() != 0) {
                    downY = moveY;
                }
                // 滑动坐标不在Header内且列表位于顶部
                if (pointToPosition(downX, downY) != 0 && mGetScrollY() == 0) {
                    // 下拉为正，上拉为负
                    if(deltaY<0){
                        // An upward drag during a pull or release resets the state to normal and
                        // collapses the header to 0.
                        if(current_refresh_state!=NOMAL_STATE) {
                            deltaY=0;
                            previous_refresh_state = current_refresh_state;
                            current_refresh_state = NOMAL_STATE;
                            // 更新RefreshHader的UI
                            updateRefreshHeaderUI();
                            //重新调整高度
                            setRefreshHeaderOffset();
                        }
                    }else {
                        // On a downward drag the state becomes PULL_STATE up to 150 and
                        // RELEASE_STATE beyond that, and updateRefreshHeaderUI runs on each move.
                        // Because previous_refresh_state is captured first, the arrow here rotates
                        // only when a move crosses between PULL and RELEASE.
                        previous_refresh_state = current_refresh_state;
                        if (current_refresh_state != PULL_STATE && current_refresh_state != RELEASE_STATE) {
                            if (current_refresh_state == NOMAL_STATE) {
                                // 普通状态下
                                current_refresh_state = PULL_STATE;
                                // 更新RefreshHader的UI
                                updateRefreshHeaderUI();
                            }
                        }
                        if (deltaY <= 150) {
                            current_refresh_state = PULL_STATE;
                            // 更新RefreshHader的UI
                            updateRefreshHeaderUI();
                        }else {
                            current_refresh_state = RELEASE_STATE;
                            // 更新RefreshHader的UI
                            updateRefreshHeaderUI();
                        }
                        if (deltaY > 0) {
                            setRefreshHeaderOffset();
                        }
                        // Returning false keeps ListView from scrolling the content while the
                        // header is being pulled.
                        return false;
                    }
                }
                // 接着判断加载更多
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // 最后一项显示出来，表示加载更多可见
                    if (tv_load_state.getVisibility() == View.GONE) {
                        // 加载更多动画项不可见
                        tv_load_state.setVisibility(View.VISIBLE);
                        // mTotalItemCount includes the header and footer, so this test means the
                        // footer is on screen. The first such move only reveals the footer label,
                        // and a later one arms LOAD_MORE_STATE for the next up event. In both
                        // cases ListView still handles the move.
                        return super.onTouchEvent(ev);
                    } else {
                        // 加载更多项可见
                        load_state = LOAD_MORE_STATE;
                        return super.onTouchEvent(ev);
                    }
                }
                // Moves that are neither a pull nor at the list's end are not passed to ListView.
                return false;
        }
        // Any other action goes to ListView unchanged.
        return super.onTouchEvent(ev);
    }

    //--------------------------------------------------------------------------------------------------------------//
    // 刷新完成
    public void refreshComplete() {
        // Called by the owner when its refresh work ends. It restores the normal arrow and hides
        // the progress bar, then sets the header height to deltaY, which resetRefreshHeader has
        // just set to 0.
        current_refresh_state = NOMAL_STATE;
        resetRefreshHeader();
        //重新调整高度
        setRefreshHeaderOffset();
    }
    //--------------------------------------------------------------------------------------------------------------//
    // 用户释放并且刷新前处理
    private void beforeRefresh() {
        // Holds the header at 150 pixels, shows the progress bar and hides the arrow.
        previous_refresh_state=current_refresh_state;
        current_refresh_state = REFRESHING_STATE;
        updateRefreshHeaderUI();
        setRefreshHeaderOffset();
    }
    //--------------------------------------------------------------------------------------------------------------//
    // 更新刷新Header的UI
    private void updateRefreshHeaderUI() {
        // 根据刷新状态进行UI...
        switch (current_refresh_state) {
            // The state text is set first, and NOMAL_STATE and PULL_STATE use identical text. The
            // arrow handling below depends on the transition from previous_refresh_state, so
            // callers update that field before current_refresh_state.
            case NOMAL_STATE:
                tv_refresh_state.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
                break;
            case PULL_STATE:
                tv_refresh_state.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
                break;
            case REFRESHING_STATE:
                tv_refresh_state.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd...");
                break;
            case RELEASE_STATE:
                tv_refresh_state.setText("\ufffd\u0377\ufffd\u02e2\ufffd\ufffd");
                break;
            default:
                break;
        }
        // 变换方箭头方向，和释放刷新并隐藏进度
        if (previous_refresh_state == PULL_STATE && current_refresh_state == RELEASE_STATE) {
            if (pb_refresh.getVisibility() == View.VISIBLE) {
                // 隐藏进度
                pb_refresh.setVisibility(View.INVISIBLE);
            }
            rotateRefreshArrow(0);
        } else if (previous_refresh_state == RELEASE_STATE && current_refresh_state == PULL_STATE) {
            if (pb_refresh.getVisibility() == View.VISIBLE) {
                pb_refresh.setVisibility(View.INVISIBLE);
            }
            rotateRefreshArrow(1);
        } else if (current_refresh_state == REFRESHING_STATE) {
            // The refreshing state shows the progress bar and hides the arrow; the normal state
            // does the reverse.
            if (pb_refresh.getVisibility() == View.INVISIBLE) {
                pb_refresh.setVisibility(View.VISIBLE);
            }
            rotateRefreshArrow(2);
        } else if (current_refresh_state == NOMAL_STATE) {
            if (pb_refresh.getVisibility() == View.VISIBLE) {
                pb_refresh.setVisibility(View.INVISIBLE);
            }
            rotateRefreshArrow(3);
        }
    }
    //--------------------------------------------------------------------------------------------------------------//
    // 刷新箭头的方向
    // 0:下箭头旋转指向上，1：上箭头旋转指向下，2：隐藏，3：显示
    private void rotateRefreshArrow(int mType) {
        // Types 0 and 1 leave the arrow at the end of its rotation through setFillAfter. Types 2
        // and 3 clear that rotation, so after a refresh the arrow is back at its unrotated angle.
        switch (mType) {
            case 0:
                iv_arrow.setVisibility(View.VISIBLE);
                RotateAnimation downAnimation = new RotateAnimation(0, 180,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                downAnimation.setInterpolator(new LinearInterpolator());// 设置匀速旋转
                downAnimation.setDuration(200);
                downAnimation.setFillAfter(true);// 保持旋转后效果
                iv_arrow.startAnimation(downAnimation);
                break;
            case 1:
                iv_arrow.setVisibility(View.VISIBLE);
                RotateAnimation upAnimation = new RotateAnimation(-180, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                upAnimation.setInterpolator(new LinearInterpolator());
                upAnimation.setDuration(200);
                upAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
                iv_arrow.startAnimation(upAnimation);
                break;
            case 2:
                iv_arrow.clearAnimation();// 清除动画
                iv_arrow.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_arrow.clearAnimation();
                iv_arrow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    //--------------------------------------------------------------------------------------------------------------//
    // 刷新数据
    private void refreshData() {
        new AsyncTask<String, Integer, String>() {
            // 刷新前期准备
            @Override
            protected void onPreExecute() {
                previous_refresh_state = current_refresh_state;
                current_refresh_state = REFRESHING_STATE;
                updateRefreshHeaderUI();
            }

            @Override
            protected String doInBackground(String... params) {
                // 线程休眠1.5秒，模拟任务耗时过程
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "refresh success";
            }

            @Override
            protected void onPostExecute(String result) {
                // 刷新完成接口
                if (onRefreshCompleteListener != null) {
                    onRefreshCompleteListener.onRefreshComplete(result);
                }
                current_refresh_state = NOMAL_STATE;
                // 释放状态恢复RefreshHeader普通状态的UI
                resetRefreshHeader();
                //重新调整高度
                setRefreshHeaderOffset();
            }
        }.execute();

    }
    //--------------------------------------------------------------------------------------------------------------//
    // 加载更多完成
    public void loadComplete() {
        // Only resets the state; the footer label's visibility is not changed here.
        load_state = LOAD_NOMAL_STATE;
    }
    //--------------------------------------------------------------------------------------------------------------//
    // 恢复刷新Header的UI
    private void resetRefreshHeader() {
        // 恢复刷新Header为普通状态
        downX = 0;
        // deltaY 0 becomes the header height in setRefreshHeaderOffset, which collapses the
        // header. previous_refresh_state is left as it is, and the normal-state branch of
        // updateRefreshHeaderUI restores the arrow and hides the progress bar.
        deltaY = 0;
        current_refresh_state = NOMAL_STATE;
        updateRefreshHeaderUI();
    }
    //--------------------------------------------------------------------------------------------------------------//
    // 动态设置刷新Header高度实现下拉拉伸效果
    private void setRefreshHeaderOffset() {
        // Does nothing when refresh is disabled or the header was not looked up in init.
        if (rl_refresh_header == null || !isRefreshAvailable) {
            return;
        }
        ViewGroup.LayoutParams params = rl_refresh_header.getLayoutParams();
        // 距离顶部的偏移量随手指移动而改变，通过修改高度实现
        int headerHeight = current_refresh_state == REFRESHING_STATE? 150:deltaY;
        params.height = headerHeight;
        rl_refresh_header.setLayoutParams(params);
        // 刷新时拉伸效果不消失
        if (rl_refresh_header.getVisibility() == View.GONE) {
            rl_refresh_header.setVisibility(View.VISIBLE);
        }
    }

    //
    // ---------------------------------------------------------------------------------------------
    // 对外开放的一些必要回调和方法

    // 设置加载更多监听器
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public int getmTabHeightLL() {
        return mTabHeightLL;
    }

    public void setmTabHeightLL(int mTabHeightLL) {
        this.mTabHeightLL = mTabHeightLL;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void setOnRefreshingListener(OnRefreshingListener onRefreshingListener) {
        this.onRefreshingListener = onRefreshingListener;
    }

    /*
     * 获取顶部图片
     */
    public Bitmap getTopBitmap(String url) {
        // Delegates to the BitmapLoader singleton and returns whatever bitmap it gives for the
        // url.
        return BitmapLoader.getInstance().getBitmap(url);
    }

    /**
     * Stays 0 until the first layout that measures the banner.
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getmHeaderTitleHeight() {
        return mHeaderTitleHeight;
    }

    private void setmHeaderTitleHeight(int mHeaderTitleHeight) {
        this.mHeaderTitleHeight = mHeaderTitleHeight;
    }

    public int getmCurrentFirstVisibleItem() {
        return mCurrentFirstVisibleItem;
    }

    public void setmCurrentFirstVisibleItem(int mCurrentFirstVisibleItem) {
        this.mCurrentFirstVisibleItem = mCurrentFirstVisibleItem;
    }

    public Bitmap getFormatedBannerBitmap() {
        return formatedBannerBitmap;
    }

    private void setFormatedBannerBitmap(Bitmap formatedBannerBitmap) {
        this.formatedBannerBitmap = formatedBannerBitmap;
    }

}
