/*
 * Keeps each user's score for each task in memory and mirrors the whole set to an XML file.
 * Construction parses that file with SAX: XMLContentHandler builds cjINFO and cj_u_INFO objects
 * through the shared scratch fields tmpC, tmpU and tmpU_list, then appends each finished task to
 * mainCJ. addCJ and deleteCJCID change mainCJ and then rewrite the complete file through
 * WriteCJfile. getCJ, getCJarray and fenTongji only read the in-memory list. Load failures are
 * logged and swallowed, while write failures surface as RuntimeException.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class chengji implements Serializable {

    /**
     * Relative path; WriteCJfile appends it to the directory from canshu.GetWriteSdCard, and
     * LoadCJfile resolves it with canshu.CheckFilePath.
     */
    public static final String file_CJ = "/chengji";
    public static final String file_Code = "/code";
    public static final String file_Loging = "/wxloging";

    /**
     * addCJ adds a new task entry only when no entry has the same cid. Loading appends one entry
     * per <c> element as read, so duplicate ids in the file would become duplicate entries.
     */
    List<cjINFO> mainCJ = new ArrayList<cjINFO>();

    /**
     * Scratch state shared between startElement and endElement of XMLContentHandler. It is
     * meaningful only while LoadCJfile is parsing.
     */
    cjINFO tmpC;
    cj_u_INFO tmpU;
    List<cj_u_INFO> tmpU_list;

    /**
     * Storage roots handed to the canshu helpers for both reading and writing the score file.
     */
    List<String> my_SDlist;

    /**
     * Field initializers, including the handler, run before this body, so the handler exists by
     * the time LoadCJfile posts to it.
     */
    public chengji(List<String> my_SDlist) {
        this.my_SDlist = my_SDlist;
        LoadCJfile();
    }

    /**
     * The task-level value is set from the first score stored for that task. addCJ never updates
     * it afterwards, so it is not kept in step with ulist.
     */
    public class cjINFO implements Serializable {
        int cid;
        float value;
        List<cj_u_INFO> ulist;

        public cjINFO(int cid, float value, List<cj_u_INFO> ulist) {
            this.cid = cid;
            this.value = value;
            this.ulist = ulist;
        }
    }

    /**
     * start holds "-1" when no third segment was supplied to addCJ.
     */
    public class cj_u_INFO implements Serializable {
        public int uid;
        public float value;
        public String info;
        public String start;

        public cj_u_INFO(int uid, float value, String info, String start) {
            this.uid = uid;
            this.value = value;
            this.info = info;
            this.start = start;
        }
    }

    public void addCJ(int cid, int uid, String strCJXX) {
        String[] ds1 = strCJXX.split("@8@");

        float value = Float.parseFloat(ds1[0]);
        String info = ds1[1];
        String start = "-1";
        // Indexing a missing third segment throws ArrayIndexOutOfBoundsException, which leaves the
        // default "-1" in place.
        try {
            start = ds1[2];
        } catch (Exception e) {
        }
        List<cj_u_INFO> tmpuU_list = new ArrayList<cj_u_INFO>();

        // An existing user score is replaced only by a strictly higher value. For example, with 80
        // stored, 75 or 80 changes nothing, while 90 replaces value, info and start together.
        if (mainCJ.size() > 0) {// 如果已有成绩记录
            boolean cidFound = false;
            boolean w = false;
            for (int ss = 0; ss < mainCJ.size(); ss++) {
                if (mainCJ.get(ss).cid == cid) {
                    List<cj_u_INFO> tmpU = mainCJ.get(ss).ulist;
                    cidFound = true;
                    // w starts true for a matching task and is cleared once the uid is found. If
                    // it is still true after the scan, the user is new to the task and is
                    // appended.
                    w = true;
                    for (int sm = 0; sm < tmpU.size(); sm++) {
                        if (tmpU.get(sm).uid == uid) {
                            if (value > tmpU.get(sm).value) {
                                mainCJ.get(ss).ulist.get(sm).value = value;
                                mainCJ.get(ss).ulist.get(sm).info = info;
                                mainCJ.get(ss).ulist.get(sm).start = start;
                            }
                            w = false;
                        }
                    }
                    if (w) {// 如果不存在该uid的成绩信息，则添加
                        mainCJ.get(ss).ulist
                                .add(new cj_u_INFO(uid, value, info, start));
                    }
                }
            }
            if (!cidFound) {// 如果不存在该任务的成绩，则新建
                tmpuU_list.add(new cj_u_INFO(uid, value, info, start));
                mainCJ.add(new cjINFO(cid, value, tmpuU_list));
            }
        } else {// 如果还没有任何成绩记录
            tmpuU_list.add(new cj_u_INFO(uid, value, info, start));
            mainCJ.add(new cjINFO(cid, value, tmpuU_list));
        }
        // Every successful call rewrites the entire file, not just the changed record.
        WriteCJfile();
    }

    /**
     * Removes the task entries with this cid and persists the list. The file is rewritten even
     * when nothing matched.
     */
    public void deleteCJCID(int cid) {
        if (mainCJ.size() > 0) {
            for (int i = 0; i < mainCJ.size(); i++) {
                if (mainCJ.get(i).cid == cid) {
                    mainCJ.remove(i);
                }
            }
        }
        WriteCJfile();
    }

    // 给定cid uid,获取该用户在该任务的成绩
    public cj_u_INFO getCJ(int cid, int uid) {
        // Returns null when the task or the user is absent. When several entries match, the last
        // one scanned wins.
        cj_u_INFO xx = null;
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == cid) {
                List<cj_u_INFO> ddd = mainCJ.get(i).ulist;
                for (int ii = 0; ii < ddd.size(); ii++) {
                    if (ddd.get(ii).uid == uid)
                        xx = ddd.get(ii);
                }
            }
        }
        return xx;
    }

    public float GetZongfen(int cid) {
        float mCID_value = 0;

        return mCID_value;
    }

    // 给定任务id,获取该任务的所有用户成绩
    public List<cj_u_INFO> getCJarray(int txid) {
        // Returns the task's live ulist rather than a copy, so a caller's edits change mainCJ and
        // reach the file on the next write. An unknown id yields a new empty list.
        List<cj_u_INFO> rx = new ArrayList<cj_u_INFO>();
        for (int i = 0; i < mainCJ.size(); i++) {
            if (mainCJ.get(i).cid == txid)
                rx = mainCJ.get(i).ulist;
        }
        return rx;
    }

    // 获取分统计
    public float fenTongji(int txid, int SL) {
        // Sums value / SL over the task's users. For example, scores 80 and 90 with SL 2 give 40 +
        // 45 = 85. An empty task gives 0, and SL 0 gives Infinity or NaN because float division
        // does not throw.
        List<cj_u_INFO> ddd = getCJarray(txid);
        if (ddd == null)
            return 0;
        float x = 0;
        for (int ii = 0; ii < ddd.size(); ii++) {
            x += ddd.get(ii).value / SL;
        }
        return x;
    }

    /* 写入成绩文件 */
    private void WriteCJfile() {
        // Builds the XML in a StringWriter as <m><c id val><u id val inf start/>…</c></m>, then
        // writes the bytes in one go.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "m");

            for (int i = 0; i < mainCJ.size(); i++) {
                serializer.startTag("", "c");
                serializer.attribute("", "id",
                        String.valueOf(mainCJ.get(i).cid));
                serializer.attribute("", "val", String.valueOf(mainCJ.get(i).value));
                for (int j = 0; j < mainCJ.get(i).ulist.size(); j++) {
                    serializer.startTag("", "u");
                    serializer.attribute("", "id",
                            String.valueOf(mainCJ.get(i).ulist.get(j).uid));
                    serializer.attribute("", "val",
                            String.valueOf(mainCJ.get(i).ulist.get(j).value));
                    serializer.attribute("", "inf", mainCJ.get(i).ulist.get(j).info);
                    // If writing start throws, "-1" is written instead, matching the default that
                    // addCJ uses.
                    try {
                        serializer.attribute("", "start", mainCJ.get(i).ulist.get(j).start);
                    } catch (Exception e) {
                        serializer.attribute("", "start", "-1");
                    }
                    serializer.endTag("", "u");
                }
                serializer.endTag("", "c");
            }
            serializer.endTag("", "m");
            serializer.endDocument();
            // Opens the file without append, so its earlier contents are replaced completely.
            OutputStream out = new FileOutputStream(
                    canshu.GetWriteSdCard(my_SDlist, 1) + file_CJ);
            byte[] tt = writer.toString().getBytes();
            out.write(tt);
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final String file_CJ_temp = "/chengjitemp";
    public static final String file_CJ_temp_file = "chengjitemp";;

    /**
     * Parses only when canshu.CheckFilePath reports a file. On a parse error, mainCJ keeps the
     * tasks that were already closed by </c> before the failure.
     */
    private void LoadCJfile() {
        if (canshu.CheckFilePath(file_CJ, my_SDlist) != "") {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp;
                sp = spf.newSAXParser();
                XMLContentHandler handler = new XMLContentHandler();
                sp.parse(
                        canshu.LoadFileToStream(my_SDlist, file_CJ),
                        handler);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("url", "load chengji file false!");
            }
        }

    }

    public class XMLContentHandler extends DefaultHandler {
        public void characters(char[] ch, int start, int length)
                throws SAXException {

        }

        /**
         * </u> adds the user built in startElement to the current list, and </c> attaches that
         * list and appends the task. A <u> outside any <c> would hit a null tmpU_list. </m> posts
         * msg_LoadCJ_ok to the handler.
         */
        public void endElement(String uri, String localName, String name)
                throws SAXException {
            if (localName.equals("c")) {
                tmpC.ulist = tmpU_list;
                mainCJ.add(tmpC);
                tmpU_list = null;
            } else if (localName.equals("u")) {
                tmpU_list.add(tmpU);
            } else if (localName.equals("m")) {
                Message msg = new Message();
                msg.what = msg_LoadCJ_ok;
                handler.sendMessage(msg);
            }
        }

        public void startDocument() throws SAXException {

        }

        public void startElement(String uri, String localName, String name,
                                 Attributes attributes) throws SAXException {

            // A fresh list per <c> keeps users of different tasks apart. A missing or malformed id
            // or val throws NumberFormatException, which stops the parse and is caught in
            // LoadCJfile.
            if (localName.equals("c")) {
                tmpU_list = new ArrayList<cj_u_INFO>();
                tmpC = new cjINFO(Integer.parseInt(attributes
                        .getValue("id")), Float.parseFloat(attributes
                        .getValue("val")), null);
            } else if (localName.equals("u")) {
                // A missing start attribute yields null here, not "-1".
                tmpU = new cj_u_INFO(Integer.parseInt(attributes
                        .getValue("id")), Float.parseFloat(attributes
                        .getValue("val")), attributes.getValue("inf"), attributes.getValue("start"));
            }
        }

    }

    private static final int msg_LoadCJ_ok = 101;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case msg_LoadCJ_ok:
                        break;
                }
            }
        }
    };

}
