/*
 * Activity that shows a course's units as a horizontal card list, with a round total-progress ring
 * and a batch-download button. The base class reports resource download progress to createView's
 * DownloadView and then calls LoadDataOK. LoadDataOK finds the views, builds mData from
 * Dir_p.DirArray and CJ_array, and attaches the adapter, in that order, because the adapter needs
 * both the RecyclerView and the list. Tapping an open unit starts another activity chosen by name
 * via reflection. Its result, with request code 13, refreshes the scores, the progress and the
 * summary kept in SharedPreferences.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.SharePreferenceUtil;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.Tool.danci;
import com.pridero.index.adapter.WordRecycleAdapter;
import com.pridero.index.bean.WordIndexBean;
import com.pridero.index.cview.DownloadView;
import com.pridero.index.cview.RoundProgress;
import com.pridero.p21.R;
import com.pridero.p21.shellmods.k5_mod;
import com.pridero.zcw.domain.k3ProgressBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class d5_mod extends BaseIndexActivity implements WordRecycleAdapter.OnRecyclerViewItemClickListener {
	RelativeLayout ll_layout, rl_progress, rl_rec,rl_download;
	ImageView image_exit;
	RoundProgress rp_progress;
	RecyclerView rv_recycle;
	List<WordIndexBean> mData;
	WordRecycleAdapter adapter;
	DownloadView d5_download_view;
	danci i_danci;
	@Override
	protected void createView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		setContentView(R.layout.word_activity_d5);
		d5_download_view=(DownloadView)findViewById(R.id.d5_download_view);
		// Cancelling the download view leaves the screen, sliding out to the right.
		d5_download_view.setCallBack(new DownloadView.progressCallBack() {
			
			@Override
			public void cancelCallBack() {
				finish();
        		overridePendingTransition(R.anim.infromleft,R.anim.outtoright);	
			}
		});
	}
	
	@Override //资源检测回调
	protected void isExistFile(boolean isExist){
		// When the files are missing the view stays visible and keeps showing progress from
		// progressCallbacks.
		if(isExist)
			d5_download_view.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void progressCallbacks(int progress){
		d5_download_view.setProgress(progress);
	}

	@Override
	protected void LoadDataOK() {
		// NowCid must hold digits, or parseInt throws before any view is set up.
		i_danci = new danci(Integer.parseInt(NowCid));
		initView();
		initData();
		adapterData();
		CheckUnitVipStatus();
		logLastLesInfo();
		// The download overlay is dismissed only after the list is built.
		d5_download_view.cancel();
	}
	private void adapterData() {
		adapter = new WordRecycleAdapter(this, mData);
		rv_recycle.setAdapter(adapter);
		adapter.setOnRecyclerViewItemClickListener(this);
		// The stored index is the last tapped position, saved by onRecyclerViewItemClick; a
		// negative value skips the scroll, so the list opens at position 0.
		int dindex = Integer.parseInt(i_danci.getIndex(String.valueOf(NowCid)));
		if (dindex >= 0) { // 判断是否学习过 学过就定位到上次学习地方，默认定位到zero
			rv_recycle.scrollToPosition(dindex);
		}
	}

	private void initView() {
		Down_Bar=(RelativeLayout)findViewById(R.id.rl_download_bar);
		ll_layout = (RelativeLayout) findViewById(R.id.ll_content);
		image_exit = (ImageView) findViewById(R.id.image_exit);
		rp_progress = (RoundProgress) findViewById(R.id.rp_progress);
		rv_recycle = (RecyclerView) findViewById(R.id.rv_recycle);
		rl_download = (RelativeLayout) findViewById(R.id.rl_download);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		rl_rec = (RelativeLayout) findViewById(R.id.rl_rec);
		tv_download = (TextView) findViewById(R.id.tv_download);
		// All images come from NowClass.get(0) + "/mod/images" under NowSdPath; for a first entry
		// "abc" the background is "/abc/mod/images/threeWordBck.jpg".
		String dddd = NowClass.get(0) + "/mod/images";
		String tuichu = canshu.getFilePath(NowSdPath, "/" + dddd
				+ "/tuichu.png");
		String bg = canshu.getFilePath(NowSdPath, "/" + dddd
				+ "/threeWordBck.jpg");
		String giftimgpath = canshu.getFilePath(NowSdPath, "/" + dddd
				+ "/biao.png");
		// Drawable.createFromPath returns null when the file cannot be decoded, which leaves the
		// layout with no background.
		ll_layout.setBackgroundDrawable(Drawable.createFromPath(bg));
		rl_progress.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_progress
				.getLayoutParams();
		// Sizes scale with screen height: at 1000 px the ring gets a top margin of 283 and the
		// list a height of 392.
		float m = UIUtils.getScreenH();
		params.topMargin = (int) (m * 0.28335834F);
		params.leftMargin = UIUtils.dip2px(this, 48);
		params.width = UIUtils.dip2px(this, 165);
		params.height = UIUtils.dip2px(this, 165);
		rl_progress.setLayoutParams(params);
		RelativeLayout.LayoutParams paramsBar = (RelativeLayout.LayoutParams) rl_rec
				.getLayoutParams();
		paramsBar.height = (int) (m * 0.3928036F);
		rl_rec.setLayoutParams(paramsBar);
		rp_progress.setCount(NowClass.get(2));
		// ZongFen is scaled to a whole percent and truncated, so 0.455 shows as 45.
		rp_progress.setProgress((int) (ZongFen * 100));
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_recycle.setLayoutManager(mLayoutManager);
		initClickAction();
	}

	private void initClickAction() {
		image_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
		rl_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is posted before the ifReg check, so taps by unregistered users are
				// counted too.
				UMStatistic.postUMEvent(d5_mod.this, 0,
						"pi_liang_xia_zai_liang", null,0);
				if (ifReg) {
					canshu.HandleMSG(handler, 30);
				} else {
					ShowDlg_NeedReg();
				}
			}
		});
	}

	private void initData() {
		mData = new ArrayList<WordIndexBean>();
		Gson m_Gson = new Gson();
		// Each Dinfo becomes one card: kid is the id, ktitle the count, kstime the word, kmtime
		// the card type and kfree the vip icon; non-numeric ktitle or kfree throws.
		for (loadDirP.Dinfo info : Dir_p.DirArray) {
			WordIndexBean w_bean = new WordIndexBean();
			w_bean.setId(info.kid);
			w_bean.setCount(Integer.parseInt(info.ktitle));
			w_bean.setWord(info.kstime);
			w_bean.setCardType(info.kmtime);
			w_bean.setIconVip(Integer.parseInt(info.kfree));
			mData.add(w_bean);
			chengji.cj_u_INFO info_cj = getcj_u_INFOByKid(info.kid);
			// Starting from an empty string lets one length check cover both a missing score
			// record and an empty info field; such units keep the bean's default progress.
			String mJson = "";
			if (info_cj != null) {
				mJson = info_cj.info;
			}
			if (mJson.length() != 0) {
				k3ProgressBean m_bean = m_Gson.fromJson(mJson,
						k3ProgressBean.class);
				float mProg = m_bean.getProg();
				w_bean.setProgress(mProg);
			}
		}
	}
	/**
	 * Linear search matching the unit id against each record's uid as text; returns the first
	 * match, or null.
	 */
	private chengji.cj_u_INFO getcj_u_INFOByKid(String mKid) {
		for (chengji.cj_u_INFO info : CJ_array) {
			if (mKid.equals(String.valueOf(info.uid))) {
				return info;
			}
		}
		return null;
	}
	/**
	 * States 1 and 2 set the vip icon, 3 and 4 the download icon, and any other state changes
	 * nothing; only the first bean with that id is touched.
	 */
	private void updateVipInfo(int uid, int vip) {
		if (mData.size() != 0) {
			for (WordIndexBean bean : mData) {
				if (String.valueOf(uid).equals(bean.getId())) {
					if (vip == 1 || vip == 2) {
						bean.setIconVip(vip);
					}

					if (vip == 4 || vip == 3) {
						bean.setIconDown(vip);
					}
					break;
				}
			}
		}
	}

	@Override
	protected void setUnitDownIcon(int uid, int state, boolean abool) {
		updateVipInfo(uid, state);
		if (abool)
			UI_Reload();
	}

	@Override
	public void LoadStudyPage(int uid) {
		if (Dir_p != null) {
			for (int i = 0; i < Dir_p.DirArray.size(); i++) {
				loadDirP.Dinfo info = Dir_p.DirArray.get(i);
				if (info.kid.equals(uid + "")) {
					String kfree = info.kfree;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mian_fen_ma", kfree);
					UMStatistic.postUMEvent(this, 0,
							"dian_xuan__zhang_jie", map,0);
				}
			}
		}
		List<String> mu = Dir_p.GetInfoFromID(uid).toArray();
		// The third field of the unit info names the module that opens it.
		String mod = mu.get(2);
		if (null != mod) {
			Intent i = new Intent();
			i.putExtra("verInfo", verInfo);
			i.putStringArrayListExtra("UnitInfo", (ArrayList<String>) mu);
			i.putExtra("Cid", NowCid);
			i.putExtra("Uid", uid);
			i.putExtra("from", "d5");
			try {
				// The target class is built from that name, e.g. "k5" opens
				// com.pridero.p21.shellmods.k5_mod.
				i.setClass(this,
						Class.forName("com.pridero.p21.shellmods." + mod + "_mod"));
			} catch (ClassNotFoundException e) {
				// With no such class the method returns and nothing starts.
				e.printStackTrace();
				return;
			}
			// Request code 13 is what onActivityResult checks to refresh scores.
			startActivityForResult(i, 13);
			
		}
	}
	
	@Override
	protected void ReSize(boolean bool){
		// The base resize always gets false, whatever is passed, and the download bar is hidden.
		super.ReSize(false);
		Down_Bar.setVisibility(View.GONE);
	}

	@Override
	protected void UI_Reload() {
		
		super.UI_Reload();
		// The highlighted unit is the one whose id is the stored index plus one, so an index of 2
		// marks unit "3"; this matches the tapped card only when ids run from 1 in list order.
		int dindex = Integer.parseInt(i_danci.getIndex(String.valueOf(NowCid)));
		for (int i = 0; i < mData.size(); i++) {
			WordIndexBean bean = mData.get(i);
			if (bean.getId().equals((dindex + 1) + "")) {
				bean.setStudyNow("1");
			} else {
				bean.setStudyNow("0");
			}
			String s = i_danci.getInfos(String.valueOf(NowCid), bean.getId());
			// A non-empty stored text replaces the card's word.
			if (!s.equals("")) {
				bean.setWord(s);
			}

		}
		rp_progress.setProgress((int) (ZongFen * 100));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 13) {
			// Rebuilt so later index reads see what the child activity saved.
			i_danci = new danci(Integer.parseInt(NowCid));
			if (resultCode == 38 || resultCode == 35 || resultCode == 34) {
				i_chengji = new chengji(NowSdPath);
				int totalUnit = Dir_p.DirArray.size();
				// The summary is "percent@name@cid", so k = 0.5, NowClass.get(1) = "X" and NowCid
				// "7" store "50.0@X@7".
				float k = i_chengji.fenTongji(Integer.parseInt(NowCid), totalUnit);
				SharePreferenceUtil.setString(this, "last_read_history", (k
						* 100f + "@")
						+ NowClass.get(1) + "@" + NowCid);
				CheckUnitVipStatus();
				// Only the bean whose id equals the returned uid gets its progress re-read from
				// CJ_array.
				String uid = intent.getStringExtra("uid");
				for (WordIndexBean bean : mData) {
					if (bean.getId().equals(uid)) {
						chengji.cj_u_INFO info_cj = getcj_u_INFOByKid(uid);
						String mJson = "";
						if (info_cj != null) {
							mJson = info_cj.info;
						}
						if (mJson.length() != 0) {
							Gson m_Gson = new Gson();
							k3ProgressBean m_bean = m_Gson.fromJson(mJson,
									k3ProgressBean.class);
							float mProg = m_bean.getProg();
							bean.setProgress(mProg);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						logLastLesInfo();
					}
				}
				logLastLesInfo();
			}
		}

		// Result 39 is handled for any request code: it is passed up to the caller and this screen
		// closes.
		if (resultCode == 39) {
			setResult(resultCode, intent);
			finish();
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus redraws the cards so changes made while away show up.
		if (adapter != null) {
			if (hasFocus) {
				adapter.notifyDataSetChanged();
			}
		}

	}
	@Override
	protected void PayClose(){
		super.PayClose();
	}
	
	/**
	 * Stores the mean unit progress, the course id and item type 10 in preferences named after
	 * k5_mod; with an empty mData the float division stores NaN.
	 */
	private void logLastLesInfo(){
		SharedPreferences sPreferences = getSharedPreferences(
				k5_mod.class.getName(), 0);
		float totalProgress = 0;
		int totalCount = mData.size();
		for (WordIndexBean bean : mData) {
			totalProgress += bean.getProgress();
		}
		
		sPreferences.edit().putFloat("totalProg", totalProgress / totalCount)
				.putInt("mCurrentCid", Integer.parseInt(NowCid))
				.putInt("itemType", 10).commit();
	}

	@Override
	public void onRecyclerViewItemClick(int position) {
		// Only cards with vip state 1 open; any other state shows the pay card instead, and the
		// index is saved after the launch.
		if (mData.get(position).getIconVip() == 1) {
			LoadStudyPage(Integer.parseInt(mData.get(position).getId()));
			i_danci.addIndex(Integer.parseInt(NowCid),
					String.valueOf(position));
		} else {
			ShowPayCard(Down_Bar);
		}
	}
	@Override
	protected void RefreshUI(){
		
	}
	
	@Override
	protected void StartDown_bar() {
		// The button toggles: a second tap during a download stops it and restores the label.
		if (nowDownState) {
			nowDownGoon = false;
			nowDownState = false;
			UIUtils.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					tv_download.setText("全部下载");
				}
			});
			return;
		}
		nowDownGoon = true; 
		nowDownState = true;
		// -1 means no unit has been downloaded yet, so the download starts from the first unit.
		if (nowDownUnitID == -1) {
			nowDownUnitID = 0;// 如果等于 -1 那么初始化为0；
		}
		DownNowUnit();
		
	}

	@Override
	protected void updateProgress(String totalProgress) {
			// The percentage counts finished units, so unit 3 of 12 shows 25%; once stopped, the
			// label reverts.
			tv_download.setText( (int) (((float) nowDownUnitID / (float) mData.size()) * 100) + "%");
		if (!nowDownState) {
			tv_download.setText("全部下载");
		}
	}


	@Override
	protected void DelDown_bar() {
		// Resets the label and hides the button when the batch download is removed.
		tv_download.setText("下载");
		rl_download.setVisibility(View.INVISIBLE);
	}
}
