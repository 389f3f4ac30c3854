/*
 * Shows the lessons of the current course as a vertical list, each with a progress value, and
 * opens a study screen for the tapped lesson. In LoadDataOK the views are built first. mData is
 * then filled from Dir_p, stored progress JSON and two JSON files on storage, the adapter is
 * bound, and an average progress is written to preferences. Unless "s1" is registered, a circular
 * countdown in the top bar shows a daily budget of seconds (900 with "s2", 300 without) kept in
 * the "voca_counter" preferences. When that budget reaches zero, app.isLocked blocks lesson taps.
 * Results from the study screen update the countdown and that lesson's progress.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.adapter.VocaAdapter;
import com.pridero.zcw.domain.VocaLessonBean;
import com.pridero.zcw.domain.d3_voc_count;
import com.pridero.zcw.domain.dcLessDataBean;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.ui.view.CircleProgressView;
import com.pridero.zcw.ui.view.TypicalDialog;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.TimeUtils;
import com.pridero.zcw.utils.VocaLessonComparator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the list's item-click listener and the click listener for the back icon and the
 * top bar; clicks on the top bar itself match no case in onClick.
 */
public class d3_mod extends BaseIndexActivity implements VocaAdapter.OnRecyclerViewItemClickListener ,
        View.OnClickListener{
    private RecyclerView rv_vocs;
    private List<VocaLessonBean> mData ;
    private CircleProgressView cpv_prog;
    /**
     * Remaining seconds of the two daily budgets; -1 until initView or onActivityResult sets them.
     */
    private long currTime15 = -1;
    private long currTime5 = -1;
    /**
     * Full budgets in seconds, 900 (15 minutes) and 300 (5 minutes), used as the denominators of
     * the ring's percentage.
     */
    private long totalTime15 = 900;
    private long totalTime5 = 300;
    private TextView tv_voc_lib_name;
    private VocaAdapter adapter;
    /**
     * Overlay shown while course files load. It is hidden when the files already exist and
     * dismissed at the end of LoadDataOK, and its cancel callback leaves the screen.
     */
    DownloadView d5_download_view;

    /**
     * Only sets the layout and the download overlay; the list and top bar are wired later in
     * initView, once the data has loaded.
     */
    @Override
    protected void createView() {
        setContentView(R.layout.d3_activity);
        d5_download_view = (DownloadView) findViewById(R.id.d3_download_view);
        d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
    }

    /**
     * Only a true flag changes anything; false leaves the overlay visible so it can keep showing
     * progress.
     */
    @Override
    protected void isExistFile(boolean isExistFile) {
        if(isExistFile){
            d5_download_view.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the load percentage to the overlay.
     */
    @Override
    protected void progressCallbacks(int progress) {
        d5_download_view.setProgress(progress);
    }

    /**
     * Order matters here. initView must run before initData, which writes the library name into
     * tv_voc_lib_name. initData must fill mData before adapterData binds it and logLastLesInfo
     * averages it.
     */
    @Override
    protected void LoadDataOK() {
        Down_Bar = (RelativeLayout) findViewById(R.id.rl_download_bar);
        initView();
        initData();
        adapterData();
        CheckUnitVipStatus();
        logLastLesInfo();
        d5_download_view.cancel();
    }

    /**
     * Finds the first lesson whose id string equals uid. Type 1 or 2 sets its VIP icon, type 3 or
     * 4 its download icon, and any other type changes nothing. The search stops at that first
     * match, so a duplicate id later in the list is never updated; an empty list returns at once.
     */
    private void updateVipInfo(int uid, int type){
        if(mData.size()==0){
            return;
        }else {
            for(VocaLessonBean vocaLessonBean : mData){
                if(String.valueOf(uid).equals(vocaLessonBean.getId())){
                    if(type == 1 || type == 2){
                        vocaLessonBean.setIconVip(type);
                    }

                    if(type == 4 || type ==3){
                        vocaLessonBean.setIconDown(type);
                        return;
                    }else{
                        return;
                    }

                }
            }
        }

    }

    /**
     * Applies the icon change to mData first so that the optional reload redraws the list from the
     * updated beans.
     */
    @Override
    protected void setUnitDownIcon(int uid, int type, boolean isReload) {
        updateVipInfo(uid, type);
        if(isReload){
            UI_Reload();
        }
    }

    /**
     * The adapter is null until adapterData has run, so an earlier reload skips the list refresh.
     */
    @Override
    protected void UI_Reload() {
        super.UI_Reload();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void RefreshUI() {

    }

    /**
     * After binding, the scroll is posted to the view's queue so it runs once the list has been
     * laid out; it jumps to the last item, e.g. with 12 lessons to position 11.
     */
    private void adapterData() {
        adapter = new VocaAdapter(this,mData);
        rv_vocs.setAdapter(adapter);//使用自定义的适配器
        adapter.setOnRecyclerViewItemClickListener(this);
        rv_vocs.post(new Runnable() {
            @Override
            public void run() {
                rv_vocs.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Builds one bean per entry of Dir_p.DirArray, in that order, then sorts them with
     * VocaLessonComparator.
     */
    private void initData() {
        mData = new ArrayList<VocaLessonBean>();
        Gson gson = new Gson();
        for(loadDirP.Dinfo info : Dir_p.DirArray){
            VocaLessonBean vocaLessonBean = new VocaLessonBean();
            vocaLessonBean.setId(info.kid);
            mData.add(vocaLessonBean);
            //课件进度
            SharedPreferences OpenShareP = getSharedPreferences(k3_mod.class.getName(), MODE_PRIVATE);
            // Progress is stored per course and lesson under a joined key, e.g. NowCid "12" and
            // kid "5" read "12progJsonString5". An absent key gives the empty string and leaves
            // the bean's progress unset.
            String progJsonString = OpenShareP.getString(NowCid + "progJsonString" + info.kid, "");
            Log.i("progJsonString",progJsonString);
            if(progJsonString.length()!=0){
                vocaLessonBean.setProgress(gson.fromJson(progJsonString, k3ProgressBean.class).getProg());
            }
        }

        //对课件排序
        Collections.sort(mData , new VocaLessonComparator());
        //从dc.db数据中获得库名，并设置到界面中
        String nextLesFileName_temp = canshu.CheckFilePath("/home/dblist", NowSdPath);
        // dc.db is parsed as JSON. Its kn list is searched for the entry whose id equals NowCid,
        // and the first match's name becomes the title; with no match the TextView keeps its
        // layout text.
        String nextLesId = FileUtils.getStringByPath(nextLesFileName_temp + "/dc.db");
        Log.i("nextLesId",nextLesId);
        dcLessDataBean dcLessDataBean = gson.fromJson(nextLesId, com.pridero.zcw.domain.dcLessDataBean.class);
        List<dcLessDataBean.dcLessBean> dc_data_less = dcLessDataBean.getKn();
        for(dcLessDataBean.dcLessBean dc_data_les : dc_data_less){
            if(String.valueOf(NowCid).equals(dc_data_les.getId())){
                tv_voc_lib_name.setText(dc_data_les.getName());
                break;
            }
        }

        // The count file sits under the first element of NowClass. Each lesson takes the count of
        // the first entry whose uid equals its id, and lessons with no entry keep their default
        // count. The count text must be a decimal integer or Integer.parseInt throws
        // NumberFormatException.
        String groupCount_temp = canshu.CheckFilePath("/"+NowClass.get(0)+"/mod/groupCount.p", NowSdPath);
        String groupCount_str = FileUtils.getStringByPath(groupCount_temp);
        d3_voc_count d3_voc_count = gson.fromJson(groupCount_str, com.pridero.zcw.domain.d3_voc_count.class);

        for(VocaLessonBean vocaLessonBean :mData){
            String id = vocaLessonBean.getId();
            List<d3_voc_count.d3VocBean> array = d3_voc_count.getArray();
            for(d3_voc_count.d3VocBean d3VocBean:array){
                if(id.equals(d3VocBean.getUid())){
                    vocaLessonBean.setCount(Integer.parseInt(d3VocBean.getCount()));
                    break;
                }
            }
        }


    }

    /**
     * Sets up the top bar, the countdown ring and the list, and decides app.isLocked from the
     * stored daily budget.
     */
    private void initView() {
        cpv_prog = new CircleProgressView(this);
        // The ring is 35dp square, right-aligned and vertically centred, with 10dp top and right
        // margins; it is added to rl_tab further down.
        RelativeLayout.LayoutParams lp_cpv_prog = new RelativeLayout.LayoutParams(canshu.dip2px(this, 35), canshu
                .dip2px(this, 35));
        lp_cpv_prog.setMargins(0, canshu.dip2px(this, 10), canshu.dip2px(this, 10), 0);
        lp_cpv_prog.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_cpv_prog.addRule(RelativeLayout.CENTER_VERTICAL);
        cpv_prog.setLayoutParams(lp_cpv_prog);

        // A registered "s1" skips the budget entirely: nothing is locked, the ring is hidden, and
        // voca_counter is not touched, including previousDay.
        boolean isS1 = canshu.checkifreg("s1",NowSdPath);
        boolean isS2 = canshu.checkifreg("s2",NowSdPath);
        Log.i("payInfo","isS1="+isS1+";isS2="+isS2);
        if (isS1) {
            app.isLocked = false;
            cpv_prog.setVisibility(View.GONE);
        } else {
            // previousDay is the day of month of the last visit, written at the end of this
            // branch; -1 means no visit has been recorded yet.
            SharedPreferences counter = getSharedPreferences("voca_counter", MODE_PRIVATE);
            int previousDay = counter.getInt("previousDay", -1);
            // isPaid is written here so that initPurchaseInfo, after a payment dialog closes, does
            // not grant a fresh 900 seconds to a budget that already had "s2" at load.
            if(isS2){//购买了S2
                counter.edit().putBoolean("isPaid", true).commit();
                // The budget is refilled on the first recorded visit and whenever the stored day
                // differs from today; only the day-of-month number is compared.
                if(previousDay==-1){
                    currTime15 = totalTime15;
                    counter.edit().putLong("currTime15",totalTime15).commit();
                }else{
                   int currentDay =  Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if(currentDay!= previousDay){
                        currTime15 = totalTime15;
                        counter.edit().putLong("currTime15",currTime15).commit();
                    }
                }


                // The stored value then overrides the field, so the refill above matters only
                // through what it committed. The -100 default marks an absent key and triggers a
                // fresh full budget, and a stored value above 900 is capped to 900.
                currTime15 = counter.getLong("currTime15",-100);
                if(currTime15>totalTime15){
                    currTime15 = totalTime15;
                }
                if (currTime15==-100) {
                    currTime15 = totalTime15;
                    counter.edit().putLong("currTime15",currTime15).commit();
                    app.isLocked = false;
                }else {
                    // A used-up budget is shown as 0 and locks the list.
                    if (currTime15 <= 0) {
                        currTime15 = 0;
                        app.isLocked = true;
                    } else {
                        app.isLocked = false;
                    }
                }
                // While locked, unlocking needs 24 hours since previousTime. With no stored
                // previousTime, the current time minus its hours and minutes is used, so at
                // 14:30:20 the start point is 00:00:20 today.
                if (app.isLocked) {
                    long previousTime = counter.getLong("previousTime", -1);
                    long currentTime = System.currentTimeMillis();
                    if(previousTime==-1){
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        calendar.add(Calendar.HOUR_OF_DAY, -hour);
                        calendar.add(Calendar.MINUTE, -minute);
                        previousTime = calendar.getTime().getTime();
                    }
                    if (currentTime >= previousTime) {//计算距上次锁定时间剩余的一天时长
                        // Continuing that example, elapsed is 52,200,000 ms and todayLeft is
                        // 86,400,000 − 52,200,000 = 34,200,000 ms (9.5 hours), so the lock stays.
                        // A zero or negative result clears previousTime, refills the budget and
                        // unlocks.
                        long todayLeft = 1000 * 60 * 60 * 24 - (currentTime - previousTime);
                        if (todayLeft <= 0) {//已满一天，重新计时
                            SharedPreferences.Editor edit = counter.edit();
                            edit.putLong("previousTime", -1);
                            edit.putLong("currTime15", totalTime15);
                            edit.commit();
                            app.isLocked = false;
                            currTime15 = totalTime15;
                        } else {//还未满一天，继续锁
                            app.isLocked = true;
                        }
                    }
                }
                // The ring shows the used share as a percentage: with 300 of 900 seconds left,
                // (600 × 100) / 900 = 66.67, drawn as 66. The text shows the remaining seconds
                // through TimeUtils.
                float sweepAngle = (float)((totalTime15 -currTime15)*100)/totalTime15;
                cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(currTime15));
                cpv_prog.setProgress((int)sweepAngle);
                Log.i("twoTime", "totalTime15=" + totalTime15 + ";currTime15=" + currTime15);
                } else {//未购买S2
                    // Applies the same refill, absent-key default (-110 here), cap, lock and
                    // 24-hour rules as the "s2" branch, to currTime5 with a 300-second budget.
                    if (previousDay == -1) {
                        currTime5 = totalTime5;
                        counter.edit().putLong("currTime5", totalTime5).commit();
                    } else {
                        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        if (currentDay != previousDay) {
                            currTime5 = totalTime5;
                            counter.edit().putLong("currTime5", currTime5).commit();
                        }
                    }

                    currTime5 = counter.getLong("currTime5",-110);
                    if(currTime5>totalTime5){
                        currTime5  = totalTime5;
                    }
                    if(currTime5==-110){
                        currTime5 = totalTime5;
                        counter.edit().putLong("currTime5", totalTime5).commit();
                        app.isLocked = false;
                    }else {
                        if (currTime5 <= 0) {
                            currTime5 = 0;
                            app.isLocked = true;
                        } else {
                            app.isLocked = false;
                        }
                    }
                    if (app.isLocked) {
                        long currentTime = System.currentTimeMillis();
                        long previousTime = counter.getLong("previousTime", -1);
                        if(previousTime==-1){
                            Calendar calendar = Calendar.getInstance();
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            calendar.add(Calendar.HOUR_OF_DAY, -hour);
                            calendar.add(Calendar.MINUTE, -minute);
                            previousTime = calendar.getTime().getTime();
                        }
                        if (currentTime >= previousTime) {//计算距上次锁定时间剩余的一天时长
                            long todayLeft = 1000 * 60 * 60 * 24 - (currentTime - previousTime);
                            if (todayLeft <= 0) {//已满一天，重新计时
                                SharedPreferences.Editor edit = counter.edit();
                                edit.putLong("previousTime", -1);
                                edit.putLong("currTime5", totalTime5);
                                edit.commit();
                                app.isLocked = false;
                                currTime5 = totalTime5;
                            } else {//还未满一天，继续锁
                                app.isLocked = true;
                            }
                        }
                    }
                    // E.g. 0 of 300 seconds left gives (300 × 100) / 300 = 100, a full ring.
                    float sweepAngle = (float)((totalTime5 -currTime5)*100)/totalTime5;
                    cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(currTime5));
                    cpv_prog.setProgress((int)sweepAngle);
                    Log.i("twoTime", "totalTime5=" + totalTime5 + ";currTime5=" + currTime5);
                }
            // Recorded after either branch so the next visit can tell whether the day has changed.
            counter.edit().putInt("previousDay",Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).commit();
        }
        //设置顶部导航栏的布局参数
        RelativeLayout rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        // The top bar is full width and 70dp high. The download row is centred with a 33dp top
        // margin, and the back icon is 50dp square.
        RelativeLayout.LayoutParams lp_rl_tab = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, canshu.dip2px(this, 70));
        rl_tab.setLayoutParams(lp_rl_tab);

        LinearLayout ll_download = (LinearLayout) findViewById(R.id.ll_down);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(0, canshu.dip2px(this, 33), 0, 0);
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_download.setLayoutParams(p2);

        ImageView iv_left_tab = (ImageView) findViewById(R.id.iv_left_tab);
        RelativeLayout.LayoutParams lp_iv_left_tab = new RelativeLayout.LayoutParams(canshu.dip2px(this, 50), canshu
                .dip2px(this, 50));
        iv_left_tab.setLayoutParams(lp_iv_left_tab);
        iv_left_tab.setOnClickListener(this);
        ImageView iv_down = (ImageView) findViewById(R.id.iv_down);
        LinearLayout.LayoutParams lp_iv_down = new LinearLayout.LayoutParams(canshu.dip2px(this, 15), canshu.dip2px
                (this, 12));
        iv_down.setLayoutParams(lp_iv_down);
        iv_down.setVisibility(View.GONE);
        rv_vocs = (RecyclerView) findViewById(R.id.rv_vocs);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rv_vocs.setLayoutManager(ll);


        // The ring joins rl_tab only now, after the "s1" check may already have hidden it; tapping
        // it calls ShowPayCard.
        rl_tab.addView(cpv_prog);
        rl_tab.setOnClickListener(this);

        cpv_prog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPayCard(null);
            }
        });
        tv_voc_lib_name = (TextView) findViewById(R.id.tv_voc_lib_name);
    }

    /**
     * After the base class's close handling, re-reads the registrations so that a change made
     * meanwhile takes effect without leaving the screen.
     */
    @Override
    protected void PayClose(){
        super.PayClose();
        initPurchaseInfo();
    }

    /**
     * Unlike initView, this only ever unlocks, never locks. "s1" hides the ring, and "s2" grants a
     * full 900 seconds once, while the isPaid flag is still false, then sets that flag; with
     * neither registered nothing changes.
     */
    private void initPurchaseInfo() {
        boolean isS1 = canshu.checkifreg("s1",NowSdPath);
        boolean isS2 = canshu.checkifreg("s2",NowSdPath);
        Log.i("payInfo","isS1="+isS1+";isS2="+isS2);
        if (isS1) {
            app.isLocked = false;
            cpv_prog.setVisibility(View.GONE);
        } else {
            if (isS2) {
                SharedPreferences counter = getSharedPreferences("voca_counter", MODE_PRIVATE);
                boolean isPaid = counter.getBoolean("isPaid", false);
                if (!isPaid) {
                    app.isLocked = false;
                    currTime15 = totalTime15;
                    SharedPreferences.Editor edit = counter.edit();
                    edit.putLong("currTime15",totalTime15);
                    edit.putBoolean("isPaid", true);
                    edit.commit();
                    float sweepAngle = (float)((totalTime15 -currTime15)*100)/totalTime15;
                    cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(currTime15));
                    cpv_prog.setProgress((int)sweepAngle);

                }
            }
        }
    }

    /**
     * A locked list ignores the tap. The dialog with the remaining wait appears only when
     * previousTime is stored, lies in the past and is under 24 hours old; otherwise the tap ends
     * silently.
     */
    @Override
    public void onRecyclerViewItemClick(int pos) {

        if(app.isLocked){
            SharedPreferences counter = getSharedPreferences("voca_counter", MODE_PRIVATE);
            long previousTime = counter.getLong("previousTime", -1);
            long currentTime = System.currentTimeMillis();
            if(previousTime!=-1){
                if(currentTime>previousTime){
                    long todayLeft = 1000 * 60 * 60 * 24 - (currentTime - previousTime);
                    if (todayLeft > 0) {
                        Log.i("previousTime", TimeUtils.getHourOrMinuteByMillSecond(todayLeft));
                        popupDialog(TimeUtils.getHourOrMinuteByMillSecond(todayLeft));
                    }
                }
            }
            Log.i("previousTime","previousTime="+previousTime+",currentTime="+currentTime);
             return;
        }
        // Lesson ids are numeric strings; pos indexes the sorted mData the adapter was built from.
        LoadStudyPage( Integer.parseInt(mData.get(pos).getId()));

    }

    /**
     * The confirm button only closes the dialog; the cancel button closes it and calls
     * ShowPayCard.
     */
    private void popupDialog(String todayLeft) {
        final TypicalDialog dialog = new TypicalDialog(this,R.style.k1_dialog);
        dialog.setTitle("每日5分钟");
        dialog.setContent("太棒了，已完成今日5分钟学习，"+todayLeft+"后开始新的学习。");
        dialog.setConfirmText("好的");
        dialog.setCancelText("获取更多时间");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowPayCard(null);
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_tab:
                finish();
                break;
        }
    }

    /**
     * Request code 13 is the one LoadStudyPage uses. For result codes 38, 35 and 34, the returned
     * remaining seconds replace the local ones and the returned lesson's progress is reloaded.
     * Result code 39 is handed on to this screen's caller, and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("DirBasicClass","d3 onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && (resultCode == 38||resultCode == 35||resultCode==34)) {
            boolean isS1 = canshu.checkifreg("s1",NowSdPath);
            boolean isS2 = canshu.checkifreg("s2",NowSdPath);
            if (isS1) {
                app.isLocked = false;
                cpv_prog.setVisibility(View.GONE);
            } else {
                if (isS2) {
                    // Prefers the "currTime15" extra, falls back to a "currTime" extra, and keeps
                    // the current value if neither is present; negatives are shown as 0.
                    // app.isLocked is left as it was.
                    currTime15 = data.getLongExtra("currTime15", data.getLongExtra("currTime", currTime15));
                    if (currTime15 < 0) {
                        currTime15 = 0;
                    }
                    float sweepAngle = (float)((totalTime15 -currTime15)*100)/totalTime15;
                    cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(currTime15));
                    cpv_prog.setProgress((int)sweepAngle);
                } else {
                    currTime5 = data.getLongExtra("currTime5", data.getLongExtra("currTime", currTime5));
                    if(currTime5<0){
                        currTime5 = 0;
                    }
                    float sweepAngle = (float)((totalTime5 -currTime5)*100)/totalTime5;
                    cpv_prog.setContentText(TimeUtils.getMMssTimeBySecond(currTime5));
                    cpv_prog.setProgress((int)sweepAngle);
                }
            }

            // Only the lesson whose id equals the "uid" extra is reloaded, from the same
            // preference key initData reads; a missing extra is null and matches nothing.
            String checkId = data.getStringExtra("uid");
            Log.i("checkId",""+checkId);
            SharedPreferences OpenShareP = getSharedPreferences(k3_mod.class.getName(), MODE_PRIVATE);
            for(VocaLessonBean vocaLessonBean:mData){
                if(vocaLessonBean.getId().equals(checkId)){
                    String progJsonString = OpenShareP.getString(NowCid + "progJsonString" + checkId, "");
                    if(progJsonString.length()!=0){
                        Gson gson = new Gson();
                        k3ProgressBean k3ProgressBean = gson.fromJson(progJsonString, com.pridero.zcw.domain
                                .k3ProgressBean.class);
                        vocaLessonBean.setProgress(k3ProgressBean.getProg());
                        if(adapter!=null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    logLastLesInfo();
                }
            }

            // Recomputes the stored average even when no lesson matched, so totalProg follows the
            // current mData.
            logLastLesInfo();

        }

        if(resultCode == 39){
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Averages getProgress over all lessons and commits it as totalProg into the preferences file
     * named after k3_mod, together with the course id as an int and itemType 10. NowCid must be a
     * decimal integer or parseInt throws.
     */
    private void logLastLesInfo() {
        SharedPreferences OpenShareP = getSharedPreferences(k3_mod.class.getName(), MODE_PRIVATE);
        float progress = 0;
        for(VocaLessonBean vocaLessonBean:mData){
            progress += vocaLessonBean.getProgress();
        }
        OpenShareP.edit().putFloat("totalProg", progress/mData.size()).putInt("mCurrentCid", Integer.parseInt(NowCid))
                .putInt("itemType", 10).commit();
    }

    /**
     * Regaining focus redraws the list, picking up bean changes made while another window was on
     * top.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(adapter!=null&&hasFocus){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * First posts a statistics event with the kfree value of each matching directory entry, then
     * opens the study screen. Element 2 of the unit info names that screen, e.g. "k3" resolves to
     * com.pridero.p21.shellmods.k3_mod. A null type does nothing, and an unknown class name prints
     * the trace and returns.
     */
    @Override
    public void LoadStudyPage(int uid) {
        if(Dir_p!=null){
            for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                loadDirP.Dinfo d = Dir_p.DirArray.get(i);
                if (d.kid.equals(""+uid)) {
                    String mian_fen_ma = d.kfree;
                    HashMap<String,String> params = new HashMap<>();
                    params.put("mian_fen_ma",mian_fen_ma);
                    UMStatistic.postUMEvent(this, 0, "dian_xuan__zhang_jie",params,0);
                }
            }
        }
        List<String> UnitInfoList = Dir_p.GetInfoFromID(uid).toArray();
        String uid_type = UnitInfoList.get(2);
        if (uid_type != null) {
            Intent intent = new Intent();
            intent.putExtra("verInfo", verInfo);
            intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfoList);
            intent.putExtra("Cid", NowCid);
            intent.putExtra("Uid", uid);
            intent.putExtra("from","d3");
            try {
                intent.setClass(this, Class.forName("com.pridero.p21.shellmods." + uid_type + "_mod"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // Started for result so that onActivityResult can read back the remaining time and the
            // lesson id under request code 13.
            startActivityForResult(intent, 13);
        }

    }
}
