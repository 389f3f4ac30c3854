/*
 * Fills a pull-to-refresh list with one item per string in the url array resource. After the
 * activity is created, initView looks up the list and initData then builds the items and attaches
 * a new LisCategoryMainAdapter to the inner ListView. initView must run first, or initData would
 * read a null lv_category_main.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridero.p21.R;
import com.pridero.zcw.adapter.LisCategoryMainAdapter;
import com.pridero.zcw.domain.LisRecommondItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    private PullToRefreshListView lv_category_main;
    /**
     * Owned by the fragment and handed to each new adapter by reference, so the adapter sees
     * exactly what initData put in it.
     */
    private List<LisRecommondItemBean> mData = new ArrayList<LisRecommondItemBean>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lis_category, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * mData is cleared first, because this runs again on the same instance when the page comes
     * back from the back stack.
     */
    private void initData() {
        mData.clear();
        // The adapter goes on the inner ListView from getRefreshableView, not on the
        // pull-to-refresh wrapper itself.
        ListView refreshableView = lv_category_main.getRefreshableView();
        String[] upperUrlArr = getResources().getStringArray(R.array.url);
        for (int i = 0; i < upperUrlArr.length; i++) {
            LisRecommondItemBean psBeanSample = new LisRecommondItemBean();
            psBeanSample.setUrl(upperUrlArr[i]);
            // The first three urls (i = 0, 1, 2) get type "1" and every later one gets "2": with
            // five urls the types are 1, 1, 1, 2, 2.
            psBeanSample.setType(i<=2 ? "1":"2");
            // Every item gets the same three fixed tag strings, whatever its url.
            psBeanSample.setItemTags(new String[] {"美国之音","入门","新闻听力"});
            mData.add(psBeanSample);
        }
        // A new adapter is created on every initData run instead of reusing the previous one.
        LisCategoryMainAdapter mAdapter = new LisCategoryMainAdapter(getActivity());
        mAdapter.setmData(mData);
        refreshableView.setAdapter(mAdapter);
    }

    private void initView() {
        lv_category_main = (PullToRefreshListView) getView().findViewById(R.id.lv_category_main);
    }
}
