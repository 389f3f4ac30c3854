/*
 * Runs a vocabulary study session. A small window of words moves through a fixed order of card
 * pages, progress is kept between sessions, and unpaid use is limited by a daily countdown. Once
 * the base class has loaded the data, dataLoadFinish builds the timer ring, reads the words from
 * m_DIC into mData, restores or starts the active window indexData, and shows the first card. Each
 * card reports back through CardMsg. switchNextWord raises the word's stage and picks the next
 * word, and jumpToNextWord turns that stage into a card page, computes and stores progress, and
 * swaps the fragment. nextPointer, realNextPointer, indexData, result and currentFragment are
 * shared by these methods and change on every step, and resultBack hands the remaining time back
 * to the caller.
 */
package com.pridero.p21.shellmods;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.index.cview.DownloadView;
import com.pridero.index.cview.PreViewWord_View;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.domain.LogVocaBean;
import com.pridero.zcw.domain.VocaProgressBean;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaProgressCompleteFragment;
import com.pridero.zcw.fragment.VocaReappearFragment;
import com.pridero.zcw.ui.view.CircleProgressView;
import com.pridero.zcw.ui.view.TypicalDialog;
import com.pridero.zcw.utils.TimeUtils;
import com.pridero.zcw.utils.VocaProgComparator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class k3_mod extends BaseStudyActivity {
    /**
     * Size of the starting window: a new session loads the first three words, and review mode
     * reloads the first three.
     */
    private static final int one_set_count = 3;
    private long currTime15 = this.totalTime15;
    private long currTime5 = this.totalTime5;
    /**
     * Number of words already retired from the window. jumpToNextWord sets it for every card, and
     * initMengBan marks that many leading words complete.
     */
    public int hasReadCount = 0;
    /**
     * Number of word entries initData read from m_DIC.
     */
    private int count;
    private CircleProgressView cpv_prog;
    private FrameLayout fl_voca_container;
    /**
     * Active window of words taken from mData. switchNextWord removes retired words and appends
     * the next unseen one, so it keeps its size until mData runs out.
     */
    private List<VocaBean> indexData = new ArrayList<>();
    private boolean isRepetion = false;
    /**
     * Every word of the unit in data order. A word's id is its index here as a string, so restored
     * ids index mData directly.
     */
    private List<VocaBean> mData = new ArrayList<>();
    /**
     * Index in mData of the next word to bring into the window, or -1 once none remain.
     */
    private int nextPointer = -1;
    /**
     * Card pages for words in review stages 2 to 5. jumpToNextWord picks one at random.
     */
    private int[] pageTypeArray = {13, 14, 15};
    /**
     * Position in indexData of the last word picked for review, so the same slot is not drawn
     * twice in a row.
     */
    private int previousIndex = -1;
    /**
     * Last review page shown, so two review cards in a row use different pages.
     */
    private int previousType = -1;
    /**
     * Pointer that is saved with the progress record and restored from it. Only the skip path
     * advances it, and jumpToNextWord lifts nextPointer to it.
     */
    private int realNextPointer = 0;
    /**
     * Whether the last answer a card reported was right. It decides whether a word advances and
     * whether progress is stored.
     */
    private boolean result = false;
    /**
     * Daily allowances in seconds: 900 for the s2 plan and 300 otherwise.
     */
    private long totalTime15 = 15 * 60;
    private long totalTime5 = 5 * 60;
    RelativeLayout layout;
    protected DownloadView k3_download_view;


    @Override
    protected void progressCallbacks(int index) {
        // Shows the base class's loading progress while the data is fetched.
        k3_download_view.setProgress(index);

    }

    @Override
    protected void createView() {
        setContentView(R.layout.k3_activity);
        k3_download_view = (DownloadView) findViewById(R.id.k5_download_view);
        // Cancelling the download closes the activity and slides it out to the right.
        k3_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
        layout = (RelativeLayout) findViewById(R.id.rl_parent);
    }

    @Override
    protected void dataLoadFinish() {
        isProgCallback = false;
        // The order matters. initView needs the layout, initData fills mData before initUI indexes
        // into it, and initUI sets hasReadCount (through jumpToNextWord) before initMengBan reads
        // it.
        initView();
        initData();
        initUI();
        // When confromType is 1, a list of all words is laid over the first card.
        if (confromType == 1)
            initMengBan();
        k3_download_view.cancel();
    }

    /**
     * Lays a PreViewWord_View listing every word over the parent layout, with the first
     * hasReadCount words marked complete. For example, a hasReadCount of 4 marks ids 0 to 3.
     * Starting slides the view away; exiting leaves the activity.
     */
    private void initMengBan() {
        PreViewWord_View view = new PreViewWord_View(this);
        view.setBeginStudy(new PreViewWord_View.beginStudy() {
            @Override
            public void beginClick() {
                animation(view);
            }

            @Override
            public void exitBack() {
                resultBack();
            }
        });
        for (int i = 0; i < hasReadCount; i++) {
            mData.get(i).setComplete(true);
        }
        view.setData(mData);
        layout.addView(view);
    }

    /**
     * Slides the given view down by one screen height over 200 ms, which reveals the card beneath
     * it.
     */
    public void animation(ViewGroup viewGroup) {
        //设置属性，后面的参数决定动画开始的位置和终止的位置
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, UIUtils.getScreenH());
        animation.setDuration(200);
        viewGroup.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is removed only when the animation ends, so it stays visible while it
                // slides.
                viewGroup.removeAllViews();
                layout.removeView(viewGroup);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initUI() {
        // Progress lives in a preferences file named after this class and is keyed by course and
        // user ids, so each user and unit resumes separately. An empty string means there is no
        // record.
        String progJsonString = getSharedPreferences(getClass().getName(), 0).getString(NowCid + "progJsonString" + NowUid, "");
        Log.i("progJsonString", progJsonString + "    init");
        if (progJsonString.length() != 0) {
            k3ProgressBean k3Bean = new Gson().fromJson(progJsonString, k3ProgressBean.class);
            List<VocaProgressBean> progList = k3Bean.getProgList();
            realNextPointer = k3Bean.getRealNextPointer();
            if (progList != null && progList.size() != 0) {
                Collections.sort(progList, new VocaProgComparator());
                for (VocaProgressBean vocaProgressBean : progList) {
                    // Entries below stage 5 return to the window at their saved stage. A stage-5
                    // entry was already retired, so the word after the last listed id takes its
                    // place. For example, sorted ids 3, 4 and 5, with 4 at stage 5, add mData[6]
                    // if it exists.
                    if (vocaProgressBean.getType() != 5) {
                        indexData.add(mData.get(vocaProgressBean.getId()));
                        mData.get(vocaProgressBean.getId()).setType(vocaProgressBean.getType());
                    } else {
                        int index = progList.get(progList.size() - 1).getId() + 1;
                        if (index < mData.size()) {
                            indexData.add(mData.get(index));
                        }
                    }
                }
                if (indexData.size() == 0) {
                    nextPointer = -1;
                } else {
                    // nextPointer becomes one past the highest id in the window; for example, ids
                    // 4, 5 and 7 give 8. An empty restored list leaves it at -1.
                    int max = Integer.parseInt(indexData.get(0).getId());
                    for (int i = 0; i < indexData.size(); i++) {
                        if (max < Integer.parseInt(indexData.get(i).getId())) {
                            max = Integer.parseInt(indexData.get(i).getId());
                        }
                    }
                    nextPointer = max + 1;
                }
            }
        } else {
            // A new session loads up to three words at stage 0 and points at the fourth. With a
            // count of 2, ids 0 and 1 are loaded, and the pointer of 3 is reset to -1 below.
            if (count > 0) {
                for (int i = 0, j = 0; i < count; i++) {
                    if (j < one_set_count) {
                        indexData.add(mData.get(i));
                        j++;
                    }
                }
            }
            nextPointer = one_set_count;

        }
        // A pointer past the end means no word is left to add. A pointer equal to the size is
        // kept, and switchNextWord checks it against the size before reading mData.
        if (nextPointer > mData.size()) {
            nextPointer = -1;
        }

        VocaBean intent_VocaBean = null;
        boolean isGetIntent_VocaBean = false;
        // A word still at stage 0 or 1 is shown first; otherwise the first word in the window is
        // shown. result is false at this point, so switchNextWord only shows the word and does not
        // raise its stage.
        for (VocaBean vocaBean : indexData) {
            if (vocaBean.getType() < 2) {
                intent_VocaBean = vocaBean;
                isGetIntent_VocaBean = true;
                break;
            }
        }
        if (!isGetIntent_VocaBean) {

            if (indexData.size() != 0)
                intent_VocaBean = indexData.get(0);
        }
        // The window is empty when the saved list was empty, which is the record
        // jumpToCompletePage leaves after the last word retires.
        if (intent_VocaBean != null) {
            Log.i("nextPointer", "" + nextPointer);
            switchNextWord(intent_VocaBean.getId(), false);
        } else {
            // Nothing could be resumed, so the whole list switches to review mode. Every word is
            // marked type 2 and the first three (fewer if mData is smaller) are loaded again.
            isRepetion = true;
            for (VocaBean vocaBean : mData) {
                vocaBean.setType(2);
            }
            for (int i = 0; i < one_set_count && i < mData.size(); i++) {
                indexData.add(mData.get(i));
            }
            VocaBean vocaBean = indexData.get(0);
            nextPointer = indexData.size();
            switchNextWord(vocaBean.getId(), false);
        }
    }

    private void jumpToNextWord(VocaBean vocaBean) {
        String page = null;
        // Stage 0 shows page 11 and stage 1 shows page 12. Stages 2 to 5 show a random review
        // page.
        switch (vocaBean.getType()) {
            case 0:
                page = String.valueOf(11);
                break;
            case 1:
                page = String.valueOf(12);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                Random rand = new Random();
                int rand_int = pageTypeArray[rand.nextInt(pageTypeArray.length)];
                // The draw is repeated until the page differs from the previous review page. With
                // three pages to choose from, this always ends.
                if (previousType != -1) {
                    while (rand_int == previousType) {
                        rand_int = pageTypeArray[rand.nextInt(pageTypeArray.length)];
                    }
                }
                previousType = rand_int;
                page = String.valueOf(rand_int);
                break;
        }
        Log.i("nextPointer", "" + nextPointer);
        float progress = 0f;
        // Words retired from the window count as whole, and window words in review stages count as
        // half. For example, with 10 words, nextPointer 5 and a window at stages 0, 2 and 3: 5 - 3
        // = 2, plus 0.5 twice gives 3.0, so the progress is 0.3. Review mode, or no pointer left,
        // counts the whole list.
        if (nextPointer == -1 || isRepetion) {
            progress = mData.size();
        } else {
            // This changes the shared nextPointer itself, not only the progress value, so a
            // restored realNextPointer that is ahead moves the next word forward.
            nextPointer = realNextPointer > nextPointer ? realNextPointer : nextPointer;
            progress = nextPointer - indexData.size();
        }
        if (!isRepetion) {
            for (VocaBean vocaBean1 : indexData) {
                if (vocaBean1.getType() > 1) {
                    progress += 0.5;
                }
            }
        }
        progress = progress / mData.size();
        //存储进度到本地
        if (result && !isRepetion) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (VocaBean vocaBean1 : indexData) {
                    JSONObject object = new JSONObject();
                    object.put("type", "" + vocaBean1.getType());
                    object.put("id", vocaBean1.getId());
                    jsonArray.put(object);
                }
                jsonObject.put("progList", jsonArray);
                jsonObject.put("prog", progress);
                jsonObject.put("realNextPointer", realNextPointer);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Log.i("progJsonString", jsonObject.toString());
            SharedPreferences.Editor edit2 = getSharedPreferences(getClass().getName(), 0).edit();
            edit2.putString(NowCid + "progJsonString" + NowUid, jsonObject.toString());
            edit2.commit();
        }

        // The page becomes a name such as c13, which is used below both to choose distractors and
        // to build the card class name.
        page = "c" + page;
        //添加正在和的进度生成log
        if (app.isDebug && result) {
            LogVocaBean logVocaBean = new LogVocaBean();
            logVocaBean.setVocaBean(getNewVocaBean(vocaBean));
            logVocaBean.setProgress(progress);
            app.addLogBean(logVocaBean);
        }
        ArrayList<VocaBean> errorVocaListByCount = null;
        // Pages c13 and c14 get one other word as a wrong choice, and c15 gets three. Other pages
        // get none.
        if ("c13".equals(page) || "c14".equals(page)) {
            errorVocaListByCount = getErrorVocaListByCount(1, vocaBean);
        } else if ("c15".equals(page)) {
            errorVocaListByCount = getErrorVocaListByCount(3, vocaBean);
        }
        Bundle mb = new Bundle();
        mb.putSerializable("vocaBean", vocaBean);
        if (errorVocaListByCount != null)
            mb.putSerializable("errorVocaList", errorVocaListByCount);
        mb.putFloat("prog", progress);
        int learnedCount = 0;
        // learnedCount follows the same rule as the whole-word part of progress and is kept in
        // hasReadCount for the preview list.
        if (nextPointer == -1 || isRepetion) {
            learnedCount = mData.size();
        } else {
            learnedCount = nextPointer - indexData.size();
        }
        hasReadCount = learnedCount;
        mb.putInt("learnedCount", learnedCount);
        mb.putInt("count", mData.size());
        CardBasicClass mod = null;
        try {
            // The card class is found by name, for example com.pridero.p21.cardmods.c13_mod, so
            // every page number produced above needs a matching class there.
            Class<?> forName = Class.forName("com.pridero.p21.cardmods." + page + "_mod");
            mod = (CardBasicClass) forName.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mod.setArguments(mb);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.infromright, R.anim.outtoleft);
        // The first card is added. Later cards replace currentFragment in one transaction with
        // slide animations.
        if (currentFragment == null) {
            beginTransaction.add(R.id.fl_voca_container, mod);
        } else {
            beginTransaction.remove(currentFragment).add(R.id.fl_voca_container, mod);
        }
        beginTransaction.commit();
        currentFragment = mod;
    }

    //获取期控制数量的错词列表，剔除当前单词
    private ArrayList<VocaBean> getErrorVocaListByCount(int count, VocaBean vocaBean) {
        // Returns count wrong choices taken from mData, leaving out every word whose English
        // equals the current word's; a count of 0 gives null.
        if (count == 0) {
            return null;
        }
        ArrayList<VocaBean> list = new ArrayList<VocaBean>();
        Random random = new Random();
        for (VocaBean bean : mData) {
            if (!bean.getEn().equals(vocaBean.getEn())) {
                list.add(bean);
            }
        }
        // Shuffling and then cutting to count gives a random pick. For example, with words A, B, C
        // and D, current word A and a count of 1, one of B, C or D is returned. With only B
        // besides A and a count of 3, the result is B, B, B.
        Collections.shuffle(list, random);
        while (list.size() > count) {
            list.remove(list.size() - 1);
        }
        // Too few other words: they repeat, and a word with none beside it stands in for itself.
        for (int i = 0; list.size() < count; i++) {
            list.add(list.isEmpty() ? vocaBean : list.get(i % list.size()));
        }
        return list;
    }

    /**
     * The fields are copied into a new bean, so the logged stage stays as it was when it was
     * logged.
     */
    private VocaBean getNewVocaBean(VocaBean vocaBean) {
        VocaBean vocaBean2 = new VocaBean();
        vocaBean2.setCn(vocaBean.getCn());
        vocaBean2.setEn(vocaBean.getEn());
        vocaBean2.setId(vocaBean.getId());
        vocaBean2.setPath(vocaBean.getPath());
        vocaBean2.setPs(vocaBean.getPs());
        vocaBean2.setType(vocaBean.getType());
        vocaBean2.setVocMark(vocaBean.getVocMark());
        return vocaBean2;
    }

    private void initView() {
        // Adds a 35 dp timer ring to the top right corner, then uses the purchase state to decide
        // whether study is locked.
        cpv_prog = new CircleProgressView(this);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_parent);
        RelativeLayout.LayoutParams proParams = new RelativeLayout.LayoutParams(canshu.dip2px(this, 35), canshu.dip2px(this, 35));
        proParams.setMargins(0, canshu.dip2px(this, 10), canshu.dip2px(this, 10), 0);
        proParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cpv_prog.setLayoutParams(proParams);
        container.addView(cpv_prog);
        // s1 unlocks with no limit and hides the ring. s2 gets the 15 minute daily allowance, and
        // anything else gets the 5 minute one.
        boolean isS1 = canshu.checkifreg("s1", NowSdPath);
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        Log.i("payInfo", "isS1=" + isS1 + ";isS2=" + isS2);
        if (isS1) {
            app.isLocked = false;
            cpv_prog.setVisibility(View.GONE);
        } else if (isS2) {
            //计算剩余的时间
            currTime15 = getSharedPreferences("voca_counter", 0).getLong("currTime15", totalTime15);
            // The stored remaining seconds are clamped to the range from 0 to the allowance.
            // Nothing left locks study, and then no countdown is prepared.
            if (currTime15 > totalTime15) {
                currTime15 = totalTime15;
            }
            if (currTime15 <= 0) {
                currTime15 = 0;
                app.isLocked = true;
            } else {
                app.isLocked = false;
            }
            if (currTime15 > 0) {
                TimeUtils.prepareCountDownTimer(this, totalTime15, currTime15);
            }
        } else {
            //计算剩余的时间
            currTime5 = getSharedPreferences("voca_counter", 0).getLong("currTime5", totalTime5);
            if (currTime5 > totalTime5) {
                currTime5 = totalTime5;
            }
            if (currTime5 <= 0) {
                currTime5 = 0;
                app.isLocked = true;
            } else {
                app.isLocked = false;
            }
            if (currTime5 > 0) {
                TimeUtils.prepareCountDownTimer(this, totalTime5, currTime5);
            }
        }

        // Tapping the ring opens the pay card.
        cpv_prog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 点击圆环，弹出提示框
                ShowPayCard(v);
            }
        });
        fl_voca_container = (FrameLayout) findViewById(R.id.fl_voca_container);
        //开始倒计时
        TimeUtils.startCountDown(new TimeUtils.OnTimeSkipListener() {

            public void onTimeSkip(final long totalTime, final long remainTime) {
                // The ring is updated through runOnUiThread, which runs the update on the UI
                // thread whichever thread the callback comes from.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (remainTime >= 0) {
                            // For example, a total of 300 with 120 left gives (300 - 120) * 100 /
                            // 300 = 60 percent, shown with the remaining time as text.
                            float progress = (totalTime - remainTime) * 100f / totalTime;
                            cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(remainTime));
                            cpv_prog.setProgress((int) progress);
                        } else {
                            // A negative remaining time means the allowance has run out. Study is
                            // locked, and a day stamp is stored for the wait message in CardMsg.
                            app.isLocked = true;
                            saveStopTime();
                        }
                    }
                });
            }
        });
    }

    // 将停止的时间记录到本地文件
    private void saveStopTime() {
        // Subtracting the current hour and minute leaves today's midnight plus the current seconds
        // and milliseconds. For example, at 14:37:20 it stores 00:00:20 of the same day. CardMsg
        // measures the wait until the next day from this stamp.
        SharedPreferences.Editor editor = getSharedPreferences("voca_counter", 0).edit();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.HOUR_OF_DAY, -hour);
        calendar.add(Calendar.MINUTE, -minute);
        long millis = calendar.getTime().getTime();
        editor.putLong("previousTime", millis);
        editor.commit();
        Log.i("previousTime", "previousTime" + "=" + millis);
    }

    private void initPurchaseInfo() {
        // Re-reads the purchase state. s1 unlocks and hides the ring. Any other state leaves the
        // lock and timer as they were.
        boolean isS1 = canshu.checkifreg("s1", NowSdPath);
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        Log.i("payInfo", "isS1=" + isS1 + ";isS2=" + isS2);

        if (isS1) {
            //1:显示全部内容
            app.isLocked = false;
            cpv_prog.setVisibility(View.GONE);
        } else if (isS2) {
            //2:设置每天时间15分钟
            app.isLocked = false;
            SharedPreferences sharedPreferences = getSharedPreferences("voca_counter", 0);
            boolean isPaid = sharedPreferences.getBoolean("isPaid", false);
            //重新计算剩余的时间
            if (!isPaid) {
                //对用户首次支付的会员操作,记录已经支付的信息
                currTime15 = totalTime15;
                TimeUtils.mCurrTime = currTime15;
                TimeUtils.mTotalTime = totalTime15;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isPaid", true);
                editor.commit();

                float progress = (totalTime15 - currTime15) * 100f / totalTime15;
                cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(currTime15));
                cpv_prog.setProgress((int) progress);
            }

        }
    }

    // 付费面板的结果由基类处理(记录购买)，之后按新的购买状态解锁
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, for any request code, makes the lock follow the current purchase
        // state.
        initPurchaseInfo();
    }

    private void initData() {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> pMap = (HashMap<String, Object>) m_DIC.get("p0");
        count = (Integer) pMap.get("count");
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> nMap = (HashMap<String, Object>) pMap.get("n" + i);
            VocaBean vocaBean = new VocaBean();
            vocaBean.setId(String.valueOf(i));
            vocaBean.setCn((String) nMap.get("a4"));
            vocaBean.setVocMark((String) nMap.get("a3"));
            vocaBean.setPath((String) nMap.get("a1"));
            vocaBean.setPs((String) nMap.get("a5"));
            vocaBean.setEn((String) nMap.get("a2"));

            Log.i("checkData", vocaBean.getEn() + "    " + vocaBean.getCn());
            vocaBean.setType(0);
            mData.add(vocaBean);
        }
    }


    @Override
    public void CardMsg(HashMap<String, Object> map) {
        super.CardMsg(map);
        // Cards report through the "opr" entry: 6 moves on after an answer, 7 and 8 open the judge
        // and reappear fragments for a word, and 9 leaves. Other values do nothing here.
        int optFlag = (Integer) map.get("opr");
        switch (optFlag) {
            case 6://下一页
                String id = (String) map.get("id");
                result = (boolean) map.get("result");
                boolean isSkip = (boolean) map.get("isSkip");
                // While study is locked, no word is shown. If a stop stamp exists and lies in the
                // past, the dialog shows what is left of 24 hours from it. For example, a stamp at
                // midnight read at 21:30 leaves 2 h 30 min.
                if (app.isLocked) {
                    long previousTime = getSharedPreferences("voca_counter", 0).getLong("previousTime", -1);
                    long millis = System.currentTimeMillis();
                    if (previousTime != -1 && millis > previousTime) {
                        long nextDay = 24 * 60 * 60 * 1000 - (millis - previousTime);
                        if (nextDay > 0) {
                            Log.i("previousTime", TimeUtils.getHourOrMinuteByMillSecond(nextDay));
                            popupDialog(TimeUtils.getHourOrMinuteByMillSecond(nextDay));
                        }
                    }
                } else {
                    switchNextWord(id, isSkip);
                }
                break;
            case 7:
                id = (String) map.get("id");
                result = (boolean) map.get("result");
                int type = (int) map.get("type");
                String realCn = (String) map.get("realCn");
                switchJudgeFragment(id, type, realCn);
                break;
            // result is not updated for opr 8, so the reappear fragment gets the result of the
            // last answer reported with 6 or 7.
            case 8:
                id = (String) map.get("id");
                type = (int) map.get("type");
                realCn = (String) map.get("realCn");
                switchDisplayFragment(id, type, realCn);
                break;
            case 9:
                resultBack();
                break;
        }
    }

    private void popupDialog(String timeDesc) {
        // Confirm leaves the activity, and the other button opens the pay card. The dismiss
        // listener also calls resultBack.
        final TypicalDialog dialog = new TypicalDialog(this, R.style.k1_dialog);
        dialog.setTitle("每日5分钟");
        dialog.setContent("太棒了，已完成今日5分钟学习，" + timeDesc + "开始新的学习。");
        dialog.setConfirmText("好的");
        dialog.setCancelText("获取更多时间");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                resultBack();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                ShowPayCard(v);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                resultBack();
            }
        });
        dialog.show();
    }

    private void switchDisplayFragment(String id, int type, String realCn) {
        // The word is looked up in the window only, so it is null if the id has already left
        // indexData.
        VocaReappearFragment reappearFragment = new VocaReappearFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("word", getWordById(id));
        bundle.putBoolean("result", result);
        bundle.putInt("type", type);
        bundle.putString("realCn", realCn);
        reappearFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        if (currentFragment == null) {
            ft.add(R.id.fl_voca_container, reappearFragment);
        } else {
            ft.remove(currentFragment).add(R.id.fl_voca_container, reappearFragment);
        }
        ft.commit();
        currentFragment = reappearFragment;
    }

    private void switchJudgeFragment(String id, int type, String realCn) {
        // Passes the card's type and realCn on with the last result, so the judge fragment can
        // show whether the answer was right.
        VocaJudgeFragment vocaJudgeFragment = new VocaJudgeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("word", getWordById(id));
        bundle.putBoolean("result", result);
        bundle.putInt("type", type);
        bundle.putString("realCn", realCn);
        vocaJudgeFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        if (currentFragment == null) {
            ft.add(R.id.fl_voca_container, vocaJudgeFragment);
        } else {
            ft.remove(currentFragment).add(R.id.fl_voca_container, vocaJudgeFragment);
        }
        ft.commit();
        currentFragment = vocaJudgeFragment;
    }

    private VocaBean getWordById(String id) {
        // Searches the active window, not mData.
        for (int i = 0; i < indexData.size(); i++) {
            if (id.equals(indexData.get(i).getId())) {
                return indexData.get(i);
            }
        }
        return null;
    }

    // 跳转下一个单词
    private void switchNextWord(String id, boolean isSkip) {
        // Stages run from 0 to 5. A right answer raises the word's stage by one, a skip sets it to
        // 5, and a wrong answer leaves it. Stages 0 and 1 are shown again at once, so a new word
        // passes page 11, then page 12, before review.
        VocaBean nextVoca = null;
        for (int i = 0; i < indexData.size(); i++) {
            if (id.equals(indexData.get(i).getId())) {
                int type = indexData.get(i).getType();
                indexData.get(i).setType(result ? (isSkip ? 5 : ++type) : type);
                if (indexData.size() == 0) {
                    jumpToCompletePage();
                    break;
                }
                // Stage 1 records this slot so that the random pick below does not draw it
                // straight after.
                if (indexData.get(i).getType() == 1) {
                    previousIndex = i;
                    jumpToNextWord(indexData.get(i));
                    break;
                }
                //当前项未达到目标
                if (indexData.get(i).getType() < 2) {
                    jumpToNextWord(indexData.get(i));
                    break;
                }
                // A skipped word retires at once. The first stage-5 word leaves, the next unseen
                // word joins, and both pointers advance. For example, nextPointer 5 of 10 adds
                // mData[5] and sets both pointers to 6.
                if (isSkip) {
                    int index = -1;
                    for (int j = 0; j < indexData.size(); j++) {
                        if (indexData.get(j).getType() >= 5) {
                            index = j;
                            break;
                        }
                    }
                    if (index != -1) {
                        indexData.remove(index);
                        if (nextPointer < mData.size() && nextPointer != -1) {
                            indexData.add(mData.get(nextPointer));
                            nextPointer++;
                            realNextPointer = nextPointer;
                        }
                    }
                }

                // Any window word still at stage 0 or 1 takes priority, so a word that has just
                // joined is shown before review continues.
                for (int k = 0; k < indexData.size(); k++) {
                    if (indexData.get(k).getType() < 2) {
                        jumpToNextWord(indexData.get(k));
                        return;
                    }
                }

                //完成所有词
                if (indexData.size() == 0) {
                    jumpToCompletePage();
                    app.writeLogBeans(getApplicationContext());
                    break;
                }

                //剔除到达目标的值
                int index = -1;
                for (int m = 0; m < indexData.size(); m++) {
                    if (indexData.get(m).getType() >= 5) {
                        index = m;
                        break;
                    }
                }
                if (index != -1) {
                    indexData.remove(index);
                    if (nextPointer < mData.size() && nextPointer != -1) {
                        indexData.add(mData.get(nextPointer));
                        nextVoca = mData.get(nextPointer);
                        nextPointer++;
                        jumpToNextWord(nextVoca);
                        return;
                    } else {
                        if (indexData.size() != 0)
                            jumpToNextWord(indexData.get(0));
                        else {
                            jumpToCompletePage();
                            app.writeLogBeans(getApplicationContext());
                        }
                        return;
                    }
                }

                //单词没有完成，随机分配单词复习
                if (indexData.size() > 1) {
                    Random rand = new Random();
                    int randomIndex = rand.nextInt(indexData.size());
                    if (previousIndex != -1) {
                        while (previousIndex == randomIndex) {
                            randomIndex = rand.nextInt(indexData.size());
                        }
                    }
                    previousIndex = randomIndex;
                    jumpToNextWord(indexData.get(randomIndex));
                } else {
                    if (indexData.size() != 0) {
                        Random rand = new Random();
                        int randomIndex = rand.nextInt(indexData.size());
                        jumpToNextWord(indexData.get(randomIndex));
                    }
                }
                break;
            }
        }
    }

    private void jumpToCompletePage() {
        //完结的单词存储进度
        if (result && !isRepetion) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (VocaBean vocaBean : indexData) {
                    JSONObject object = new JSONObject();
                    object.put("type", "" + vocaBean.getType());
                    object.put("id", vocaBean.getId());
                    jsonArray.put(object);
                }
                jsonObject.put("progList", jsonArray);
                jsonObject.put("prog", 1.0);
                jsonObject.put("realNextPointer", realNextPointer);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Log.i("progJsonString", jsonObject.toString());
            SharedPreferences.Editor edit2 = getSharedPreferences(getClass().getName(), 0).edit();
            edit2.putString(NowCid + "progJsonString" + NowUid, jsonObject.toString());
            edit2.commit();
        }
        //显示完成页
        VocaProgressCompleteFragment completeFragment = new VocaProgressCompleteFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.infromright, R.anim.outtoleft);
        // The complete page replaces the current card the same way jumpToNextWord swaps cards.
        if (currentFragment == null) {
            ft.add(R.id.fl_voca_container, completeFragment);
        } else {
            ft.remove(currentFragment).add(R.id.fl_voca_container, completeFragment);
        }
        ft.commit();
        currentFragment = completeFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through resultBack, so the remaining time goes back to the caller.
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultBack();
        }
        return false;
    }

    private void resultBack() {
        // Returns result code 38 with the user id, and with TimeUtils.mCurrTime under "currTime15"
        // or "currTime5" depending on the plan. It then finishes and stops the countdown under the
        // same key.
        Intent intent = new Intent();
        intent.putExtra("uid", String.valueOf(NowUid));
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        intent.putExtra(isS2 ? "currTime15" : "currTime5", TimeUtils.mCurrTime);
        Log.i("resultBack", TimeUtils.mTotalTime + "");
        Log.i("resultBack", TimeUtils.mCurrTime + "");
        setResult(38, intent);
        finish();
        app.isDebug = false;
        TimeUtils.stopCountDown(this, isS2 ? "currTime15" : "currTime5");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause hands the plan's key to TimeUtils.saveTCTime, so the remaining time is saved
        // under the same name that resultBack uses.
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        TimeUtils.saveTCTime(this, isS2 ? "currTime15" : "currTime5");
    }
}
