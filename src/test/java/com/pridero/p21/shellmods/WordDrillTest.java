package com.pridero.p21.shellmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.cardmods.c11_mod;
import com.pridero.p21.cardmods.c12_mod;
import com.pridero.p21.cardmods.c13_mod;
import com.pridero.p21.cardmods.c14_mod;
import com.pridero.p21.cardmods.c15_mod;
import com.pridero.p21.cardmods.c17_mod;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaProgressCompleteFragment;
import com.pridero.zcw.ui.view.BlurView;
import com.pridero.zcw.ui.view.CircleProgressView;
import com.pridero.zcw.ui.view.JudgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The word drills k3 (d3 courses) and k5 (d5 courses) on unit 1, opened as d3/d5 open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WordDrillTest {

    static final Map<String, String> MEANING = new HashMap<String, String>();
    static {
        MEANING.put("apple", "苹果");
        MEANING.put("book", "书 预订");
        MEANING.put("cat", "猫");
        MEANING.put("dog", "狗");
    }

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        // The app's data folder, as the start sets it.
        canshu.Path_Main = com.example.mylibrary.ProjectDate.ProjectInfo.getDataPath();
        // The phone plays any sound file as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Opens a course as home's tile does (DirLoad downloads it and opens its directory). */
    static android.app.Activity course(String cid) {
        Intent it = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.DirLoad");
        it.putExtra("Cid", cid);
        it.putExtra("verInfo", "4.94");
        android.app.Activity load = Screen.start(it);
        for (int n = 0; n < 100 && shadowOf(load).peekNextStartedActivity() == null; n++) {
            Phone.idle(100);
        }
        android.app.Activity dir = Screen.next(load);
        Phone.idle(300);
        return dir;
    }

    /** The shell that a tap on a directory's group started, once its unit is loaded. */
    static FragmentActivity shell(android.app.Activity dir) {
        FragmentActivity a = (FragmentActivity) Screen.next(dir);
        for (int n = 0; n < 100 && card(a) == null; n++) {
            Phone.idle(100);
        }
        settle();
        return a;
    }

    /** Opens unit 1 of a course with the Intent d3_mod / d5_mod.LoadStudyPage send. */
    static FragmentActivity open(String shell, int cid, String from) throws IOException {
        Intent i = new Intent();
        i.putExtra("verInfo", "4.94");
        i.putStringArrayListExtra("UnitInfo", new ArrayList<String>(Arrays.asList("1", "第1组", shell, "1", "", "")));
        i.putExtra("Cid", "" + cid);
        i.putExtra("Uid", 1);
        i.putExtra("from", from);
        i.setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.shellmods." + shell + "_mod");
        FragmentActivity a = (FragmentActivity) Screen.start(i);
        // The unit is downloaded from the server first.
        for (int n = 0; n < 100 && card(a) == null; n++) {
            Phone.idle(100);
        }
        settle();
        return a;
    }

    /** Lets the cards' animations, timers and background tasks run. */
    static void settle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Phone.idle(20);
        }
    }

    static Fragment card(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_voca_container);
    }

    /** A finger drag on a view by (dx, dy) screen pixels, through its parent: the view gets the moves if it takes the press. */
    static void drag(View v, float dx, float dy) {
        ViewGroup p = (ViewGroup) v.getParent();
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int s = 1; s <= 4; s++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, x + dx * s / 4, y + dy * s / 4, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Wipes the fog off a word card and goes on. */
    static void wipe(Fragment c) {
        for (int i = 0; i < 100 && find(c.getView(), BlurView.class) == null; i++) {
            Phone.idle(100);
        }
        settle();
        BlurView fog = (BlurView) find(c.getView(), BlurView.class);
        for (int row = 0; row < fog.getHeight(); row += fog.getHeight() / 8) {
            long t = SystemClock.uptimeMillis();
            fog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, row, 0));
            for (int x = 0; x <= fog.getWidth(); x += fog.getWidth() / 8) {
                fog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, row, 0));
            }
            fog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, fog.getWidth(), row, 0));
        }
        assertEquals(View.VISIBLE, c.getView().findViewById(R.id.lll_next).getVisibility());
        c.getView().findViewById(R.id.lll_next).performClick();
    }

    /** Drags the letter pieces of a spelling card into its bar, in the word's order. */
    static void spell(Fragment c) {
        com.pridero.zcw.ui.view.MagicView m = (com.pridero.zcw.ui.view.MagicView) find(c.getView(), com.pridero.zcw.ui.view.MagicView.class);
        View bar = m.getChildAt(m.getChildCount() - 1);
        for (int i = 0; i < m.getChildCount() - 1; i++) {
            View p = m.getChildAt(i);
            drag(p, bar.getX() + bar.getWidth() / 2f - p.getX() - p.getWidth() / 2f,
                    bar.getY() + bar.getHeight() / 2f - p.getY() - p.getHeight() / 2f);
        }
    }

    /** Drags the word block of a judge card onto the right or a wrong meaning. */
    static void judge(Fragment c, boolean right) {
        JudgeView j = (JudgeView) find(c.getView(), JudgeView.class);
        View word = j.getChildAt(j.getChildCount() - 1);
        String en = ((android.os.Bundle) word.getTag()).getString("word");
        for (int i = 0; i < j.getChildCount() - 1; i++) {
            View m = j.getChildAt(i);
            if (en.equals(((android.os.Bundle) m.getTag()).getString("word")) == right) {
                drag(word, m.getX() + m.getWidth() / 2f - word.getX() - word.getWidth() / 2f,
                        m.getY() + m.getHeight() / 2f - word.getY() - word.getHeight() / 2f);
                return;
            }
        }
    }

    /** The card showing, answered right or wrong; returns its name and the grade it gave. */
    static String answer(FragmentActivity a, boolean right) {
        Fragment c = card(a);
        if (c instanceof c11_mod || c instanceof c17_mod) {
            wipe(c);
        } else if (c instanceof c12_mod && right) {
            spell(c);
        } else if (c instanceof c12_mod) {
            ((c12_mod) c).onResultFailure();
        } else if (c instanceof c13_mod || c instanceof c15_mod) {
            judge(c, right);
        } else if (c instanceof c14_mod) {
            String en = ((TextView) c.getView().findViewById(R.id.tv_en)).getText().toString();
            String cn = ((TextView) c.getView().findViewById(R.id.tv_cn)).getText().toString();
            boolean belongs = MEANING.get(en).contains(cn);
            c.getView().findViewById(belongs == right ? R.id.iv_yes : R.id.iv_no).performClick();
        } else {
            return c == null ? "none" : c.getClass().getSimpleName();
        }
        shadowOf(Looper.getMainLooper()).idle();
        String name = c.getClass().getSimpleName();
        if (card(a) instanceof VocaJudgeFragment) {
            name += card(a).getArguments().getBoolean("result") ? "+" : "-";
        }
        settle();
        return name;
    }

    /** Answers cards until the completion page; the fourth answer is wrong. */
    static List<String> drill(FragmentActivity a) {
        List<String> seen = new ArrayList<String>();
        for (int n = 0; n < 40 && !(card(a) instanceof VocaProgressCompleteFragment); n++) {
            seen.add(answer(a, n != 3));
        }
        return seen;
    }

    @Test
    public void k3Drill() throws Exception {
        // d3 reads the word groups' catalogue of the home data that home downloads.
        Screen.home();
        android.app.Activity d3 = course("301");
        android.support.v7.widget.RecyclerView groups = d3.findViewById(R.id.rv_vocs);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View g = groups.getChildAt(i);
            if (((TextView) g.findViewById(R.id.tv_id)).getText().toString().equals("第1组")) {
                g.findViewById(R.id.rl_item).performClick();
            }
        }
        FragmentActivity k3 = shell(d3);
        // The time ring in the top right corner leaves the card's 详情 icon clear.
        Rect ring = new Rect(), detail = new Rect();
        assertTrue(find(k3.findViewById(R.id.rl_parent), CircleProgressView.class).getGlobalVisibleRect(ring));
        assertTrue(card(k3).getView().findViewById(R.id.im_detail).getGlobalVisibleRect(detail));
        assertTrue(!Rect.intersects(ring, detail));
        List<String> seen = drill(k3);
        // Scratch card, spelling (wrong once, so asked again), then the next word; the group ends
        // on the completion page, its progress saved whole.
        assertEquals(Arrays.asList("c11_mod", "c12_mod+", "c11_mod", "c12_mod-", "c12_mod+"), seen.subList(0, 5));
        assertTrue(card(k3) instanceof VocaProgressCompleteFragment);
        assertTrue(k3.getSharedPreferences(k3_mod.class.getName(), 0).getString("301progJsonString1", "").contains("\"prog\":1"));
        // The back key returns result 38: d3's group shows its learned words and the time ring the time used.
        k3.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(d3).receiveResult(k3.getIntent(), shadowOf(k3).getResultCode(), shadowOf(k3).getResultIntent());
        Phone.idle(300);
        assertTrue(Screen.texts(d3.getWindow().getDecorView()).contains("共有4词，已学4词"));
        assertTrue((int) ReflectionHelpers.getField(find(d3.getWindow().getDecorView(), CircleProgressView.class), "progress") > 0);
    }

    @Test
    public void k5Drill() throws Exception {
        android.app.Activity d5 = course("501");
        android.support.v7.widget.RecyclerView groups = d5.findViewById(R.id.rv_recycle);
        groups.getChildAt(0).findViewById(R.id.ll_bg_content).performClick();
        FragmentActivity k5 = shell(d5);
        List<String> seen = drill(k5);
        // apple has a picture, so it starts on the picture card c17.
        assertEquals(Arrays.asList("c17_mod", "c12_mod+", "c11_mod", "c12_mod-", "c12_mod+"), seen.subList(0, 5));
        assertTrue(card(k5) instanceof VocaProgressCompleteFragment);
        // The completion page's back key returns to the directory with result 38.
        card(k5).getView().findViewById(R.id.tv_back).performClick();
        assertTrue(k5.isFinishing());
        assertEquals(38, shadowOf(k5).getResultCode());
    }

    @Test
    public void cardsGradeRightAndWrong() throws Exception {
        FragmentActivity k5 = open("k5", 501, "d5");
        Map<String, List<String>> graded = new HashMap<String, List<String>>();
        for (String c : Arrays.asList("c12_mod", "c13_mod", "c14_mod", "c15_mod")) {
            graded.put(c, new ArrayList<String>());
        }
        // Each kind of card is answered wrong the first time it shows and right after that.
        for (int n = 0; n < 60 && !(card(k5) instanceof VocaProgressCompleteFragment)
                && graded.values().stream().anyMatch(g -> g.size() < 2); n++) {
            List<String> g = graded.get(card(k5).getClass().getSimpleName());
            String name = answer(k5, g == null || !g.isEmpty());
            if (g != null && g.size() < 2) g.add(name);
        }
        for (String c : Arrays.asList("c12_mod", "c13_mod", "c14_mod", "c15_mod")) {
            assertEquals(Arrays.asList(c + "-", c + "+"), graded.get(c));
        }
    }

    static List<String> texts(FragmentActivity a) {
        return Screen.texts(a.getWindow().getDecorView());
    }

    @Test
    public void wordDetailCardFromTheServer() throws Exception {
        FragmentActivity k5 = open("k5", 501, "d5");
        card(k5).getView().findViewById(R.id.im_detail).performClick();
        for (int i = 0; i < 100 && !texts(k5).contains("词源"); i++) {
            Phone.idle(100);
        }
        // apple's detail text is not in the unit, so it comes from the OSS object Dc/2000/1001.txt
        // and is kept next to the unit's files.
        assertTrue(texts(k5).containsAll(Arrays.asList("apple", "/\u02c8\u00e6pl/", "词源", "Old English aeppel")));
        assertTrue(new File(Phone.root + canshu.Path_Main + "/501/abb/1/1001.txt").isFile());
        // Two-character symbols of the stored phonetics are taken whole: girl's "gE:l".
        assertEquals("/g\u025c:l/", com.example.mylibrary.Tool.FileUtils.NewYinbiao("gE:l"));
        // Back closes the card first, not the drill.
        k5.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(!texts(k5).contains("词源") && !k5.isFinishing());
    }

    @Test
    public void wordListOpensFromTheProgressBar() throws Exception {
        FragmentActivity k5 = open("k5", 501, "d5");
        card(k5).getView().findViewById(R.id.ll_prog).performClick();
        settle();
        assertTrue(k5.findViewById(R.id.word_list) != null);
        assertTrue(texts(k5).containsAll(Arrays.asList("apple", "book", "cat", "dog")));
    }

    @Test
    public void pictureCardShowsItsWordAboveTheFog() throws Exception {
        FragmentActivity k5 = open("k5", 501, "d5");
        for (int i = 0; i < 100 && find(card(k5).getView(), BlurView.class) == null; i++) {
            Phone.idle(100);
        }
        settle();
        View word = card(k5).getView().findViewById(R.id.tv_word);
        int[] w = new int[2], fog = new int[2];
        word.getLocationOnScreen(w);
        find(card(k5).getView(), BlurView.class).getLocationOnScreen(fog);
        assertTrue(w[1] + word.getHeight() <= fog[1]);
    }

    @Test
    public void wordPreviewBeforeTheDrill() throws Exception {
        // d5 opens a group on its word list; the back arrow returns to d5 with result 38.
        android.app.Activity d5 = course("501");
        View group = ((android.support.v7.widget.RecyclerView) d5.findViewById(R.id.rv_recycle)).getChildAt(0).findViewById(R.id.ll_bg_content);
        group.performClick();
        FragmentActivity k5 = shell(d5);
        assertTrue(texts(k5).containsAll(Arrays.asList("apple", "book", "cat", "dog", "开始学习")));
        k5.findViewById(R.id.preword_back).performClick();
        assertTrue(k5.isFinishing());
        assertEquals(38, shadowOf(k5).getResultCode());
        // Opened again, 开始学习 takes the list away and shows the first card.
        group.performClick();
        k5 = shell(d5);
        k5.findViewById(R.id.preword_text).performClick();
        settle();
        assertEquals(null, k5.findViewById(R.id.preword_list));
        assertTrue(card(k5) instanceof c17_mod);
    }

    @Test
    public void collectingAWord() throws Exception {
        k5_mod k5 = (k5_mod) open("k5", 501, "d5");
        com.example.mylibrary.Model.VocaBean apple = (com.example.mylibrary.Model.VocaBean) card(k5).getArguments().getSerializable("vocaBean");
        k5.collectViewClick(apple);
        com.pridero.index.bean.WordDao dao = new com.pridero.index.bean.WordDao(k5);
        assertEquals("apple", dao.find("1001").getEn());
        assertEquals("1001.mp3", dao.find("1001").getPath());
        assertTrue(new File(Phone.root + canshu.Path_Main + "/9000/abb/1/1001.png").isFile());
        dao.delete("1001");
        assertEquals(null, new com.pridero.index.bean.WordDao(k5).find("1001"));
        assertTrue(!new File(Phone.root + canshu.Path_Main + "/9000/abb/1/1001.mp3").exists());
    }

    @Test
    public void usedUpDailyTimeLeadsToThePaySheet() throws Exception {
        // Today's five free minutes are used up since an hour ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("voca_counter", 0).edit()
                .putLong("currTime5", 0).putLong("previousTime", System.currentTimeMillis() - 3600000).commit();
        FragmentActivity k3 = open("k3", 301, "d3");
        wipe(card(k3));
        settle();
        // The word does not move on; a dialog tells when study opens again.
        assertTrue(card(k3) instanceof c11_mod);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(Screen.texts(d.getWindow().getDecorView()).contains("获取更多时间"));
        // The time ring opens the pay sheet.
        find(k3.findViewById(R.id.rl_parent), com.pridero.zcw.ui.view.CircleProgressView.class).performClick();
        settle();
        assertTrue(find(k3.findViewById(android.R.id.content), com.example.mylibrary.View.PayBoxView.class) != null);
    }
}
