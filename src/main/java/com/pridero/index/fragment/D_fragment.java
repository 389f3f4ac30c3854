/*
 * Listening page with two image buttons: one opens the listening main activity, and the other
 * opens DirLoad for cid 816. After onCreateView injects the view, xUtils binds clicks on both ids
 * to getEvent through the @Event annotation. verInfo from newInstance is kept in the arguments and
 * in a static field, and only the DirLoad launch forwards it.
 */
package com.pridero.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridero.p21.DirLoad;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 听力
 */
@ContentView(R.layout.index_fragment_d)
public class D_fragment extends Fragment {
    @ViewInject(R.id.f4_img)
    private ImageView f4_img;
    /**
     * Static, so the latest newInstance overwrites it for all instances. It is read as a fallback
     * when the arguments are null or lack the key.
     */
    private static String VerInfo = "";

    public static D_fragment newInstance(String verInfo) {
        VerInfo = verInfo;
        D_fragment d_fragment = new D_fragment();
        Bundle args = new Bundle();
        args.putString("verInfo", verInfo);
        d_fragment.setArguments(args);
        return d_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * 2131296506 is f1_img's raw resource id; f4_img is bound by name.
     */
    @Event({2131296506, R.id.f4_img})
    private void getEvent(View v){
        // Dispatches on the clicked view's id. Any other id falls through and does nothing.
        switch (v.getId()){
             case R.id.f1_img:
                 OpenLisWin("");
                 break;
            case R.id.f4_img:
                 OpenDirWin("816");
                break;

        }
    }

    /**
     * Starts the listening activity with no extras, using the same request code and slide
     * transition as OpenDirWin.
     */
    private void OpenLisWin(String cid) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ListeningMainCompatActivity.class);
        startActivityForResult(intent, 11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    /**
     * 打开单元视图窗口
     */
    private void OpenDirWin(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        // Uses the bundle value first, then the static VerInfo.
        intent.putExtra("verInfo", getArguments() != null ? getArguments().getString("verInfo", VerInfo) : VerInfo);
        intent.setClass(getActivity(), DirLoad.class);
        startActivityForResult(intent, 11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }
}
