/*
 * Shows a list of four New Concept English books, each with an icon decoded from the app's assets,
 * and opens the unit screen (DirLoad) for the tapped book. After xUtils injects the view,
 * onActivityCreated decodes every image in the xingainian asset folder and builds the four FB rows
 * from those bitmaps. Only then does it attach the click listener, which reads the row's cid back
 * from the adapter. The verInfo given to newInstance is kept both in the arguments bundle and in a
 * static field shared by all instances, and it is forwarded to DirLoad together with the cid.
 */
package com.pridero.index.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridero.index.adapter.FB_adapter;
import com.pridero.index.bean.FB;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新概念英语
 */
@ContentView(R.layout.index_fragment_b)
public class B_fragment extends Fragment {

    @ViewInject(R.id.fb_listview)
    private ListView fb_listview;
    @ViewInject(R.id.fb_img)
    private ImageView fb_img;
    @ViewInject(R.id.lear)
    private LinearLayout linearLayout;
    private List<FB> fbList;
    private FB_adapter fb_adapter;
    private List<Bitmap> bitmaps;
    private Bitmap bitmap;
    /**
     * Static, so the latest newInstance call overwrites it for every B_fragment. OpenDirWin reads
     * it only as a fallback when there are no arguments or the key is missing.
     */
    private static String VerInfo = "";
    private String[] bitmapspath;

    /**
     * Putting verInfo into the arguments lets it come back with the fragment when the system
     * re-creates it, which the static field alone would not cover.
     */
    public static B_fragment newInstance(String verInfo) {
        VerInfo = verInfo;
        B_fragment b_fragment = new B_fragment();
        Bundle args = new Bundle();
        args.putString("verInfo", verInfo);
        b_fragment.setArguments(args);
        return b_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initbitmap must run before initdata, because initdata indexes bitmaps 0 to 4 and so
        // needs at least five images in the asset folder.
        initbitmap();
        initdata();
        fb_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the cid of the row at position from the adapter's list rather than from
                // fbList.
                OpenDirWin(fb_adapter.getFb_list().get(position).getCid());
            }
        });
    }

    /**
     * 打开单元视图窗口
     */
    private void OpenDirWin(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        // Prefers the bundle value and falls back to the static VerInfo both when there are no
        // arguments and when the key is absent.
        intent.putExtra("verInfo", getArguments() != null ? getArguments().getString("verInfo", VerInfo) : VerInfo);
        intent.setClass(getActivity(), DirLoad.class);
        // Request code 11 is used for every launch in these fragments. This class has no
        // onActivityResult.
        startActivityForResult(intent, 11);
        // Replaces the default animation for this launch with the slide-in-from-right pair.
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }


    private void initbitmap() {
        bitmaps = new ArrayList<>();
        try {
            // File names come in the order AssetManager lists them, and initdata picks bitmaps by
            // position, so this order decides which image each row shows.
            bitmapspath = getResources().getAssets().list("home/images/srcapp/index/xingainian");
            Log.i("", "bitmapB" + bitmapspath.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String img : bitmapspath) {
            Bitmap bitmap;
            try {
                // A failed open stores null, so every listed file still adds one entry and later
                // positions stay aligned.
                bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/xingainian/" + img));
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            bitmaps.add(bitmap);
        }
    }


    private void initdata() {
        fbList = new ArrayList<>();
        // Rows 0 to 3 use images 0 to 3 as their circle icon, and all four rows share image 4 as
        // the start image.
        for (int i = 0; i < 4; i++) {
            FB fb = new FB();
            fb.setBitmap_circle(bitmaps.get(i));
            fb.setBitmap_start(bitmaps.get(4));
            switch (i) {
                case 0:
                    fb.setCid("801");
                    fb.setTxt("新概念英语第一册");
                    break;
                case 1:
                    fb.setCid("802");
                    fb.setTxt("新概念英语第二册");
                    break;
                case 2:
                    fb.setCid("803");
                    fb.setTxt("新概念英语第三册");
                    break;
                case 3:
                    fb.setCid("804");
                    fb.setTxt("新概念英语第四册");
                    break;
            }
            fbList.add(fb);
        }
        fb_adapter = new FB_adapter(fbList);
        fb_listview.setAdapter(fb_adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
