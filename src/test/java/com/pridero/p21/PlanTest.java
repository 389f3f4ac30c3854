/*
 * Checks the learning report, the learning plan, the today web page and the recommended-apps list.
 * Scores written through chengji into the data folder decide the report's share, which unit the
 * plan offers next and how far its progress shows. The plan exists only after a course directory
 * has opened, so openPlan first checks the empty-plan toast, drains home's started screens, opens
 * course 801 through its loading screen, and only then opens the plan. Rows are read from freshly
 * built adapter views, and each start button is checked by the intent the plan screen starts.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.Learnplan.Path;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.p21.ad.adActivity;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Before
    public void phone() throws Exception {
        // Launching after setup gives the app its data path before any scores or plans are
        // written.
        Phone.setUp();
        Screen.launch();
    }

    /**
     * Reads a row's texts from a freshly built adapter view, so no layout pass is needed.
     */
    private static List<String> row(ListView list, int i) {
        return Screen.texts(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void progressReportShowsEachScoredCourseShare() {
        Activity home = Screen.home();
        // Scores go to the same data path the report reads, so the report sees them when it opens.
        chengji scores = new chengji(ProjectInfo.NowSdPath);
        scores.addCJ(801, 1, "1.0@8@done");
        // Unit 1 scores 1.0 and unit 2 scores 0.5, so the course share is (1.0 + 0.5) / 2 = 0.75,
        // shown as 75.0%.
        scores.addCJ(801, 2, "0.5@8@half");
        home.findViewById(R.id.home_more_report).performClick();
        Activity report = Screen.next(home);
        ListView list = (ListView) report.findViewById(R.id.list1);
        // Only course 801 has scores, so the report has exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[新概念英语第一册, 75.0%]", row(list, 0).toString());
    }

    /** Enters course 801 from home (its directory writes the plan), then opens the plan from home. */
    private static Activity openPlan() {
        Activity home = Screen.home();
        home.findViewById(R.id.home_more_plan).performClick();
        // Before any directory has opened there is no plan, and the tap only shows a toast.
        assertEquals("还没有学习计划，请先进入课程", ShadowToast.getTextOfLatestToast());
        // Consumes every intent home has started so far, so the Screen.next calls below see only
        // the course's own screens.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // only the course's own screens from here on
        }
        ((HomePagesActivity) home).OpenDirWin("801");
        Activity load = Screen.next(home);
        // Waits up to 100 × 50 ms = 5 s for the loading screen to start the directory from its
        // worker thread.
        for (int i = 0; i < 100 && shadowOf(load).peekNextStartedActivity() == null; i++) {
            Phone.idle(50);
        }
        // Starting the directory is what writes the plan, so it must run before the plan is opened
        // below.
        Screen.next(load);
        home.findViewById(R.id.home_more_plan).performClick();
        return Screen.next(home);
    }

    @Test
    public void aCoursePlanIsShownAndStartsItsUnit() {
        Activity plan = openPlan();
        ListView today = (ListView) plan.findViewById(R.id.today_listView);
        View row = today.getAdapter().getView(0, null, today);
        // With no scores the plan is on unit 1 of the course's 2 units.
        assertEquals("[新概念英语一册(1 / 2), 预计10分钟]", Screen.texts(row).toString());
        ListView units = (ListView) row.findViewById(R.id.T_Z_View);
        View unit = units.getAdapter().getView(0, null, units);
        assertEquals("[Excuse me! 对不起！, 开始]", Screen.texts(unit).toString());
        unit.findViewById(R.id.btn_start).performClick();
        // The start button hands the unit to StudyLoad with the unit id and its UnitInfo, whose
        // third entry names the shell k1.
        Intent study = shadowOf(plan).getNextStartedActivity();
        assertEquals(StudyLoad.class.getName(), study.getComponent().getClassName());
        assertEquals("1", study.getStringExtra("Uid"));
        assertEquals("k1", study.getStringArrayListExtra("UnitInfo").get(2));
    }

    @Test
    public void eachPlanStartsTheUnitOfItsOwnCourse() throws Exception {
        openPlan();
        // The plan file lives under the initial data directory at the ALL_LEVELPATH path, keyed by
        // course.
        File file = new File(canshu.getFilePath(new sdcard().GetInitDir(), Path.ALL_LEVELPATH));
        JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        String key = all.keys().next();
        // The copy is reparsed from text, so changing its now_class cannot change the first plan's
        // entry.
        JSONObject second = new JSONObject(all.getJSONObject(key).toString()); // a second course's plan
        second.getJSONArray("now_class").put(1, "第二个计划");
        // Adding the copy under a second key makes two plans, and both appear in today's list.
        all.put(key + "0", second);
        Files.write(file.toPath(), all.toString().getBytes("UTF-8"));
        Activity home = Screen.home();
        home.findViewById(R.id.home_more_plan).performClick();
        Activity plan = Screen.next(home);
        ListView today = (ListView) plan.findViewById(R.id.today_listView);
        assertEquals(2, today.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = today.getAdapter().getView(i, null, today);
            ListView units = (ListView) row.findViewById(R.id.T_Z_View);
            units.getAdapter().getView(0, null, units).findViewById(R.id.btn_start).performClick();
            Intent study = shadowOf(plan).getNextStartedActivity();
            // Each row's title must begin with the course name that its start button sends in
            // NowClass, so each button starts its own course and not the first one's.
            assertTrue(Screen.texts(row).get(0).startsWith(study.getStringArrayListExtra("NowClass").get(1)));
        }
    }

    @Test
    public void aUnitNotOnStorageWithTheServerDownShowsTheNetworkErrorThenGoesBack() {
        Activity plan = openPlan();
        // Closing the server after the plan is open means only the unit fetch fails; the unit is
        // not on storage, so starting it needs the network.
        Phone.server.close();
        ListView today = (ListView) plan.findViewById(R.id.today_listView);
        ListView units = (ListView) today.getAdapter().getView(0, null, today).findViewById(R.id.T_Z_View);
        units.getAdapter().getView(0, null, units).findViewById(R.id.btn_start).performClick();
        CourseTest.netErrorGoesBack(Screen.next(plan));
    }

    @Test
    public void aFinishedSessionMovesThePlanOn() {
        // Unit 1 is already scored, so the plan moves on to unit 2 and the progress counts 1.
        new chengji(new sdcard().GetInitDir()).addCJ(801, 1, "1.0@8@done");
        Activity plan = openPlan();
        ListView today = (ListView) plan.findViewById(R.id.today_listView);
        View row = today.getAdapter().getView(0, null, today);
        assertEquals("[新概念英语一册(2 / 2), 预计10分钟]", Screen.texts(row).toString());
        ListView units = (ListView) row.findViewById(R.id.T_Z_View);
        assertEquals("[Is this your handbag? 这是你的手提包吗？, 开始]", Screen.texts(units.getAdapter().getView(0, null, units)).toString());
        ListView all = (ListView) plan.findViewById(R.id.all_listView);
        assertEquals(1, ((com.pridero.zview.CView) all.getAdapter().getView(0, null, all).findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void aFinishedPlanShowsNoPendingUnits() {
        chengji scores = new chengji(new sdcard().GetInitDir());
        scores.addCJ(801, 1, "1.0@8@done");
        scores.addCJ(801, 2, "1.0@8@done");
        Activity plan = openPlan();
        ListView today = (ListView) plan.findViewById(R.id.today_listView);
        ListView units = (ListView) today.getAdapter().getView(0, null, today).findViewById(R.id.T_Z_View);
        // Both units scored leaves no units pending today, while the progress counts 2.
        assertEquals(0, units.getAdapter().getCount());
        ListView all = (ListView) plan.findViewById(R.id.all_listView);
        assertEquals(2, ((com.pridero.zview.CView) all.getAdapter().getView(0, null, all).findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void todayPageOpensTheCourseItNames() throws Exception {
        Activity page = Screen.start(new Intent(RuntimeEnvironment.getApplication(), today.class).putExtra("verInfo", "4.94"));
        WebView web = (WebView) page.findViewById(R.id.webView1);
        // Reads the whole page the WebView last loaded; the \A delimiter matches only at the very
        // start, so next() returns the entire stream.
        String html = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher link = Pattern.compile("http://_class_\\d+").matcher(html);
        assertTrue(link.find());
        Object bridge = shadowOf(web).getJavascriptInterface("pridero");
        // jsCMD is looked up and made accessible by reflection, so the test works whatever the
        // method's visibility.
        Method cmd = bridge.getClass().getDeclaredMethod("jsCMD", String.class);
        cmd.setAccessible(true);
        cmd.invoke(bridge, link.group());
        Intent dir = shadowOf(page).getNextStartedActivity();
        assertEquals(Dir.class.getName(), dir.getComponent().getClassName());
        assertEquals("101", dir.getStringExtra("Cid"));
        // Opening a course also finishes the today page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void recommendedAppsComeFromTheServer() {
        Activity apps = Screen.start(new Intent(RuntimeEnvironment.getApplication(), adActivity.class));
        ListView list = (ListView) apps.findViewById(R.id.lv_main);
        // The adapter is set only after the server answers, so the loop waits up to 5 s for it.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Phone.idle(50);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[单词速记, 每天十分钟记单词, 下载]", row(list, 0).toString());
    }
}
