/*
 * Lists the files found in a folder on external storage as lessons and opens the player for a
 * tapped one. initView builds the header and the list, then initData scans the folder, turns each
 * path into a LisLesDetailItemBean titled with that path, attaches the adapter and hands both the
 * beans and the path list to ListeningMainCompatActivity. mData and mMusicList stay index-aligned,
 * item i describing path i, and the click handler relies on this when it maps a list position back
 * to both.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.adapter.LisLesDetailAdapter;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LisLesDirFragment extends Fragment {
    private ListView lv_les;
    private List<LisLesDetailItemBean> mData = new ArrayList<LisLesDetailItemBean>();
    private ArrayList<String> mMusicList = new ArrayList<>();
    private ImageView iv_les_icon;

    /**
     * Built once per instance from the external storage root; getMusicList reads it on each
     * initData run, and a missing folder gives an empty lesson list.
     */
    public String musicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "KuwoMusic" + File.separator + "music";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lis_les_dir, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // The scan runs before the clears, and its result fully replaces the previous contents of
        // both lists.
        List<String> musicList = getMusicList();
        // Both lists are cleared, so a second run (back from the player) does not append items
        // again.
        mMusicList.clear();
        mData.clear();
        mMusicList.addAll(musicList);
        // ImageLoader loads the header icon asynchronously from an address passed through
        // MyApplication.server, so the image can appear after the list is shown.
        ImageLoader.getInstance().displayImage(MyApplication.server("http://ww4.sinaimg.cn/large/006uZZy8jw1faic1xjab4j30ci08cjrv.jpg"),
                iv_les_icon);

        LisLesDetailAdapter lisLesDetailAdapter = new LisLesDetailAdapter(getActivity());
        LisLesDetailItemBean lisLesDetailItemBean;
        // One bean per path, in scan order, so mData.get(i) and mMusicList.get(i) name the same
        // file.
        for (int i = 0; i < mMusicList.size(); i++) {
            lisLesDetailItemBean = new LisLesDetailItemBean();
            lisLesDetailItemBean.setLisLesTitle(mMusicList.get(i));
            // Every item carries the same fixed date string, not a date taken from the file.
            lisLesDetailItemBean.setTime("2016-07-21");
            mData.add(lisLesDetailItemBean);
        }
        lisLesDetailAdapter.setmData(mData);
        lv_les.setAdapter(lisLesDetailAdapter);
        ((ListeningMainCompatActivity) getActivity()).provideUserLessonList(mData, mMusicList);
    }

    private void initView() {
        // The title bar height and the back icon's size and margin are set in code through
        // canshu.dip2px, overriding the layout file's values.
        getView().findViewById(R.id.rl_title).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 35)));
        ImageView iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(),
                20));
        layoutParams.setMargins(canshu.dip2px(getActivity(), 14), 0, 0, 0);
        iv_back.setLayoutParams(layoutParams);
        // The header is inflated separately and added with addHeaderView, which shifts every row's
        // list position up by one.
        View lesDetailHeaderView = View.inflate(getActivity(), R.layout.lis_les_header, null);
        lesDetailHeaderView.findViewById(R.id.ll_lis_les_header).setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 23), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 23));
        iv_les_icon = (ImageView) lesDetailHeaderView.findViewById(R.id.iv_les_icon);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 74), canshu.dip2px(getActivity(), 74));
        layoutParams1.setMargins(0, 0, canshu.dip2px(getActivity(), 12), 0);
        iv_les_icon.setLayoutParams(layoutParams1);
        TextView tv_les_title = (TextView) lesDetailHeaderView.findViewById(R.id.tv_les_title);
        TextView tv_les_desc = (TextView) lesDetailHeaderView.findViewById(R.id.tv_les_desc);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, canshu.dip2px(getActivity(), 12), 0, 0);
        tv_les_desc.setLayoutParams(layoutParams2);

        // The header is added here, before initData calls setAdapter; ListView on older Android
        // versions rejects addHeaderView once an adapter is set, which is one reason initView runs
        // first.
        lv_les = (ListView) getView().findViewById(R.id.lv_les);
        lv_les.addHeaderView(lesDetailHeaderView);
        lv_les.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0) {
                    HashMap<String, Object> _extraVal = new HashMap<>();
                    // Subtracting the header gives the data index: the first lesson row is
                    // position 1, index 0.
                    _extraVal.put("position", position - 1);
                    // The fragment's own mMusicList goes into the extras by reference, unlike
                    // FloatPlayerFragment, which copies its list.
                    _extraVal.put("mMusicList", mMusicList);
                    _extraVal.put("lesTitle", mData.get(position - 1).getLisLesTitle());
                    ((ListeningMainCompatActivity) getActivity()).skipToPlayer(_extraVal);
                }
            }
        });
    }

    /**
     * Returns full paths of every entry in musicPath, subfolders included, in the order listFiles
     * gives, which is not sorted. An empty list is returned if the folder is missing. listFiles
     * can return null even for an existing directory, which this loop treats as empty. fLists is
     * filled but never returned.
     */
    public List<String> getMusicList() {
        List<String> fullToneList = new ArrayList<>();
        List<String> fLists = new ArrayList<>();
        File f = new File(musicPath);
        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String fName = files[i].getName();
                File _file = files[i];
                fLists.add(fName);
                fullToneList.add(_file.getPath());

            }

        }
        return fullToneList;
    }
}
