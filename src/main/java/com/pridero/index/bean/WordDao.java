/*
 * Keeps a word collection as a JSON array that mirrors the file "/9000/abb/1/1.abb" on the storage
 * path canshu.getFilePath resolves, and copies each word's mp3, png and txt files into the same
 * folder. The constructor loads the array once. After that, add, delete and update change the
 * in-memory array and then rewrite the whole file with FileUtils.overrideFile, so every read comes
 * from the array. find and findAll turn entries back into VocaBean objects tagged with cid "9000"
 * and uid "1", which matches the folder the files were copied to. Entries are matched by their
 * "fid" string.
 */
package com.pridero.index.bean;

import android.annotation.SuppressLint;
import android.content.Context;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordDao {
	String abbFile = "";
	String filePath = "";
	JSONArray jsonArray = new JSONArray();

	/**
	 * A missing folder is created and the list starts empty. A missing file or unparsable JSON
	 * also leaves the list empty, and the next write replaces the file.
	 */
	public WordDao(Context con) {

		abbFile = canshu.getFilePath(SingleInstance.getInstance()
				.getSdCardsList(), "/9000/abb/1/1.abb");
		filePath = canshu.getFilePath(SingleInstance.getInstance()
				.getSdCardsList(), "/9000/abb/1");
		File file = new File(filePath);
		File file2 = new File(abbFile);
		if (!file.exists()) {
			file.mkdirs();
		} else {
			if (file2.exists()) {
				try {
					jsonArray = new JSONArray(FileUtils.readfromFile(abbFile));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 增加单词
	 *
	 */
	public void add(VocaBean bean) {
		try {
			// Each media file is copied from "/<cid>/abb/<uid>/" into the collection folder under
			// the same fid name, and only if the source exists. Example: cid 12, uid 3, fid "a"
			// gives "/12/abb/3/a.mp3" copied to filePath + "/a.mp3".
			String mp3file = canshu.getFilePath(SingleInstance.getInstance()
					.getSdCardsList(),
					"/" + bean.getCid() + "/abb/" + bean.getUid() + "/"
							+ bean.getFid() + ".mp3");
			String mp3filename = filePath + "/" + bean.getFid() + ".mp3";
			File mp3filefile = new File(mp3file);
			if (mp3filefile.exists()) {
				FileUtils.copyFile(mp3file, mp3filename);
			}
			String pngfile = canshu.getFilePath(SingleInstance.getInstance()
					.getSdCardsList(),
					"/" + bean.getCid() + "/abb/" + bean.getUid() + "/"
							+ bean.getFid() + ".png");
			String pngfilename = filePath + "/" + bean.getFid() + ".png";
			File pngfilefile = new File(pngfile);
			if (pngfilefile.exists()) {
				FileUtils.copyFile(pngfile, pngfilename);
			}
			String txtfile = canshu.getFilePath(SingleInstance.getInstance()
					.getSdCardsList(),
					"/" + bean.getCid() + "/abb/" + bean.getUid() + "/"
							+ bean.getFid() + ".txt");
			String txtfilename = filePath + "/" + bean.getFid() + ".txt";
			File txtfilefile = new File(txtfile);
			if (txtfilefile.exists()) {
				FileUtils.copyFile(txtfile, txtfilename);
			}
			// Keys: w holds getEn, y holds getVocMark, j holds getFanyi, rem holds getMem_type and
			// type holds getCardType. remstr and ye are always written empty. No existing fid is
			// checked here, so isExistCollectWord is the way to avoid a second entry for the same
			// word.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("remstr", "");
			jsonObject.put("fid", bean.getFid());
			jsonObject.put("w", bean.getEn());
			jsonObject.put("y", bean.getVocMark());
			jsonObject.put("ye", "");
			jsonObject.put("j", bean.getFanyi());
			jsonObject.put("rem", bean.getMem_type());
			jsonObject.put("type", bean.getCardType());
			jsonArray.put(jsonObject);
			FileUtils.overrideFile(abbFile, jsonArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除单词
	 *
	 */
	@SuppressLint("NewApi")
	public void delete(String fid) {
		// Only the first entry with a matching fid is removed. The file is still rewritten and the
		// media files deleted even when nothing matched. JSONArray.remove was added in API level
		// 19, and the annotation silences the lint check for it.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String word = jsonObject.getString("fid");
				if (word.equals(fid)) {
					jsonArray.remove(i);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed entry returns early, before the file is rewritten or any media file
				// is deleted.
				return;
			}
		}
		FileUtils.overrideFile(abbFile, jsonArray.toString());
		File file = new File(filePath + "/" + fid + ".mp3"); // 文件路径（路径+文件名）
		if (file.exists()) { // 文件存在
			file.delete(); // 删除文件
		}
		File file2 = new File(filePath + "/" + fid + ".png"); // 文件路径（路径+文件名）
		if (file2.exists()) { // 文件存在
			file2.delete(); // 删除文件
		}
		File file3 = new File(filePath + "/" + fid + ".txt"); // 文件路径（路径+文件名）
		if (file3.exists()) { // 文件存在
			file3.delete(); // 删除文件
		}
	}

	/**
	 * 更新单词
	 *
	 */
	public void update(VocaBean bean) {
		// Only the first entry with a matching fid changes, and the file is rewritten only when
		// such an entry is found.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String word = jsonObject.getString("fid");
				if (word.equals(bean.getFid())) {
					jsonObject.put("remstr", "");
					jsonObject.put("fid", bean.getFid());
					jsonObject.put("w", bean.getEn());
					jsonObject.put("y", bean.getVocMark());
					jsonObject.put("ye", "");
					jsonObject.put("j", bean.getFanyi());
					jsonObject.put("rem", bean.getMem_type());
					jsonObject.put("type", bean.getCardType());
					FileUtils.overrideFile(abbFile, jsonArray.toString());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * 根据fid查询单词
	 *
	 */
	public VocaBean find(String fid) {
		// Stays null when no fid matches, or when an entry before the match cannot be read.
		VocaBean vocaBean = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.getString("fid").equals(fid)) {
					vocaBean = new VocaBean();
					// The id is the entry's current index in the array, so it shifts once an
					// earlier entry is deleted.
					vocaBean.setId(String.valueOf(i));
					// cn shows the translation with "//" turned into a space, while fanyi keeps
					// the raw string. Example: "a//b" becomes "a b".
					vocaBean.setCn(jsonObject.getString("j").replace("//", " "));
					vocaBean.setFanyi(jsonObject.getString("j"));
					vocaBean.setVocMark(jsonObject.getString("y"));
					vocaBean.setCardType(jsonObject.getString("type").replace("\r", ""));
					// Path is set to the bare file name only when CheckFilePath reports a
					// non-empty result for the collection copy. Otherwise it stays unset.
					if(!canshu.CheckFilePath("/9000/abb/1/" + jsonObject.getString("fid")
									+ ".mp3",
							SingleInstance.getInstance()
									.getSdCardsList()).equals("")){
						vocaBean.setPath(jsonObject.getString("fid")
								+ ".mp3");
					}
					vocaBean.setFid(jsonObject.getString("fid"));
					vocaBean.setEn(jsonObject.getString("w"));
					vocaBean.setMem_type(jsonObject.getString("rem"));
					vocaBean.setCid("9000");
					vocaBean.setUid("1");
					vocaBean.setType(0);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return vocaBean;
	}

	/**
	 * 查询是否存在单词
	 *
	 */
	public boolean isExistCollectWord(String fid) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.getString("fid").equals(fid)) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取单词数量
	 *
	 */
	public int getCount() {
		// Counts every entry, including repeated fids.
		return jsonArray.length();
	}

	public ArrayList<VocaBean> findAll() {
		ArrayList<VocaBean> arrayList = new ArrayList<>();
		// Walks from the end so the most recently added words come first, while ids keep their
		// array indexes. Example: three entries give ids "2", "1", "0". A bad entry stops the
		// walk, and the beans built so far are returned.
		for (int i = jsonArray.length() - 1; i >= 0; i--) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				VocaBean vocaBean = new VocaBean();
				vocaBean.setId(String.valueOf(i));
				vocaBean.setCn(jsonObject.getString("j").replace("//", " "));
				vocaBean.setFanyi(jsonObject.getString("j"));
				vocaBean.setVocMark(jsonObject.getString("y"));
				vocaBean.setCardType(jsonObject.getString("type").replace("\r", ""));
				if(!canshu.CheckFilePath("/9000/abb/1/" + jsonObject.getString("fid")
								+ ".mp3",
						SingleInstance.getInstance()
								.getSdCardsList()).equals("")){
					vocaBean.setPath(jsonObject.getString("fid")
							+ ".mp3");
				}
				vocaBean.setFid(jsonObject.getString("fid"));
				vocaBean.setEn(jsonObject.getString("w"));
				vocaBean.setMem_type(jsonObject.getString("rem"));
				vocaBean.setCid("9000");
				vocaBean.setUid("1");
				vocaBean.setType(0);
				arrayList.add(vocaBean);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return arrayList;
	}
}
