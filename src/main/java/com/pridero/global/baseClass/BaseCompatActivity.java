package com.pridero.global.baseClass;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host support Fragments.
 */
public class BaseCompatActivity extends FragmentActivity {
}
