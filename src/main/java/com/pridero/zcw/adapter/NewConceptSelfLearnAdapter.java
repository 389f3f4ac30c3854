/*
 * Backs the outer ZoomListView, where each row shows a lesson-group title above a horizontal
 * RecyclerView of lesson cards. setmData must run before rows are bound or scrolled, because it
 * creates the per-row list that records each row's horizontal position. getView tags each row's
 * RecyclerView as "rv"+position and, whenever that RecyclerView stops scrolling, stores its first
 * completely visible card. When the outer list stops scrolling, onScrollStateChanged finds the
 * visible rows' RecyclerViews by tag and scrolls each back to its stored card, because a rebound
 * row gets a fresh adapter. The context must be an Activity that is also a d1_mod.
 */
package com.pridero.zcw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.dirmods.d1_mod;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d1_config;
import com.pridero.zcw.ui.view.ZoomListView;

import java.util.ArrayList;
import java.util.List;

public class NewConceptSelfLearnAdapter extends MyBaseAdapter<NewConceptSelfLearnItemBean> implements AbsListView.OnScrollListener{
    private int previousScrollState = 0;
    /**
     * Range of outer rows visible at the last onScroll, with endVisibleItem exclusive;
     * onScrollStateChanged walks this range to restore horizontal positions.
     */
    private int firstVisibleItem;
    private int endVisibleItem;
    private List<Integer> scrollXList;
    /**
     * One entry per outer row, indexed by row position: the first completely visible card in that
     * row's RecyclerView, recorded when it went idle.
     */
    private List<Integer> itemPositionList;
    private int screenWidth;
    private int screenHeight;
    private ZoomListView zlv;
    private d1_config d1_config;
    /**
     * mContext is cast to Activity in getScreenSize and to d1_mod here, so any other context type
     * throws ClassCastException; d1_config may still be null, which getView checks.
     */
    public NewConceptSelfLearnAdapter(Context mContext, ZoomListView zlv) {
        super(mContext);
        getScreenSize();
        this.zlv=zlv;
        d1_config = ((d1_mod)this.mContext).d1_config;
    }
    @Override
    public void setmData(List<NewConceptSelfLearnItemBean> mData) {
        // Recreating both lists drops all recorded positions, so every row starts again at card 0;
        // mData must not be null since size() is called on it.
        super.setmData(mData);
        int size = mData.size();
        scrollXList = new ArrayList<Integer>();
        itemPositionList = new ArrayList<Integer>();
        for (int i = 0 ; i < size ; i++){
            scrollXList.add(0);
            itemPositionList.add(0);
        }

    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.d1_activity_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.rl_lesson_title = (RelativeLayout) convertView.findViewById(R.id.rl_lesson_title);
            viewHolder.tv_lesson_sequence = (TextView) convertView.findViewById(R.id.tv_lesson_sequence);
            viewHolder.tv_show_all = (TextView) convertView.findViewById(R.id.tv_show_all);
            viewHolder.rv_lesson_list = (RecyclerView) convertView.findViewById(R.id.rv_lesson_list);
            viewHolder.separate_line = convertView.findViewById(R.id.separate_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (d1_config !=null){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the configured title colour must be a valid colour string.
            viewHolder.tv_lesson_sequence.setTextColor(Color.parseColor(d1_config.getCourseTitleColor()));

        }
        // Layout params are rebuilt on every bind so a recycled row view gets the same margins as
        // a new one.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(canshu.dip2px(mContext,16),canshu.dip2px(mContext,15),canshu.dip2px(mContext,16),0);
        viewHolder.rl_lesson_title.setLayoutParams(layoutParams);
        // Alpha 25 of 255 on black gives a divider at roughly 10% opacity.
        viewHolder.separate_line.setBackgroundColor(Color.argb(25,0,0,0));
        LinearLayout.LayoutParams layoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext,1));
        layoutParamss.setMargins(canshu.dip2px(mContext,16),0,0,0);
        viewHolder.separate_line.setLayoutParams(layoutParamss);
        final NewConceptSelfLearnItemBean newConceptSelfLearnItemBean = getItem(position);
        viewHolder.tv_lesson_sequence.setText(newConceptSelfLearnItemBean.getLessonSequence());
        NewConceptSelfLearnItemAdapter newConceptSelfLearnItemAdapter = new NewConceptSelfLearnItemAdapter(mContext);
        List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> lessonList = newConceptSelfLearnItemBean.getLessonList();
        newConceptSelfLearnItemAdapter.setmData(lessonList);
        // The tag ties this RecyclerView to its current row, e.g. row 3 becomes "rv3"; a recycled
        // view is retagged here, so the lookups by tag find only the row now shown.
        viewHolder.rv_lesson_list.setTag("rv"+position);

        //设置recyclerview水平滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rv_lesson_list.setLayoutManager(layoutManager);
        NewConceptSelfLearnItemAdapterRV newConceptSelfLearnItemAdapterRV = new NewConceptSelfLearnItemAdapterRV(mContext, newConceptSelfLearnItemBean.getLessonList(),zlv);
        newConceptSelfLearnItemAdapterRV.setBitmapVip(bitmapVip);
        viewHolder.rv_lesson_list.setAdapter(newConceptSelfLearnItemAdapterRV);
        newConceptSelfLearnItemAdapterRV.notifyDataSetChanged();
        // Receives only clicks the card adapter does not divert to its pay card; the lesson id
        // string must parse as an int or Integer.parseInt throws NumberFormatException.
        newConceptSelfLearnItemAdapterRV.setOnRecyclerViewItemClickListener(new NewConceptSelfLearnItemAdapterRV.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean newConceptSelfLearnItemItemBean) {
                ((d1_mod)mContext).LoadStudyPage(Integer.parseInt(newConceptSelfLearnItemItemBean.getLessonId()));
            }
        });
       // Setting a listener replaces the one from an earlier bind, so a recycled RecyclerView
       // writes only into the slot of the row it now shows.
       viewHolder.rv_lesson_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);

           }

           @Override
           public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
               // Looks the RecyclerView up again by tag and saves its first fully visible card;
               // when no card is fully visible LinearLayoutManager returns
               // RecyclerView.NO_POSITION (-1), and that value is stored as well.
               if (newState == RecyclerView.SCROLL_STATE_IDLE){
                   View viewWithTag = viewGroup.findViewWithTag("rv"+position);
                   if (viewWithTag instanceof  RecyclerView){
                       RecyclerView  rv = (RecyclerView) viewWithTag;
                       RecyclerView.LayoutManager layoutManager1 = rv.getLayoutManager();
                       if (layoutManager1 instanceof LinearLayoutManager){
                           LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager1;
                           int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                           itemPositionList.set(position,firstCompletelyVisibleItemPosition);
                       }
                   }
               }
           }
       });
        // The fixed 159dp height matches the 159dp card height set in
        // NewConceptSelfLearnItemAdapterRV.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 159));
        layoutParams1.setMargins(0, canshu.dip2px(mContext,10), 0, canshu.dip2px(mContext,17));
        viewHolder.rv_lesson_list.setLayoutParams(layoutParams1);

        return convertView;
    }
    class ViewHolder{
        RelativeLayout rl_lesson_title;
        TextView tv_lesson_sequence;
        TextView tv_show_all;
        RecyclerView rv_lesson_list;
        View separate_line;
    }
    /**
     * Casts mContext to Activity to read the default display's pixel size.
     */
    private void getScreenSize() {
        DisplayMetrics dm=new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem=firstVisibleItem;
        // With firstVisibleItem 2 and visibleItemCount 4, rows 2 to 5 are visible and
        // endVisibleItem is 6.
        this.endVisibleItem=firstVisibleItem+visibleItemCount;
        zlv.collectChildItemRecord(firstVisibleItem);
        // The listener is optional and gets the list's vertical scroll offset plus its header
        // title height on every scroll callback.
        if (onZoomListViewScrollListener !=null) {
            onZoomListViewScrollListener.onZoomListViewScroll(zlv.mGetScrollY(),zlv.getmHeaderTitleHeight());
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only when the outer list comes to rest are the visible rows' RecyclerViews scrolled back
        // to the cards recorded in itemPositionList.
        if(scrollState == SCROLL_STATE_IDLE){
            for (int i=firstVisibleItem;i<endVisibleItem;i++) {
                View childAt = view.findViewWithTag("rv" + i);
                if (childAt instanceof RecyclerView) {
                    final RecyclerView recyclerView = (RecyclerView)childAt;
                    final int position = i;
                    // post runs the scroll later on the UI thread's message queue, after the
                    // current scroll callback; position is copied into a final local so each
                    // Runnable keeps its own row index.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(itemPositionList.get(position));
                        }
                    });

                }

            }
        }
    }
    private OnZoomListViewScrollListener onZoomListViewScrollListener;
    public void setOnZoomListViewScrollListener(OnZoomListViewScrollListener onZoomListViewScrollListener) {
        this.onZoomListViewScrollListener = onZoomListViewScrollListener;
    }

    /**
     * Implemented by the screen that holds the list, to react to its vertical scroll offset and
     * header height.
     */
    public interface OnZoomListViewScrollListener{
        void onZoomListViewScroll(int scrollY,int titleHeight);
    }

    /**
     * 商城图标
     */
    private Bitmap bitmapVip;
    /**
     * Must be set before getView runs, because each row passes the current bitmap to its new card
     * adapter.
     */
    public void setBitmapVip(Bitmap bitmapVip) {
        this.bitmapVip = bitmapVip;
    }
}
