/*
 * Prepares a course's directory module before opening it. Given a course id, it either finds the
 * module files in the storage roots or downloads them. It then parses the p XML into NowClass,
 * patches entry 3 from the optional p2 JSON, and starts the activity named by entry 4. Control
 * passes through the Handler: the download task posts 4 when done, 5 on network failure and 1000
 * plus a percentage for progress. The parser posts 25 and GetP2File posts 26, so parsing, patching
 * and launching run in that order. Every exit returns result code 41 to the caller, except a child
 * result of 39, which is passed on.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.cview.DownloadView;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.Utoast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 加载文件处理
 */
public class DirLoad extends BaseActivity {
    /**
     * Strings from each string element of the p file, in document order. Index 3 may be replaced
     * from p2 and index 4 names the module to launch, so LoadClassModSyn needs at least five
     * entries.
     */
    private List<String> NowClass = new ArrayList<String>();
    /**
     * Candidate storage roots from sdcard.GetInitDir, handed to every canshu lookup and to the
     * download task.
     */
    private List<String> NowSdPath = new ArrayList<String>();

    private String verInfo;
    private int NowCid;

    private DownloadView dir_download_view;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_down);
        if (Build.VERSION.SDK_INT >= 19) {
            // The translucent status flag is only added on API 19 and above.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Intent intent = getIntent();
        // The "Cid" extra arrives as a string; a missing or non-numeric value makes parseInt throw
        // here, before the download view is wired.
        NowCid = Integer.parseInt(intent.getStringExtra("Cid"));
        verInfo = intent.getStringExtra("verInfo");

        //读取路径信息
        sdcard my_sdcard = new sdcard(this);
        NowSdPath = my_sdcard.GetInitDir();
        dir_download_view = (DownloadView) findViewById(R.id.dirload_download_view);
        // Cancelling from the progress view leaves the screen through GoBack with result 41.
        dir_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                GoBack();
            }
        });

        //检查对应文件
        String dir_P = canshu.CheckFilePath("/" + NowCid + "/mod/dir.p", NowSdPath);
        // If dir.p already exists under a storage root, the module is parsed straight away.
        // Otherwise the files are downloaded first, and the Handler's case 4 resumes the same
        // parse.
        if (dir_P != "") {
            LoadClassModAsyn();
        } else {
            LoadDownView();
        }
    }

    /**
     * 下载显示部分
     */
    private void LoadDownView() {
        // The download only starts when GetWriteSdCard returns something other than "". Otherwise
        // the blocking disk-space dialog is shown. The task reports back through handler, so its
        // messages drive the rest of the flow.
        if (canshu.GetWriteSdCard(NowSdPath, 10) != "") {
            new OssDownload(DirLoad.this, NowSdPath, 1, NowCid, 0, "", handler, verInfo).execute("");
            Log.d("downloader", "停止下载....");
        } else {
            ShowDlg_DiskERR();
            Log.d("downloader", "空间不足....");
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
        // Because the dialog is not cancelable, the user must press the button, so the screen
        // always leaves via GoBack.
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
        intent.setClass(DirLoad.this, HomePagesActivity.class);
        // Result code 41 is returned on every cancel, error and unrecognised child-result path.
        setResult(41, intent);
        // 结束当前活动
        finish();
        // 活动切换动画
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    // 下载结束后处理
    private int msg_load_p_file = 25;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("InflateParams")
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                Log.i("downloader", "获取当前线程....");
                switch (msg.what) {
                    // Posted by the download task once the files are in place; parsing then
                    // restarts the 25 and 26 chain.
                    case 4:
                        Log.d("downloader", "下载完成....");
                        LoadClassModAsyn();
                        break;
                    case 5:
                        ShowNetErrDlg();
                        break;
                    // 25 is sent by the parser's endDocument while msg_load_p_file still holds its
                    // initial value; 26 is sent by GetP2File once NowClass is patched.
                    case 25:
                        GetP2File();
                        break;
                    case 26:
                        LoadClassModSyn();
                        break;
                    default:
                        // Codes below 1000 other than 4, 5, 25 and 26 are ignored.
                        if (msg.what < 1000)
                            break;
                        if (dir_download_view.getVisibility() == View.VISIBLE) {
                            // Progress arrives as 1000 plus the value, so 1050 sets the bar to 50.
                            // It is only applied while the view is visible.
                            dir_download_view.setProgress(msg.what - 1000);
                        }
                        break;
                }
            }
        }
    };

    /**
     * The launch is not called from here: GetPfile fills NowClass and the parser posts the next
     * Handler message, so this loop only logs what was read.
     */
    private void LoadClassModAsyn() {
        GetPfile();

        for (int k = 0; k < NowClass.size(); k++) {
            Log.d("downloader", "课程集合的名字:--->" + NowClass.get(k));
        }
    }

    private void LoadClassModSyn() {
        // Throws IndexOutOfBoundsException if the p file yielded fewer than five strings.
        String CurModName = NowClass.get(4);
        // "style0" opens the built-in Dir screen; any other name is resolved by reflection as
        // com.pridero.p21.dirmods.<name>_mod.
        if (CurModName.equals("style0")) {
            Intent intent = new Intent();
            intent.putExtra("Cid", String.valueOf(NowCid));
            intent.putExtra("verInfo", verInfo);
            intent.setClass(DirLoad.this, Dir.class);
            startActivityForResult(intent, 11);
        } else {
            Intent intent = new Intent();
            intent.putExtra("verInfo", verInfo);
            intent.putExtra("Cid", "" + NowCid);
            // The raw cast relies on NowClass still being the ArrayList from the field
            // initialiser, which LoadXML clears but never replaces.
            intent.putStringArrayListExtra("NowClass", (ArrayList) NowClass);
            try {
                intent.setClass(DirLoad.this, Class
                        .forName("com.pridero.p21.dirmods." + CurModName + "_mod"));
                startActivityForResult(intent, 11);
            } catch (ClassNotFoundException e) {
            	Log.d("---------", "LoadClassModSyn: ===="+Log.getStackTraceString(e));
            	
                Utoast.ShowToast(getApplicationContext(),"加载失败");
                finish();
            }
        }
    }

    /**
     * 获取课程文件
     */
    private void GetPfile() {
        // The path is relative to the storage roots; canshu.GetLiuFromFile resolves it into the
        // InputStream that LoadXML parses.
        String p_file = NowCid + "/mod/p";

        Log.d("downloader", "获取的课程文件名字--->" + p_file);
        LoadXML(canshu.GetLiuFromFile(NowSdPath, p_file, DirLoad.this));
    }

    /**
     * 获取辅文件
     */
    private void GetP2File() {
        // Switches the parser's follow-up code to 26 before posting, so this message launches the
        // module instead of calling GetP2File again. The field keeps 26 afterwards, so any later
        // parse goes straight to launching.
        msg_load_p_file = 26;
        String p2_file = NowCid + "/mod/p2";

        Log.d("downloader", "获取的课程文件名字--->" + p2_file);
        String p2_path = canshu.CheckFilePath("/" + p2_file, NowSdPath);
        // p2 is optional. When it is absent, NowClass is left as parsed and the 26 message is
        // still sent.
        if (!TextUtils.isEmpty(p2_path)) {

            String p2File = FileUtils.getStringByPath(p2_path);

            try {
                JSONObject json = new JSONObject(p2File);

                // A value keyed by this app's package name takes precedence; otherwise the "k"
                // value is used. If "k" is absent too, json.get throws a JSONException, which is
                // caught and leaves index 3 unchanged.
                Object ks = json.opt(getPackageName());

                Log.i("p2File=====", p2File.replace(".", ""));

                if (ks != null) {
                    String s = String.valueOf(ks);
                    Log.i("p2File=======", s);
                    NowClass.set(3, s);
                } else {
                    NowClass.set(3, String.valueOf(json.get("k")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Posted rather than called directly, so LoadClassModSyn runs on a later Handler turn.
        handler.sendMessage(handler.obtainMessage(msg_load_p_file));
    }

    // 获取XML文件
    private void LoadXML(InputStream xmlStream) {
        // Cleared first so that a repeated parse does not append to the earlier entries.
        NowClass.clear();
        try {
            SAXParserFactory sf = SAXParserFactory.newInstance();
            javax.xml.parsers.SAXParser sx = sf.newSAXParser();
            XMLContentHandler handler = new XMLContentHandler();

            // Parsing is synchronous, and the content handler posts the next message from
            // endDocument. If parse throws, the catch below only logs, and nothing in this method
            // posts a message.
            sx.parse(xmlStream, handler);
            Log.d("url", "load xml yessss!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("url", "load xml false!");
        }
    }

    /**
     * SAX handler that turns the text of each closing string element into one NowClass entry;
     * start tags and attributes are ignored.
     */
    public class XMLContentHandler extends DefaultHandler {
        private String XmlStr;

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // Only the text of the latest characters call is kept; endElement stores whatever it
            // holds when the closing tag arrives.
            XmlStr = new String(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // Only closing string tags, as reported in localName, add an entry; other elements are
            // skipped.
            if (localName.equals("string")) {
                NowClass.add(XmlStr);
                Log.d("downloader", "NowClass--->" + NowClass.size());
            }
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
            // handler here is the activity's Handler field, not the parser handler of the same
            // name that is local to LoadXML.
            handler.sendMessage(handler.obtainMessage(msg_load_p_file));
        }
    }

    // 子模块返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 39 is forwarded along with the child's intent; every other code, including a back press,
        // sends 41 via GoBack.
        if (resultCode == 39) {
            setResult(resultCode, intent);
            finish();
        } else {
            GoBack();
        }
    }

}
