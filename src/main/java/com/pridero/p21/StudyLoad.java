/*
 * Prepares a study unit before opening its shell module. Using the course list and unit info from
 * the intent, it checks for the unit's .xml or .abb file and downloads the unit when neither
 * exists. It then starts the activity named by UnitInfo entry 2. The download task reports through
 * the Handler with 4 when done, 5 on network failure and 1000 plus a percentage for progress.
 * Whatever result the shell module returns is passed straight to this screen's caller, while
 * cancels and errors return 41.
 */
package com.pridero.p21;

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

import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.index.cview.DownloadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载文件处理
 */
public class StudyLoad extends BaseActivity {
    /**
     * Course strings from the caller: index 0 holds the course id and index 4 is forwarded as the
     * "from" extra.
     */
    private List<String> NowClass = new ArrayList<String>();
    private List<String> NowSdPath = new ArrayList<String>();
    /**
     * Unit description from the caller; index 2 names the shell module.
     */
    private List<String> UnitInfo = new ArrayList<String>();

    private int NowUid;
    private int NowCid;
    private String verInfo;

    private DownloadView studyload_download_view;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_down);
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Intent intent = getIntent();
        // "Uid" arrives as a string and is parsed here, although LoadShellMod forwards it as an
        // int extra.
        NowUid = Integer.parseInt(intent.getStringExtra("Uid"));
        // Both lists are replaced by the intent's ArrayLists; if "NowClass" is absent, the get(0)
        // below throws.
        NowClass = intent.getStringArrayListExtra("NowClass");
        UnitInfo = intent.getStringArrayListExtra("UnitInfo");
        NowCid = Integer.parseInt(NowClass.get(0));
        verInfo = intent.getStringExtra("verInfo");

        //读取路径信息
        sdcard my_sdcard = new sdcard(this);
        NowSdPath = my_sdcard.GetInitDir();
        studyload_download_view = (DownloadView) findViewById(R.id.dirload_download_view);
        studyload_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                GoBack();
            }
        });

        //检查对应文件
        String test_1 = canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".xml", NowSdPath);
        String test_2 = canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".abb", NowSdPath);
        // Either the .xml or the .abb file under /Cid/abb/Uid/ is enough to skip the download, and
        // the return keeps LoadDownView from also running.
        if (test_1 != "" || test_2 != "") {
            LoadShellMod();
            return;
        }
        LoadDownView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child result, including a cancel, is relayed unchanged with its data whatever the
        // request code. This screen then closes with the slide-out animation, and no 41 is
        // substituted here.
        setResult(resultCode, data);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    /**
     * 下载显示部分
     */
    private void LoadDownView() {
        // Same storage check as DirLoad, but the task receives NowUid where DirLoad passes 0.
        if (canshu.GetWriteSdCard(NowSdPath, 10) != "") {
            new OssDownload(StudyLoad.this, NowSdPath, 1, NowCid, NowUid, "", handler, verInfo).execute("");
        } else {
            ShowDlg_DiskERR();
        }
    }

    /**
     * 下载空间不足信息
     */
    public void ShowDlg_DiskERR() {
        AlertDialog my_dialog = new AlertDialog.Builder(this).create();
        my_dialog.setTitle("空间不足");
        my_dialog.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
        my_dialog.setButton("好的", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                GoBack();
            }
        });
        // Not cancelable, so the only exit is the button and GoBack.
        my_dialog.setCancelable(false);
        my_dialog.show();
    }

    /**
     * 网络故障信息
     */
    public void ShowNetErrDlg() {
        AlertDialog my_dialog = new AlertDialog.Builder(this).create();
        my_dialog.setTitle("网络故障");
        my_dialog.setMessage("无法连接到网络课程！");
        my_dialog.setButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                GoBack();
            }
        });
        my_dialog.setCancelable(false);
        my_dialog.show();
    }

    private void GoBack() {
        Intent intent = new Intent();
        // Returns 41 with an empty intent on the cancel, disk, network and missing-module paths.
        setResult(41, intent);
        // 结束当前活动
        finish();
        // 活动切换动画
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    /**
     * 下载进度显示
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("InflateParams")
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // Posted by the download task once the unit files are stored; it leads to the
                    // same launch as when they were already present.
                    case 4:
                        LoadShellMod();
                        break;
                    case 5:
                        ShowNetErrDlg();
                        break;
                    default:
                        if (msg.what < 1000)
                            break;
                        if (studyload_download_view.getVisibility() == View.VISIBLE) {
                            // Progress is encoded as 1000 plus the value, so 1075 shows 75. It is
                            // applied only while the bar is visible.
                            studyload_download_view.setProgress(msg.what - 1000);
                        }
                        break;
                }
            }
        }
    };

    //加载按照XML和ABB进行的mod
    private void LoadShellMod() {
        // Index 2 of UnitInfo names the shell module, loaded as
        // com.pridero.p21.shellmods.<name>_mod.
        String CurModName = UnitInfo.get(2);
        // Nothing is started, and the screen stays open, when entry 2 is null; UnitInfo.get(2)
        // itself throws if the list has fewer than three entries.
        if (CurModName != null) {
            Intent intent = new Intent();
            // The casts rely on the lists being the ArrayLists taken from the intent in onCreate.
            intent.putStringArrayListExtra("NowClass", (ArrayList<String>) NowClass);
            intent.putExtra("verInfo", verInfo);
            intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);
            intent.putExtra("Cid", "" + NowCid);
            // Sent as an int extra, unlike "Cid", which is a string, so the module has to read it
            // with getIntExtra.
            intent.putExtra("Uid", NowUid);
            intent.putExtra("from", NowClass.get(4));
            try {
                intent.setClass(StudyLoad.this, Class.forName("com.pridero.p21.shellmods." + CurModName + "_mod"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // An unknown module name logs the stack trace and leaves with result 41 instead of
                // starting anything.
                GoBack();
                return;
            }
            // Only reached when the shell module class was found and set as the target.
            startActivityForResult(intent, 13);
        }
    }


}
