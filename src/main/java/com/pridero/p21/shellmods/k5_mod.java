/*
 * Runs a vocabulary study session. Words read from a local JSON list pass through a small working
 * set, and each word stays in the set until right answers or a skip bring it to stage 5. After the
 * base class has loaded, initData fills mData, and initUI restores or starts the working set in
 * indexData and shows the first card; a preview overlay may follow. Cards report answers through
 * CardMsg. switchNextWord updates the word's stage and picks what comes next, while jumpToNextWord
 * builds the card by class name, works out overall progress and saves it. Retired words are
 * replaced from mData through nextPointer until both run out, which opens the completion page.
 */
package com.pridero.p21.shellmods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.HttpRequestTool;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.index.bean.WordDao;
import com.pridero.index.cview.DetailCardView;
import com.pridero.index.cview.DownloadView;
import com.pridero.index.cview.PreViewWord_View;
import com.pridero.index.cview.WordPreView;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.domain.VocaProgressBean;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaProgressCompleteFragment;
import com.pridero.zcw.fragment.VocaReappearFragment;
import com.pridero.zcw.utils.TimeUtils;
import com.pridero.zcw.utils.VocaProgComparator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A word's type is its stage. Stage 0 shows card 11 or 17, stage 1 shows card 12, and stages 2 to
 * 5 show a random card out of 13, 14 and 15. A right answer raises the stage by one, a skip sets
 * it to 5, and a wrong answer leaves it unchanged.
 */
public class k5_mod extends BaseStudyActivity {
	protected DownloadView k5_download_view;
	private FrameLayout fl_voca_container;
	//一组呈现单词数量
	private static final int one_set_count = 3;
	/** 本次学习时长 */
	private long currTime15 = this.totalTime15;
	private long currTime5 = this.totalTime5;
	private long totalTime15 = 900;
	private long totalTime5 = 300;
	//存放进度信息集合
	private List<VocaBean> indexData = new ArrayList<VocaBean>();
	/**
	 * Length of the parsed word array; initUI uses it only to bound the fresh starting set.
	 */
	private int count;
	//是否是重复展示模式
	private boolean isRepetion = false;
	/**
	 * Every word of the list in file order; a word's id is its index here as a string, so
	 * mData.get(id) and saved ids point at the same word.
	 */
	private List<VocaBean> mData = new ArrayList<VocaBean>();
	/**
	 * Index in mData of the next word to pull into indexData when a word retires; -1 means none
	 * are left. A fresh start sets it to 3.
	 */
	private int nextPointer = -1;//下一次读取的指针
	/**
	 * Card numbers for stages 2 to 5; jumpToNextWord never picks the same one twice in a row.
	 */
	private int[] pageTypeArray = {13,14,15};//随即数的范围
	/**
	 * indexData position chosen last, also set when a word moves to stage 1, so the next random
	 * pick in switchNextWord avoids it.
	 */
	private int previousIndex = -1;
	/**
	 * Last test card number drawn from pageTypeArray, -1 before the first.
	 */
	private int previousType=-1;
	/**
	 * Restored from saved progress and advanced only on the skip path of switchNextWord;
	 * jumpToNextWord raises nextPointer to it before computing progress.
	 */
	private int realNextPointer = 0;
	//用来判断该单词是否正确
	private boolean result = false;
	public WordPreView wordView;
	//单词详解卡片
	public DetailCardView detailCardviews;
	@Override
	protected void progressCallbacks(int progress) {
		k5_download_view.setProgress(progress);
	}

	@Override
	protected void createView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.word_activity_k5);
		k5_download_view = (DownloadView) findViewById(R.id.k5_download_view);
        // Cancelling the download closes the activity with a slide-out transition.
        k5_download_view.setCallBack(new DownloadView.progressCallBack() {
			@Override
			public void cancelCallBack() {
				finish();
				k5_mod.this.overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
			}		
        });
        // Parent view that later holds the preview overlay from initMengBan.
        layout=(RelativeLayout) findViewById(R.id.rl_parent);
	}

	@Override
	protected void dataLoadFinish() {
		isProgCallback = false;
		// Order matters: initUI reads the mData filled by initData and already shows the first
		// card, and initMengBan reads the hasReadCount that this card set.
		initView();
		initData();
		initUI();
		// Only confromType 1 shows the preview overlay on top of the first card.
		if(confromType == 1){
			initMengBan();
		}
		k5_download_view.cancel();
		
	}
	RelativeLayout layout;
	/**
	 * Count of words treated as learned, the learnedCount sent with the last card; the preview
	 * views mark that many leading mData words complete.
	 */
	public int hasReadCount=0;
	private void initMengBan(){
		final PreViewWord_View view  =new PreViewWord_View(this);
		view.setBeginStudy(new PreViewWord_View.beginStudy() {
			
			@Override
			public void exitBack() {
				resultBack();
			}
			
			/**
			 * 跳转动画
			 */
			@Override
			public void beginClick() {
				animation(view);				
			}
		});
		// Leading words up to hasReadCount show as done in the preview.
		for(int i=0;i<hasReadCount;i++){
			mData.get(i).setComplete(true);
		}
		view.setData(mData);
		layout.addView(view);
	}
	public void animation(final ViewGroup view) {
		// Slides the overlay down by one screen height; it is removed only when the animation
		// ends, since a translate animation alone returns the view to its place.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, UIUtils.getScreenH());//位移
		animation.setDuration(200);//200ms
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {			
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				view.removeAllViews();
				layout.removeView(view);
			}
		});
	}
	private void initUI(){
		// Stays empty when there is no saved record, which selects the fresh start.
		String json = "";
		if(Now_CJ != null){
			 json = Now_CJ.info;
		}

		if(json.length()==0){
			if(count >0){
				// Fresh start: up to the first three words form the set. nextPointer is 3 even
				// with fewer words, and the check below resets it to -1 only when it exceeds the
				// mData size, e.g. with 2 words.
				for(int i=0,j=0;i<count&&j<one_set_count;i++,j++){
					indexData.add(mData.get(i));
				}
			}
			nextPointer=one_set_count;
		}else{
			// Saved form is the JSON written by jumpToNextWord: progList entries of type and id,
			// plus prog and realNextPointer.
			k3ProgressBean bean = new Gson().fromJson(json, k3ProgressBean.class);
			List<VocaProgressBean> list = bean.getProgList();
			realNextPointer = bean.getRealNextPointer();
			// With no saved entries, indexData stays empty and nextPointer stays -1, which leads
			// to repetition mode below.
			if(list != null && list.size() != 0){
				Collections.sort(list, new VocaProgComparator());
				
				for (VocaProgressBean vocaProgressBean : list) {
					// Each saved entry below stage 5 is restored with its stage; a stage 5 entry
					// instead brings in the word after the last sorted entry's id, if that word
					// exists.
					if(vocaProgressBean.getType() != 5){
						indexData.add(mData.get(vocaProgressBean.getId()));
						mData.get(vocaProgressBean.getId()).setType(vocaProgressBean.getType());
					}else{
						int id = list.get(list.size()-1).getId()+1;
						if(id<mData.size()){
							indexData.add(mData.get(id));
						}
					}
				}
				
				if(indexData.size() == 0){
					nextPointer=-1;
				}else{
					// nextPointer continues after the highest id in the restored set, e.g. set ids
					// 4, 6 and 5 give 7.
					int maxId = Integer.parseInt(indexData.get(0).getId());
					for (int i = 0; i < indexData.size(); i++) {
						if(maxId < Integer.parseInt(indexData.get(i).getId())){
							maxId = Integer.parseInt(indexData.get(i).getId());
						}
					}
					nextPointer = maxId+1;
				}
			}
		}
		if(nextPointer>mData.size()){
			nextPointer=-1;
		}
		boolean canBreak=true;
		VocaBean first=null;
		// Starts from the first word still in stage 0 or 1, else from the first word of the set.
		for (VocaBean item : indexData) {
			if (item.getType()<2) {
				first=item;
				canBreak=false;
				break;
			}
		}
		
		if(canBreak&&indexData.size()!=0){
			first = indexData.get(0);
		}
		
		if (first!=null) {
			//从第一个类型小于2的单词开始
			switchNextWord(first.getId(),false);
		}else{
			//没有可学习的单词时，进入重复学习
			isRepetion = true;
			// Repetition mode puts every word at stage 2, so only test cards are shown, and the
			// isRepetion checks keep it from saving progress.
			for (VocaBean item : mData) {
				item.setType(2);
			}
			
			// Repetition mode takes up to the first one_set_count words of mData.
			for(int i=0;i<one_set_count&&i<mData.size();i++){
				indexData.add(mData.get(i));
			}
			if(indexData.size()==0){
				return;
			}
			
			first = indexData.get(0);
			// Next word to pull is the one after the set, e.g. index 3 when three or more words
			// exist.
			nextPointer=indexData.size();
			
			switchNextWord(first.getId(),false);
		}

	}
	
	/** 跳转到不同单词页面 */
	private void jumpToNextWord(VocaBean item) {
		String num = null;
		switch (item.getType()) {
		case 0:
			// A stage 0 word whose card type is not the text "null" uses card 17 when its
			// <fid>.png picture is found on the SD cards; otherwise it uses card 11.
			if(!item.getCardType().equals("null")){
				if(!canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+item.getFid()+".png", SingleInstance.getInstance().getSdCardsList()).equals("")){
					num = 17 + "";
				}else{
					num = 11 + "";
				}
			}else{
				num = 11 +"";
			}
			break;
		case 1:
			num = 12 + "";
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			Random r = new Random();
			int i = pageTypeArray[r.nextInt(pageTypeArray.length)];
			// Redraws until the card differs from the last test card.
			if (previousType != -1) {
				while (i == previousType) {
					i = pageTypeArray[r.nextInt(pageTypeArray.length)];
				}
			}		
			previousType = i;
			num = i + "";
			
			break;

		default:
			break;
		}

		Log.i("nextPointer", nextPointer+"");
		//总进度处理、保存学习记录
		float prog;
		if(nextPointer == -1 || isRepetion){
			prog = (float)mData.size();
		}else{
			// nextPointer - indexData.size() counts the words already retired, and each set word
			// at stage 2 or above adds half. E.g. with 10 words, nextPointer 5 and a set of 3 with
			// 2 past stage 1, progress is (2 + 1.0) / 10 = 0.3.
			nextPointer = realNextPointer>nextPointer?realNextPointer:nextPointer;
			prog = (float)(nextPointer-indexData.size()) ;
		}

		if(!isRepetion){
			for (VocaBean temp: indexData) {
				if(temp.getType()>1){
					prog += 0.5;
				}
			}
		}
		
		prog = prog/mData.size();
		// Saved only after a right answer outside repetition mode, as prog and the JSON joined by
		// "@8@"; initUI reads that JSON back, with type stored as a string.
		if(result && !isRepetion){
			JSONObject jsonObject = new JSONObject();
			JSONArray array1 = new JSONArray();
			try {
				for (VocaBean temp: indexData) {
					JSONObject temJson = new JSONObject();
					temJson.put("type", temp.getType()+"");
					temJson.put("id", temp.getId());
					array1.put(temJson);
				}
				jsonObject.put("progList", array1);
				jsonObject.put("prog", prog);
				jsonObject.put("realNextPointer", realNextPointer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Write_CJ(prog+"@8@"+jsonObject.toString());
		}
		num = "c" + num;
		ArrayList<VocaBean> errorCnList = null;
		// Cards 13 and 14 get one other word as a wrong option and card 15 gets three; other cards
		// get no list.
		if("c13".equals(num)||"c14".equals(num)) {
			errorCnList = getErrorVocaListByCount(1,item);
		}else if("c15".equals(num)) {
			errorCnList = getErrorVocaListByCount(3,item);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("vocaBean", item);
		if(null != errorCnList) {
			bundle.putSerializable("errorVocaList", errorCnList);
		}
		bundle.putFloat("prog", prog);
		int tempNum;
		// Same count of retired words as above without the half credit, sent as learnedCount and
		// kept in hasReadCount.
		if(nextPointer == -1 || isRepetion){
			tempNum = mData.size();
		}else{
			tempNum = nextPointer-indexData.size();
		}
		hasReadCount=tempNum;
		bundle.putInt("learnedCount", tempNum);
		bundle.putInt("count",mData.size());
		CardBasicClass fragment = null;

		try {
			// The card class is found by name, e.g. card 13 loads
			// com.pridero.p21.cardmods.c13_mod, so it must be a CardBasicClass with a no-argument
			// constructor.
			fragment = (CardBasicClass) Class.forName("com.pridero.p21.cardmods." + num + "_mod").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.infromright,R.anim.outtoleft);
		// Replaces the card on screen; currentFragment is null only before the first card.
		if (currentFragment == null) {	
			ft.add(R.id.fl_voca_container, fragment);
		} else {
			ft.remove(currentFragment).add(R.id.fl_voca_container, fragment);
		}
		ft.commit();
		this.currentFragment = fragment;
	}
	/**
	 * Returns null for count 0; otherwise returns exactly count words.
	 */
	private ArrayList<VocaBean> getErrorVocaListByCount(int count,VocaBean item) {
		if(0 == count) {
			return null;
		}
		ArrayList<VocaBean> list = new ArrayList<VocaBean>();
		Random random = new Random();
		// The other words in random order, count of them. Too few other words repeat, and a word
		// with none beside it stands in for itself.
		for (VocaBean temp : mData) {
			// Words are told apart by their English text, so a different entry with the same
			// spelling is left out too.
			if(!temp.getEn().equals(item.getEn())){
				list.add(temp);
			}
		}
		Collections.shuffle(list, random);
		while(list.size() > count) {
			list.remove(list.size() - 1);
		}
		// Pads by cycling, e.g. with others A and B and count 3 the list becomes A, B, A.
		for (int i = 0; list.size() < count; i++) {
			list.add(list.isEmpty() ? item : list.get(i % list.size()));
		}
		return list;
	}

	/**
	 * Copies cn, en, id, path, ps, type and vocMark into a new bean; fanyi, fid, card type, mem
	 * type, cid, uid and the complete flag are not copied.
	 */
	private VocaBean getNewVocaBean(VocaBean vocaBean) {
		VocaBean newBean = new  VocaBean();
		newBean.setCn(vocaBean.getCn());
		newBean.setEn(vocaBean.getEn());
		newBean.setId(vocaBean.getId());
		newBean.setPath(vocaBean.getPath());
		newBean.setPs(vocaBean.getPs());
		newBean.setType(vocaBean.getType());
		newBean.setVocMark(vocaBean.getVocMark());
		return newBean;
	}

	private void initView() {
		fl_voca_container = (FrameLayout) findViewById(R.id.fl_voca_container);
	}
	/**
	 * Stores the word through WordDao; any failure is only printed.
	 */
	public void collectViewClick(VocaBean vocaBean){
		try {
			WordDao wordDao = new WordDao(this);
			wordDao.add(vocaBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Details are fetched only for a non-null word with English text; a word with empty English
	 * does nothing.
	 */
	public void detailViewClick(final View v, final VocaBean vocaBean){
		if (vocaBean==null) {
			Toast.makeText(this, "该单词详解信息暂未收录，正在努力完善", Toast.LENGTH_SHORT).show();
		}else if(!vocaBean.getEn().equals("")){
			// Looks the word up by its lower-cased fid; both callbacks move to the UI thread
			// before touching views.
			HttpRequestCenter.getDanciDetail(NowCid, NowUid, vocaBean.getFid().toLowerCase(),new HttpRequestCenter.httpCenterCallBack() {
				
				@Override
				public void successCallback(final String data) {
					// Parsed on the callback's thread, so only showing the card runs on the UI
					// thread.
					final DetailCardView.CardBean cBean= new DetailCardView.CardBean(data);
					UIUtils.runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							detailCardviews= DetailCardView.makeMenu(k5_mod.this, v)
									.setData(vocaBean.getFanyi(),vocaBean.getEn(),vocaBean.getVocMark(),cBean, new DetailCardView.DetailCardClickCallback() {
										
										@Override
										public void dismissCallback() {
											// Cleared on dismiss so that onKeyDown does not try to
											// dismiss the card again.
											detailCardviews=null;
										}
									})
									.show();
						}
					});
					
					
				}
				
				@Override
				public void failureCallback(final String failure) {
					UIUtils.runOnUIThread(new  Runnable() {
						@Override
						public void run() {
							// The failure text "clientExcepion" marks a network error; any other
							// failure means the details are missing.
							if(failure.equals("clientExcepion")){
								Toast.makeText(k5_mod.this, "网络异常", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(k5_mod.this, "该单词详解信息暂未收录，正在努力完善", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
			
		
		}
	}
	
	
	
	public void showProgressView(View v,VocaBean item){
		// Same marking as in initMengBan, so the list shows learned words as done.
		for(int i=0;i<hasReadCount;i++){
			mData.get(i).setComplete(true);
		}
		wordView = WordPreView.makeMenu(this, v)
				.setData(mData)
				.setBtnback(new WordPreView.WordCardClickCallback() {
					
					@Override
					public void dismissCallback() {
						// Cleared on dismiss so that onKeyDown moves on to leaving.
						wordView=null;						
					}
				})
				.show();
	}
	
	/** 获得单词数据信息 */
	private void initData() {
		// Reads the word list <uid>.abb under the course folder; an empty read leaves mData empty.
		String t = HttpRequestTool.readfromFile(canshu.CheckFilePath("/"+NowCid+"/"
				+ "abb/"+NowUid+"/"+NowUid+".abb", NowSdPath));
		if(t.length()>0){
			try {
				JSONArray jsonArray = new JSONArray(t);
				count = jsonArray.length();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					VocaBean item = new VocaBean();
					// id is the array index, which initUI and the saved progress rely on to find
					// the word in mData.
					item.setId(String.valueOf(i));
					String tag = jsonObject.getString("j");
					// cn shows the meaning with "//" separators turned into spaces, while fanyi
					// keeps the raw text.
					item.setCn(tag.replace("//", " "));
					item.setFanyi(jsonObject.getString("j"));
					item.setVocMark(jsonObject.getString("y"));
					item.setCardType(jsonObject.getString("type").replace("\r", ""));
					// Audio is <w>.mp3 if found on the SD cards, else <fid>.mp3; with neither file
					// the path stays unset.
					if(!canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+jsonObject.getString("w")+".mp3", SingleInstance.getInstance().getSdCardsList()).equals("")){
						item.setPath(jsonObject.getString("w")+".mp3");
					}else if(!canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+jsonObject.getString("fid")+".mp3", SingleInstance.getInstance().getSdCardsList()).equals("")){
						item.setPath(jsonObject.getString("fid")+".mp3");
					}
					item.setFid(jsonObject.getString("fid"));
					item.setEn(jsonObject.getString("w"));
					item.setMem_type(jsonObject.getString("rem"));
					item.setCid(NowCid+"");
					item.setUid(NowUid+"");
					// Every word starts at stage 0.
					item.setType(0);
					mData.add(item);
				}

			} catch (JSONException e) {
				// A JSON error ends parsing and keeps the words already added.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void CardMsg(HashMap<String, Object> msg) {
		super.CardMsg(msg);
		String wordId;
		int type;
		String realCn;
		// opr 6 records the answer and moves on, 7 and 8 show the judge or reappear page for a
		// word, and 9 leaves the activity.
		switch ((int) msg.get("opr")) {
		case 6:
			wordId = (String) msg.get("id");
			// result drives the stage change in switchNextWord and the save checks, and it is
			// passed on to the judge page.
			result = (boolean) msg.get("result");
			switchNextWord(wordId,(boolean) msg.get("isSkip"));
			break;
		case 7:
			wordId = (String) msg.get("id");
			result = (boolean) msg.get("result");
			type = (int) msg.get("type");
			realCn = (String) msg.get("realCn");
			switchJudgeFragment(wordId, type, realCn);
			break;
		case 8:
			wordId = (String) msg.get("id");
			type = (int) msg.get("type");
			realCn = (String) msg.get("realCn");
			switchDisplayFragment(wordId,type, realCn);
			break;
		case 9:
			resultBack();
			break;
		default:
			break;
		}
	}

	private void switchDisplayFragment(String wordId, int type, String realCn) {
		// This local shadows the field; this.currentFragment is the card being replaced and is
		// updated after the commit.
		Fragment currentFragment = new VocaReappearFragment();
		Bundle bundle = new Bundle();
		// getWordById searches only the working set, so a word outside it is passed on as null.
		bundle.putSerializable("word", getWordById(wordId));
		bundle.putBoolean("result", result);
		bundle.putInt("type", type);
		bundle.putString("realCn", realCn);
		currentFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		if (this.currentFragment == null) {	
			ft.add(R.id.fl_voca_container, currentFragment);
		} else {
			ft.remove(this.currentFragment).add(R.id.fl_voca_container, currentFragment);
		}
		ft.commit();
		this.currentFragment = (CardBasicClass) currentFragment;
	}
	private void switchJudgeFragment(String wordId, int type, String realCn) {
		// Same swap as switchDisplayFragment, using the judge page.
		Fragment currentFragment = new VocaJudgeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("word", getWordById(wordId));
		bundle.putBoolean("result", result);
		bundle.putInt("type", type);
		bundle.putString("realCn", realCn);
		currentFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		if (this.currentFragment == null) {	
			ft.add(R.id.fl_voca_container, currentFragment);
		} else {
			ft.remove(this.currentFragment).add(R.id.fl_voca_container, currentFragment);
		}
		ft.commit();
		this.currentFragment = (CardBasicClass) currentFragment;
	}

	private VocaBean getWordById(String wordId) {
		for (int i = 0; i < indexData.size(); i++) {
			if(wordId.equals(indexData.get(i).getId())){
				return indexData.get(i);
			}
		}
		return null;
	}

	//学习下一个单词
	private void switchNextWord(String wordId,boolean isSkip) {
		VocaBean word;
		for (int i = 0; i < indexData.size(); i++) {
			if(wordId.equals(indexData.get(i).getId())){
				int type = indexData.get(i).getType();
				// Right answer: a skip sets stage 5, otherwise the stage rises by one; a wrong
				// answer keeps the stage. E.g. stage 1 answered right becomes 2.
				indexData.get(i).setType(result?(isSkip?5:type+1):type);
				word = indexData.get(i);
				if(indexData.size() == 0){
					jumpToCompletePage();
			 		return;
				}else{
					//判断是否为学习模式
					if(indexData.get(i).getType() == 1){
						//学习直接学习下一个单词第一个
						previousIndex = i;
						// Stage 0 and 1 words are shown again at once, so a new word repeats until
						// answered right and then comes back as card 12 before its tests.
						jumpToNextWord(indexData.get(i));
						return;
						//判断测试模式、判断是回忆(选项)、判断(是否)
					}else if(indexData.get(i).getType() < 2){
						jumpToNextWord(indexData.get(i));
						return;
					}
				// Skip path: retires the first stage 5 word and pulls in the next mData word, and
				// realNextPointer follows nextPointer.
				if(isSkip){
						int doneIndex = -1;
						for (int j = 0; j < indexData.size(); j++) {
							if(indexData.get(j).getType() >= 5){
								doneIndex = j;
								break;
							}
						}
						
						if(doneIndex != -1){
							indexData.remove(doneIndex);
							if(nextPointer<mData.size()&&nextPointer!=-1){
								indexData.add( mData.get(nextPointer));
								nextPointer+=1;
								realNextPointer = nextPointer;
							}
						}
					}
					//优先学习类型小于2的单词
					for (int j = 0; j < indexData.size(); j++) {
						// Any word still in stage 0 or 1, such as one just pulled in, is shown
						// before test cards.
						if(indexData.get(j).getType() < 2){
							jumpToNextWord(indexData.get(j));
							return;
						}
					}
					
					// An empty set means the session is over.
					if(indexData.size()==0){
						//结束学习
						jumpToCompletePage();
				 		app.writeLogBeans(getApplicationContext());
						return;
					}
					
					// A word that just reached stage 5 is retired and its replacement shown next;
					// with no replacement left, the first remaining word is shown.
					int doneIndex = -1;
					for (int j = 0; j < indexData.size(); j++) {
						if(indexData.get(j).getType() >= 5){
							doneIndex = j;
							break;
						}
					}
					
					if(doneIndex != -1){
						indexData.remove(doneIndex);
						if(nextPointer<mData.size()&&nextPointer!=-1){
							indexData.add( mData.get(nextPointer));
							word = mData.get(nextPointer);
							nextPointer+=1;
							jumpToNextWord(word);
					 		return;
						}else{
							if(indexData.size()==0){
								jumpToCompletePage();
						 		app.writeLogBeans(getApplicationContext());
								return;
							}else{
								word = indexData.get(0);
								jumpToNextWord(word);
								return;
							}
						}
					}else{
						//从indexData里面随机选择单词
						if(indexData.size()>1){
							// Random pick among two or more words, redrawn while it equals
							// previousIndex so the same position is not shown twice in a row.
							Random r = new Random();
							int rIndex = r.nextInt(indexData.size());
							if(previousIndex != -1){
								while (previousIndex == rIndex) {
									rIndex = r.nextInt(indexData.size());
								}
							}
							previousIndex = rIndex;
							jumpToNextWord(indexData.get(rIndex));
					 		return;
						}else if(indexData.size()==0){
							return;
						}else{
							// With a single word left, nextInt(1) is always 0.
							Random r = new Random();
							int rIndex = r.nextInt(indexData.size());
							int pointer =rIndex;
							jumpToNextWord(indexData.get(pointer));
					 		return;
						}
					}
				}
			}
		}
	
	}
	
	/**
	 * 跳转到完成提示页面
	 */
	private void jumpToCompletePage() {
		// Saves progress 1 with the final set, under the same conditions as jumpToNextWord.
		if(result && !isRepetion){
			JSONObject jsonObject = new JSONObject();
			JSONArray array1 = new JSONArray();
			try {
				for (VocaBean temp: indexData) {
					JSONObject temJson = new JSONObject();
					temJson.put("type", temp.getType()+"");
					temJson.put("id", temp.getId());
					array1.put(temJson);
				}
				jsonObject.put("progList", array1);
				jsonObject.put("prog", 1.);
				jsonObject.put("realNextPointer", realNextPointer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Write_CJ(1.+"@8@"+jsonObject.toString());
		}
		Fragment currentFragment = new VocaProgressCompleteFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle b =new Bundle();
		// Passes confromType under the key comfromType.
		b.putInt("comfromType", confromType);
		currentFragment.setArguments(b);
		ft.setCustomAnimations(R.anim.infromright,R.anim.outtoleft);
		if (this.currentFragment == null) {	
			ft.add(R.id.fl_voca_container, currentFragment);
		} else {
			ft.remove(this.currentFragment).add(R.id.fl_voca_container, currentFragment);
		}
		ft.commit();
		this.currentFragment = (CardBasicClass) currentFragment;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the detail card first, then the word preview, and only then leaves.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(detailCardviews != null){
				detailCardviews.dismiss();
				detailCardviews=null;
			}else if(wordView != null){
				wordView.dismiss();
				wordView = null;
			}else{
				resultBack();
			}
		}
		
		return false;
	}
	
	private void resultBack(){
		Intent intent =new Intent();
		intent.putExtra("uid",NowUid+"");
		// Returns the uid with result code 38 before finishing.
		setResult(38, intent);
		finish();
		app.isDebug=false;		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Saves the study time under currTime15 or currTime5, whichever the s2 check on the SD
		// path selects.
		TimeUtils.saveTCTime(this, canshu.checkifreg("s2", NowSdPath) ? "currTime15":"currTime5");
	}

}
