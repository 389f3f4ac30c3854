/*
 * Runs one lesson: it loads the lesson's page data from XML, shows each page as a card fragment,
 * plays course audio segments, and records and scores the learner. LoadShellMod builds the word,
 * score and speech-evaluator helpers, then LoadDataFile parses the page file into m_DIC and calls
 * dataLoadFinish. After that, LoadNowPage creates the card named by page NowPage. Cards call
 * RecInfo, Record_Start and Record_End; the evaluator's final result goes through myXml into
 * currentFragment.recordPingFen, and Record_replay then plays the recording back. One MediaPlayer,
 * a 100 ms timer and the handler serve all playback, and play state and progress are reported to
 * currentFragment.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Model.xmlModle;
import com.example.mylibrary.Pay.PayBoxMenu;
import com.example.mylibrary.Pay.getProductXML;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.MyThread;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.Tool.danci;
import com.pridero.p21.R;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Subclasses supply progressCallbacks and dataLoadFinish; dataLoadFinish runs once parsing ends,
 * or at once when no page file is loaded.
 */
public abstract class BaseStudyActivity extends BaseStudyDownActivity {

	private MediaPlayer LongPlay;
	/**
	 * When true, audioPlayLong starts playback right after seeking to long_Stime.
	 */
	private boolean LongAutoPlay = false;
	/**
	 * Segment start in seconds; audioPlayLong turns it into ms for seekTo, and a negative value
	 * means no seek.
	 */
	private float long_Stime;
	private Timer timer_Long;

	TimerTask LongPlay_Timer = new TimerTask() {

		@Override
		public void run() {
			if (timerLock) {
				// The tick runs on the main thread, which releases the player and owns the card's views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LongPlay_showTime();
					}
				});
			}
		}
	};

	/**
	 * Card container bounds in dp, which handler case 90 converts to px. inUse stays false until
	 * setSize is called, and only then does LoadNowPage trigger the resize.
	 */
	public class CGSize {

		protected CGSize() {
		}

		public int width;
		public int height;
		public int left;
		public int top;
		public boolean inUse = false;

		public void setSize(int width, int height, int left, int top) {
			this.inUse = true;
			this.width = width;
			this.height = height;
			this.left = left;
			this.top = top;
		}
	}

	/**
	 * Index of the page to show, looked up in m_DIC as "p" + NowPage; PageCount is the number of p
	 * elements parsed.
	 */
	protected int NowPage;
	protected int PageCount;
	/**
	 * Page data keyed "p0", "p1", ..., filled by XMLContentHandler.
	 */
	protected HashMap<String, Object> m_DIC;
	/**
	 * View id the current card sits in; set by LoadNowPage and used by handler case 90.
	 */
	int ContainerId;
	/**
	 * Name of the file loaded in LongPlay; a repeat request for the same name only seeks instead
	 * of reloading.
	 */
	private String NowPlayFile_mplayer;

	private String FdFile;
	/**
	 * Sentence of the current card: the text sent to the evaluator and split into scored words by
	 * myXml.endDocument.
	 */
	private String FdStr;

	/**
	 * Guards the one-time creation of timer_Long, since LongPlay_Timer is a single TimerTask and a
	 * TimerTask can be scheduled only once.
	 */
	private boolean play_FirstClick = false;

	protected CardBasicClass currentFragment = null;

	protected chengji i_chengji;
	public danci i_danci;
	/**
	 * Segment end in seconds; Once_ShowTime pauses once the position passes it.
	 */
	private float long_Etime;
	protected chengji.cj_u_INFO Now_CJ;

	private SpeechEvaluator mSpeechEvaluator;
	public VocaBean vocaBean;
	private String xmlResult;
	/**
	 * Per-word results of the current evaluation in result order; cleared at each Record_Start.
	 */
	private List<xmlModle> xmlList;
	private String biJiao;
	/**
	 * yuju and biJiao hold the not-yet-matched part of the sentence during endDocument; weiZhi is
	 * the match index; danciscore and zf hold the last word score and the sentence score.
	 */
	private String yuju;
	private int weiZhi;
	private int danciscore;
	private int zf;

	String xmlStr;

	protected CGSize win_Size = new CGSize();
	// 36: PCM playback finished; 90: resize the card container to win_Size
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!Thread.currentThread().isInterrupted()) {
				FrameLayout fadeContainer;
				RelativeLayout.LayoutParams fc_pm;
				switch (msg.what) {
				case 36:
					// Clearing mThread lets playPCM start a new playback thread.
					mThread = null;
					LongplayFinish();
					break;
				case 90:

					fadeContainer = (FrameLayout) findViewById(ContainerId);
					fc_pm = (RelativeLayout.LayoutParams) fadeContainer
							.getLayoutParams();
					// Each bound is in dp; dip2px scales it to pixels for the screen.
					fc_pm.height = canshu.dip2px(
							BaseStudyActivity.this, win_Size.height);
					fc_pm.width = canshu.dip2px(
							BaseStudyActivity.this, win_Size.width);
					fc_pm.leftMargin = canshu.dip2px(
							BaseStudyActivity.this, win_Size.left);
					fc_pm.topMargin = canshu.dip2px(
							BaseStudyActivity.this, win_Size.top);

					fadeContainer.setLayoutParams(fc_pm);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Order matters: the evaluator and xmlList must exist before any recording, and i_chengji
	 * before Load_CJ. LoadDataFile comes last, because parsing ends in dataLoadFinish.
	 */
	@Override
	public void LoadShellMod() {
		i_danci = new danci(NowCid);

		SpeechUtility.createUtility(BaseStudyActivity.this, "appid="
				+ Constant.appid);
		mSpeechEvaluator = SpeechEvaluator.createEvaluator(
				BaseStudyActivity.this, null);
		xmlList = new ArrayList<xmlModle>();

		i_chengji = new chengji(NowSdPath);

		Load_CJ();
		LoadDataFile();
	}

	private void Load_CJ() {
		this.Now_CJ = i_chengji.getCJ(NowCid, NowUid);
	}

	/**
	 * Adds a score entry for this course and unit, then reloads Now_CJ so it reflects the write.
	 */
	protected void Write_CJ(String str) {
		i_chengji.addCJ(NowCid, NowUid, str);
		Load_CJ();
	}

	/**
	 * Sets English sentence reading with complete results, and has the evaluator save the audio to
	 * studyrec.pcm under NowSdPath; Record_replay plays that file and DelRecFile deletes it.
	 */
	private void setParams() {

		mSpeechEvaluator.setParameter("language", "en_us");
		mSpeechEvaluator.setParameter("category", "read_sentence");
		mSpeechEvaluator.setParameter("text_encoding", "utf-8");
		mSpeechEvaluator.setParameter("vad_bos", "5000");
		mSpeechEvaluator.setParameter("vad_eos", "1800");
		mSpeechEvaluator.setParameter("speech_timeout", "-1");
		mSpeechEvaluator.setParameter("result_level", "complete");
		recordFile_fly = canshu.CheckFilePath("/", NowSdPath);
		recordFile_fly = recordFile_fly + "studyrec" + ".pcm";
		mSpeechEvaluator.setParameter("ise_audio_path",
				recordFile_fly);
	}

	/**
	 * Parse errors are only printed; endDocument may then not run, and the card gets no score.
	 */
	private void getXml(String xmlStr) {
		try {
			SAXParserFactory sp = SAXParserFactory.newInstance();
			SAXParser parser = sp.newSAXParser();

			InputSource is = new InputSource(new StringReader(xmlStr));

			parser.parse(is, new myXml());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects word results into xmlList in document order, then aligns them with FdStr in
	 * endDocument.
	 */
	class myXml extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {

			xmlModle xml = new xmlModle();
			String name;
			if (localName.equals("read_chapter")
					&& attributes.getValue("content") != null) {
			} else if (localName.equals("sentence")
					&& attributes.getValue("content") != null) {
				// The sentence total_score is scaled by 20 and rounded: 4.3 gives 86.5, stored as
				// 86 in zf.
				if (attributes.getValue("total_score") != null
						&& attributes.getValue("content") != null)
					zf = (int) (Float.parseFloat(attributes
							.getValue("total_score")) * 20 + 0.5);
			} else if (localName.equals("word")
					&& attributes.getValue("global_index") != null
					&& attributes.getValue("content") != null) {
				name = attributes.getValue("content");
				if (attributes.getValue("total_score") == null) {
					danciscore = 0;
				} else {
					// The word score is scaled by 2 and rounded: 4.3 gives 9.1, stored as 9. A
					// word with no score gets 0.
					danciscore = (int) (Float.parseFloat(attributes
							.getValue("total_score")) * 2 + 0.5);
				}

				String global_index = attributes.getValue("global_index");
				xml.setDanCiScore(danciscore);
				xml.setIndex(global_index);
				xml.setName(name);
				xmlList.add(xml);
			}
		}

		@Override
		public void endDocument() throws SAXException {
			// Each map holds an original text span in "word" and its score in "fen"; text before a
			// matched word is carried with that word.
			List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			yuju = FdStr;
			// biJiao is a lowercased search copy with curly apostrophes made straight; yuju keeps
			// the original text, and both are cut by the same amounts. For "Hi, Tom." with words
			// hi and tom, hi matches at 0 and gives "Hi", leaving ", Tom.". Then tom matches at 2
			// and gives ", Tom", and the trailing "." is added below with fen -1.
			biJiao = yuju.replaceAll("’", "'");
			biJiao = biJiao.toLowerCase(Locale.getDefault());
			String name = "";
			for (int i = 0; i < xmlList.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				weiZhi = biJiao.indexOf(xmlList.get(i).getName());
				// A word that the rest of the sentence doesn't hold as written (punctuation, case) is
				// skipped; its text stays in the sentence, unrated.
				if (weiZhi < 0) {
					continue;
				}
				if (weiZhi > 0) {
					name = yuju.substring(0, weiZhi);
				}
				name += yuju.substring(weiZhi, weiZhi
						+ xmlList.get(i).getName().length());
				map.put("word", name);
				map.put("fen", "" + xmlList.get(i).getDanCiScore());
				data.add(map);
				yuju = yuju.substring(weiZhi
						+ xmlList.get(i).getName().length());
				biJiao = biJiao.substring(weiZhi
						+ xmlList.get(i).getName().length());
			}
			// Any text after the last matched word is kept with score -1, so the card can still
			// show the whole sentence.
			if (yuju.length() > 0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("word", yuju);
				map.put("fen", "-1");
				data.add(map);
			}
			if (currentFragment != null)
				currentFragment.recordPingFen(data, zf);
		}
	}

	private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onResult(EvaluatorResult result, boolean arg1) {
			// Only the last callback (arg1 true) carries the full result; it is scored, and then
			// the saved audio is replayed.
			if (arg1) {
				String resultstr = result.getResultString();
				xmlResult = "" + resultstr;
				Date date2 = new Date(System.currentTimeMillis());
				Log.d("url:", "onResult is " + date2.getTime());
				getXml(xmlResult);
				Record_replay();
			}
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}

		@Override
		public void onError(SpeechError error) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onBeginOfSpeech() {
		}
	};

	public void CardMsg(HashMap<String, Object> map) {
	}

	// The word cards (c11-c15) hand their detail button and progress bar to the shell hosting
	// them; k5 opens the word detail and the word list from them, other shells leave them idle.
	public android.widget.ImageView im_detail;
	public android.widget.LinearLayout progress_bg;

	public void detailViewClick(View v, VocaBean vocaBean) {
	}

	public void showProgressView(View v, VocaBean vocaBean) {
	}

	private MediaRecorder iRec = null;
	protected boolean isProgCallback = true;

	private int is_nextClass = 0;


	private Thread mThread;

	int p_count, nei_count;
	public HashMap<String, Object> p_DIC, nei_DIC;

	@Override
	protected void UidProgressCallback(int nowProg) {
		progressCallbacks(nowProg);
	}

	protected abstract void progressCallbacks(int nowProg);

	private byte[] PCMdata = null;

	private boolean PingFenLock = false;

	private String recordFile = null;
	private String recordFile_fly = null;

	private boolean timerLock = false;

	/**
	 * Both recording files are tried in turn; each call to audioPlayLong replaces the player, so
	 * when both files exist the later one is what plays. The local recording plays whole, from its
	 * start, at once, whatever segment of the course audio was set last.
	 */
	public void Record_replay() {
		LongPlay_pause();

		if (recordFile != null && new File(recordFile).exists()) {
			long_Stime = 0;
			long_Etime = Float.MAX_VALUE;
			LongAutoPlay = true;
			audioPlayLong(recordFile, true);
		}

		if (recordFile_fly != null && new File(recordFile_fly).exists()) {
			audioPlayLong(recordFile_fly, true);
		}
	}

	/**
	 * timerLock is cleared first, so a tick that is already queued does nothing.
	 */
	private void playStopAll() {
		stopPCM();
		if (LongPlay != null && LongPlay.isPlaying()) {
			timerLock = false;
			LongPlay.stop();
			timer_Long.cancel();
			timer_Long.purge();
			timer_Long = null;
		}
	}

	/**
	 * Reads the whole file into memory and hands it, with handler, to a MyThread. A call made
	 * while mThread is set does nothing until case 36 clears it.
	 */
	private void playPCM(String soundFile) {
		PCMdata = getPCMData(soundFile);
		if (PCMdata != null && mThread == null) {
			mThread = new Thread(new MyThread(PCMdata, this.handler));
			mThread.start();
		}
	}

	/**
	 * Interrupts the playback thread and forgets it, so the next playPCM can start a new one.
	 */
	private void stopPCM() {
		if (PCMdata != null && mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * Returns the file's bytes, or null when the file can't be opened or read. The buffer is sized
	 * from the file length and filled by one read call.
	 */
	public byte[] getPCMData(String fs) {
		byte[] buffer_sounds = null;
		File soundFile = new File(fs);
		if (soundFile == null) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(soundFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (in == null) {
			return null;
		}

		buffer_sounds = new byte[(int) soundFile.length()];
		try {
			in.read(buffer_sounds);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer_sounds;
	}

	/**
	 * Stores the segment and autoplay flag that audioPlayLong reads. Example: Stime 2.5 and Etime
	 * 6 seek to 2500 ms; with autoplay, playback pauses at the first 100 ms tick past 6 s.
	 */
	public void longPlayFile(String file, boolean autoPlay, final float Stime,
			final float Etime) {

		LongAutoPlay = autoPlay;
		long_Etime = Etime;
		long_Stime = Stime;
		audioPlayLong(file, false);
	}

	/**
	 * With isNote false, name is a course file under /NowCid/ in NowSdPath. With isNote true, name
	 * is an absolute recording path, and .pcm files go to playPCM instead of the MediaPlayer.
	 */
	private void audioPlayLong(String name, boolean isNote) {
		LongPlay_pause();
		if (name.equals(NowPlayFile_mplayer) && LongPlay != null) {
			LongPlay.seekTo(0);
		} else {
			if (LongPlay != null) {
				LongPlay.release();
			}
			LongPlay = new MediaPlayer();
			if (!isNote) {
				try {
					String filePath = canshu.CheckFilePath("/"
							+ NowCid + "/" + name, NowSdPath);
					// A file that isn't found or can't be prepared leaves the player unable to
					// play: using it reports an error, which ends the clip. Its name isn't
					// recorded, so a later call loads the file again.
					if (filePath != "") {
						LongPlay.setDataSource(filePath);
						LongPlay.prepare();
					} else {
						name = null;
					}
				} catch (IllegalArgumentException | IllegalStateException
						| IOException e) {
					name = null;
				}
			} else if (new File(name).exists()) {
				if (name.indexOf(".pcm") > -1) {
					playPCM(name);
				} else {
					try {
						LongPlay.setDataSource(name);
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						LongPlay.prepare();
					} catch (IOException | IllegalStateException e) {
						// prepare throws IllegalStateException when setting the source failed.
						e.printStackTrace();
					}
				}
			}
		}

		// A later call with the same name only seeks the existing player.
		NowPlayFile_mplayer = name;

		LongPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {

				LongplayFinish();
			}
		});

		Once_ShowTime();
		// A negative long_Stime leaves the player at 0: a reused player was just sought there, and
		// a new one starts there.
		if (long_Stime >= 0)
			LongPlay.seekTo((int) (long_Stime * 1000));
		if (LongAutoPlay) {
			LongPlay_play();
		}
	}

	/**
	 * Seeks to time seconds and starts; unlike LongPlay_play, it neither sets timerLock nor
	 * notifies the card.
	 */
	public void PlayJumb(float time) {
		Log.i("shell_luyin", "开始播放");
		int intTime = (int) (time * 1000);
		if (LongPlay != null) {
			LongPlay.seekTo(intTime);
			LongPlay.start();
		}
	}

	/**
	 * Shared end point for player completion and PCM completion (case 36): it stops progress
	 * polling and tells the card.
	 */
	private void LongplayFinish() {
		timerLock = false;
		if (currentFragment != null) {
			currentFragment.PlayStop();
		}
	}

	/**
	 * Does nothing when not playing, so the card gets PlayPause only for a real pause.
	 */
	public void LongPlay_pause() {
		if (LongPlay != null && LongPlay.isPlaying()) {
			LongPlay.pause();
			if (currentFragment != null)
				currentFragment.PlayPause();
			this.timerLock = false;
		}
	}

	/**
	 * Expects LongPlay to be non-null; setting timerLock makes the timer ticks start polling
	 * progress.
	 */
	public void LongPlay_play() {
		LongPlay.start();
		if (currentFragment != null)
			currentFragment.PlayStart();
		timerLock = true;
		if (play_FirstClick == false) {
			timer_Long = new Timer();
			// The timer ticks every 100 ms; while timerLock is set, each tick polls the progress on
			// the main thread.
			timer_Long.schedule(LongPlay_Timer, 0, 100);
			play_FirstClick = true;
		}
	}


	private void LongPlay_showTime() {

		if (timerLock) {
			Once_ShowTime();
		}
	}

	/**
	 * Positions are in seconds, and tempProgress is current / total: 3 s into a 12 s file gives
	 * 0.25. Passing long_Etime pauses playback, which ends the segment.
	 */
	private void Once_ShowTime() {
		if (isProgCallback) {
			if (LongPlay != null && LongPlay.isPlaying()) {
				float current = (float) LongPlay.getCurrentPosition() / 1000;
				float total = 0;
				if (LongPlay.isPlaying())
					total = (float) LongPlay.getDuration() / 1000;

				if (current > long_Etime) {
					LongPlay_pause();
				}

				float tempProgress = current / total;

				PlayJindu(tempProgress, current, total);

				if (currentFragment != null) {
					currentFragment.PlayJindu(tempProgress, current, total);
				}
			}
		}
	}

	/**
	 * Hook for subclasses; each progress update reaches it before the card.
	 */
	protected void PlayJindu(float proness, float current, float total) {

	}

	/**
	 * Releases the recorder and the player. With LongPlay null, the next audioPlayLong builds a
	 * new player even for the same file name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (iRec != null) {
			iRec.release();
			iRec = null;
		}

		if (LongPlay != null) {
			LongPlay.release();
			LongPlay = null;
		}
	}

	/**
	 * Cancels the tick task and the timer, so no tick runs after the activity ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (LongPlay_Timer != null) {
			LongPlay_Timer.cancel();
			LongPlay_Timer = null;
		}

		if (timer_Long != null) {
			timer_Long.cancel();
			timer_Long = null;
		}

	}

	/**
	 * The dialog can't be dismissed without a choice. Each button sets is_nextClass to -1, 0 or 1
	 * and calls GoBack, which maps it to a result code.
	 */
	public void ShowEndDlg() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("完成本课学习");
		alertDialog.setMessage("好样的，您已完成本课学习！");
		alertDialog.setButton("返回目录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						is_nextClass = -1;

						GoBack();
					}
				});
		alertDialog.setButton2("重学本课",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						is_nextClass = 0;

						GoBack();
					}
				});
		alertDialog.setButton3("下一课",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("load", "课程id：" + NowUid);
						is_nextClass = 1;

						GoBack();

					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	protected abstract void dataLoadFinish();

	/**
	 * Result code: is_nextClass 0 gives 34, 1 gives 35, and anything else (-1 from back or the
	 * first dialog button) keeps 41. The uid extra carries NowUid as text.
	 */
	@Override
	protected void GoBack() {

		this.playStopAll();
		if (LongPlay != null) {
			LongPlay.release();
		}

		Intent it = new Intent();
		it.putExtra("uid", String.valueOf(NowUid));
		int resultCode = 41;
		switch (is_nextClass) {
		case 0:
			resultCode = 34;
			break;
		case 1:
			resultCode = 35;
			break;
		}
		this.setResult(resultCode, it);
		finish();
		this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	/**
	 * Opens the pay menu for course NowCid on vi and keeps it in payBoxMenu; every callback is
	 * empty here.
	 */
	protected void ShowPayCard(View vi) {
		payBoxMenu = PayBoxMenu.makeMenu(vi, "" + NowCid).setCallback(new PayBoxMenu.PayCallback() {

			@Override
			public void dismissPay() {
			}

			@Override
			public void listItemClick(HashMap<String, getProductXML.ProINFO> selectData,
					ArrayList<String> selectKey, int point) {
			}

			@Override
			public void tipAlert() {
			}

			@Override
			public void restore() {
			}
		}).show();
	}

	/**
	 * Deletes both recording files, so Record_replay finds only the recording about to be made.
	 */
	private void DelRecFile() {
		if (recordFile != null) {
			File file = new File(recordFile);
			if (file.exists()) {
				file.getAbsoluteFile().delete();
			}
		}
		if (recordFile_fly != null) {
			File file = new File(recordFile_fly);
			if (file.exists()) {
				file.getAbsoluteFile().delete();
			}
		}
	}

	/**
	 * Sets the sentence and audio for the current card. isPingFen decides whether Record_Start
	 * uses the evaluator, and with autoplay the segment from start to end plays at once.
	 */
	public void RecInfo(String fileName, String FdString, boolean isAutoPaly,
			boolean isPingFen, float start, float end) {
		FdStr = FdString;
		FdFile = fileName;
		if (isAutoPaly)
			longPlayFile(FdFile, true, start, end);
		PingFenLock = isPingFen;
	}

	/**
	 * Uses the speech evaluator when canshu.note_Intent(this) and PingFenLock both hold. Otherwise
	 * it records AMR-NB 3GP from the microphone to studyrec.3gp under NowSdPath.
	 */
	public void Record_Start() {
		Log.i("shell_luyin", "开始录音");
		DelRecFile();
		LongPlay_pause();
		Log.d("url:", "rec statr");
		if (canshu.note_Intent(this) && PingFenLock) {
			Log.i("shell_luyin", "网络正常--录音");
			xmlList.clear();
			if (mSpeechEvaluator != null) {
				setParams();
				mSpeechEvaluator.startEvaluating(FdStr, null,
						mEvaluatorListener);
			}
		} else {
			Log.i("shell_luyin", "没有网络调用本地录音");
			// A recorder left over from an earlier start is stopped and released first.
			if (iRec != null) {
				Log.i("shell_luyin", "MediaRecorder不为空");
				iRec.stop();
				iRec.release();
				iRec = null;
			}
			iRec = new MediaRecorder();
			Log.i("shell_luyin", "创建对象");

			try {
				iRec.setAudioSource(MediaRecorder.AudioSource.MIC);
				iRec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recordFile = canshu.CheckFilePath("/", NowSdPath);
				recordFile = recordFile + "studyrec" + ".3gp";
				iRec.setOutputFile(recordFile);
				iRec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

				iRec.prepare();
				iRec.start();
				Log.i("shell_luyin", "开始录音");
			} catch (IOException e) {
				Log.e("ncy_error", "prepare() failed");
				// An unstarted recorder is not kept, so Record_End has none to stop.
				iRec.release();
				iRec = null;
			}
		}
	}

	/**
	 * Picks its branch by the same test as Record_Start. It either stops the evaluator, whose
	 * final result triggers scoring and replay, or stops the recorder and replays its file at
	 * once.
	 */
	public void Record_End() {
		Log.i("shell_luyin", "停止录音");
		if (canshu.note_Intent(this) && PingFenLock) {
			mSpeechEvaluator.stopEvaluating();
			Log.i("shell_luyin", "停止录音有网");
		} else {
			Log.i("shell_luyin", "停止录音无网");
			if (iRec != null) {
				iRec.stop();
				iRec.release();
				iRec = null;
				Record_replay();
			}
		}
	}

	/**
	 * Builds m_DIC from m > p > item elements. Each p becomes "p0", "p1", ... with its s, t and b
	 * attributes and a count; each item under it becomes "n0", "n1", ... with its name, all its
	 * attributes and its text in "str".
	 */
	public class XMLContentHandler extends DefaultHandler {
		public XMLContentHandler() {
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String str = new String(ch, start, length);
			// Text can arrive in several chunks, so it is appended; xmlStr is reset when an item
			// starts and ends.
			xmlStr += str;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			if (localName.equals("m")) {
				p_count = 0;
				m_DIC = new HashMap<String, Object>();
			} else if (localName.equals("p")) {
				nei_count = 0;

				p_DIC = new HashMap<String, Object>();

				p_DIC.put("s", attributes.getValue("s"));
				p_DIC.put("t", attributes.getValue("t"));
				p_DIC.put("b", attributes.getValue("b"));

			} else {
				nei_DIC = new HashMap<String, Object>();
				xmlStr = "";
				nei_DIC.put("name", "" + localName);
				for (int i = 0; i < attributes.getLength(); i++) {
					nei_DIC.put(attributes.getLocalName(i),
							attributes.getValue(i));
				}
			}
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();

		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			// Closing m ends the lesson data: PageCount becomes the number of p elements seen, and
			// the subclass is told the data is ready.
			if (localName.equals("m")) {
				PageCount = p_count;
				dataLoadFinish();
			} else if (localName.equals("p")) {
				p_DIC.put("count", nei_count);
				m_DIC.put("p" + p_count, p_DIC);
				p_count++;
				p_DIC = null;
			} else {
				nei_DIC.put("str", xmlStr);
				xmlStr = "";
				p_DIC.put("n" + nei_count, nei_DIC);
				nei_count++;
				nei_DIC = null;

			}
		}

	}

	/**
	 * When fromClass is empty or "d5", no file is read and dataLoadFinish runs with no pages
	 * loaded. Otherwise the unit's .xml file is used if found; else the .abb file's bytes go
	 * through canshu.JiemiXML with NowClass entry 2 before parsing.
	 */
	private void LoadDataFile() {
		
		if (fromClass.length()>0&&(!fromClass.equals("d5"))) {

			String f1 = "/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".abb";
			String f1_ab = canshu.CheckFilePath(f1, NowSdPath);
			
			String f2 = "/" + NowCid + "/abb/" + NowUid + "/" + NowUid
					+ ".xml";
			String f2_ab = canshu.CheckFilePath(f2, NowSdPath);
			
			try {
				File file;

				if (f2_ab != "")
					file = new File(f2_ab);
				else
					file = new File(f1_ab);

				FileInputStream in = new FileInputStream(file);
				// The buffer size comes from available(), and one read fills it.
				byte[] buf = new byte[in.available()];
				
				in.read(buf);
				in.close();

				if (f2_ab != "") {
					LoadXML(new ByteArrayInputStream(buf));
				} else {

					String xxStr = canshu.JiemiXML(buf, NowClass.get(2));

					LoadXML(new ByteArrayInputStream(xxStr.getBytes("UTF-8")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			dataLoadFinish();
	}

	private void LoadXML(InputStream inputStream) {
		try {
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			XMLContentHandler ch = new XMLContentHandler();

			sp.parse(inputStream, ch);
			Log.d("url", "load xml yessss!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("url", "load xml false!");
		}
	}

	/**
	 * A NowPage past the last page shows a toast and keeps the current card.
	 */
	protected void LoadNowPage(int ct) {
		LongPlay_pause();

		ContainerId = ct;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		CardBasicClass fragment = null;

		HashMap<String, Object> page_dic = (HashMap<String, Object>) m_DIC
				.get("p" + NowPage);

		if (page_dic == null) {
			Toast.makeText(BaseStudyActivity.this, "最后一页最后一页!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String page_Kbuffer = (String) page_dic.get("s");

		Bundle bundle = new Bundle();
		try {
			// The card class is chosen by the page's s attribute plus "_mod"; if that class cannot
			// be loaded, the page is not shown.
			fragment = (CardBasicClass) Class.forName(
					"com.pridero.p21.cardmods." + page_Kbuffer + "_mod")
					.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		bundle.putSerializable("pdata", page_dic);
		fragment.setArguments(bundle);

		// The old card is removed in the same transaction, so only one card occupies ct.
		if (currentFragment == null) {
			ft.add(ct, fragment);
		} else {
			ft.remove(currentFragment).add(ct, fragment);
		}

		ft.commit();
		currentFragment = fragment;
		// 90 is the handler's resize case; it applies only once setSize has been called.
		if (win_Size.inUse)
			canshu.HandleMSG(handler, 90);
	}

	/**
	 * Back always leaves the lesson with is_nextClass -1, which gives result code 41; false is
	 * returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			is_nextClass = -1;
			GoBack();
		}
		return false;
	}


}
