/*
 * Builds a top bar with three tab labels over a three-page ViewPager holding RecommondFragment,
 * MineFragment and CategoryFragment, and slides a rounded, translucent block behind the labels as
 * pages scroll. Tapping a label selects its page, and the back icon finishes the activity. The
 * block's start point and step width come from a one-time layout pass and reach the page-change
 * listener through the fields initX, initY and unitDistance.
 */
package com.pridero.zcw.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;

public class ListeningMainFragment extends Fragment implements View.OnClickListener {
    private ViewPager vp_container;
    private TextView tv_recommend;
    private TextView tv_mine;
    private TextView tv_category;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listening_main, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }

    private void initView() {
        View view = getView();
        // Paddings, sizes and margins in this method are set in code through canshu.dip2px,
        // overriding what the layout file gives.
        view.findViewById(R.id.ll_search_bar).setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(),6), canshu.dip2px
                (getActivity(), 14), canshu.dip2px(getActivity(),6));
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 26), canshu.dip2px(getActivity(), 26)));
        iv_back.setOnClickListener(this);
        ImageView iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
        iv_avator.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 26), canshu.dip2px(getActivity(), 26)));
        iv_avator.setOnClickListener(this);
        RelativeLayout rl_search_input = (RelativeLayout) view.findViewById(R.id.rl_search_input);
        // Width 0 with weight 1 lets the search box take all the space left between the two icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, canshu.dip2px(getActivity(), 30));
        layoutParams.setMargins(canshu.dip2px(getActivity(), 6), 0, canshu.dip2px(getActivity(), 6), 0);
        layoutParams.weight = 1;
        rl_search_input.setLayoutParams(layoutParams);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(5);
        // setBackgroundDrawable is the older call, present on every API level, while setBackground
        // needs API 16.
        rl_search_input.setBackgroundDrawable(drawable);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        tv_recommend.setOnClickListener(this);
        tv_mine = (TextView) view.findViewById(R.id.tv_mine);
        tv_mine.setOnClickListener(this);
        tv_category = (TextView) view.findViewById(R.id.tv_category);
        tv_category.setOnClickListener(this);
        final GradientDrawable selectedTopBg = new GradientDrawable();
        // Alpha 76 of 255 makes the block about 30% opaque, with strongly rounded corners.
        selectedTopBg.setColor(Color.argb(76, 255, 255, 178));
        selectedTopBg.setCornerRadius(90);
        vp_container = (ViewPager) view.findViewById(R.id.vp_container);
        // A limit of 3 covers every page, so none of the three child fragments is torn down when
        // the user moves between tabs.
        vp_container.setOffscreenPageLimit(3);
        // getChildFragmentManager nests the page fragments under this fragment's lifecycle.
        // ViewPager asks getItem only for positions below getCount, so the null return is not
        // reached.
        vp_container.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        Log.i("FragmentPagerAdapter", "0_FragmentPagerAdapter");
                        return new RecommondFragment();
                    case 1:
                        MineFragment mineFragment = new MineFragment();
                        Log.i("FragmentPagerAdapter", "1_FragmentPagerAdapter");
                        return mineFragment;
                    case 2:
                        CategoryFragment categoryFragment = new CategoryFragment();
                        Log.i("FragmentPagerAdapter", "2_FragmentPagerAdapter");
                        return categoryFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        final RelativeLayout rl_top_container = (RelativeLayout) view.findViewById(R.id.rl_top_container);
        rl_top_container.setPadding(0, canshu.dip2px(getActivity(), 5), 0, canshu.dip2px(getActivity(), 5));
        final TextView tv_slip_block = (TextView) view.findViewById(R.id.tv_slip_block);
        // The size and position of tv_recommend are known only after layout, so they are read in
        // the first global-layout callback.
        rl_top_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the block is placed only once;
                // removeOnGlobalLayoutListener needs API 16, hence the annotation.
                rl_top_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float selectedTopType0_x = tv_recommend.getX();
                float selectedTopType0_y = tv_recommend.getY();
                // getWidth returns an int, so this is integer division before the float store: a
                // 1080 px container gives a step of 360, and a 1081 px one also gives 360.
                unitDistance = rl_top_container.getWidth() / 3;
                initX = selectedTopType0_x;
                initY = selectedTopType0_y;
                // The block takes the first label's size and position, so it starts behind the
                // first tab.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(tv_recommend.getWidth(), tv_recommend.getHeight());
                layoutParams1.setMargins((int) selectedTopType0_x, (int) selectedTopType0_y, 0, 0);
                tv_slip_block.setLayoutParams(layoutParams1);
                tv_slip_block.setBackgroundDrawable(selectedTopBg);
            }
        });
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // If scrolling starts before the layout callback has run, the step is computed
                // here. initX and initY are still 0 then, so the block is placed from the
                // container's top-left corner.
                if (unitDistance == 0) {
                    unitDistance = rl_top_container.getWidth() / 3;
                }
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tv_slip_block.getLayoutParams();
                // Left margin = initX + (position + offset) * step. With initX 40 and step 360,
                // halfway from page 1 to page 2 (position 1, offset 0.5) the margin is 40 + 1.5 *
                // 360 = 580.
                layoutParams2.setMargins((int) (initX + (position + positionOffset) * unitDistance), (int) initY, 0, 0);
                tv_slip_block.setLayoutParams(layoutParams2);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Set in onGlobalLayout and read in onPageScrolled; all three stay 0 until the first layout
     * pass, or for unitDistance until the first scroll.
     */
    private float initX;
    private float initY;
    private float unitDistance;

    @Override
    public void onClick(View v) {
        // iv_avator is registered with this listener too but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_recommend:
                // setCurrentItem also fires onPageScrolled, so the block follows tab taps as well
                // as swipes.
                vp_container.setCurrentItem(0);
                break;
            case R.id.tv_mine:
                vp_container.setCurrentItem(1);
                break;
            case R.id.tv_category:
                vp_container.setCurrentItem(2);
                break;
        }
    }
}
