/*
 * onCreate reads the lesson's course and unit ids from the Intent and either opens the lesson at
 * once or downloads the unit first; downHandler turns the download replies into LoadShellMod, the
 * network dialog or progress callbacks. Every failure ends in closeToList, which returns result 41
 * to the directory. Pay results are delegated to BasePayActivity.PayResult, with ClosePayCard
 * dismissing this screen's sheet.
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
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.Pay.PayBoxMenu;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.sdcard;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习外壳(shellmods)的基类：读取目录(d1、d2、d3、d5)或学习计划(StudyLoad)传来的参数，
 * 检查单元文件 /<cid>/abb/<uid>/ 是否已在本地，没有就下载，下载进度交给 UidProgressCallback，文件准备好后调用 LoadShellMod()。
 * 子类在 createView 里设置布局。付费面板(PayBoxMenu)的返回结果(14、15、17)也在这里处理。
 */
public abstract class BaseStudyDownActivity extends FragmentActivity {

	public int NowCid;
	public int NowUid;
	public List<String> NowSdPath = new ArrayList<String>();
	public List<String> NowClass = new ArrayList<String>();
	public List<String> UnitInfo = new ArrayList<String>();
	public String fromClass;
	public String verInfo;
	// 1 显示单词预览：d5 打开的一组(k5 的单词带着预览列出的释义和读音路径，k3 的没有)
	public int confromType;
	public PayBoxMenu payBoxMenu;

	// 4 下载完成，5 联网错误，6 已是最新，1000+ 下载进度
	@SuppressLint("HandlerLeak")
	public Handler downHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the main thread is interrupted are dropped.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 4:
				case 6:
					// Both a fresh download (4) and an up-to-date unit (6) mean the files are in
					// place.
					LoadShellMod();
					break;
				case 5:
					ShowNetErrDlg();
					break;
				default:
					// E.g. msg.what 1075 reaches UidProgressCallback as 75.
					if (msg.what >= 1000) {
						UidProgressCallback(msg.what - 1000);
					}
					break;
				}
			}
		}
	};

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before createView, since requestWindowFeature throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		createView();

		Intent intent = getIntent();
		// Cid 是字符串，Uid 是整数(目录和 StudyLoad 都这样传)
		NowCid = Integer.parseInt(intent.getStringExtra("Cid"));
		NowUid = intent.getIntExtra("Uid", 0);
		UnitInfo = intent.getStringArrayListExtra("UnitInfo");
		NowClass = intent.getStringArrayListExtra("NowClass");
		verInfo = intent.getStringExtra("verInfo");
		fromClass = intent.getStringExtra("from");
		// The from extra is required, because a missing one makes equals throw; only d5 sets
		// confromType to 1.
		confromType = fromClass.equals("d5") ? 1 : 0;
		NowSdPath = new sdcard(this).GetInitDir();

		// 单元文件已在本地就直接加载，否则先下载
		if (canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".xml", NowSdPath) != ""
				|| canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".abb", NowSdPath) != "") {
			LoadShellMod();
		} else {
			LoadDownView();
		}
	}

	// 下载单元
	private void LoadDownView() {
		// Downloads only when GetWriteSdCard finds a storage root; otherwise the disk dialog
		// closes the lesson.
		if (canshu.GetWriteSdCard(NowSdPath, 10) != "") {
			new OssDownload(this, NowSdPath, 1, NowCid, NowUid, "", downHandler, verInfo).execute("");
		} else {
			ShowDlg_DiskERR();
		}
	}

	public void ShowDlg_DiskERR() {
		AlertDialog my_dialog = new AlertDialog.Builder(this).create();
		my_dialog.setTitle("空间不足");
		my_dialog.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
		my_dialog.setButton("好的", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				closeToList();
			}
		});
		my_dialog.setCancelable(false);
		my_dialog.show();
	}

	public void ShowNetErrDlg() {
		AlertDialog my_dialog = new AlertDialog.Builder(this).create();
		my_dialog.setTitle("网络故障");
		my_dialog.setMessage("无法连接到网络课程！");
		my_dialog.setButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				closeToList();
			}
		});
		// Not cancelable, so the button is the only way out and the screen never stays open
		// without a lesson.
		my_dialog.setCancelable(false);
		my_dialog.show();
	}

	// 子类设置布局
	protected abstract void createView();

	// 单元文件准备好了
	public abstract void LoadShellMod();

	// 下载进度(0-100)
	protected void UidProgressCallback(int nowProg) {
	}

	/**
	 * Overridable exit; by default it behaves the same as a failed load.
	 */
	protected void GoBack() {
		closeToList();
	}

	// 返回目录(41)；单元没能打开时用它，子类改写的 GoBack 不参与
	private void closeToList() {
		// An empty Intent is attached so the opener receives non-null data together with result
		// 41.
		setResult(41, new Intent());
		finish();
		overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	// 付费结果(14，未登录时提示登录)、登录后恢复购买(15)、恢复购买(17)，同 Dir
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike BaseIndexActivity, every request code goes to PayResult.
		BasePayActivity.PayResult(this, requestCode, resultCode, data, NowSdPath, new Runnable() {
			public void run() {
				ClosePayCard();
			}
		});
	}

	private void ClosePayCard() {
		if (payBoxMenu != null) {
			payBoxMenu.dismiss();
			// Cleared so that a later result does not dismiss the same sheet twice.
			payBoxMenu = null;
		}
	}
}
