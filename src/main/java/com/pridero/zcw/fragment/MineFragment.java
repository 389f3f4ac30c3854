/*
 * Shows a pull-to-refresh list built from a string-array resource of URLs. After the host activity
 * is created, initView looks up the list view and initData fills it with one item per array entry
 * through MineMainAdapter.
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
import com.pridero.zcw.adapter.MineMainAdapter;
import com.pridero.zcw.domain.LisRecommondItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment{
    private List<LisRecommondItemBean> mData = new ArrayList<>();
    /**
     * Assigned in initView, and initData reads its inner ListView, so initView must run before
     * initData.
     */
    private PullToRefreshListView lv_mine_main;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the container are not
        // applied to its root.
        return inflater.inflate(R.layout.fragment_lis_mine,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }
    /**
     * Runs on every onActivityCreated (again when the page comes back from the back stack), so
     * mData is cleared first; each entry gets the same three fixed tags.
     */
    private void initData() {
        mData.clear();
        ListView listView = lv_mine_main.getRefreshableView();
        String[] stringArray = getResources().getStringArray(R.array.url);
        for (int i = 0; i < stringArray.length; i++) {
            LisRecommondItemBean data = new LisRecommondItemBean();
            data.setUrl(stringArray[i]);
            data.setItemTags(new String[]{"美国之音","入门","新闻听力"});
            mData.add(data);
        }
        // A new adapter is set on each call and shares the mData list filled above; for example, a
        // three-entry url array gives three rows, each carrying the same tags.
        MineMainAdapter adapter = new MineMainAdapter(getActivity());
        adapter.setmData(mData);
        listView.setAdapter(adapter);
    }
    private void initView() {
        lv_mine_main = (PullToRefreshListView) getView().findViewById(R.id.lv_mine_main);
    }
}
