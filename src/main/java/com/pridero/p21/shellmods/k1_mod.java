/*
 * Runs one lesson screen with three question types (tab indices 0, 1 and 2, whose page counts are
 * stored under keys 1, 2 and 3 of questionTypeCountMap) plus a dialogue view loaded as the last
 * page. After createView, dataLoadFinish counts the pages of each type, binds the views, finds
 * each type's first page, merges stored progress from Now_CJ.info, and starts a background icon
 * load that finally selects the first unfinished tab. Fragments report answers through CardMsg.
 * switchPage and nonePage then advance pageIndexList, write the score string and show the
 * completion dialog, whose buttons either restart a type or move on to the next one.
 * pageIndexList, srcIndexList, pageTypeCompletedArray and pageTypeRedoArray are shared by all of
 * these steps and indexed by tab.
 */
package com.pridero.p21.shellmods;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.domain.VocabularyBean;
import com.pridero.zcw.domain.k1_config;
import com.pridero.zcw.ui.view.ExerciseCompleteDialog;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for the play checkbox, page changes, view clicks and both
 * buttons of the completion dialog, so all of these callbacks land in this class.
 */
public class k1_mod extends BaseStudyActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener, ExerciseCompleteDialog.OnConfirmButtonClickListener, ExerciseCompleteDialog.OnCancelButtonClickListener {
	/**
	 * Parsed from the k1.set file in dataLoadFinish; colour and icon code checks it for null
	 * before use.
	 */
	private com.pridero.zcw.domain.k1_config k1_config;
	private RelativeLayout rl_tongue;
	private RelativeLayout rl_listen;
	private RelativeLayout rl_volcabulary;
	private LinearLayout rg_tab;
	private LinearLayout ll_arrow;
	private ImageView iv_arrow;
	private LinearLayout ll_context;
	private RelativeLayout rl_status_bar;
	private Button back_btn = null;
	private TextView tv_total_time;
	private SeekBar sb_progress;
	private TextView tv_curr_time;
	private ImageView iv_jt1;
	private ImageView iv_jt2;
	private ImageView iv_jt3;
	private TextView tv_vocabulary_progress;
	private TextView tv_tongue_progress;
	private TextView tv_listen_progress;
	private TextView tv_tongue;
	private TextView tv_listen;
	private TextView tv_volcabulary;
	private TextView tv_lesson;
	private TextView tv_lesson_title;
	private TextView tv_lesson_title_translation;
	private TextView tv_context;
	private CheckBox cb_play;
	private ImageView iv_back;
	private TextView tv_context_main;
	private RelativeLayout rl_progress;
	/**
	 * Type value of the previous page while disposeTab walks the pages; the empty start value
	 * makes page 0 open a new run unless its "b" value is itself empty.
	 */
	private String current_page_type = "";
	/**
	 * Sentences regrouped by adapterData; after regrouping, each bean's sentenceId equals its
	 * position in this list.
	 */
	private List<NewSentenceBean> formatNewSentenceBeanList = new ArrayList<NewSentenceBean>();
	private ArrayList<VocabularyBean> vocabularyList;
	/**
	 * Index into formatNewSentenceBeanList of the sentence to highlight.
	 */
	private int id = 0;
	private SpannableString spannableString;
	private ExerciseCompleteDialog dialog;
	private PopupWindow contextPopup;
	private boolean isAllCompleted = true;// 是否全部题型完成
	private int screenWidth;
	private int screenHeight;
	/**
	 * True while the dialogue page is shown; the tab-change methods treat it as a reason to reload
	 * even when the tab index has not changed.
	 */
	private boolean isContext = false;
	private String dl;
	/**
	 * Percentages (0 to 100) read from the stored score by disposeTab; they stay 0 without a
	 * stored score, so the icon task then opens the vocabulary tab.
	 */
	private float tonProg;
	private float vocProg;
	private float lisProg;
	private View parentView;
	/**
	 * Set by onDestroy and read by the icon task, both while holding the class lock, so bitmaps
	 * are never applied to a screen that has already been torn down.
	 */
	private boolean isUIDestroyed = false;
	private Bitmap bitmapBianTu;
	private Bitmap bitmapJianTu;
	private Bitmap bitmapTopBianTu;
	/**
	 * -1 until the first tab is chosen, then 0, 1 or 2; onPostExecute only auto-selects a tab
	 * while it is still -1.
	 */
	private int tabIndex =-1;

	private List<NewSentenceBean> newSentenceBeanList = new ArrayList<NewSentenceBean>();

	// 存放有题型的一级页的下标
	private List<Integer> pageIndexList = new ArrayList<Integer>();

	/**
	 * Entry i is true once type i has reached the page just past its last page
	 * (srcIndexList.get(i) + count).
	 */
	private boolean pageTypeCompletedArray[] = new boolean[3];

	/**
	 * True while a finished type is being done again; it stops the completion dialog from popping
	 * up on tab changes and steers onConfirmButtonClick.
	 */
	private boolean pageTypeRedoArray[] = new boolean[3];

	private int page_type_count = 0;

	/**
	 * Sentence highlighted last time, or -1 before the first highlight; used to clear the old
	 * highlight and to skip redraws.
	 */
	private int previousId = -1;

	/**
	 * Maps each page's "b" value to its page count; collectQuestionTypeCount replaces key 1 with
	 * the "count" of page p0.
	 */
	private HashMap<Integer, Integer> questionTypeCountMap = new HashMap<Integer, Integer>();

	private HashMap<Integer, Integer> questionTypeProgressMap = new HashMap<Integer, Integer>();

	private int sentenceId = 0;

	private int tab_page_type_count;
	/**
	 * Copy of the first page of each type, taken before any progress is merged, so that progress
	 * can be measured relative to each type's start.
	 */
	private List<Integer> srcIndexList = new ArrayList<Integer>();
	private boolean isStartSkip =false;

	/**
	 * Working buffers for adapterData; they collect one group of sentence pairs until the group is
	 * flushed into formatNewSentenceBeanList.
	 */
	private List<NewSentenceBean> tempEnSentenceList = new ArrayList<NewSentenceBean>();
	private List<NewSentenceBean> tempCnSentenceList = new ArrayList<NewSentenceBean>();

	/**
	 * Loads the four icons off the UI thread and applies them only if this activity is still
	 * showing.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			// Parameter order is fixed: params[0] to params[3] are the arrow, side, top-side and
			// return icon paths, and onPostExecute reads the results back by the same positions.
			List<Bitmap> bitmapList = new ArrayList<Bitmap>();
			Bitmap bitmapJianTu = ImageLoader.getBitmapFromLocal(params[0], 150, 150);
			Bitmap bitmapBianTu = ImageLoader.getBitmapFromLocal(params[1], 150, 150);
			Bitmap bitmapTopBianTu = ImageLoader.getBitmapFromLocal(params[2], 150, 150);
			Bitmap bitmapReturnIcon = ImageLoader.getBitmapFromLocal(params[3], 150, 150);
			bitmapList.add(bitmapJianTu);
			bitmapList.add(bitmapBianTu);
			bitmapList.add(bitmapTopBianTu);
			bitmapList.add(bitmapReturnIcon);
			return bitmapList;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			// Looks through up to 100 running tasks for one whose top activity has this class
			// name; if none matches, or the list is empty, nothing is applied and the loading
			// overlay stays visible.
			ActivityManager activityManager = (ActivityManager) k1_mod.this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
			String classNameStr = k1_mod.this.getClass().getName();
			boolean isAppDestroyed = true;
			for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
				String className = runningTaskInfo.topActivity.getClassName();
				if (classNameStr.equals(className)) {
					isAppDestroyed = false;
					break;
				}
				isAppDestroyed = true;
			}
			// Shares the class lock with onDestroy, so the destroyed check and the view updates
			// happen as one step.
			synchronized (com.pridero.p21.shellmods.k1_mod.class) {
				if (!isAppDestroyed && !isUIDestroyed) {
					bitmapJianTu = result.get(0);
					bitmapBianTu = result.get(1);
					bitmapTopBianTu = result.get(2);
					Bitmap bitmapReturnIcon = result.get(3);
					iv_jt1.setImageBitmap(bitmapJianTu);
					iv_jt2.setImageBitmap(bitmapJianTu);
					iv_jt3.setImageBitmap(bitmapJianTu);
					iv_arrow.setImageBitmap(bitmapBianTu);
					iv_back.setImageBitmap(bitmapReturnIcon);
					// 图片读取完成后,选中第一个未完成的题型
					if (tabIndex == -1) {
						// Picks the first type whose stored percentage is not exactly 100,
						// checking vocabulary, then listen, then tongue; for example, vocProg 100
						// and lisProg 40 opens the listen tab, and if all three are 100 it falls
						// back to vocabulary.
						if (vocProg!=100.f) {
							changeVocTab();
						}else if (lisProg!=100.f) {
							changeLisTab();
						}else if (tonProg!=100.f) {
							changeTonTab();
						}else {
							changeVocTab();
						}
					}
					rl_progress.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	protected void progressCallbacks(int progress) {
		// Forwards the progress of the data download to the on-screen download view.
		k1_download_view.setProgress(progress);
	}

	protected DownloadView k1_download_view;

	@Override
	protected void createView() {
		getWindow().setFlags(1024, 1024);
		// Keeps the inflated root in parentView so its background colour can later be switched
		// between the normal and dialogue colours.
		parentView = getLayoutInflater().inflate(R.layout.k1_activity, null);
		setContentView(parentView);
		k1_download_view = (DownloadView) findViewById(R.id.k1_download_view);
		// Cancelling the download closes the screen with a slide-out animation.
		k1_download_view.setCallBack(new DownloadView.progressCallBack() {@Override public void cancelCallBack() {finish();overridePendingTransition(R.anim.infromleft, R.anim.outtoright);};});
	}

	public List<Integer> getPageIndexList() {
		return this.pageIndexList;
	}

	public HashMap<Integer, Integer> getQuestionTypeCountMap() {
		return this.questionTypeCountMap;
	}

	public HashMap<Integer, Integer> getQuestionTypeProgressMap() {
		return this.questionTypeProgressMap;
	}

	@Override
	protected void dataLoadFinish() {
		// The order of the following calls matters: counts must exist before disposeTab computes
		// percentages, views must exist before progress text is set, and disposeTab must fill
		// pageIndexList with three entries before initCompletedArray overwrites them by index.
		k1_download_view.cancel();
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		rl_progress.setOnClickListener(this);
		getScreenSize();
		collectQuestionTypeCount();
		initView();
		disposeTab();
		initCompletedArray();
		isAllCompleted();
		// When every type is finished, each type restarts from its first page in redo mode and all
		// labels show 0.0%.
		if (isAllCompleted) {
			// 全部完成时各题型从首页重做
			pageIndexList.clear();
			pageIndexList.addAll(srcIndexList);
			pageTypeRedoArray[0] = true;
			pageTypeRedoArray[1] = true;
			pageTypeRedoArray[2] = true;
			tv_vocabulary_progress.setText("0.0%");
			tv_listen_progress.setText("0.0%");
			tv_tongue_progress.setText("0.0%");
		}
		// Hands longPlayFile an .mp3 path built from NowUid; the same call is repeated when the
		// dialogue is opened.
		longPlayFile("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", false, 0, Float.MAX_VALUE);
		// Looks for k1.set in a folder named after the app version name first, and falls back to
		// the plain set folder when CheckFilePath returns an empty path; the folder found is also
		// used as the base for the icon paths.
		String path = "/" + NowCid + "/mod/set_" + Constants.getVersionName(getApplicationContext()) + "/";
		String k1Config = path + "k1.set";
		k1Config = canshu.CheckFilePath(k1Config, NowSdPath);
		if (TextUtils.isEmpty(k1Config)) {
			path = "/" + NowCid + "/mod/set/";
			k1Config = path + "k1.set";
			k1Config = canshu.CheckFilePath(k1Config, NowSdPath);
		}
		Gson gson = new Gson();
		String json = FileUtils.getStringByPath(k1Config);
		// If the settings file is missing or unparsable, k1_config is null; the colours are
		// skipped here, and selectTab and the dialogue toggle skip them too.
		k1_config = gson.fromJson(json, k1_config.class);

		String jianTu = "";
		String bianTu = "";
		String topBianTu = "";
		String returnIcon = "";
		// Without a config, all four icon paths stay empty strings but the icon task still runs.
		if (k1_config != null) {
			// 状态栏
			rl_status_bar.setBackgroundColor("0".equals(k1_config.getState()) ? Color.parseColor(k1_config.getThemeColor()) : Color.parseColor("#00000000"));
			// 背景
			parentView.setBackgroundColor(Color.parseColor(k1_config.getBackgroundColor()));
			// 对白文字颜色与主题颜色相同
			tv_context.setTextColor(Color.parseColor(k1_config.getThemeColor()));

			jianTu = k1_config.getJianTu();
			bianTu = k1_config.getBianTu();
			topBianTu = k1_config.getTopBianTu();
			returnIcon = k1_config.getReturnIcon();
			jianTu = canshu.CheckFilePath(path + jianTu, NowSdPath);
			bianTu = canshu.CheckFilePath(path + bianTu, NowSdPath);
			topBianTu = canshu.CheckFilePath(path + topBianTu, NowSdPath);
			returnIcon = canshu.CheckFilePath(path + returnIcon, NowSdPath);
		}
		// 读取本地图标
		LocalIconAsyncTask localIconAsyncTask = new LocalIconAsyncTask();
		localIconAsyncTask.execute(jianTu, bianTu, topBianTu, returnIcon);
	}

	private void isAllCompleted() {
		// Sets the isAllCompleted field instead of returning a value: it is true only if all three
		// entries of pageTypeCompletedArray are true, and the loop stops at the first false entry.
		isAllCompleted = true;
		for (boolean pageTypeCompleted : pageTypeCompletedArray) {
			if (pageTypeCompleted == false) {
				isAllCompleted = false;
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes the same class lock as LocalIconAsyncTask.onPostExecute, so a pending icon result
		// sees the flag and leaves the views alone.
		synchronized (com.pridero.p21.shellmods.k1_mod.class) {
			isUIDestroyed = true;
		}
	}

	private void initPopup() {
		// The dialog can only be closed with its buttons, and both button callbacks come back to
		// this activity.
		dialog = new ExerciseCompleteDialog(this, R.style.k1_dialog);
		dialog.setCanceledOnTouchOutside(false);
		if (getPageTypeCompletedArray()[0] == true) {
			dialog.show();
		}
		dialog.setOnCancelButtonClickListener(this);
		dialog.setOnConfirmButtonClickListener(this);
	}

	private void initCompletedArray() {
		// Merges the stored page of each type into pageIndexList, keeping the larger value, then
		// marks a type complete when its page has reached first page + page count. Example: listen
		// starts at page 5 with 4 pages and a stored page of 9 gives 9 >= 9, so complete. Any
		// parse or lookup failure is swallowed, and every entry after the failing step keeps its
		// previous value.
		if (Now_CJ != null && Now_CJ.info != null) {
			String string = Now_CJ.info;
			try {
				JSONObject jsonObject = new JSONObject(string);
				int vocabularyCurrPage = Integer.parseInt(jsonObject.getString("vocabulary"));
				pageIndexList.set(0,pageIndexList.get(0) > vocabularyCurrPage ? pageIndexList.get(0) : vocabularyCurrPage);

				int listenCurrPage = Integer.parseInt(jsonObject.getString("listen"));
				pageIndexList.set(1,pageIndexList.get(1) > listenCurrPage ? pageIndexList.get(1) : listenCurrPage);

				int tongueCurrPage = Integer.parseInt(jsonObject.getString("tongue"));
				pageIndexList.set(2,pageIndexList.get(2) > tongueCurrPage ? pageIndexList.get(2) : tongueCurrPage);

				int vocabularySrcPageIndex = getSrcIndexList().get(0);
				int totalPageNum = getQuestionTypeCountMap().get(1);
				if (getPageIndexList().get(0) >= (vocabularySrcPageIndex + totalPageNum)) {
					getPageTypeCompletedArray()[0] = true;
				} else {
					getPageTypeCompletedArray()[0] = false;
				}
				int listenSrcPageIndex = getSrcIndexList().get(1);
				totalPageNum = getQuestionTypeCountMap().get(2);
				if (getPageIndexList().get(1) >= (listenSrcPageIndex + totalPageNum)) {
					getPageTypeCompletedArray()[1] = true;
				} else {
					getPageTypeCompletedArray()[1] = false;
				}
				int tongueSrcPageIndex = getSrcIndexList().get(2);
				totalPageNum = getQuestionTypeCountMap().get(3);
				if (getPageIndexList().get(2) >= (tongueSrcPageIndex + totalPageNum)) {
					getPageTypeCompletedArray()[2] = true;
				} else {
					getPageTypeCompletedArray()[2] = false;
				}
			} catch (Exception e) {

			}

		}
	}

	private void collectQuestionTypeCount() {
		// Each m_DIC value is a page map whose "b" entry, parsed as an int, is the type key;
		// duplicates are counted, so three pages with "b" = 2 give {2: 3}.
		for (Map.Entry<String, Object> entry : m_DIC.entrySet()) {
			HashMap<String, Object> value = (HashMap<String, Object>) entry.getValue();
			Integer pageType = Integer.parseInt(String.valueOf(value.get("b")));

			if (questionTypeCountMap.containsKey(pageType)) {
				questionTypeCountMap.put(pageType, questionTypeCountMap.get(pageType) + 1);
			} else {
				questionTypeCountMap.put(pageType, 1);
			}
		}
		// 词汇题数取自第一页的count
		HashMap<String, Object> page0Hashmap = (HashMap<String, Object>) m_DIC.get("p0");
		// Overrides the counted vocabulary pages with page p0's "count" value, which must be an
		// Integer for the cast to work.
		questionTypeCountMap.put(1, (Integer) page0Hashmap.get("count"));

	}

	@Override
	public void Write_CJ(String rate) {
		// Only delegates to the base class; it is called with the total progress, the separator
		// "@8@" and the per-type JSON.
		super.Write_CJ(rate);
	}

	private void disposeTab() {
		// Records the index of each page whose "b" value differs from the previous page, i.e. the
		// first page of each run; values 1, 2, 2, 3, 3 give [0, 1, 3].
		for (int i = 0; i < PageCount; i++) {
			String pageType = (String) ((HashMap) m_DIC.get("p" + i)).get("b");
			if (!pageType.equals(current_page_type)) {
				page_type_count++;
				current_page_type = pageType;
				pageIndexList.add(i);
			}
		}
		// 第一个题型从第0页开始
		pageIndexList.set(0, 0);

		// 获取每种页码第一页
		getSrcIndexList().addAll(pageIndexList);
		tab_page_type_count = page_type_count - 1;
		// 如果没有成绩
		if (Now_CJ == null) {
			tv_vocabulary_progress.setText("0.0%");
			tv_listen_progress.setText("0.0%");
			tv_tongue_progress.setText("0.0%");
		} else {
			// 有成绩设置完成百分比进度
			if (Now_CJ.info != null) {
				try {
					JSONObject jsonObject = new JSONObject(Now_CJ.info);
					String vocabulary = jsonObject.getString("vocabulary");
					String listen = jsonObject.getString("listen");
					String tongue = jsonObject.getString("tongue");
					// 获取词汇、听、跟的总页数
					Integer vocabularyTotal = questionTypeCountMap.get(1);
					Integer listenTotal = questionTypeCountMap.get(2);
					Integer tongueTotal = questionTypeCountMap.get(3);

					// 词汇
					if (vocabularyTotal == null) {
						tv_vocabulary_progress.setText("0.0%");
					} else {
						// Vocabulary starts at page 0, so no start page is subtracted; listen and
						// tongue subtract their first page. Example: listen starts at 5, 4 pages,
						// stored page 7 gives (7 - 5) * 100 / 4 = 50.0%.
						vocProg = (float) Integer.parseInt(vocabulary) * 100 / vocabularyTotal;
						BigDecimal bigDecimal = new BigDecimal(vocProg);
						// Rounds half up to one decimal place before appending the percent sign.
						tv_vocabulary_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
					}
					// 听
					if (listenTotal == null) {
						tv_listen_progress.setText("0.0%");
					} else {
						lisProg = (float) (Integer.parseInt(listen) - srcIndexList.get(1)) * 100 / listenTotal;
						BigDecimal bigDecimal = new BigDecimal(lisProg);
						tv_listen_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
					}
					// 跟
					if (tongueTotal == null) {
						tv_tongue_progress.setText("0.0%");
					} else {
						tonProg = (float) (Integer.parseInt(tongue) - srcIndexList.get(2)) * 100 / tongueTotal;
						BigDecimal bigDecimal = new BigDecimal(tonProg);
						tv_tongue_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	private void initData() {

	}

	private void adapterData() {
		// Takes the sentences two at a time, putting the first of each pair into
		// tempEnSentenceList and the second into tempCnSentenceList. When the next pair's first
		// item has dl 1, the group is flushed as all firsts followed by all seconds. Example: A1
		// a1 B1 b1 C1(dl 1) c1 becomes A1 B1 a1 b1, then C1 c1 after the final flush. With an odd
		// count, the last item has no partner and is not added.
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < newSentenceBeanList.size(); i++) {

			if (i + 1 < newSentenceBeanList.size()) {
				// 英文
				tempEnSentenceList.add(newSentenceBeanList.get(i));
				// 中文
				tempCnSentenceList.add(newSentenceBeanList.get(i + 1));
				// Skips past the pair's second item, so i + 1 now points at the first item of the
				// next pair.
				i++;
				// 下一个英文句子的dl为1时,将临时集合里的中英文句子放入输出集合中
				if (i + 1 < newSentenceBeanList.size()) {
					int dl = newSentenceBeanList.get(i + 1).getDl();
					if (dl == 1) {
						formatNewSentenceBeanList.addAll(tempEnSentenceList);
						formatNewSentenceBeanList.addAll(tempCnSentenceList);
						tempEnSentenceList = new ArrayList<NewSentenceBean>();
						tempCnSentenceList = new ArrayList<NewSentenceBean>();
					}
				}

			}

		}
		// 把临时集合里剩余的句子放入输出集合
		if (tempEnSentenceList.size() != 0) {
			formatNewSentenceBeanList.addAll(tempEnSentenceList);
		}
		if (tempCnSentenceList.size() != 0) {
			formatNewSentenceBeanList.addAll(tempCnSentenceList);
		}

		int edgeStart = 0;
		for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
			// 从0开始设置id
			formatNewSentenceBeanList.get(i).setSentenceId(i);
			// 从第二句起,前后句的类型不相等时换行
			if (i != 0 && formatNewSentenceBeanList.get(i).getSentenceType() != formatNewSentenceBeanList.get(i - 1).getSentenceType()) {
				// Prefixing the line break before measuring means it counts towards this
				// sentence's span length.
				formatNewSentenceBeanList.get(i).setSentence("\n" + formatNewSentenceBeanList.get(i).getSentence());
			}
			stringBuilder.append(formatNewSentenceBeanList.get(i).getSentence());
			// Spans are consecutive character offsets in the joined text; lengths 5 and 4 give [0,
			// 5) and [5, 9).
			formatNewSentenceBeanList.get(i).setEdgeStart(edgeStart);
			formatNewSentenceBeanList.get(i).setEdgeEnd(edgeStart + formatNewSentenceBeanList.get(i).getSentence().length());
			edgeStart += formatNewSentenceBeanList.get(i).getSentence().length();

		}
		// 设置可点击
		tv_context_main.setClickable(true);
		spannableString = new SpannableString(stringBuilder.toString());
		for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
			final int index = i;
			// Each sentence span is clickable; a tap converts the sentence's sy time from
			// milliseconds to seconds, jumps playback there and checks cb_play. Sentences with no
			// sy time ignore taps.
			spannableString.setSpan(new Clickable(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取句子对应的时间
					String sy = formatNewSentenceBeanList.get(index).getSy();
					if (sy != null) {
						// 设置进度
						float skipTimes = (float) TimeUtils.getsyMiliSecond(sy) / 1000;
						PlayJumb(skipTimes);
						cb_play.setChecked(true);
					}
				}
			}), formatNewSentenceBeanList.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i).getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_context_main.setText(spannableString);// TextView 可点击设置
		// LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans
		// draw but never fire.
		tv_context_main.setMovementMethod(LinkMovementMethod.getInstance()); // 设置 可点击TextView 的移动方法
	}

	private void initView() {
		int barHeight = canshu.getStatusBarHeight(com.pridero.p21.shellmods.k1_mod.this);
		rl_status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
		// On SDK 19 and later the status bar strip gets the height returned by getStatusBarHeight,
		// converted with dip2px; on older versions it gets zero height.
		if (Build.VERSION.SDK_INT >= 19) {
			rl_status_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(com.pridero.p21.shellmods.k1_mod.this, barHeight)));
		} else {
			rl_status_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
		}

		tv_lesson = (TextView) findViewById(R.id.tv_lesson);
		tv_lesson_title = (TextView) findViewById(R.id.tv_lesson_title);
		tv_lesson_title_translation = (TextView) findViewById(R.id.tv_lesson_title_translation);
		String lessonName = UnitInfo.get(1);
		// The unit name must split on "8@8" into exactly three parts to fill the lesson number,
		// title and translation; any other count leaves those views unchanged.
		String[] lessonInfo = lessonName.split("8@8");
		if (lessonInfo.length == 3) {
			String lesson = lessonInfo[0];
			String lesson_title = lessonInfo[1];
			String lesson_title_translation = lessonInfo[2];
			tv_lesson.setText(lesson);
			tv_lesson_title.setText(lesson_title);
			tv_lesson_title_translation.setText(lesson_title_translation);
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(this, 28), canshu.dip2px(this, 36)));
		iv_back.setPadding(canshu.dip2px(this, 10),canshu.dip2px(this, 10),canshu.dip2px(this, 10),canshu.dip2px(this, 10));
		findViewById(R.id.ll_back_lesson).setOnClickListener(this);

		rl_volcabulary = (RelativeLayout) findViewById(R.id.rl_volcabulary);
		rl_volcabulary.setOnClickListener(this);
		rl_listen = (RelativeLayout) findViewById(R.id.rl_listen);
		rl_listen.setOnClickListener(this);
		rl_tongue = (RelativeLayout) findViewById(R.id.rl_tongue);
		rl_tongue.setOnClickListener(this);
		tv_volcabulary = (TextView) findViewById(R.id.tv_volcabulary);
		tv_vocabulary_progress = (TextView) findViewById(R.id.tv_vocabulary_progress);
		tv_listen = (TextView) findViewById(R.id.tv_listen);
		tv_listen_progress = (TextView) findViewById(R.id.tv_listen_progress);
		tv_tongue = (TextView) findViewById(R.id.tv_tongue);
		tv_tongue_progress = (TextView) findViewById(R.id.tv_tongue_progress);

		// 箭头
		iv_jt1 = (ImageView) findViewById(R.id.iv_jt1);
		iv_jt2 = (ImageView) findViewById(R.id.iv_jt2);
		iv_jt3 = (ImageView) findViewById(R.id.iv_jt3);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.OVAL);
		gradientDrawable.setSize(90, 90);
		gradientDrawable.setColor(Color.argb(255, 179, 210, 53));

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_bottom);

		ll_context = (LinearLayout) findViewById(R.id.ll_context);
		ll_context.setPadding(canshu.dip2px(this, 10),canshu.dip2px(this, 10),canshu.dip2px(this, 10),canshu.dip2px(this, 30));
		ll_context.setOnClickListener(this);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		ll_arrow = (LinearLayout) findViewById(R.id.ll_arrow);
		tv_context = (TextView) findViewById(R.id.tv_context);
		LinearLayout ll_tc = (LinearLayout) findViewById(R.id.ll_tc);
		ll_tc.setPadding(canshu.dip2px(this, 10), canshu.dip2px(this, 10), 0, 0);
		rg_tab = (LinearLayout) findViewById(R.id.rg_tab);

		// Runs last because the dialog is needed by every later tab change and completion step.
		initPopup();
	}

	public chengji.cj_u_INFO getLessonProgress() {
		// Exposes the stored score object, which may be null when the lesson has no saved result.
		return Now_CJ;
	}

	// 事件监听开始播放
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box resumes the long audio and unchecking pauses it.
		if (isChecked) {
			LongPlay_play();
		} else {
			LongPlay_pause();
		}
	}

	// 页码切换回调
	@Override
	public void onPageSelected(int position) {
		// Only repaints the tab highlight; it does not change tabIndex or load a page.
		selectTab(position);
	}

	// 页码切换没有完成回调
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// 状态回调
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ll_back_lesson:
			finish();
			break;
		// 词汇
		case R.id.rl_volcabulary:
			changeVocTab();
			break;
		// 听
		case R.id.rl_listen:
			changeLisTab();
			break;
		// 跟
		case R.id.rl_tongue:
			changeTonTab();
			break;
		// 对白
		case R.id.ll_context:
			// Opening the dialogue pauses the audio, reloads the audio file, loads the last page
			// (PageCount - 1) into FragBox and swaps in the top icon and the click background
			// colour.
			if (!isContext) {
				// 打开对白
				isContext = true;
				LongPlay_pause();
				longPlayFile("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", false, 0, Float.MAX_VALUE);
				NowPage = PageCount - 1;
				setContextWinSize();
				LoadNowPage(R.id.FragBox);
				ll_context.setBackgroundResource(R.drawable.c8_context_btn_bg);
				if (bitmapTopBianTu != null) {
					iv_arrow.setImageBitmap(bitmapTopBianTu);
				}
				if (k1_config != null) {
					parentView.setBackgroundColor(Color.parseColor(k1_config.getClickBackgroundColor()));
				}
			} else {
				// 退出对白,回到当前题型
				switch (tabIndex) {
				case 0:
					changeVocTab();
					break;
				case 1:
					changeLisTab();
					break;
				case 2:
					changeTonTab();
					break;
				default:
					break;
				}
				if (bitmapBianTu != null) {
					iv_arrow.setImageBitmap(bitmapBianTu);
				}
				if (k1_config != null) {
					parentView.setBackgroundColor(Color.parseColor(k1_config.getBackgroundColor()));
				}
				isContext = false;
			}

			break;
		default:
			break;
		}

	}

	// 点击跟
	public void changeTonTab() {
		// Runs only when moving to this tab from another tab or out of the dialogue; tapping the
		// tab that is already selected does nothing.
		if (tabIndex != 2||isContext) {
			tabIndex = 2;
			// 跟题型做完了,却重新进来做了
			if (getPageTypeCompletedArray()[2] == true && pageTypeRedoArray[2] == false) {
				dialog.show();
			}
			// 本地没有成绩
			if (Now_CJ == null || Now_CJ.info == null) {
				NowPage = pageIndexList.get(2);
				Log.i("nowPage", NowPage + "");
			} else {
				// 本地有成绩
				String string = Now_CJ.info;
				if (string != null) {
					try {
						JSONObject jsonObject = new JSONObject(string);
						int slowTongueCurrPage = Integer.parseInt(jsonObject.getString("tongue"));
						// When every type is finished, the stored page is replaced by the type's
						// first page so the type starts over.
						isAllCompleted();
						if (isAllCompleted) {
							slowTongueCurrPage = srcIndexList.get(2);
						}
						if (getPageTypeCompletedArray()[2] == true) {
							NowPage = pageIndexList.get(2);
						} else {
							// An unfinished type resumes at the larger of the in-memory and stored
							// page, saves that page and refreshes the completion flags.
							NowPage = pageIndexList.get(2) > slowTongueCurrPage ? pageIndexList.get(2) : slowTongueCurrPage;
							pageIndexList.set(2, NowPage);
							modifyCompleteState();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			// A page equal to first page + count lies past the type's last page, so it steps back
			// one; for example, first page 5 with 4 pages turns 9 into 8.
			if (NowPage == (srcIndexList.get(2) + questionTypeCountMap.get(3))) {
				NowPage--;
			}
			setWinSize();
			LoadNowPage(R.id.FragBox);
			selectTab(2);
		}

	}

	public void changeLisTab() {
		if (tabIndex != 1||isContext) {
			// Same flow as changeTonTab, using tab 1, the "listen" key and count key 2.
			tabIndex = 1;
			// 听题型做完了,却重新进来做了
			if (getPageTypeCompletedArray()[1] == true && pageTypeRedoArray[1] == false) {
				dialog.show();
			}
			// 本地没有成绩
			if (Now_CJ == null || Now_CJ.info == null) {
				NowPage = pageIndexList.get(1);
				Log.i("nowPage", NowPage + "");
			} else {
				// 本地有成绩
				String string = Now_CJ.info;
				if (string != null) {
					try {
						JSONObject jsonObject = new JSONObject(string);
						int slowListenCurrPage = Integer.parseInt(jsonObject.getString("listen"));
						isAllCompleted();
						if (isAllCompleted) {
							slowListenCurrPage = srcIndexList.get(1);
						}
						if (getPageTypeCompletedArray()[1] == true) {
							NowPage = pageIndexList.get(1);
						} else {
							NowPage = pageIndexList.get(1) > slowListenCurrPage ? pageIndexList.get(1) : slowListenCurrPage;
							pageIndexList.set(1, NowPage);
							modifyCompleteState();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (NowPage == (srcIndexList.get(1) + questionTypeCountMap.get(2))) {
				NowPage--;
			}
			setWinSize();
			LoadNowPage(R.id.FragBox);
			selectTab(1);
		}

	}

	public void changeVocTab() {
		// Delegates to switchVocTab.
		switchVocTab();

	}

	private void switchVocTab() {
		if (tabIndex != 0||isContext) {
			tabIndex = 0;
			// The vocabulary type always loads page 0; its progress is kept only in
			// pageIndexList.get(0), which the fragment receives through CardMsg as wordIdex.
			NowPage = 0;
			// 词汇题型做完了,却重新进来做了
			if (getPageTypeCompletedArray()[0] == true && pageTypeRedoArray[0] == false) {
				dialog.show();
			}
			// 本地没有成绩
			if (Now_CJ == null) {
				// With no score object at all the vocabulary progress resets to 0; a score object
				// with no info leaves it unchanged.
				pageIndexList.set(0, 0);
			} else {
				// 本地有成绩
				String string = Now_CJ.info;
				if (string != null) {
					try {
						JSONObject jsonObject = new JSONObject(string);
						int vocabularyCurrPage = Integer.parseInt(jsonObject.getString("vocabulary"));
						isAllCompleted();
						// 全部完成时从第一页开始
						if (isAllCompleted) {
							vocabularyCurrPage = 0;
						}
						// 未完成时取较大的进度
						if (getPageTypeCompletedArray()[0] != true) {
							pageIndexList.set(0,pageIndexList.get(0) > vocabularyCurrPage ? pageIndexList.get(0) : vocabularyCurrPage);
							modifyCompleteState();
						}
					} catch (Exception e) {
					}
				}

			}
			int vocabularySrcPageIndex = srcIndexList.get(0);
			int totalPageNum = questionTypeCountMap.get(1);
			// Clamps the stored vocabulary page rather than NowPage: with 10 pages starting at 0,
			// a page of 10 becomes 9.
			if ((vocabularySrcPageIndex + totalPageNum) == pageIndexList.get(0)) {
				pageIndexList.set(0, vocabularySrcPageIndex + totalPageNum - 1);
			}
			setWinSize();
			LoadNowPage(R.id.FragBox);
			selectTab(0);
		}

	}

	private void modifyCompleteState() {
		// Only entries that are not yet complete are recomputed, so a type marked complete is
		// never reset here; tab i is compared against count key i + 1.
		for (int i = 0; i < 3; i++) {
			if (getPageTypeCompletedArray()[i] != true) {
				if (getPageIndexList().get(i) >= getSrcIndexList().get(i) + getQuestionTypeCountMap().get(i + 1)) {
					getPageTypeCompletedArray()[i] = true;
				} else {
					getPageTypeCompletedArray()[i] = false;
				}
			}
		}
	}

	private void setWinSize() {

	}

	private void setContextWinSize() {

	}

	private void getScreenSize() {
		// Stores the display size in pixels.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Resets all three tabs to the normal colours, then paints only the chosen one with the theme
	 * colour; positions outside 0..2 leave none selected. Does nothing when k1_config is null.
	 */
	private void selectTab(int position) {
		if (k1_config == null) {
			return;
		}
		// 初始所有
		String ptzysjys = k1_config.getPuTongZiTiYanSe();
		String pstsjys = k1_config.getPuTongShiTuYanSe();
		tv_volcabulary.setTextColor(Color.parseColor(ptzysjys));
		tv_vocabulary_progress.setTextColor(Color.parseColor(ptzysjys));
		tv_listen.setTextColor(Color.parseColor(ptzysjys));
		tv_listen_progress.setTextColor(Color.parseColor(ptzysjys));
		tv_tongue.setTextColor(Color.parseColor(ptzysjys));
		tv_tongue_progress.setTextColor(Color.parseColor(ptzysjys));
		// One drawable object is used as the background of all three unselected tabs.
		GradientDrawable pstsGrDrawable = new GradientDrawable();
		pstsGrDrawable.setColor(Color.parseColor(pstsjys));
		pstsGrDrawable.setCornerRadius(canshu.dip2px(this, 3));

		rl_volcabulary.setBackgroundDrawable(pstsGrDrawable);
		rl_listen.setBackgroundDrawable(pstsGrDrawable);
		rl_tongue.setBackgroundDrawable(pstsGrDrawable);

		iv_jt1.setVisibility(View.INVISIBLE);
		iv_jt2.setVisibility(View.INVISIBLE);
		iv_jt3.setVisibility(View.INVISIBLE);
		// 选择其中一个
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(k1_config.getThemeColor()));
		gradientDrawable.setCornerRadius(canshu.dip2px(this, 3));

		switch (position) {
		case 0:
			rl_volcabulary.setBackgroundDrawable(gradientDrawable);
			tv_volcabulary.setTextColor(Color.parseColor("#ffffff"));
			tv_vocabulary_progress.setTextColor(Color.parseColor("#ffffff"));
			iv_jt1.setVisibility(View.VISIBLE);
			break;
		case 1:
			rl_listen.setBackgroundDrawable(gradientDrawable);
			tv_listen.setTextColor(Color.parseColor("#ffffff"));
			tv_listen_progress.setTextColor(Color.parseColor("#ffffff"));
			iv_jt2.setVisibility(View.VISIBLE);
			break;
		case 2:
			rl_tongue.setBackgroundDrawable(gradientDrawable);
			tv_tongue.setTextColor(Color.parseColor("#ffffff"));
			tv_tongue_progress.setTextColor(Color.parseColor("#ffffff"));
			iv_jt3.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void switchTab(int position) {
		// Public way to repaint the highlight from outside; the page and tabIndex stay unchanged.
		selectTab(position);
	}

	private void skipContextByCallback(float prog) {
		if (spannableString != null) {
			// 秒换成毫秒
			float ts = prog * 1000;

			// Before the first sentence's time, no search runs and the current id is kept.
			if (ts >= TimeUtils.getsyMiliSecond(formatNewSentenceBeanList.get(0).getSy())) {
				for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
					NewSentenceBean newSentenceBean = formatNewSentenceBeanList.get(i);
					// The loop does not stop early, so each later matching sentence overwrites id.
					// A sentence with no time moves id forward by one, capped at the last index. A
					// sentence at or after the playback time selects the sentence just before it.
					// The last sentence, when still earlier than the playback time, selects
					// itself.
					if (newSentenceBean.getSy() == null) {
						if (id < formatNewSentenceBeanList.size() - 1) {
							id++;
						}
					} else {
						if (TimeUtils.getsyMiliSecond(newSentenceBean.getSy()) >= ts) {
							int sentenceId = newSentenceBean.getSentenceId();
							if (sentenceId != 0) {
								id = sentenceId - 1;
							} else {
								id = 0;
							}
						} else {
							if (i == formatNewSentenceBeanList.size() - 1) {
								int sentenceId = newSentenceBean.getSentenceId();
								if (sentenceId != 0) {
									id = sentenceId;
								} else {
									id = 0;
								}
							}
						}
					}

				}
			}
			// 当前句子为中文时,向前退到非中文句子
			while (formatNewSentenceBeanList.get(id).getSentenceType() == 1) {
				id--;
			}
			// 防止多次刷新,如果当前id发生改变才执行刷新操作
			if (previousId != id) {
				Log.i("display", "display");
				NewSentenceBean previousNewSentenceBean = null;
				// previousId == -1为刚进去
				if (previousId != -1) {
					previousNewSentenceBean = formatNewSentenceBeanList.get(previousId);
				}
				NewSentenceBean currNewSentenceBean = formatNewSentenceBeanList.get(id);
				// Adds a green background to the current span and a white background over the
				// previous one, instead of removing the old span.
				spannableString.setSpan(new BackgroundColorSpan(Color.rgb(192, 229, 44)), currNewSentenceBean.getEdgeStart(), currNewSentenceBean.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (previousNewSentenceBean != null) {
					spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), previousNewSentenceBean.getEdgeStart(), previousNewSentenceBean.getEdgeEnd(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The text is re-set through runOnUiThread so the refresh reaches the view on the
				// UI thread whichever thread calls this method.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_context_main.setText(spannableString);
					}
				});
				previousId = id;
			}
		}

	}

	private String getsymmssmsms(float prog) {
		// Formats seconds as minutes:seconds.milliseconds without zero padding: 75.5 gives 75500
		// ms, which prints as "1:15.500", and 65.25 prints as "1:5.250".
		int s = (int) (prog * 1000);
		return String.valueOf(s / 1000 / 60) + ":" + String.valueOf(s / 1000 % 60) + "." + String.valueOf(s % 1000);
	}

	public Integer getNowPage() {
		return this.NowPage;
	}

	public void setNowPage(int nowPage) {
		this.NowPage = nowPage;
	}

	/**
	 * 获取词汇,听,跟的进度
	 * 
	 * @return
	 */
	public String getEachTypeProgress() {
		// Builds the JSON saved with the score, where each type gets the larger of its in-memory
		// and stored page; pages [3, 6, 9] with stored {vocabulary 5, listen 6, tongue 8} give
		// {"vocabulary":5,"listen":6,"tongue":9}. A JSONException leaves the keys written so far.
		int vocabularyCurrPage = pageIndexList.get(0);
		int listenCurrPage = pageIndexList.get(1);
		int tongueCurrPage = pageIndexList.get(2);
		JSONObject eachTypeJsonObject = new JSONObject();
		try {
			if (Now_CJ != null && Now_CJ.info != null) {

				JSONObject jsonObject1 = new JSONObject(Now_CJ.info);
				vocabularyCurrPage = Integer.parseInt(jsonObject1.getString("vocabulary"));
				listenCurrPage = Integer.parseInt(jsonObject1.getString("listen"));
				tongueCurrPage = Integer.parseInt(jsonObject1.getString("tongue"));
			}
			eachTypeJsonObject.put("vocabulary",pageIndexList.get(0) > vocabularyCurrPage ? pageIndexList.get(0) : vocabularyCurrPage);
			eachTypeJsonObject.put("listen", pageIndexList.get(1) > listenCurrPage ? pageIndexList.get(1) : listenCurrPage);
			eachTypeJsonObject.put("tongue", pageIndexList.get(2) > tongueCurrPage ? pageIndexList.get(2) : tongueCurrPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eachTypeJsonObject.toString();
	}

	public float getTotalProgress() {
		// Returns the mean of the three per-type fractions (page - first page) / page count, each
		// using the larger of the in-memory and stored page. Example: counts 10, 4 and 4 with
		// first pages 0, 5 and 9 and pages 5, 7 and 9 give (0.5 + 0.5 + 0) / 3, about 0.333. The
		// result is a fraction, not a percentage.
		int vocabularyCurrPage = pageIndexList.get(0);
		int listenCurrPage = pageIndexList.get(1);
		int tongueCurrPage = pageIndexList.get(2);
		try {
			if (Now_CJ != null && Now_CJ.info != null) {

				JSONObject jsonObject1 = new JSONObject(Now_CJ.info);
				vocabularyCurrPage = Integer.parseInt(jsonObject1.getString("vocabulary"));
				listenCurrPage = Integer.parseInt(jsonObject1.getString("listen"));
				tongueCurrPage = Integer.parseInt(jsonObject1.getString("tongue"));
			}
		} catch (Exception e) {
		}

		float vocabularyPageProgress = (float) (Integer.valueOf(pageIndexList.get(0) > vocabularyCurrPage ? pageIndexList.get(0) : vocabularyCurrPage) - srcIndexList.get(0)) / (float) questionTypeCountMap.get(1);
		float listenPageProgress = (float) (Integer.valueOf(pageIndexList.get(1) > listenCurrPage ? pageIndexList.get(1) : listenCurrPage) - srcIndexList.get(1)) / (float) questionTypeCountMap.get(2);
		float tonguePageProgress = (float) (Integer.valueOf(pageIndexList.get(2) > tongueCurrPage ? pageIndexList.get(2) : tongueCurrPage) - srcIndexList.get(2)) / (float) questionTypeCountMap.get(3);
		float totalProgress = (vocabularyPageProgress + listenPageProgress + tonguePageProgress) / 3;
		return totalProgress;
	}

	/**
	 * 每种题型首页的页码下标
	 * 
	 * @return
	 */
	public List<Integer> getSrcIndexList() {
		return this.srcIndexList;
	}

	/**
	 * 听成绩更新
	 * 
	 * @param prog
	 *            进度
	 */
	public void updateListenProgress(float prog) {
		// Takes a fraction and shows it as a percentage with one decimal place, so 0.375 becomes
		// "37.5%".
		BigDecimal bigDecimal = new BigDecimal(prog * 100);
		tv_listen_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	}

	/**
	 * 跟成绩更新
	 * 
	 * @param prog
	 *            进度
	 */
	public void updateTongueProgress(float prog) {
		BigDecimal bigDecimal = new BigDecimal(prog * 100);
		tv_tongue_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	}

	public boolean[] getPageTypeCompletedArray() {
		// Returns the live array, so callers that write into it change this activity's state.
		return this.pageTypeCompletedArray;
	}

	public void updateVocabularyProgress(float prog) {
		// Same conversion as the other update methods, applied to the vocabulary label.
		BigDecimal bigDecimal = new BigDecimal(prog * 100);
		tv_vocabulary_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	}

	@Override
	public void CardMsg(HashMap<String, Object> mp) {

		// A message without "opr" is ignored. With opr 1, a temporary score file is created and
		// the page of the type named by "msg" is advanced, or nonePage is used for -1. With opr 2,
		// the current fragment receives the score, the vocabulary page and whether every type is
		// finished.
		int opr = 0;
		if (mp.get("opr") != null) {
			opr = (Integer) mp.get("opr");
			switch (opr) {
			case 1:
				// 创建临时成绩
				ChengjiManager.createTempChengjiFile();
				int result = (Integer) mp.get("msg");
				switch (result) {
				// 词汇页
				case 0:
					switchPage(0);
					break;
				// 听页
				case 1:
					switchPage(1);
					break;
				// 跟页
				case 2:
					switchPage(2);
					break;
				// 没有评测
				case -1:
					nonePage();
					break;

				}
				break;
			case 2:
				HashMap<String, Object> mapResult = new HashMap<String, Object>();
				mapResult.put("info", Now_CJ);
				mapResult.put("isRepetion", false);
				mapResult.put("wordIdex", pageIndexList.get(0));
				isAllCompleted();
				// isAllCompleted() runs just before this line so the flag reflects the current
				// completion array.
				mapResult.put("isInitRepetion", isAllCompleted);
				// 通知当前Fragment
				currentFragment.ShellMsg(mapResult);
				break;

			default:
				break;
			}

		}

	}

	private void nonePage() {

		// 词汇总题数
		Integer vocabularyCount = getQuestionTypeCountMap().get(1);
		// 未到总数时加一页
		if (getPageIndexList().get(0) < vocabularyCount) {
			getPageIndexList().set(0, getPageIndexList().get(0) + 1);
		} else {
			getPageIndexList().set(0, vocabularyCount);
		}
		/** 词汇 **/
		updateVocabularyProgress((float) (getPageIndexList().get(0) - getSrcIndexList().get(0)) / getQuestionTypeCountMap().get(1));
		String eachTypeProgress = getTotalProgress() + "@8@" + getEachTypeProgress();
		// 没完成才写成绩.完成了就不写了

		if (!getPageTypeCompletedArray()[0]) {
			Write_CJ(eachTypeProgress);
		}

		// Reaching the end marks vocabulary complete, ends redo mode and shows the completion
		// dialog.
		if (getPageIndexList().get(0) >= (getSrcIndexList().get(0) + getQuestionTypeCountMap().get(1))) {
			pageTypeCompletedArray[0] = true;
			// 标记为不在重做
			pageTypeRedoArray[0] = false;
			dialog.show();
		}
	}

	public void switchPage(int arrayIndex) {
		// 获取下一页
		getPageIndexList().set(arrayIndex, getNowPage() + 1);
		// 当前页
		Integer pageIndex = getPageIndexList().get(arrayIndex);
		// 每种类型的源页码
		Integer srcIndex = getSrcIndexList().get(arrayIndex);
		// 该题型总页数
		Integer typeTotal = getQuestionTypeCountMap().get(arrayIndex + 1);
		// 每次切换页面记录当前进度
		String eachTypeProgress = getTotalProgress() + "@8@" + getEachTypeProgress();
		// 没完成才写成绩.完成了就不写了
		if (!getPageTypeCompletedArray()[arrayIndex]) {
			Write_CJ(eachTypeProgress);
		}
		// 刷新图标显示
		float prog = (float) (getPageIndexList().get(arrayIndex) - getSrcIndexList().get(arrayIndex)) / getQuestionTypeCountMap().get(arrayIndex + 1);
		// Only the listen and tongue labels update here; vocabulary has its own label update in
		// nonePage.
		switch (arrayIndex) {
		case 1:
			updateListenProgress(prog);
			break;
		case 2:
			updateTongueProgress(prog);
			break;
		}
		Log.i("eachProgress", eachTypeProgress + "       typeTotal=" + typeTotal + "       srcIndex=" + srcIndex + "         pageIndex=" + pageIndex);
		// Example: listen starts at page 5 with 4 pages; from NowPage 8 the new page is 9, 9 >= 9,
		// so the type ends and the dialog is shown. Vocabulary is not marked complete here.
		if (pageIndex >= srcIndex + typeTotal) {
			if (arrayIndex != 0) {
				pageTypeCompletedArray[arrayIndex] = true;
			}
			pageTypeRedoArray[arrayIndex] = false;
			// 弹框提示
			dialog.show();
		} else {
			// 进入下一页
			NowPage++;
			LoadNowPage(R.id.FragBox);
		}
	}

	@Override
	public void onCancelButtonClick() {
		// 回到该题型首页
		setNowPage(getSrcIndexList().get(tabIndex).intValue());
		getPageIndexList().set(tabIndex, getSrcIndexList().get(tabIndex).intValue());
		float prog = (float) (getPageIndexList().get(tabIndex) - getSrcIndexList().get(tabIndex)) / getQuestionTypeCountMap().get(tabIndex + 1);
		switch (tabIndex) {
		case 0:
			updateVocabularyProgress(prog);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// Vocabulary is restarted by a message to the current fragment rather than by
			// reloading the page, which is why the reload below skips tab 0.
			hashMap.put("isRepetion", true);
			currentFragment.ShellMsg(hashMap);
			pageIndexList.set(0, 0);

			break;
		case 1:
			updateListenProgress(prog);

			break;

		case 2:
			updateTongueProgress(prog);
			break;
		}
		// 将该页题型选项为完成
		pageTypeCompletedArray[tabIndex] = true;
		// 将该页题型选项为重做
		pageTypeRedoArray[tabIndex] = true;
		// 重新加载数据
		if (tabIndex !=0) {
			LoadNowPage(R.id.FragBox);
		}

		dialog.dismiss();

	}

	@Override
	public void onConfirmButtonClick() {
		// 判断第一个未完成的题型,完成跳转考试结束界面
		int completeTabIndex = -1;
		// Chooses the first unfinished type, but any type in redo mode overrides it, and the first
		// such type wins. Example: completed [true, false, true] with redo [false, false, true]
		// opens tongue. With neither, the end dialog is shown.
		boolean[] pageTypeCompletedArray2 = getPageTypeCompletedArray();
		for (int i = 0; i < pageTypeCompletedArray2.length; i++) {
			if (!pageTypeCompletedArray2[i]) {
				completeTabIndex = i;
				break;
			}
		}
		// 判断第一个要重做的题型
		for (int i = 0; i < pageTypeRedoArray.length; i++) {
			if (pageTypeRedoArray[i]) {
				completeTabIndex = i;
				break;
			}
		}
		switch (completeTabIndex) {
		case 0:
			changeVocTab();
			break;
		case 1:
			changeLisTab();
			break;
		case 2:
			changeTonTab();
			break;
		default:
			ShowEndDlg();
			break;
		}
		dialog.dismiss();
	}

	/**
	 * Span that forwards taps to the given listener and draws its text in a fixed dark colour with
	 * no underline, so sentences look like plain text.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			// 点击span时播放音频
			mListener.onClick(v);
		}

		/**
		 * 重写父类updateDrawState方法,设置文字颜色和下划线
		 */
		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(Color.parseColor("#1c1c1c")); // 设置文字颜色
			ds.setUnderlineText(false); // 去掉下划线
		}
	}

	@Override
	public void onBackPressed() {
		// 对白打开时先关闭对白
		if (isContext) {
			switch (tabIndex) {
			case 0:
				changeVocTab();
				break;
			case 1:
				changeLisTab();
				break;
			case 2:
				changeTonTab();
				break;
			default:
				break;
			}
			if (bitmapBianTu != null) {
				iv_arrow.setImageBitmap(bitmapBianTu);
			}
			if (k1_config != null) {
				parentView.setBackgroundColor(Color.parseColor(k1_config.getBackgroundColor()));
			}
			isContext = false;
		} else {
			finish();
		}
	}

}
