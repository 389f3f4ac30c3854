/*
 * Hosts the listening screens in one content frame: a home fragment is added first, and the course
 * list and player page then replace it on the back stack, with a mini player kept in a separate
 * bottom frame. onCreate binds MediaService, and once it is connected the activity registers as
 * observer and progress listener, forwarding every state change and progress tick to whichever of
 * the mini player or player page currently has a view. Fragments call back in to store lesson and
 * track lists in the static lists on app and to start the service. A position set by
 * provideLessonList is sent only by the next mStartService call. getDuration, getCurPos and the
 * playback controls call the binder directly, so they need the service connected.
 */
package com.pridero.zcw.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.fragment.FloatPlayerFragment;
import com.pridero.zcw.fragment.LisLesDirFragment;
import com.pridero.zcw.fragment.LisLesPlayerFragment;
import com.pridero.zcw.fragment.ListeningMainFragment;
import com.pridero.zcw.service.MediaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 听力主界面：依次显示听力首页、课程列表和播放页，底部保留迷你播放条；启动并绑定播放服务，
 * 把服务的播放、暂停、切换和进度转给显示中的Fragment
 */
public class ListeningMainCompatActivity extends AppCompatActivity implements Observer,
        MediaService.OnPlayProgressCallbackListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; getCurPlayPos and
     * getPlayState check for that, while the other delegating methods do not.
     */
    private MediaService.MyBinder mBinder;
    /**
     * 下次启动服务时要播放的下标，-1表示没有新的播放指令
     */
    private int mPlayPosition = -1;
    /**
     * Found in or added to the bottom frame by showFloatPlayer; it is only notified while isShown
     * holds.
     */
    private FloatPlayerFragment mFloatPlayerFragment;
    /**
     * Set by skipToPlayer or recovered from the content frame after recreation; it still points at
     * the page after it is replaced, so every use goes through isShown.
     */
    private LisLesPlayerFragment mPlayerFragment;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (MediaService.MyBinder) service;
            // From here on the service drives update and onPlayProgressCallback; onDestroy removes
            // both registrations.
            mBinder.addObserver(ListeningMainCompatActivity.this);
            mBinder.setOnPlayProgressCallbackListenerS(ListeningMainCompatActivity.this);
            // 绑定之前服务发出的状态收不到，这里补上当前状态
            update(null, mBinder.getPlayState());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_main);
        // On recreation the fragment manager restores the content fragment by itself, so adding
        // another one here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_lis_content, new ListeningMainFragment()).commit();
        }
        // Each push or pop reruns showFloatPlayer, which hides the mini player while the player
        // page is on top and shows it again once the page is popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // BIND_AUTO_CREATE creates the service if needed, but binding alone sends no play command;
        // that goes through mStartService.
        bindService(new Intent(this, MediaService.class), mConnection, BIND_AUTO_CREATE);
        // Runs once here because no back-stack change has happened yet to trigger it.
        showFloatPlayer();
    }

    @Override
    protected void onDestroy() {
        // 解除绑定并不再接收服务的状态和进度，已启动的服务继续在后台播放
        if (mBinder != null) {
            mBinder.deleteObserver(this);
            mBinder.setOnPlayProgressCallbackListenerS(null);
        }
        // Runs even when mBinder is null, because bindService was always called in onCreate.
        unbindService(mConnection);
        super.onDestroy();
    }

    /**
     * 打开课程列表
     */
    public void skipToLesDir(HashMap map) {
        // Being on the back stack, a Back press returns to the listening home fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lis_content, new LisLesDirFragment())
                .addToBackStack(null).commit();
    }

    /**
     * 打开播放页，参数{position, mMusicList, lesTitle}以"params"传给LisLesPlayerFragment
     */
    public void skipToPlayer(HashMap<String, Object> map) {
        mPlayerFragment = new LisLesPlayerFragment();
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the whole map travels in the arguments Bundle.
        bundle.putSerializable("params", map);
        mPlayerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lis_content, mPlayerFragment)
                .addToBackStack(null).commit();
    }

    /**
     * 课程列表页提供用户的课程和对应的音频路径
     */
    public void provideUserLessonList(List<LisLesDetailItemBean> lessonList, ArrayList<String> musicList) {
        // Clearing and refilling keeps the same static list objects instead of assigning new ones.
        app.mUserLesList.clear();
        app.mUserLesList.addAll(lessonList);
        app.mMusicList.clear();
        app.mMusicList.addAll(musicList);
    }

    /**
     * 播放页提供要播放的列表和下标，下次启动服务时播放
     */
    public void provideLessonList(HashMap map) {
        // The map needs an Integer "position" and a List<String> "mMusicList"; a missing position
        // fails on unboxing. The position also indexes app.mUserLesList, so position 2 needs at
        // least three lessons from provideUserLessonList.
        mPlayPosition = (Integer) map.get("position");
        ArrayList<String> musicList = new ArrayList<>((List<String>) map.get("mMusicList"));
        app.mMusicList.clear();
        app.mMusicList.addAll(musicList);
        app.updateLessonList(app.mUserLesList.get(mPlayPosition));
    }

    /**
     * 启动播放服务：有播放指令时带上position和musicList，否则服务只回报当前状态和进度
     */
    public void mStartService() {
        Intent intent = new Intent(this, MediaService.class);
        // -1 means no pending command. Resetting it after use makes a second call only restart the
        // service with no extras, so the service just reports its state and progress.
        if (mPlayPosition != -1) {
            intent.putExtra("position", mPlayPosition);
            // The copy is an ArrayList, which putExtra accepts as Serializable.
            intent.putExtra("musicList", new ArrayList<>(app.mMusicList));
            mPlayPosition = -1;
        }
        startService(intent);
    }

    public int getCurPlayPos() {
        return mBinder == null ? -1 : mBinder.getCurPlayPos();
    }

    public int getPlayState() {
        // Before the binding completes, callers see the same value as a playback error.
        return mBinder == null ? MediaService.play_error : mBinder.getPlayState();
    }

    public int getDuration() {
        return mBinder.getDuration();
    }

    public int getCurPos() {
        return mBinder.getCurrentPosition();
    }

    public LisLesDetailItemBean getCurLesInfo() {
        return app.mlisLesDetailItemBean;
    }

    public void pauseAudio() {
        mBinder.pausePlayer();
    }

    public void playAudio() {
        mBinder.playPlayer();
    }

    /**
     * 1 下一课，-1 上一课
     */
    public void playSwitch(int direction) {
        mBinder.playNext(direction);
    }

    /**
     * 快进或快退，单位毫秒
     */
    public void skipBySecond(int millis) {
        mBinder.skipBySecond(millis);
    }

    /**
     * 跳到指定进度，单位毫秒
     */
    public void skipToTrackedProgress(int millis) {
        mBinder.seekToTrackedProgress(millis);
    }

    /**
     * 播放服务的状态：9 切换，10 播放，11 暂停，12 出错
     */
    @Override
    public void update(Observable o, Object arg) {
        // arg must be an Integer state; onServiceConnected calls this with null for o and the
        // binder's current state.
        int state = (Integer) arg;
        if (state == MediaService.play_switch) {
            // The current lesson is updated from the binder's position before either fragment is
            // told about the switch.
            app.updateLessonList(app.mUserLesList.get(mBinder.getCurPlayPos()));
        }
        // Every state other than switch and play, such as 11 pause or 12 error, is shown as
        // paused.
        if (isShown(mFloatPlayerFragment)) {
            if (state == MediaService.play_switch) {
                mFloatPlayerFragment.notifyAudioSwitch();
            } else if (state == MediaService.play_play) {
                mFloatPlayerFragment.notifyAudioPlay();
            } else {
                mFloatPlayerFragment.notifyAudioPause();
            }
        }
        if (isShown(mPlayerFragment)) {
            if (state == MediaService.play_switch) {
                mPlayerFragment.notifyAudioSwitch();
            } else if (state == MediaService.play_play) {
                mPlayerFragment.notifyAudioPlay();
            } else {
                mPlayerFragment.notifyAudioPause();
            }
        }
    }

    @Override
    public void onPlayProgressCallback(int currentPosition, int duration) {
        if (isShown(mFloatPlayerFragment)) {
            mFloatPlayerFragment.notifyPlayProgressCallBack(currentPosition, duration);
        }
        if (isShown(mPlayerFragment)) {
            mPlayerFragment.notifyPlayProgressCallBack(currentPosition, duration);
        }
    }

    @Override
    public void onBackStackChanged() {
        showFloatPlayer();
    }

    /**
     * 有当前课程时，除播放页外都在底部显示迷你播放条
     */
    private void showFloatPlayer() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fl_lis_content);
        // For example, on the home fragment before any lesson has been chosen,
        // mlisLesDetailItemBean is null and the bar stays hidden.
        boolean show = app.mlisLesDetailItemBean != null && !(top instanceof LisLesPlayerFragment);
        // 转屏重建后，恢复的播放页同样要收到服务的通知
        if (top instanceof LisLesPlayerFragment) {
            mPlayerFragment = (LisLesPlayerFragment) top;
        }
        // After recreation the restored mini player is looked up first, so a second instance is
        // not added to the frame.
        if (mFloatPlayerFragment == null) {
            mFloatPlayerFragment = (FloatPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fl_lis_float_player);
        }
        if (show && mFloatPlayerFragment == null) {
            mFloatPlayerFragment = new FloatPlayerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_lis_float_player, mFloatPlayerFragment).commit();
        }
        // Only the frame's visibility changes; a mini player already added stays attached while
        // hidden.
        findViewById(R.id.fl_lis_float_player).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean isShown(Fragment fragment) {
        // A fragment has no view before its view is created or after it is destroyed, for example
        // a player page that has been replaced and sits on the back stack.
        return fragment != null && fragment.getView() != null;
    }
}
