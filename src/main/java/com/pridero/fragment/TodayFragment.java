/*
 * Shows the ReadLrean list from the "readlist" argument through TodayAdapter. onCreateView has
 * xUtils inflate today_fragment and inject today_listview. initdata, called from onActivityCreated
 * after the view exists, reads the argument and attaches the adapter.
 */
package com.pridero.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridero.adapter.TodayAdapter;
import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.today_fragment)
public class TodayFragment extends Fragment {
    @ViewInject(R.id.today_listView)
    private ListView today_listview;

    private List<ReadLrean> title_list;
    private TodayAdapter today_Adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initdata();
    }

    private void initdata() {
        // Requires arguments to be set when the fragment is created; the cast assumes a List of
        // ReadLrean was stored under "readlist".
        title_list = (List<ReadLrean>) getArguments().getSerializable("readlist");//fragment获取数据
        // Null or empty data leaves the list without an adapter. The adapter also gets the host
        // activity, which is non-null here because the fragment is attached by onActivityCreated.
        if (title_list != null && title_list.size() != 0) {
            today_Adapter = new TodayAdapter(title_list,getActivity());
            today_listview.setAdapter(today_Adapter);
        }
    }
}
