/*
 * Keeps, per writing task, a split index string plus a JSON object of per-user details keyed by
 * user id, and stores them all as one JSON file at /<cid>/mod/wordInfo. The file layout is
 * {"<cid>": {"index": …, "info": {…}}}. The constructor loads the file for its cid into mainList.
 * addIndex and addInfo update mainList and rewrite the whole file, while getIndex and getInfos
 * read from memory only. Both writers overwrite the cid field, and the write path is built from
 * that field, so all records in mainList are written to the file of the most recently passed task
 * id.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拆词类，用以将写作任务拆分成若干小词词义
 */

public class danci implements Serializable {

    /** 存放拆词类的信息文件名 */
    public static final String file_dc = "/wordInfo";

    /**
     * cid is the JSON key as a string. An entry created by addInfo starts with index "-1".
     */
    public class danciInfo {
        /** 写作任务对应的id */
        String cid;
        /** 相应的作文拆词结果 */
        JSONObject infos;
        String index;
    }

    /** 用一个ArrayList<danciInfo>来管理拆分的结果 */
    ArrayList<danciInfo> mainList = new ArrayList<danci.danciInfo>();
    /** 相应的写作任务id */
    private int cid;
    /** 用户id */
    private int uid;

    /**
     * 构造方法
     * @param cid 相应的写作任务
     */
    public danci(int cid) {
        // cid must be set before loading because the file path is built from it.
        this.cid = cid;
        LoadDCfile();// 读取信息
    }

    /** 从信息文件中读取信息 */
    private void LoadDCfile() {
        // For cid 12 this looks for "/12/mod/wordInfo" among the storage roots held by
        // SingleInstance.
        String xmlFilePath = canshu.CheckFilePath(
                "/" + cid + "/mod" + file_dc,
                SingleInstance.getInstance().getSdCardsList());
        if (xmlFilePath != "") {// 如果存在信息文件
            // If the text is not valid JSON, the JSONException is printed and mainList stays
            // empty.
            String jsonStr = HttpRequestTool.readfromFile(xmlFilePath);// 从文件中读入内容
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // Each top-level key is a task id. An entry lacking "index" or "info" throws and
                // stops loading, keeping only the entries read before it.
                Iterator it = jo.keys();
                while (it.hasNext()) {// 遍历所有拆词jsonObject
                    danciInfo tmpdc = new danciInfo();
                    tmpdc.cid = (String) it.next();
                    JSONObject tmpjo = jo.getJSONObject(tmpdc.cid);
                    tmpdc.index = tmpjo.getString("index");
                    tmpdc.infos = tmpjo.getJSONObject("info");
                    mainList.add(tmpdc);// 添加入列表
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** 读取列表信息添加入记录拆词信息文件 */
    private void WriteDCfile() {
        // Mirrors mainList into one JSON object. A put failure skips only that entry because the
        // catch sits inside the loop.
        JSONObject j = new JSONObject();
        for (int i = 0; i < mainList.size(); i++) {
            danciInfo td = mainList.get(i);
            JSONObject jj = new JSONObject();
            try {
                jj.put("index", td.index);
                jj.put("info", td.infos);
                j.put(td.cid, jj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            // Overwrites the file for the current cid field. Failures are only printed, so callers
            // are never told that the disk and memory disagree.
            OutputStream out = new FileOutputStream(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 1) + "/" + cid + "/mod" + file_dc);
            try {
                byte[] tt = j.toString().getBytes();
                out.write(tt);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 为写作任务添加词义拆分的结果
     * @param cid 相应的写作任务id
     * @param cindex 拆分的结果
     */
    public void addIndex(int cid, String cindex) {
        // Overwriting cid here redirects this and later writes to that task's path.
        this.cid = cid;
        if (hasCid(cid + "")) {// 已有对应的写作任务
            for (int i = 0; i < mainList.size(); i++) {
                danciInfo tmpDC = mainList.get(i);
                if (tmpDC.cid.equals(cid + "")) {// 找到对应的写作任务
                    // Only the index is replaced; that user's earlier info entries are kept.
                    tmpDC.index = cindex;// 更新
                    break;
                }
            }
        } else {// 没有对应的写作任务
            danciInfo nDC = new danciInfo();
            nDC.cid = cid + "";
            nDC.index = cindex;
            // An empty info object lets later addInfo and getInfos calls use it without a null
            // check.
            nDC.infos = new JSONObject();
            mainList.add(nDC);
        }
        WriteDCfile();// 写入记忆信息文件
    }

    /** 列表中是否已有该写作任务 */
    private boolean hasCid(String ccid) {
        // Compares string forms, so task 7 matches "7" but not "07".
        for (int i = 0; i < mainList.size(); i++) {
            if (mainList.get(i).cid.equals(ccid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加用户对某单元拆词的信息
     * @param ccid 写作任务id
     * @param cuid 用户id
     * @param callInfo 信息
     */
    public void addInfo(int ccid, int cuid, String callInfo) {
        // uid becomes the key under which callInfo is stored.
        this.cid = ccid;
        this.uid = cuid;
        if (hasCid(cid + "")) {// 已有对应的写作任务
            for (int i = 0; i < this.mainList.size(); i++) {
                danciInfo tmpDC = this.mainList.get(i);
                if (tmpDC.cid.equals(cid + "")) {// 找到对应的写作任务
                    try {
                        // put replaces any earlier value stored under the same user id.
                        tmpDC.infos.put(String.valueOf(uid), callInfo);// 做添加
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {// 没有对应的写作任务
            danciInfo nDC = new danciInfo();
            nDC.cid = cid + "";
            // "-1" is the same marker getIndex returns for an unknown task.
            nDC.index = "-1";
            nDC.infos = new JSONObject();
            try {
                nDC.infos.put(String.valueOf(uid), callInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.mainList.add(nDC);
        }
        WriteDCfile();// 写入信息
    }

    /**
     * 获取特定写作任务的拆分记忆结果
     * @param ccid 特定的写作任务id
     * @return 相应的拆分记忆结果
     */
    public String getIndex(String ccid) {
        // The first matching task wins. Returns "-1" when the task is absent.
        for (int i = 0; i < mainList.size(); i++) {
            danciInfo tmpDC = mainList.get(i);
            if (tmpDC.cid.equals(ccid)) {
                return tmpDC.index;
            }
        }
        return "-1";
    }

    /**
     * 获取某单元中某键对应的拆词信息
     * @param ccid 写作单元id
     * @param cindex 信息的键（用户id）
     * @return 相应的拆词信息，找不到时返回空串
     */
    public String getInfos(String ccid, String cindex) {
        // getString throws for a missing key. The exception is printed, the scan continues, and ""
        // is returned if nothing else matches.
        for (int i = 0; i < mainList.size(); i++) {
            danciInfo tmpDC = mainList.get(i);
            if (tmpDC.cid.equals(ccid)) {
                JSONObject xx = tmpDC.infos;
                try {
                    return xx.getString(cindex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /** 读取信息结束 */
    private static final int msg_LoadDC_ok = 101;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so a danci
     * must be created on a thread that has one. The handler takes no action on messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case msg_LoadDC_ok:
                        break;
                }
            }
        }
    };
}
