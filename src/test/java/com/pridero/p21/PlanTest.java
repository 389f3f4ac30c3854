package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.ad.adActivity;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        Screen.launch();
    }

    private static List<String> row(ListView list, int i) {
        return Screen.texts(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void progressReportShowsEachScoredCourseShare() {
        List<String> sd = ProjectInfo.NowSdPath;
        File kn = new File(Phone.data(), "home/db.tmp/kn.txt");
        kn.getParentFile().mkdirs();
        canshu.writeStrToFile("{\"kn\":[{\"id\":\"801\",\"name\":\"新概念一\",\"count\":\"4\"},"
                + "{\"id\":\"301\",\"name\":\"词汇\",\"count\":\"2\"}]}", kn.getPath());
        chengji scores = new chengji(sd);
        scores.addCJ(801, 1, "1.0@8@done");
        scores.addCJ(801, 2, "0.5@8@half");
        Activity report = Screen.start(new Intent(RuntimeEnvironment.getApplication(), PlanChengji.class));
        ListView list = (ListView) report.findViewById(R.id.list1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[新概念一, 37.5%]", row(list, 0).toString());
    }

    @Test
    public void todayPageOpensTheCourseItNames() throws Exception {
        Activity page = Screen.start(new Intent(RuntimeEnvironment.getApplication(), today.class).putExtra("verInfo", "4.94"));
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView1)).getJavascriptInterface("pridero");
        Method cmd = bridge.getClass().getDeclaredMethod("jsCMD", String.class);
        cmd.setAccessible(true);
        cmd.invoke(bridge, "http://_class_101");
        Intent dir = shadowOf(page).getNextStartedActivity();
        assertEquals(Dir.class.getName(), dir.getComponent().getClassName());
        assertEquals("101", dir.getStringExtra("Cid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void recommendedAppsComeFromTheServer() {
        Activity apps = Screen.start(new Intent(RuntimeEnvironment.getApplication(), adActivity.class));
        ListView list = (ListView) apps.findViewById(R.id.lv_main);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Phone.idle(50);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[单词速记, 每天十分钟记单词, 下载]", row(list, 0).toString());
    }
}
