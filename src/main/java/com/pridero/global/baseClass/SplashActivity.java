/*
 * Sets the shared data path and storage root before any other screen runs, then starts
 * LoginActivity and finishes itself, so Back does not return to this screen.
 */
package com.pridero.global.baseClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.mylibrary.Tool.canshu;
import com.pridero.activity.LoginActivity;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.sdcard;

/**
 * Cold start: prepares the data paths, then hands on to the gate.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics are assigned before LoginActivity is started, so screens started from it
        // see them already set.
        canshu.Path_Main = ProjectInfo.getDataPath();
        ProjectInfo.NowSdPath = new sdcard(this).GetInitDir();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
