package com.pridero.index.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pridero.p21.R;

/**
 * The home screen.
 */
public class HomePagesActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
