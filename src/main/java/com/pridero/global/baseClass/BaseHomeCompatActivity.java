/*
 * Gives the home screens OpenDirWin, which launches DirLoad for a course id with a
 * slide-in-from-right animation.
 */
package com.pridero.global.baseClass;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

/**
 * Base of the home screens: opens a course's directory.
 */
public class BaseHomeCompatActivity extends FragmentActivity {

    /**
     * 打开单元视图窗口: starts DirLoad for the course, with this version as "verInfo"; the result
     * (41 on the way back) comes to onActivityResult with request 11.
     */
    public void OpenDirWin(String Cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", Cid);
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.setClass(this, DirLoad.class);
        // Request code 11 lets subclasses tell this result apart in onActivityResult.
        // HomePagesActivity reacts to result code 41 whatever the request code was.
        startActivityForResult(intent, 11);
        // The transition has to be set right after starting the activity to apply to that launch.
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }
}
