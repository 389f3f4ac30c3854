/*
 * Shows the ReadLrean list passed under the "readlist" argument in a list view through AllAdapter.
 * onCreateView lets xUtils inflate all_fragment and inject all_listview. onActivityCreated then
 * reads the arguments, by which point the view already exists.
 */
package com.pridero.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridero.adapter.AllAdapter;
import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.all_fragment)
public class AllFragment extends Fragment {

    @ViewInject(R.id.all_listView)
    private ListView all_listview;

    private List<ReadLrean> title_list;
    private AllAdapter all_Adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle; the
        // unchecked cast assumes the stored value is a List of ReadLrean.
        title_list= (List<ReadLrean>) getArguments().getSerializable("readlist");
        // A null or empty list leaves the list view without an adapter, so nothing is shown.
        if (title_list!=null&&title_list.size()!=0){
            all_Adapter=new AllAdapter(title_list);
            all_listview.setAdapter(all_Adapter);
        }
    }
}
