package com.example.mylibrary.Activity;

import android.app.Activity;

/**
 * Base of the library's Activities (LoginActivity, BindPhoneEmActivity, QueryOrderActivity,
 * SettingActivity, huifu_pay). It sets no content view: the subclasses call
 * requestWindowFeature after super.onCreate.
 */
public class BaseActivity extends Activity {
}
