/*
 * Base screen of a course directory: onCreate reads the course id, class list and storage roots,
 * downloads the course module when mod/dir.p is missing, and LoadData then parses the unit list,
 * chapter structure, purchase flag and scores before handing over to the subclass. One Handler
 * drives everything asynchronous, both that first module download and the batch download, which
 * walks Dir_p.DirArray one unit at a time through nowDownUnitID. CheckUnitVipStatus recomputes
 * unit icons and the download bar whenever purchase state or downloaded files may have changed,
 * such as after paying or returning from a lesson.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Pay.PayBoxMenu;
import com.example.mylibrary.Pay.getProductXML;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.View.DownBar;
import com.google.gson.Gson;
import com.pridero.Learnplan.LearnUtils;
import com.pridero.Learnplan.Path;
import com.pridero.bean.Learn;
import com.pridero.index.bean.Dirpcopy;
import com.pridero.p21.R;
import com.pridero.p21.sdcard;
import com.pridero.zcw.intfce.InitListener;
import com.pridero.zcw.intfce.OnIsShowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录模块(dirmods)的基类：读取DirLoad准备好的课程文件(mod/p、mod/dir.p、mod/dir2)、成绩和购买状态，
 * 单元的VIP/下载状态，批量下载条，以及付费面板(PayBoxMenu)和它的返回结果(14、15、17)。
 * 子类在createView里设置布局，在LoadDataOK里搭建界面。
 */
public abstract class BaseIndexActivity extends BasePayActivity {

    /**
     * While this is null, AddDown_bar is skipped and ReSize does nothing, so a layout without it
     * simply offers no batch download.
     */
    public RelativeLayout Down_Bar;//下载条的容器，子类在LoadDataOK里找到
    /**
     * Doubles as the mark that the bar is built: LoadData adds the bar only while this is still
     * null.
     */
    public TextView tv_download;//下载按钮
    private TextView Down_text;
    private TextView Down_jintext;

    public InitListener initListener;
    public OnIsShowListener IsShowListener;

    public List<String> NowClass = new ArrayList<String>();
    public List<String> NowSdPath = new ArrayList<String>();
    public String NowCid;
    public String verInfo;

    public float ZongFen;//课程总分
    public JSONObject Dir2Json;//章节结构 mod/dir2
    public loadDirP Dir_p;//单元列表 mod/dir.p
    public List<chengji.cj_u_INFO> CJ_array = new ArrayList<chengji.cj_u_INFO>();
    public chengji i_chengji;

    public boolean ifReg = false;//已购买本课程
    /**
     * StartDown_bar toggles on this flag: true means the next press pauses.
     */
    public boolean nowDownState = false;//正在批量下载
    /**
     * Cleared on pause; the unit already in flight still finishes, but DownNextUnit then stops
     * instead of advancing.
     */
    public boolean nowDownGoon = true;//继续下载下一单元
    /**
     * The Handler routes replies by this value: below 0 they belong to the course module download,
     * otherwise to the batch.
     */
    public int nowDownUnitID = -1;//批量下载的单元序号，-1 未下载

    protected PayBoxMenu payBoxMenu;

    // 4 下载完成，5 联网错误，6 已是最新，28/29 显示/隐藏下载条，30 批量下载，1000+ 下载进度
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted()) return;
            // Progress arrives encoded in msg.what: 1042 means 42 percent, passed to
            // progressCallbacks for the module download or shown in the bar during a batch.
            if (msg.what >= 1000) {
                if (nowDownUnitID < 0) {
                    progressCallbacks(msg.what - 1000);
                } else {
                    updateProgress(String.valueOf(msg.what - 1000));
                }
                return;
            }
            switch (msg.what) {
                case 4:
                case 6:
                    // Outside a batch this is the module download finishing; Dir_p still null
                    // means onCreate found no dir.p, so the directory is loaded now.
                    if (nowDownUnitID < 0) {
                        if (Dir_p == null) LoadData();
                    } else {
                        // In a batch the current unit is done, so it is marked and the next one
                        // starts.
                        DownNextUnit();
                    }
                    break;
                case 5:
                    // A network error in a batch pauses it, because StartDown_bar flips a running
                    // batch to stopped; before the directory exists, the dialog offers only going
                    // back.
                    if (nowDownUnitID >= 0) {
                        ToastUtils.toast(BaseIndexActivity.this, "网络故障，下载暂停");
                        StartDown_bar();
                    } else if (Dir_p == null) {
                        ShowNetErrDlg();
                    }
                    break;
                case 28:
                    LoadDown_bar();
                    break;
                case 29:
                    DelDown_bar();
                    break;
                case 30:
                    StartDown_bar();
                    break;
            }
        }
    };

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before createView, because requestWindowFeature throws
        // once content has been set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        createView();

        Intent intent = getIntent();
        NowCid = intent.getStringExtra("Cid");
        verInfo = intent.getStringExtra("verInfo");
        NowClass = intent.getStringArrayListExtra("NowClass");
        NowSdPath = new sdcard(this).GetInitDir();

        // DirLoad只在mod/dir.p存在时打开目录；不存在时先下载课程模块
        if (!canshu.CheckFilePath("/" + NowCid + "/mod/dir.p", NowSdPath).equals("")) {
            isExistFile(true);
            LoadData();
        } else {
            isExistFile(false);
            // Its 4 or 6 reply reaches LoadData through the Handler, because Dir_p is still null
            // then; a 5 reply shows the network error dialog instead.
            new OssDownload(this, NowSdPath, 1, Integer.parseInt(NowCid), 0, "", handler, verInfo).execute("");
        }
    }

    private void LoadData() {
        // Dir_p must come first: LoadCJ needs the unit count, and WritePlan needs DirArray plus
        // the scores LoadCJ has just read, so this order of steps has to stay.
        Dir_p = new loadDirP(canshu.GetLiuFromFile(NowSdPath, NowCid + "/mod/dir.p", this), handler);
        String dir2 = canshu.CheckFilePath("/" + NowCid + "/mod/dir2", NowSdPath);
        if (!dir2.equals("")) {
            // Dir2Json stays null when mod/dir2 is missing or is not valid JSON, so subclasses
            // must allow for null.
            try {
                Dir2Json = new JSONObject(FileUtils.readfromFile(dir2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ifReg = canshu.checkifreg(NowCid, NowSdPath);
        LoadCJ();
        WritePlan();
        LoadDataOK();
        // Added after LoadDataOK so the subclass has had the chance to set Down_Bar, and only
        // once, because a later LoadData finds tv_download already set.
        if (tv_download == null && Down_Bar != null) {
            AddDown_bar();
        }
    }

    //学习计划: a course with mod/level.plan adds its plan to Path.ALL_LEVELPATH
    private void WritePlan() {
        String plan = canshu.CheckFilePath(Path.getOnlylevelPath(Integer.parseInt(NowCid)), NowSdPath);
        if (!plan.equals("")) {
            Dirpcopy copy = new Dirpcopy();
            copy.setDirArray(Dir_p.DirArray);
            // Runs after LoadCJ because CJ_array is handed to LearnUtils together with the unit
            // list.
            LearnUtils.WriteHashMap(new Gson().fromJson(FileUtils.readfromFile(plan), Learn.class), NowClass, CJ_array, 0,
                    Integer.parseInt(NowCid), NowSdPath, Path.ALL_LEVELPATH, Dir_p.DirArray, 0, copy, verInfo);
        }
    }

    //读取成绩
    private void LoadCJ() {
        i_chengji = new chengji(NowSdPath);
        CJ_array = i_chengji.getCJarray(Integer.parseInt(NowCid));
        ZongFen = i_chengji.fenTongji(Integer.parseInt(NowCid), Dir_p.DirArray.size());
    }

    //下载条：说明文字、进度文字和下载按钮
    private void AddDown_bar() {
        Down_Bar.addView(new DownBar(this));
        tv_download = (TextView) Down_Bar.findViewById(R.id.Down_btn_downbar);
        Down_text = (TextView) Down_Bar.findViewById(R.id.Down_text_downbar);
        Down_jintext = (TextView) Down_Bar.findViewById(R.id.Down_jintext_downbar);
        // The same button starts and pauses: message 30 calls StartDown_bar, which toggles on
        // nowDownState; a user who has not bought the course gets the membership dialog instead.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatistic.postUMEvent(BaseIndexActivity.this, 0, "pi_liang_xia_zai_liang", null, 0);
                if (ifReg) {
                    canshu.HandleMSG(handler, 30);
                } else {
                    ShowDlg_NeedReg();
                }
            }
        });
    }

    private boolean isUnitDown(String kid) {
        // A unit counts as downloaded when either file exists, e.g. unit 3 of course 12 checks
        // /12/abb/3/3.abb and then /12/abb/3/3.xml.
        return !canshu.CheckFilePath("/" + NowCid + "/abb/" + kid + "/" + kid + ".abb", NowSdPath).equals("")
                || !canshu.CheckFilePath("/" + NowCid + "/abb/" + kid + "/" + kid + ".xml", NowSdPath).equals("");
    }

    /**
     * 按购买状态和已下载的文件刷新每个单元的图标：1 可学、2 VIP锁定、3 已下载、4 未下载；
     * 有可学的单元未下载时显示下载条。成绩一并重读。
     */
    protected void CheckUnitVipStatus() {
        ifReg = canshu.checkifreg(NowCid, NowSdPath);
        LoadCJ();
        WritePlan();
        int needD = 0;
        // Each unit gets two icon calls without reload: first 1 or 2 from the purchase state, then
        // 3 or 4 from the files. For example, an unbought unit with kfree 0 and no files gets 2
        // and then 4 and is not counted in needD, so locked units never make the bar appear.
        for (loadDirP.Dinfo info : Dir_p.DirArray) {
            int uid = Integer.parseInt(info.kid);
            boolean free = ifReg || "1".equals(info.kfree);
            setUnitDownIcon(uid, free ? 1 : 2, false);
            if (isUnitDown(info.kid)) {
                setUnitDownIcon(uid, 3, false);
            } else {
                setUnitDownIcon(uid, 4, false);
                if (free) needD++;
            }
        }
        // Posted through the Handler rather than called directly, so the bar shows or hides on a
        // later main-thread turn; UI_Reload then redraws once for all the icons.
        canshu.HandleMSG(handler, needD != 0 ? 28 : 29);
        UI_Reload();
    }

    private void LoadDown_bar() {
        // Down_text is null until AddDown_bar has run; the button keeps its pause label while a
        // batch is running.
        if (Down_text != null) {
            Down_text.setText("部分课程尚未下载，下载后即可离线学习。");
            Down_jintext.setVisibility(View.GONE);
            if (!nowDownState) tv_download.setText("下载");
        }
        ReSize(true);
    }

    protected void DelDown_bar() {
        ReSize(false);
    }

    protected void StartDown_bar() {
        // Running batch: pause by clearing both flags; nowDownUnitID keeps its value, so the reply
        // for the in-flight unit still takes the batch path.
        if (nowDownState) {
            nowDownGoon = false;
            nowDownState = false;
            tv_download.setText("下载");
            Down_jintext.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        } else {
            nowDownGoon = true;
            nowDownState = true;
            tv_download.setText("暂停");
            Down_text.setVisibility(View.GONE);
            Down_jintext.setVisibility(View.VISIBLE);
            Down_jintext.setText("准备下载...");
            // A new start always begins at unit 0, including after a pause.
            nowDownUnitID = 0;
            DownNowUnit();
        }
    }

    protected void updateProgress(String totalProgress) {
        // E.g. the third of ten units at 35 percent shows 正在下载：3/10  35%.
        Down_jintext.setText("正在下载：" + (nowDownUnitID + 1) + "/" + Dir_p.DirArray.size() + "  " + totalProgress + "%");
    }

    //下载批量中的当前单元
    protected void DownNowUnit() {
        // Past the last unit the batch ends; nowDownUnitID returns to -1 before
        // CheckUnitVipStatus, so later Handler messages go back to the module path.
        if (nowDownUnitID < Dir_p.DirArray.size()) {
            new OssDownload(this, NowSdPath, 1, Integer.parseInt(NowCid),
                    Integer.parseInt(Dir_p.DirArray.get(nowDownUnitID).kid), "", handler, verInfo).execute("");
        } else {
            nowDownUnitID = -1;
            nowDownState = false;
            UMStatistic.postUMEvent(this, 0, "cheng_gong_pi_liang_xia_zai_ke_cheng", null, 0);
            CheckUnitVipStatus();
            ShowEndDlg();
        }
    }

    private void DownNextUnit() {
        // The finished unit is marked with reload true even when a pause means no next unit
        // follows.
        setUnitDownIcon(Integer.parseInt(Dir_p.DirArray.get(nowDownUnitID).kid), 3, true);
        if (nowDownGoon) {
            nowDownUnitID++;
            DownNowUnit();
        }
    }

    // 子类接口
    protected abstract void createView();

    /**
     * Told in onCreate whether dir.p was already present, before any loading starts.
     */
    protected void isExistFile(boolean isExist) {
    }

    /**
     * Progress 0-100 of the course module download, before the directory exists.
     */
    protected void progressCallbacks(int progress) {
    }

    protected abstract void LoadDataOK();

    /**
     * state 1 learnable, 2 VIP locked, 3 downloaded, 4 not downloaded; CheckUnitVipStatus passes
     * reload false and calls UI_Reload once at the end, while DownNextUnit passes true.
     */
    protected abstract void setUnitDownIcon(int uid, int state, boolean reload);

    protected abstract void RefreshUI();

    public abstract void LoadStudyPage(int uid);

    protected void UI_Reload() {
        RefreshUI();
    }

    //显示(true)或隐藏下载条
    protected void ReSize(boolean up) {
        if (Down_Bar != null) {
            Down_Bar.setVisibility(up ? View.VISIBLE : View.GONE);
        }
    }

    //付费面板关闭后，按新的购买状态刷新
    protected void PayClose() {
        CheckUnitVipStatus();
    }

    public void ShowPayCard(View vi) {
        // Without an anchor view, the sheet attaches to the activity's content root.
        if (vi == null) vi = findViewById(android.R.id.content);
        payBoxMenu = PayBoxMenu.makeMenu(vi, NowCid).setCallback(new PayBoxMenu.PayCallback() {
            @Override
            public void tipAlert() {
            }

            @Override
            public void restore() {
            }

            @Override
            public void listItemClick(HashMap<String, getProductXML.ProINFO> nowPayInfo, ArrayList<String> pay_id, int position) {
            }

            @Override
            public void dismissPay() {
                // Closing the sheet, whether paid or not, refreshes purchase state, icons and the
                // bar.
                PayClose();
            }
        }).show();
    }

    public void ShowDlg_NeedReg() {
        AlertDialog bb = new AlertDialog.Builder(this).create();
        bb.setTitle("离线学习");
        bb.setMessage("VIP会员可以批量下载课程，不受网络限制离线学习。是否马上加入会员？");
        bb.setButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ShowPayCard(null);
            }
        });
        bb.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        bb.setCancelable(false);
        bb.show();
    }

    public void ShowEndDlg() {
        AlertDialog bb = new AlertDialog.Builder(this).create();
        bb.setTitle("下载完毕");
        bb.setMessage("您可以离线学习本课程！");
        bb.setButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        bb.setCancelable(false);
        bb.show();
    }

    public void ShowNetErrDlg() {
        AlertDialog bb = new AlertDialog.Builder(this).create();
        bb.setTitle("网络故障");
        bb.setMessage("无法连接到网络课程！");
        bb.setButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A network failure before the directory loaded leaves nothing to show, so the
                // only button leaves with result 41.
                GoBack();
            }
        });
        bb.setCancelable(false);
        bb.show();
    }

    //付费结果(14)、登录(15、16)、恢复购买(17)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every code other than 13 goes to the shared pay handling in BasePayActivity.
        if (requestCode == 13) {
            CheckUnitVipStatus();//学习返回，刷新成绩和下载状态
        } else {
            PayResult(this, requestCode, resultCode, data, NowSdPath, new Runnable() {
                public void run() {
                    ClosePayCard();
                }
            });
        }
    }

    private void ClosePayCard() {
        // With no sheet open, PayClose refreshes directly, so a purchase made elsewhere still
        // updates the icons.
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
        } else {
            PayClose();
        }
    }
}
