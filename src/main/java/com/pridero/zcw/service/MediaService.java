package com.pridero.zcw.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Plays a list of audio paths one after another, reports progress through a callback and reports
 * state changes to Observers as Integer codes.
 */
public class MediaService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	private List<String> mAudioFilePath = new ArrayList<>();
	private MediaPlayer mMediaPlayer; // 媒体播放器
	private OnPlayProgressCallbackListener onPlayProgressCallbackListener; // 播放操作回调监听
	private MediaObservable mObservable; // 媒体播放被观察者

	// 默认播放状态为未准备好
	public int play_state = play_error;

	/**
	 * 获取当前播放器状态
	 */
	public int getmPlay_state() {
		return play_state;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 创建被观察者
		if (mObservable == null) {
			mObservable = new MediaObservable();
		}
		Log.i("myService", "onCreate");
		// 实例化播放器
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("myService", "onStartCommand");
		// Without a "position" extra the call only re-reports the current state; with one it
		// replaces the playlist.
		int mPos = intent.getIntExtra("position", -1);
		// 本次是否有播放指令
		if (mPos != -1) { // 切换歌曲情况（切换到歌曲列表）
			// 重置选定歌曲
			playingIndex = mPos;
			// 重置音频列表
			List<String> mSong = (List<String>) intent
					.getSerializableExtra("musicList");
			mAudioFilePath.clear();
			mAudioFilePath.addAll(mSong);
			Log.i("mPos", mSong.get(mPos));
			// 处理播放
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}

			// 同一音频则只回调当前进度和状态
			if (curAudioPath != null
					&& mAudioFilePath.get(playingIndex).equals(curAudioPath)) {

				int currentPosition = mMediaPlayer.getCurrentPosition();
				// 进行播放进度回调
				int duration = mMediaPlayer.getDuration();
				if (onPlayProgressCallbackListener != null) {
					onPlayProgressCallbackListener.onPlayProgressCallback(
							currentPosition, duration);
				}
				notifymObservers(play_state);
			} else {
				curAudioPath = mAudioFilePath.get(playingIndex);
				// reset is required before setDataSource can be called on a player that has
				// already been used.
				mMediaPlayer.reset();
				try {
					mMediaPlayer.setDataSource(curAudioPath);
					mMediaPlayer.setOnPreparedListener(this);
					// Preparation is asynchronous; play_state becomes play_play only in
					// onPrepared.
					mMediaPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
					play_state = play_error;
				}
			}
		} else {
			// 播放状态
			// 如果报错，通知报错状态
			if (play_state == play_error) {
				notifymObservers(play_error);
			}
			// 只要不是报错，就返回播放状态的
			if (play_state != play_error) {
				notifymObservers(play_state);
				// 进行播放进度回调
				int currentPosition = mMediaPlayer.getCurrentPosition();
				int duration = mMediaPlayer.getDuration();
				if (onPlayProgressCallbackListener != null) {
					onPlayProgressCallbackListener.onPlayProgressCallback(
							currentPosition, duration);
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i("myService", "onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("myService", "onDestroy");
	}

	private int playingIndex = -1; // 正在播放的Audio下标
	private String curAudioPath; // 当前播放的路径

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	// 音频资源准备完成(异步)
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("myMediaplayer", "onPrepared");
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(this);
		play_state = play_play;
		// 前台更新状态
		mHandler.removeCallbacks(currTimeRunnable);
		mHandler.postDelayed(currTimeRunnable, play_delay);
		// Observers receive play_switch rather than play_play when a new track starts.
		notifymObservers(play_switch);
	}

	public static final int play_switch = 9; // 播放服务切换状态
	public static final int play_play = 10; // 播放状态
	public static final int play_pause = 11; // 暂停状态
	public static final int play_error = 12; // 播放歌曲暂未准备好

	/**
	 * 暂停播放
	 */
	public void pausemPlayer() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			play_state = play_pause;
			notifymObservers(play_pause);
		}
	}

	/**
	 * 开始播放
	 */
	public void playmPlayer() {
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
			play_state = play_play;
			mHandler.postDelayed(currTimeRunnable, play_delay);
			notifymObservers(play_play);
		}
	}

	public class MyBinder extends Binder {

		/**
		 * 获取当前播放进度
		 */
		public float getProgress() {
			// Percentage of the track played, for example 30000 ms of 120000 ms gives 25.0.
			return mMediaPlayer.getCurrentPosition() * 100f
					/ mMediaPlayer.getDuration();
		}

		/**
		 * 获取当前播放位置
		 */
		public int getCurrentPosition() {
			return mMediaPlayer.getCurrentPosition();
		}

		/**
		 * 获取总时长
		 */
		public int getDuration() {
			return mMediaPlayer.getDuration();
		}

		/**
		 * 返回播放器播放状态
		 */
		public int getPlayState() {
			return getmPlay_state();
		}

		/**
		 * 自定义 音频暂停方法
		 */
		public void pausePlayer() {
			pausemPlayer();
		}

		/**
		 * 自定义 音频播放方法
		 */
		public void playPlayer() {
			playmPlayer();
		}

		/**
		 * 向播放服务中添加观察者
		 */
		public void addObserver(Observer o) {
			if (mObservable != null) {
				mObservable.addObserver(o);
			}
		}

		/**
		 * 从播放服务中移除观察者
		 */
		public void deleteObserver(Observer o) {
			if (mObservable != null) {
				mObservable.deleteObserver(o);
			}
		}

		/**
		 * 设置播放进度回调监听
		 */
		public void setOnPlayProgressCallbackListenerS(
				OnPlayProgressCallbackListener onPlayProgressCallbackListener) {
			setOnPlayProgressCallbackListener(onPlayProgressCallbackListener);
		}

		/**
		 * 重置音频播放进度（精确到毫秒级别）
		 */
		public void seekToTrackedProgress(int position) {
			seekToMTrackedProgress(position);
		}

		/**
		 * 后台切换播放文件 1-下一曲 其它-上一曲
		 */
		public void playNext(int index) {
			playMNext(index);
		}

		/**
		 * 播放服务广播
		 */
		public void notifyObservers(int index) {
			notifymObservers(index);
		}

		/**
		 * 快进or快退（以毫秒为单位）
		 */
		public void skipBySecond(int second) {
			skipmBySecond(second);
		}

		/**
		 * 获取当前播放的下标
		 */
		public int getCurPlayPos() {
			return playingIndex;
		}
	}

	/** 默认间隔刷新时间 */
	public static final int play_delay = 1000;
	/** 进行前台更新（回调） */
	Runnable currTimeRunnable = new Runnable() {
		@Override
		public void run() {
			Log.i("currTimeRunnable", "currTimeRunnable");
			// The loop stops itself once playback pauses or ends; playmPlayer posts it again.
			if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
				int currentPosition = mMediaPlayer.getCurrentPosition();
				// 进行播放进度回调
				int duration = mMediaPlayer.getDuration();
				if (onPlayProgressCallbackListener != null) {
					onPlayProgressCallbackListener.onPlayProgressCallback(
							currentPosition, duration);
				}
				// 再来
				mHandler.postDelayed(this, play_delay);
			}
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/** 设置进度条回调 */
	public interface OnPlayProgressCallbackListener {
		void onPlayProgressCallback(int currentPosition, int duration);
	}

	/** 设置播放进度回调监听 */
	public void setOnPlayProgressCallbackListener(
			OnPlayProgressCallbackListener onPlayProgressCallbackListener) {
		this.onPlayProgressCallbackListener = onPlayProgressCallbackListener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("onCompletion", "onCompletion");
		playMNext(1); // 列表循环播放下一个
	}

	/**
	 * 被观察者（类用于观察者的通知和维护）
	 */
	public class MediaObservable extends Observable {

		@Override
		protected void setChanged() {
			super.setChanged();
		}
	}

	/**
	 * 快进or快退（以毫秒为单位）
	 */
	private void skipmBySecond(int second) {
		if (play_state != play_error) {
			int currentPosition = mMediaPlayer.getCurrentPosition();
			int duration = mMediaPlayer.getDuration();
			// The target is clamped to the range 0 to duration, for example 5000 - 8000 becomes 0.
			int resultPos = currentPosition + second;
			if (resultPos < 0) {
				resultPos = 0;
			}
			if (resultPos > duration) {
				resultPos = duration;
			}
			mMediaPlayer.seekTo(resultPos);
		}
	}

	/**
	 * 观察者通知方法（主要用于观察者播放行为更新的通知）
	 */
	private void notifymObservers(int object) {
		if (mObservable != null) {
			mObservable.setChanged();
			mObservable.notifyObservers(object);
		}
	}

	/**
	 * 播放下一首列表
	 */
	private void playMNext(int index) {
		mMediaPlayer.reset();
		// 下一首
		if (index == 1) {
			playingIndex++;
			// Moving forward wraps from the last index to 0; moving back wraps from 0 to the last
			// index. Completion calls this with 1, so the list loops.
			playingIndex = playingIndex % mAudioFilePath.size();
		} else {
			playingIndex--;
			if (playingIndex < 0) {
				playingIndex = mAudioFilePath.size() - 1;
			}
		}
		curAudioPath = mAudioFilePath.get(playingIndex);
		try {
			mMediaPlayer.setDataSource(curAudioPath);
			// The prepared listener set in onStartCommand remains registered, so onPrepared starts
			// the next track.
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			play_state = play_error;
		}
	}

	/** 重置音频播放进度（精确到毫秒级别） */
	private void seekToMTrackedProgress(int currentDuration) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(currentDuration);
		}
	}
	
	
}
