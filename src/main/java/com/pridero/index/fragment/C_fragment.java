/*
 * Shows two IELTS course groups, basic (target 6) and advanced (target 9), each holding four skill
 * entries with an icon and a cid, and opens DirLoad for a tapped entry. onActivityCreated first
 * decodes the images in the yasi asset folder into bitmaps. Then inidata builds the FC groups from
 * them and hands them to FC_adapter, with this fragment as the item listener. Clicks come back
 * through OniItemListener with the tapped group's entry list, and OpenDirWin forwards that entry's
 * cid plus the verInfo kept in the arguments or the static field.
 */
package com.pridero.index.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridero.index.adapter.FC_adapter;
import com.pridero.index.bean.FC;
import com.pridero.index.bean.FC_IN;
import com.pridero.inteface.OnGridViewItemLisener;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 雅思
 */
@ContentView(R.layout.index_fragment_c)
public class C_fragment extends Fragment implements OnGridViewItemLisener {
    @ViewInject(R.id.fc_listview)
    private ListView fc_listview;
    @ViewInject(R.id.fc_img)
    private ImageView fc_img;
    /**
     * Holds the image most recently decoded by initbitmap. This is the bitmap that onDestroy
     * recycles.
     */
    private Bitmap bitmap;
    private List<FC_IN> fc_inList;
    private FC_adapter fc_adapter;
    private List<FC> fcList;
    private List<Bitmap> bitmaps;
    private String[] bitmapspath;
    /**
     * Shared by all C_fragment instances and overwritten by each newInstance call. OpenDirWin uses
     * it only when getArguments() is null.
     */
    private static String VerInfo = "";

    public static C_fragment newInstance(String verInfo) {
        VerInfo = verInfo;
        C_fragment c_fragment = new C_fragment();
        Bundle args = new Bundle();
        args.putString("verInfo", verInfo);
        c_fragment.setArguments(args);
        return c_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: inidata reads bitmaps 0 to 7, so the yasi folder must supply at least
        // eight images, and their list order decides which skill gets which icon.
        initbitmap();
        inidata();
    }

    private void inidata() {
        fcList = new ArrayList<>();
        // i selects the group. Group 0 is the basic course using images 0 to 3, and group 1 is the
        // advanced course using images 4 to 7.
        for (int i = 0; i < 2; i++) {
            FC fc = new FC();
//          默认设置大小标题文字
            if (i == 0) {
                fc.setBig_text("雅 思 基 础 课 程");
                fc.setSmall_text("目标6分");
            } else {
                fc.setBig_text("雅 思 高 分 课 程");
                fc.setSmall_text("目标9分");
            }
//          默认设置FCIN文字和图片
            List<FC_IN> inList = new ArrayList<>();
            // j is the skill slot: listening, speaking, reading, writing. The cids do not follow
            // slot order. For example, basic writing (j = 3) is 401, while advanced writing is
            // 406.
            for (int j = 0; j < 4; j++) {
                FC_IN fc_in = new FC_IN();
                if (i != 0) {
                    switch (j) {
                        case 0:
                            fc_in.setFc_txt("听力");
                            fc_in.setCid("405");
                            fc_in.setBitmap_cricle(bitmaps.get(4));
                            break;
                        case 1:
                            fc_in.setFc_txt("口语");
                            fc_in.setCid("407");
                            fc_in.setBitmap_cricle(bitmaps.get(5));
                            break;
                        case 2:
                            fc_in.setFc_txt("阅读");
                            fc_in.setCid("408");
                            fc_in.setBitmap_cricle(bitmaps.get(6));
                            break;
                        case 3:
                            fc_in.setFc_txt("写作");
                            fc_in.setCid("406");
                            fc_in.setBitmap_cricle(bitmaps.get(7));
                            break;
                    }
                } else {
                    switch (j) {
                        case 0:
                            fc_in.setFc_txt("听力");
                            fc_in.setCid("403");
                            fc_in.setBitmap_cricle(bitmaps.get(0));
                            break;
                        case 1:
                            fc_in.setFc_txt("口语");
                            fc_in.setCid("404");
                            fc_in.setBitmap_cricle(bitmaps.get(1));
                            break;
                        case 2:
                            fc_in.setFc_txt("阅读");
                            fc_in.setCid("402");
                            fc_in.setBitmap_cricle(bitmaps.get(2));
                            break;
                        case 3:
                            fc_in.setFc_txt("写作");
                            fc_in.setCid("401");
                            fc_in.setBitmap_cricle(bitmaps.get(3));
                            break;
                    }
                }
                inList.add(fc_in);
                fc.setFc_inList(inList);
            }
            fcList.add(fc);
        }
        // This fragment is handed over as the OnGridViewItemLisener, whose OniItemListener opens
        // the tapped entry.
        fc_adapter = new FC_adapter(fcList, this);
        fc_listview.setAdapter(fc_adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips the recycle when no image was ever decoded.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 初始化C的图片
     */
    private void initbitmap() {
        bitmaps = new ArrayList<>();
        try {
            // Listing order fixes the positions that inidata later indexes.
            bitmapspath = getResources().getAssets().list("home/images/srcapp/index/yasi");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String img : bitmapspath) {
            try {
                // The add runs outside the try, so each listed file adds exactly one entry to
                // bitmaps.
                bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/yasi/" + img));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps.add(bitmap);
        }
    }

    /**
     * 打开单元视图窗口
     */
    private void OpenDirWin(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        // Unlike the other fragments, this getString has no default, so arguments that lack the
        // key pass null rather than VerInfo.
        intent.putExtra("verInfo", getArguments() != null ? getArguments().getString("verInfo") : VerInfo);
        intent.setClass(getActivity(), DirLoad.class);
        startActivityForResult(intent, 11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    @Override
    public void OniItemListener(AdapterView<?> adapterView, View view, int i, long l, List<FC_IN> fc_inList) {
        // i is the position within the tapped group's own list. For example, i = 2 in the advanced
        // group opens cid 408.
        OpenDirWin(fc_inList.get(i).getCid());
    }
}
