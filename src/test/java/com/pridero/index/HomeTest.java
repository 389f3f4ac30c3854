/*
 * Robolectric tests that drive the home screen from the app's start and check what each tap opens.
 * start() opens home through Screen.home() and keeps both the activity and its HomeFragment, which
 * every test reads afterwards. Taps go to the package strip, the bottom menu and the nav icons.
 * The tests then check the text on screen or the Intent that home started: its target class, its
 * "Cid" and "verInfo" extras and its request code. Some tests change files under Phone.data() or
 * in the server's bucket before calling start(), so that home finds a different strip or a missing
 * package.
 */
package com.pridero.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.mylibrary.Activity.SettingActivity;

import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.fragment.HomeFragment;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;
import com.pridero.zcw.activity.ListeningMainCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by start(); it stays null in any test that does not call start() first.
     */
    private HomePagesActivity home;
    /**
     * Stays null if home holds no HomeFragment, and later reads then throw NullPointerException.
     */
    private HomeFragment homeTab;

    @Before
    public void phone() throws Exception {
        Phone.setUp();
    }

    /** The app's start, through the gate, to the home screen. */
    private void start() {
        home = (HomePagesActivity) Screen.home();
        // Every HomeFragment in the fragment manager is assigned in turn, so if there are several,
        // the last one listed wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                homeTab = (HomeFragment) f;
            }
        }
    }

    /** Taps the icon of package i in the home tab's strip. */
    private View openPackage(int i) {
        // Each child of the strip is a container whose first child is the tappable icon. Strip
        // index i must also be index i of homeTab.mListData, because that list's entry supplies
        // the returned page.
        ViewGroup strip = (ViewGroup) homeTab.getView().findViewById(R.id.ll_home_content);
        ((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
        // Gives the package page time to load or fetch its set before the page view is read.
        Phone.idle(3000);
        return homeTab.mListData.get(i).getView();
    }

    private String texts(View v) {
        return Screen.texts(v).toString();
    }

    @Test
    public void browsePackageAndOpenCourse() {
        start();
        assertTrue(texts(homeTab.getView()).contains("英语入门"));
        View page = openPackage(1);
        assertTrue(texts(page), texts(page).contains("课文、单词和练习"));
        page.findViewById(R.id.content).performClick();
        // A tap on the course content starts DirLoad for a result rather than with a plain start,
        // so the test reads it from the for-result queue.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DirLoad.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("801", started.intent.getStringExtra("Cid"));
        assertEquals("4.94", started.intent.getStringExtra("verInfo"));
        // Home uses request 11 for DirLoad; DirsTest drains this same request when it opens
        // courses itself.
        assertEquals(11, started.requestCode);
        // Result code 41 is the code a loading screen finishes with when it goes back, as
        // CourseTest's netErrorGoesBack shows. After it, the pager must be back on page 0 with the
        // first package's text showing.
        shadowOf(home).receiveResult(started.intent, 41, null);
        Phone.idle(500);
        assertEquals(0, homeTab.pager.getCurrentItem());
        assertTrue(texts(homeTab.getView()).contains("英语入门"));
    }

    /** Taps the tile of that name on a package's page; returns the course it opens. */
    private String tile(View page, String name) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case, and
        // the first match is used. The click then goes to the first child of that view's parent,
        // which is the tile's tappable part.
        page.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((ViewGroup) found.get(0).getParent()).getChildAt(0).performClick();
        // Throws NullPointerException if the tap started nothing for a result.
        return shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("Cid");
    }

    @Test
    public void wordTilesBearTheNamesOfTheirCourses() {
        start();
        View page = openPackage(1);
        // As the courses' own data name them (d3 shows 301's name as its title).
        assertEquals("301", tile(page, "四级词汇"));
        assertEquals("501", tile(page, "高考核心词"));
    }

    @Test
    public void boardsFromTheBottomMenuOpenTheirCourses() {
        start();
        // Menu b shows the list of boards; its item 0 is expected to open course 801 with a plain
        // startActivity, not for a result.
        home.findViewById(R.id.home_menu_b).performClick();
        Phone.idle(300);
        ListView books = (ListView) home.findViewById(R.id.fb_listview);
        // performItemClick needs a row view, so the adapter builds one for position 0 without a
        // parent to reuse.
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DirLoad.class.getName(), started.getComponent().getClassName());
        assertEquals("801", started.getStringExtra("Cid"));
        home.findViewById(R.id.home_menu_d).performClick();
        Phone.idle(300);
        // f1 opens ListeningMainCompatActivity directly, with no DirLoad in between.
        home.findViewById(R.id.f1_img).performClick();
        assertEquals(ListeningMainCompatActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Phone.idle(400); // xUtils drops a click within 300 ms of the last
        home.findViewById(R.id.f4_img).performClick();
        assertEquals("816", shadowOf(home).getNextStartedActivity().getStringExtra("Cid"));
    }

    @Test
    public void theHomeScreenRebuiltKeepsOneHomeTabWithItsPackages() {
        start();
        // The strip's child count before the rebuild; the rebuilt tab must show the same number.
        int packages = ((ViewGroup) homeTab.getView().findViewById(R.id.ll_home_content)).getChildCount();
        // A second activity is built from the first one's Intent, so the first one, home, is left
        // untouched.
        ActivityController<HomePagesActivity> again = Robolectric.buildActivity(HomePagesActivity.class, home.getIntent()).setup();
        again.recreate(); // as after a turn of the phone
        ArrayList<Fragment> tabs = new ArrayList<>();
        for (Fragment f : again.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                tabs.add(f);
            }
        }
        // Exactly one HomeFragment must remain after the recreate, not one restored by the
        // fragment manager plus one added again by the activity.
        assertEquals(1, tabs.size());
        assertEquals(packages, ((ViewGroup) tabs.get(0).getView().findViewById(R.id.ll_home_content)).getChildCount());
    }

    @Test
    public void settingsIconOpensSettings() {
        start();
        homeTab.getView().findViewById(R.id.homepage_nav_right_img).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fetchesPackageThatIsNotLocal() {
        start();
        View page = openPackage(2);
        // Strip index 2 is package 3: the fetch writes taocan/3/set under the data folder, which
        // is the same folder that failedFetchShowsRetryAndRetryFetches moves away on the server.
        assertTrue(new File(Phone.data(), "taocan/3/set").isFile());
        assertTrue(texts(page), texts(page).contains("每天一段新闻"));
    }

    /** The icon strip on storage (as a home update leaves it) wins over the assets' one. */
    @Test
    public void stripOnStorageDecidesThePackagesAndFetchesTheFirst() throws Exception {
        File strip = new File(Phone.data(), "home/sy/old/kuaijie.txt");
        strip.getParentFile().mkdirs();
        // The JSON has a single key whose list ["3","1"] names two packages in order. Home must
        // therefore show exactly 2 packages, with package 3 first, fetched and showing.
        Files.write(strip.toPath(), "{\"com.pridero.p21\":[\"3\",\"1\"]}".getBytes("UTF-8"));
        start();
        Phone.idle(3000);
        assertEquals(2, homeTab.mListData.size());
        assertTrue(texts(homeTab.getView()).contains("每天一段新闻"));
    }

    @Test
    public void failedFetchShowsRetryAndRetryFetches() throws Exception {
        // Moving package 3's folder aside on the server makes its fetch fail. The renameTo results
        // are asserted so that a failed move or restore stops the test instead of testing the
        // wrong state.
        File pkg = new File(Phone.server.bucketDir, "Pridero/taocan/3");
        File away = new File(pkg.getParentFile(), "away");
        assertTrue(pkg.renameTo(away));
        start();
        View page = openPackage(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_neterr_img).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_restar).getVisibility());
        // Restores the folder before the retry, so that the second fetch finds it.
        assertTrue(away.renameTo(pkg));
        page.findViewById(R.id.download_restar).performClick();
        Phone.idle(1500);
        // Once the retried fetch has finished, the downloading layer must be gone and the
        // package's text showing.
        assertEquals(View.GONE, page.findViewById(R.id.downloading_page).getVisibility());
        assertTrue(texts(page), texts(page).contains("每天一段新闻"));
    }
}
