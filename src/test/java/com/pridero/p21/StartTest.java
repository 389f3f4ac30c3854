/*
 * Follows the app's start from the splash screen to the gate (a LoginActivity) and from there
 * either to home or to the privacy statement, checking the data path the launch sets.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.mylibrary.Tool.canshu;
import com.pridero.activity.LoginActivity;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;
import com.telreria.skipkit.Private_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void phone() throws Exception {
        Phone.setUp();
    }

    @Test
    public void startReachesHomeThroughTheGate() {
        Activity splash = Screen.launch();
        // The launch points canshu.Path_Main at the app's own folder under Android/data.
        assertTrue(canshu.Path_Main.endsWith("/Android/data/com.pridero.p21"));
        Activity gate = Screen.next(splash);
        // This LoginActivity is the app's own gate, a different class from the library login used
        // in the pay tests.
        assertTrue(gate instanceof LoginActivity);
        gate.findViewById(R.id.gate_enter).performClick();
        // Entering from the gate starts home.
        assertEquals(HomePagesActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyStatementOpensFromTheGate() {
        Activity gate = Screen.next(Screen.launch());
        gate.findViewById(R.id.gate_private).performClick();
        Activity privacy = Screen.next(gate);
        assertTrue(privacy instanceof Private_Activity);
        // The privacy screen shows its statement in its tv view.
        assertTrue(((android.widget.TextView) privacy.findViewById(R.id.tv)).getText().toString().contains("隐私"));
    }
}
