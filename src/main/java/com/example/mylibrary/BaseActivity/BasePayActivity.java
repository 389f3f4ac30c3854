package com.example.mylibrary.BaseActivity;

import android.app.Activity;

import com.pridero.p21.R;

/**
 * 带付费面板的页面(Dir、BaseIndexActivity)的基类: GoBack() returns to the opener with result 41 and the slide-out
 * animation.
 */
public class BasePayActivity extends Activity {

    public void GoBack() {
        setResult(41);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }
}
