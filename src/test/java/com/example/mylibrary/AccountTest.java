package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.Tool.SingleInstance;
import com.pridero.p21.R;
import com.pridero.stubs.AccountServer;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PHONE = "13800138000";

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        SingleInstance.getInstance().SdCardsList = null; // a fresh app process finds the new volume
        shadowOf(Screen.launch()).getNextStartedActivity(); // the start sets the app's data path
    }

    /** Settings as home's settings icon opens it. */
    private Activity settings() {
        return Screen.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /** From settings, "restore" without a user asks to log in first. */
    private LoginActivity loginFrom(Activity setting) {
        setting.findViewById(R.id.btn_restore_setting).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(50);
        LoginActivity login = (LoginActivity) Screen.next(setting);
        Phone.idle(300);
        return login;
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(Phone.data(), name).toPath()), "UTF-8");
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        LoginActivity login = loginFrom(settings());
        click(login, R.id.mob_Go_login);
        type(login, R.id.mob_input_login, PHONE);
        click(login, R.id.yanzheng_btn_login);
        Phone.idle(1500);
        type(login, R.id.yanzheng_input_login, AccountServer.received(PHONE));
        click(login, R.id.moblogin_btn_login);
        Phone.idle(1500);

        assertTrue(login.isFinishing());
        assertEquals(41, shadowOf(login).getResultCode());
        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        assertEquals(AccountServer.uidOf(PHONE), file("/no_err"));
        assertEquals(PHONE, file("/tu_err"));
    }
}
