/*
 * Follows the app's chain of screens under Robolectric as a user would, and shows what a screen
 * holds: its texts, and a PNG of it.
 */
package com.pridero.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Screen {

    /** Starts the launcher Activity of the manifest. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Through the gate to the home screen, once the home data package that home fetches has landed. */
    public static Activity home() {
        Activity gate = next(launch());
        gate.findViewById(gate.getResources().getIdentifier("gate_enter", "id", gate.getPackageName())).performClick();
        Activity home = next(gate);
        for (int i = 0; i < 100 && !new File(Phone.data(), "Osstemp/homeTmp").exists(); i++) {
            Phone.idle(50);
        }
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // the starts that led here
        }
        return home;
    }

    /** Starts the Activity that an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Unlike the system, this builds a new instance every time and ignores the Intent's
            // flags and the Activity's launch mode. It also leaves the starting Activity resumed
            // instead of pausing or stopping it.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the next Activity that this one asked for, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the Activity's window into a PNG file. */
    public static void png(Activity a, File out) throws IOException {
        View root = a.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        out.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(out);
        bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }
}
