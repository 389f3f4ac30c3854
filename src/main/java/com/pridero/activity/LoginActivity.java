/*
 * Runs the base login screen's startActivity step and then opens HomePagesActivity.
 */
package com.pridero.activity;

import android.content.Intent;

import com.telreria.skipkit.LoginBActivity;
import com.pridero.index.activity.HomePagesActivity;

public class LoginActivity extends LoginBActivity {
    @Override
    public void startActivity() {
        super.startActivity();
        startActivity(new Intent(this, HomePagesActivity.class));
    }
}
