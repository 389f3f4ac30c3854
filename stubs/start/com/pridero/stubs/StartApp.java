/*
 * The app's start, as a phone would run it: the manifest's Application, the launcher Activity,
 * the chain through the gate to the home screen, with the local server of stubs/ running. Prints
 * the texts that the screen shows and saves a PNG of it as target/start.png.
 */
package com.pridero.stubs;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Before
    public void phone() throws Exception {
        Phone.setUp();
    }

    @Test
    public void start() throws Exception {
        Activity a = Screen.launch();
        System.out.println("started " + a.getClass().getName());
        Activity next;
        while ((next = Screen.next(a)) != null) {
            a = next;
            System.out.println("-> " + a.getClass().getName());
            int gate = a.getResources().getIdentifier("gate_enter", "id", a.getPackageName());
            if (a.findViewById(gate) != null) {
                System.out.println("   the user passes the gate");
                a.findViewById(gate).performClick();
            }
        }
        Phone.idle(Long.getLong("p21.wait", 2000));
        System.out.println("screen " + a.getClass().getName() + " shows:");
        for (String t : Screen.texts(a.getWindow().getDecorView())) {
            System.out.println("  " + t);
        }
        File png = new File("target/start.png");
        Screen.png(a, png);
        System.out.println("saved " + png.getAbsolutePath());
    }
}
