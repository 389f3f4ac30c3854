package com.pridero.global.baseClass;

import android.app.Activity;

/**
 * 无标题栏页面的基类 (DirLoad, StudyLoad, Study, today ...): a plain Activity, so the screens can
 * call requestWindowFeature before setContentView.
 */
public class BaseActivity extends Activity {
}
