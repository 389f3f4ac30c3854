/*
 * Robolectric tests drive the listening feature from the home screen to playback and check both
 * the views and a MediaService instance built here. That service answers the screen's bind
 * requests. Helpers navigate to the screen and feed it. The service gets its started-service
 * intents by hand, and the main looper's clock is moved on so timed work runs. Each test opens the
 * screen, usually plays a track, and then compares the service's play state with the titles,
 * icons, text spans and progress the screen shows. The shared static lists and the current item in
 * app are reset before every test.
 */
package com.pridero.zcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.service.MediaService;
import com.pridero.zcw.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

    /**
     * The Robolectric application, used for system services, queued service intents and lifecycle
     * callbacks.
     */
    private Application context;
    private MediaService service;

    /**
     * Clears the static current item and both lists in app, so a track or list left by an earlier
     * test cannot show up on the screen.
     */
    @Before
    public void phone() throws Exception {
        Phone.setUp();
        context = RuntimeEnvironment.getApplication();
        app.mlisLesDetailItemBean = null;
        app.mUserLesList.clear();
        app.mMusicList.clear();
        // The system's part: the playback service runs here and answers the screen's bind.
        service = Robolectric.buildService(MediaService.class).create().get();
        // Registers the service's binder for its component, so any bindService to MediaService
        // gets this instance; this must happen before navigation starts, because the screen binds
        // while it opens.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MediaService.class), service.onBind(null));
    }

    /** From the app's start through the gate to home, then the listening board's tile. */
    private ListeningMainCompatActivity start() {
        // Taps the home menu entry, idles 100 ms for it to settle, then taps the tile; Screen.next
        // returns the activity that this tap launched.
        Activity home = Screen.home();
        home.findViewById(R.id.home_menu_d).performClick();
        Phone.idle(100);
        home.findViewById(R.id.f1_img).performClick();
        return (ListeningMainCompatActivity) Screen.next(home);
    }

    /** Opens the listening screen and waits for the recommended list. */
    private ListeningMainCompatActivity open() {
        ListeningMainCompatActivity a = start();
        ListView lv = a.findViewById(R.id.lv_main);
        // Polls at most 100 times, 50 ms each, until the recommended list has an adapter; if none
        // arrives the method still returns, and the caller's assertions fail instead.
        for (int i = 0; i < 100 && lv.getAdapter() == null; i++) {
            Phone.idle(50);
        }
        return a;
    }

    /** The system delivers the started-service intents, then runs what is due. */
    private void system() {
        Intent i;
        // Robolectric only records startService intents, so this loop drains the queue and hands
        // each intent to the service with flags 0 and start id 1; the idle afterwards runs
        // whatever the service posted.
        while ((i = shadowOf(context).getNextStartedService()) != null) {
            service.onStartCommand(i, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(ListView lv, int position) {
        // Builds a fresh row with a null convertView and passes the position as the row id too, as
        // a real tap on that row would.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the recommended list to the track list, then the track at index. */
    private void playTrack(ListeningMainCompatActivity a, int index) {
        click((ListView) a.findViewById(R.id.lv_main), 0);
        // Row 0 of the track list is an extra row, so track index 0 sits at position 1.
        click((ListView) a.findViewById(R.id.lv_les), index + 1);
        system();
    }

    private static void later(int seconds) {
        // Moves the main looper's clock forward and runs every message that falls due, such as
        // progress and highlight updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(ListeningMainCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(View v) {
        // Returns the resource id the shadow recorded when the drawable was made, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static String track(int index) {
        // The title shown for a track is expected to be the file name of its path in
        // app.mMusicList.
        return new File(app.mMusicList.get(index)).getName();
    }

    @Test
    public void recommendedTabShowsTheServersGroups() {
        ListeningMainCompatActivity a = open();
        List<String> texts = Screen.texts(a.getWindow().getDecorView());
        assertTrue(texts.contains("美国之音慢速英语"));
        // The server's answer is expected to give exactly two groups.
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_main)).getCount());
        assertTrue(texts.contains("四六级"));
        // Only the two adverts placed at the head; the first one is in view.
        ViewGroup banner = a.findViewById(R.id.banner);
        // The banner holds two children; only the first is visible.
        assertEquals(2, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
    }

    @Test
    public void withoutNetworkNothingIsAsked() {
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both mobile and Wi-Fi are reported disconnected, so the screen finds no connection of
        // either type.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        ListeningMainCompatActivity a = start();
        Phone.idle(200);
        // After 200 ms there is still no adapter, meaning no list was fetched, while the static
        // label is still drawn.
        assertNull(((ListView) a.findViewById(R.id.lv_main)).getAdapter());
        assertTrue(Screen.texts(a.getWindow().getDecorView()).contains("热门标签"));
    }

    @Test
    public void trackListOpensAndATapPlays() {
        ListeningMainCompatActivity a = open();
        click((ListView) a.findViewById(R.id.lv_main), 0);
        ListView tracks = a.findViewById(R.id.lv_les);
        // One extra row plus two tracks.
        assertEquals(1 + 2, tracks.getCount());
        // Position 2 is track index 1, because of the extra row at the top.
        click(tracks, 2);
        system();
        assertEquals(MediaService.play_play, service.getmPlay_state());
        assertEquals(track(1), text(a, R.id.tv_les_title));
        assertEquals(R.drawable.lis_les_player_pause, image(a.findViewById(R.id.iv_play_pause)));
    }

    @Test
    public void playerPausesSkipsToTheNextAndSeeks() {
        ListeningMainCompatActivity a = open();
        playTrack(a, 0);
        // The same button toggles: pausing swaps its icon to the play image.
        a.findViewById(R.id.iv_play_pause).performClick();
        assertEquals(MediaService.play_pause, service.getmPlay_state());
        assertEquals(R.drawable.lis_les_player_play, image(a.findViewById(R.id.iv_play_pause)));

        a.findViewById(R.id.iv_play_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaService.play_play, service.getmPlay_state());
        assertEquals(track(1), text(a, R.id.tv_les_title));

        // Lets one second of playback pass before the seek.
        later(1);
        SeekBar bar = a.findViewById(R.id.sb_progress);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        // The drag sends progress 50, and the assertion expects it to land exactly on half the
        // duration.
        l.onProgressChanged(bar, 50, true);
        l.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getDuration() / 2, a.getCurPos());
    }

    @Test
    public void tappingASentenceJumpsToIt() {
        ListeningMainCompatActivity a = open();
        playTrack(a, 0);
        TextView content = a.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("Now the snag");
        // Each sentence carries a clickable span; tapping the first span under that sentence
        // should seek to the sentence's time stamp, as parsed by TimeUtils.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeUtils.getsyMiliSecond("01:42.71"), a.getCurPos());
    }

    @Test
    public void highlightFollowsThePlayback() {
        ListeningMainCompatActivity a = open();
        playTrack(a, 0);
        // After 30 seconds the sentence being played is highlighted; the last span in the array
        // decides the color, white for that sentence and black for the first character.
        later(30);
        Spanned text = (Spanned) ((TextView) a.findViewById(R.id.tv_content)).getText();
        int at = text.toString().indexOf("regard any");
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        assertEquals(Color.WHITE, spans[spans.length - 1].getForegroundColor());
        spans = text.getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(Color.BLACK, spans[spans.length - 1].getForegroundColor());
    }

    @Test
    public void miniPlayerFollowsTheService() {
        ListeningMainCompatActivity a = open();
        playTrack(a, 0);
        // Back from the player page returns to the track list, where the mini player shows; system
        // then delivers any intents this started.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        system();
        View mini = a.findViewById(R.id.acv_icon);
        TextView miniTitle = a.findViewById(R.id.fl_lis_float_player).findViewById(R.id.tv_les_title);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_lis_float_player).getVisibility());
        assertEquals(1 + 2, ((ListView) a.findViewById(R.id.lv_les)).getCount());
        assertEquals(track(0), miniTitle.getText().toString());
        assertEquals(R.drawable.lis_les_float_player_pause4, image(mini));

        // After 60 seconds the ring's arc should sweep 180 degrees, half of 360, give or take 3.6
        // degrees, which is 1%.
        later(60);
        Canvas canvas = new Canvas();
        mini.draw(canvas);
        ShadowLegacyCanvas ring = Shadow.extract(canvas);
        assertEquals(180f, ring.getDrawnArc(0).sweepAngle, 3.6f);

        // One tap pauses and the icon changes; a second tap resumes, and 61 more seconds are
        // expected to reach the next track.
        mini.performClick();
        assertEquals(R.drawable.lis_les_float_player_play3, image(mini));
        mini.performClick();
        later(61);
        assertEquals(track(1), miniTitle.getText().toString());
        // The current detail item must have moved on from the first track's path.
        assertFalse(app.mlisLesDetailItemBean.getLisLesTitle().equals(app.mMusicList.get(0)));
    }

    @Test
    public void afterATurnOnlyTheNewScreenFollowsTheService() {
        ListeningMainCompatActivity a = open();
        playTrack(a, 0);
        // One-slot array so the anonymous callback can hand back the activity created after the
        // recreate.
        final Activity[] made = new Activity[1];
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity n, Bundle b) { made[0] = n; }
            public void onActivityStarted(Activity n) {}
            public void onActivityResumed(Activity n) {}
            public void onActivityPaused(Activity n) {}
            public void onActivityStopped(Activity n) {}
            public void onActivitySaveInstanceState(Activity n, Bundle b) {}
            public void onActivityDestroyed(Activity n) {}
        });
        // The phone turns on the player page: the screen is destroyed and made anew, while the service plays on.
        a.recreate();
        system();
        ((MediaService.MyBinder) service.onBind(null)).playNext(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The new activity's title and pause icon must follow the service; the destroyed instance
        // is not consulted.
        assertEquals(track(1), text((ListeningMainCompatActivity) made[0], R.id.tv_les_title));
        assertEquals(R.drawable.lis_les_player_pause, image(made[0].findViewById(R.id.iv_play_pause)));
    }
}
