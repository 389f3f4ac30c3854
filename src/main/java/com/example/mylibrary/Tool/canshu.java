/*
 * Static helpers that locate, read and write app files under external storage roots, decide from a
 * dot-separated registration file and JSON course lists whether a course is unlocked, and build
 * purchase option lists. Nearly every file path is built as a storage root from the caller's list,
 * plus Path_Main, plus a relative name from the constants below, so Path_Main must hold its final
 * value before any lookup. Registration checks combine the registration file, a course-list JSON
 * read from storage or assets, and a single-course match. The rest covers unit conversion, message
 * sending, channel meta-data, MD5 hex, network state and a disk-space dialog.
 */
package com.example.mylibrary.Tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.example.mylibrary.Activity.MyApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class canshu {

    /**
     * Public static and mutable, so any caller can set it; it is not used within this class.
     */
    public static IWXAPI ncy_wx_api;
    public static String i_wx_State;

    //用于测试===============================================================
    public static final boolean Test_mod = false;  //使用登陆页面测试
    public static final int Test_New = 0;  // 0 为原测试， 1为新测试
    public static final boolean Debug_mod = false; //debug模板

    //1文件 2信息 3升级包 9连接列表
    public static final int DownStyle_DownFile = 1;  //下载见内课件和压缩包
    public static final int DownStyle_PayInfo = 2;  //下载新功能json包
    public static final int DownStyle_UpApk = 3;  //随机apk升级包
    public static final int Down_payList = 9;  //下载列表

    //文件名称===============================================================
    public static final String File_downlist = "/home/db.tmp/conweb.txt";
    public static final String File_reg = "/tmp.f";
    public static final String File_userid = "/no_err";
    public static final String File_username = "/tu_err";
    public static final String File_userimg = "/im_err";
    public static final String File_ver = "/ver.new";
    public static final String File_tmp = "/tmp.zip";
    public static final String File_nomedia = "/.nomedia";
    public static final String File_openid = "/od_err";
    public static final String File_tongmk = "/tongmk_err";  //同门会
    public static final String File_tmpuid = "/tmno_err";  //同门会
    public static final String File_productINFO = "/pay.xml";

    //URL地址===============================================================
    public static final String url_autologin = "url_autologin";
    public static final String url_productINFO = "url_payinfo";
    public static final String url_jifen = "url_jifen";
    public static final String url_home = "url_home";
    public static final String url_classlist = "url_classlist"; //课程列表
    public static final String url_unit = "url_unit";  //课程目录
    public static final String url_class = "url_class";   //直接根据course id取课程目录
    public static final String url_piclist = "url_piclist";
    public static final String url_update = "url_update";
    public static final String url_leisublist = "url_leisublist";
    public static final String url_taolist = "url_taolist";
    public static final String url_taocanzip = "url_taocan";
    public static final String url_loadcj = "url_loadcj";
    public static final String url_studytimes = "url_studytimes";
    public static final String url_pay = "url_pay";
    public static final String url_cjbakup = "url_cjbakup";
    public static final String url_getoprlog = "url_getoprlog";

    //主目录===============================================================
    public static String Path_Main = "";

    public static final int minDiskSize_ForSave = 5;
    public static final int minDiskSize_ForMiniFile = 1;
    public static final int minDiskSize_ForCheck = 10;

    public static final String home_File_canbiao = "/home/sy/old/canbiao";
    public static final String home_default_array = "/home/db.tmp/canlist";
    public static final String File_className = "/home/db.tmp/kn.txt";
    public static final String File_taoTag = "/tao.tag";  //套餐标识


    public static final String home_File_kuaijie = "/home/sy/old/kuaijie.txt";

    /**
     * Divides by display density and rounds half up, e.g. 100 px at density 3.0 gives 33.33 + 0.5
     * = 33.83, truncated to 33.
     */
    public static int px2dip(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Multiplies by display density and rounds half up, e.g. 10 dip at density 1.5 gives 15.5,
     * truncated to 15.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Sends a fresh Message with only its what code set, so handlers can branch on the code alone
     * and get no arg or obj.
     */
    public static void HandleMSG(Handler mMainHandler, int What) {
        Message msg = new Message();
        msg.what = What;
        mMainHandler.sendMessage(msg);
    }

    //写入SD卡
    public static final String GetWriteSdCard(List<String> sdcards, int mStyle) {
        // Stays empty when no root contains the emulated-storage path, so callers that append a
        // file name then get a bare relative name.
        String strSDPath = "";

        for (int i = 0; i < sdcards.size(); i++) {
            // Scans every entry, not just even indices; the last matching entry sets the path
            // unless an earlier one returns first.
            if (sdcards.get(i).contains("/storage/emulated/0")) {
                strSDPath = sdcards.get(i) + Path_Main;
                File mPathFile_sd = new File(strSDPath);
                if (!mPathFile_sd.exists()) {
                    // Only creates the last folder level, so parent folders must already exist;
                    // when it is created, the absolute path is returned at once.
                    mPathFile_sd.mkdir();
                    return mPathFile_sd.getAbsolutePath();

                }
            }
        }

        return strSDPath;
    }


    //从SD卡获取文件流
    public static final InputStream GetLiuFromFile(List<String> sdcards, String strCardName, Context mContext) {
        try {
            // The opened asset stream is not kept; the returned stream always comes from storage.
            mContext.getAssets().open(strCardName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return LoadFileToStream(sdcards, strCardName);
    }


    //删除文件夹下的文件，b为true时同时删除自身
    public static void deleteFolderFile(String filePath, boolean b) {
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null for unreadable folders; the resulting exception is caught
                // below and stops the walk.
                for (File file2 : files) {
                    String absolutePath = file2.getAbsolutePath();
                    deleteFolderFile(absolutePath, true);
                }
            }
            // With b false only the contents go and filePath itself stays; with b true a folder is
            // removed only if nothing in it was left behind.
            if (!b) {
            } else if (!file.isDirectory()) {
                file.delete();
            } else if (file.listFiles().length == 0) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums file lengths recursively; a plain file or unreadable folder makes listFiles return
     * null, the exception is caught, and the size gathered so far (0 at the top level) is
     * returned.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    //从SD卡获取文件流
    public static final InputStream LoadFileToStream(List<String> sdcards, String strCardName) {
        // A leading slash is added so the name joins the root and Path_Main as a path segment.
        String strPath = "/" + strCardName;
        strPath = CheckFileInSdCard(sdcards, strPath);

        try {
            File myFile = new File(strPath);
            // On a miss CheckFileInSdCard returns a folder path, so opening it as a file fails,
            // the exception is caught and null is returned.
            return new FileInputStream(myFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries only even-indexed roots, e.g. a list of four entries checks index 0 and 2, returning
     * root + Path_Main + name for the first that exists.
     */
    public static final String CheckFileInSdCard(List<String> sdcards, String strCardName) {
        String strPath = "";

        boolean hasPath = false;
        for (int i = 0; i < sdcards.size() / 2; i++) {
            strPath = sdcards.get(2 * i) + Path_Main + strCardName;
            File mSubFolder_sd = new File(strPath);
            if (mSubFolder_sd.exists()) {
                hasPath = true;
                break;
            }
        }

        if(hasPath){
            return strPath;
        }else {
            // Fallback drops strCardName and gives the first root's app folder; an empty list
            // throws here.
            return sdcards.get(0) + Path_Main;
        }
    }
    //得到文件真实路径
    public static String getFilePath(List<String> sdcards, String strCardName){

        String strPath = "";

        for (int i = 0; i < sdcards.size(); i++) {
            String mStr = sdcards.get(i);
            if(mStr.contains("/storage/emulated/0")){
                strPath = mStr + Path_Main;
                File mSubFolder_sd = new File(strPath);
                if (!mSubFolder_sd.exists()) {
                    mSubFolder_sd.mkdir();
                }

            }
        }

        return strPath + strCardName;

    }
    /**
     * 检测指定的文件路径是否存在
     *
     * @param sdcards
     * @param strCardName
     * @return
     */

    public static final String CheckFilePath(String strCardName, List<String> sdcards) {
        String strPath = "";
        String strCardPath = "";
        boolean hasFind = false;

        for (int i = 0; (i < sdcards.size() / 2) && !hasFind; i++) {

            strPath = sdcards.get(2 * i) + Path_Main + strCardName;
            File mSubFolder_sd = new File(strPath);
            if (mSubFolder_sd.exists()) {
                hasFind = true;
                strCardPath = strPath;
                break;
            }
        }
        if (!hasFind) return "";
        return strCardPath;

    }


    //对课程ID的解密过程
    public static final String JiemiXML(byte[] xml_to_byte, String jiemi) {

        // Rounds half the key length up: length 5 gives 3 slots, length 4 gives 2.
        int[] a = new int[(int) ((jiemi.length() / 2.0f) + 0.5)];

        int ii = 0;
        for (int i = 0; i <= jiemi.length() - 1; i = i + 2) {
            if (i == jiemi.length() - 1) {
                a[ii] = Integer.parseInt(jiemi.substring(i, i + 1));
            } else {
                a[ii] = Integer.parseInt(jiemi.substring(i, i + 2));
            }
            ii++;
        }
        int jj = 0;
        // A key number of 0 or less still covers one byte, because kk (1) is then past dd - 1 and
        // the next number is taken.
        int dd = a[jj];
        int kk = 0;

        int xml_to_byte_leng = xml_to_byte.length;
        // Output buffer is one byte longer than the input and that last byte stays zero before
        // being decoded as UTF-8.
        byte[] b = new byte[xml_to_byte_leng + 1];

        // Worked case with key [2, 3]: bytes 0 and 1 XOR 2, bytes 2 to 4 XOR 3, byte 5 starts over
        // with 2.
        for (int i = 0; i < xml_to_byte_leng; i = i + 1) {
            b[i] = (byte) (xml_to_byte[i] ^ dd);
            kk++;
            if (kk > dd - 1) {
                jj++;
                if (jj > a.length - 1) {
                    jj = 0;
                }
                dd = a[jj];
                kk = 0;
            }
        }

        String values = org.apache.http.util.EncodingUtils.getString(b, "UTF-8");
        return values;

    }

    //从文件系统获取文本
    public static String getStrFromFile(List<String> sdcards, String FileName) {
        String strSD = "";
        // On a miss this path is a folder, which does exist, so the read below fails inside the
        // try and "" is returned.
        String FilePath = CheckFileInSdCard(sdcards, FileName);
        File file = new File(FilePath);
        if (!file.exists()) {
            return "";
        }

        try {
            InputStream is = new FileInputStream(file);

            // available() serves as the file size and a single read fills the buffer.
            int size = is.available();

            // Read the entire file into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            strSD = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strSD;
    }


    /**
     * 判断课程是否已注册 true已注册 false未注册
     *
     * @param id
     * @return
     */
    public static boolean checkifreg(String id, List<String> sdcardsList) {
        // Arrays are paired by index, e.g. an id of "801" is also matched as "409" and "813" as
        // "73".
        String[] old = {"409", "410", "411", "412", "75", "74", "72", "73"};//旧代码 大bot
        String[] news = {"801", "802", "803", "804", "810", "811", "812", "813"};
        String nid = id;
        for (int i = 0; i < news.length; i++) {
            if (id.equals(news[i])) nid = old[i];
        }
        // Must run before GetRegArray so any rewrite of the registration file is seen by this
        // check.
        initRegFile();
        List<String> l = GetRegArray(sdcardsList);
        boolean hasReg = false;
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).equals(nid) || l.get(i).equals(id)) hasReg = true;
            // An "all0" entry unlocks every course, so the method returns true at once.
            if (l.get(i).equals("all0")) {
                return true;
            }
        }
        if (hasReg) return hasReg;
        // Fallback reads the registration file through the list held by SingleInstance rather than
        // sdcardsList.
        return MatchSingleCourse(id);
    }

    /**
     * 初始化文件，先判断有没有注册过，再判断有没有更改tmp.f文件
     */
    private static void initRegFile() {
        // Uses the storage list from SingleInstance, not a caller's list.
        String path = CheckFilePath(File_reg, SingleInstance.getInstance().getSdCardsList());
        if (!path.equals("")) {
            String line = FileUtils.readfromFile(path);
            // When either marker is present, both are removed and a fixed id list is appended and
            // written back; with the markers gone later calls leave the file alone.
            if (line.contains("s1.") || line.contains("s2.")) {
                StringBuilder sb = new StringBuilder(line);
                String newLine = sb.toString().replace("s1.", "");
                newLine = newLine.replace("s2.", "");
                newLine += "4001.4006.4011.4016.4021.4026.4031.4036.4041.4046.4051.4056.4061.";
                FileUtils.writeToFile(newLine, new File(path));
            }

        }
    }

    //判断单机课程是否匹配
    private static boolean MatchSingleCourse(String courseID) {

        boolean hasReg = false;
        String path = CheckFilePath(File_reg, SingleInstance.getInstance().getSdCardsList());
        if (path.equals("")) return hasReg;
        try {
            FileInputStream fis = new FileInputStream(new File(path));

            int size = fis.available();
            // Read the entire file into a local byte buffer.
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();

            String c = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
            // Empty file means nothing is registered.
            if (c.length() <= 0) return hasReg;
            String vl[] = c.split("\\.");
            int iCout = vl.length;
            for (int i = 0; i < iCout; i++) {
                if (vl[i].equals(courseID)) hasReg = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasReg;
    }

    //获取付费课程注册信息的字符串
    private static List<String> GetRegArray(List<String> sdcardsList) {

        List<String> vl = new ArrayList<String>();
        String path = CheckFilePath(File_reg, sdcardsList);
        // Loaded even when the registration file is absent.
        JSONObject canlist = GetCanList(sdcardsList);    //课程列表
        if (!path.equals("")) {
            try {
                FileInputStream fis = new FileInputStream(new File(path));
                // Open the entire file for reading.
                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();

                String c = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
                String id[] = c.split("\\.");  //注册的课程编号

                for (int i = 0; i < id.length; i++) {
                    vl.add(id[i]);
                    // The [0-9]* pattern also accepts an empty token, such as the one after a
                    // trailing dot, so it is never looked up.
                    if (!isNumeric(id[i]) && id[i].indexOf("all0") <= -1) {
                        // A key missing from the course list gives null, the split throws, and the
                        // catch below ends the loop keeping the entries already added.
                        String canjson = get_json_canlist_String(canlist, id[i]);  //单品包含的课程
                        String str[] = canjson.split("\\.");
                        for (String stemp : str) {
                            vl.add(stemp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vl;
    }


    //判断字符串是否是数字
    private static boolean isNumeric(String str) {
        // Zero or more digits, so "" counts as numeric and "12a" does not.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        } else
            return false;
    }

    //根据参数key获取json对象
    private static String get_json_canlist_String(JSONObject json_canlist, String key) {
        // Stays null when the key is absent or not convertible; the exception is only printed.
        String values = null;
        try {
            values = json_canlist.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    //获取套餐选取页面的数据
    private static JSONObject GetCanList(List<String> sdcardsList) {

        String path = CheckFilePath(home_default_array, sdcardsList);
        String temp = "";
        JSONObject json_canlist = null;
        if (TextUtils.isEmpty(path)) {
            temp = FileUtils.readfromAssert("canlist");
            try {
                json_canlist = new JSONObject(temp);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        } else {
            if (path.equals("")) return null;
            try {
                FileInputStream fis = new FileInputStream(new File(path));
                // Open the entire file for reading.
                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer);
                String values = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
                fis.close();
                json_canlist = new JSONObject(values);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return json_canlist;
    }

    /**
     * 获取 注册列表
     *
     * @param sdcardsList
     * @return
     */
    public static String GetRegList(List<String> sdcardsList) {
        // Joins every entry with a trailing dot, e.g. ["5", "all0"] gives "5.all0.", including ids
        // expanded from bundles.
        List<String> l = GetRegArray(sdcardsList);

        String cid = "";

        for (int i = 0; i < l.size(); i++) {
            String s = l.get(i);

            cid = cid + s + ".";
        }
        return cid;
    }

    /**
     * 写入注册文件
     *
     * @param regID
     * @param sdcardsList
     */
    public static void WriteRegFile(String regID, List<String> sdcardsList) {

        // Skips the write for ids already unlocked by any rule in checkifreg, so the file gains no
        // duplicates through this path.
        if (!checkifreg(regID, sdcardsList)) {
            String oldRegInfo = "";
            // Reads from whichever even-indexed root already holds the file but writes to the
            // emulated-storage folder, so both places must match for the text to be appended to
            // the same file.
            String path = CheckFilePath(File_reg, sdcardsList);
            if (!path.equals("")) {
                try {
                    FileInputStream fis = new FileInputStream(new File(path));
                    int size = fis.available();
                    byte[] buffer = new byte[size];
                    fis.read(buffer);
                    fis.close();

                    oldRegInfo = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each id ends with a dot, the separator the readers split on.
            String newRegInfo = oldRegInfo + regID + ".";
            try {

                String sPath = GetWriteSdCard(sdcardsList, 1) + canshu.File_reg;
                OutputStream fo = new FileOutputStream(sPath);
                byte[] btm = newRegInfo.getBytes("UTF-8");
                fo.write(btm);
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //直接写入字符串
    public static void writeStrToFile(String mStr, String mPath) {
        try {
            FileOutputStream fos = new FileOutputStream(mPath);
            // Uses the platform default charset, unlike the UTF-8 writes elsewhere.
            byte[] buffer = mStr.getBytes();
            fos.write(buffer);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取渠道的信息
     *
     * @param isForCode 是否用于编码，如果用于编码，数字前不带s_
     * @return 渠道名字
     */
    public static String getChannelCode(Context context, boolean isForCode) {
        // Missing meta-data gives "0"; otherwise isForCode true returns the value as is and false
        // removes every "s_", e.g. "s_12" becomes "12".
        String channelCode = getMetaData(context, "UMENG_CHANNEL");
        String result;

        if (channelCode == null) {
            result = "0";
        } else {
            if (isForCode) {
                result = channelCode;
            } else {
                result = channelCode.replace("s_", "");
            }
        }
        return result;
    }

    /**
     * 获取meta值
     *
     * @param context
     * @param name
     * @return
     */
    private static String getMetaData(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (Exception e) {

        }
        return value == null ? null : value.toString();
    }

    /**
     * 获取版本号名称
     *
     * @return
     */
    public static String getVersionName() {
        // Fixed string, not read from the package.
        return "4.94";
    }

    /**
     * Hashes the UTF-8 bytes and prints each byte as two lowercase hex digits, e.g. byte 0x0a
     * becomes "0a"; returns "" if MD5 or UTF-8 is unavailable.
     */
    public static String getMD5(String str) {
        String re_str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                if (i < 0)
                    i += 256;
                // Pads single-digit values so the result is always 32 characters.
                if (Integer.toHexString(i & 0xFF).length() == 1)
                    buf.append("0").append(Integer.toHexString(i & 0xFF));
                else
                    buf.append(Integer.toHexString(i & 0xFF));
            }
            re_str = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {

        }
        return re_str;
    }

    public static boolean note_Intent(Context cont) {
        ConnectivityManager connectivityManager = (ConnectivityManager) cont
                .getSystemService(cont.CONNECTIVITY_SERVICE);
        NetworkInfo inNet = connectivityManager.getActiveNetworkInfo();
        // Offline when there is no active network or it reports unavailable.
        if (inNet == null || inNet.isAvailable() == false) {
            return false;
        } else {
            return true;
        }
    }

    public static void ShowDlg_DiskERR() {
        // Built on the application context held by MyApplication rather than an activity.
        AlertDialog.Builder diag = new AlertDialog.Builder(MyApplication.mContext);
        AlertDialog dlg = diag.create();
        dlg.setTitle("空间不足");
        dlg.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
        // The button only closes the dialog, and with cancel disabled it is the only way to
        // dismiss it.
        dlg.setButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dlg.setCancelable(false);
        dlg.show();
    }

    public static ArrayList<String> Get_PayTitle(List<String> sdcard_path) {
        ArrayList<String> paylist = null;

        JSONObject json_canlist = null;
        // Reads the special course list from storage, falling back to a bundled asset.
        String str = getStrFromFile(sdcard_path, canshu.home_default_array + "_special");
        if (str.equals("")) {
            str = FileUtils.readfromAssert("home/db/tmp/canlist_special");
        }
        paylist = new ArrayList<>();
        try {
            json_canlist = new JSONObject(str);
            JSONObject jo = json_canlist.getJSONObject("bottonTitle");
            String className = "";
            String packageName = "";
            try {
                packageName = UIUtils.getContext().getPackageName();
                // Titles are looked up by this app's package name; a missing key falls back to
                // "k", and if that is missing too an empty list is returned.
                className = jo.getString(packageName);
            } catch (Exception e) {
                className = jo.getString("k");
            }

            // Comma-separated, e.g. "a,b" gives ["a", "b"].
            String[] classList = className.split(",");
            for (String aClassList : classList) {
                paylist.add(aClassList);
            }
            return paylist;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paylist;
    }

    /**
     * 获取购买商品的信息
     * 这里获取样式是："all,dan,tao"
     * 其中需要注意的是，如果是tao，需要单独处理
     *
     * @return
     */
    public static ArrayList<String> Get_PayID_List(String id, List<String> sdcard_path) {
        ArrayList<String> paylist = new ArrayList<>();
        JSONArray paystyle = null;
        JSONObject json_canlist = new JSONObject();

        String str = getStrFromFile(sdcard_path, canshu.home_default_array + "_special");
        if (str.equals("")) {
            str = FileUtils.readfromAssert("canlist_special");
        }

        try {
            json_canlist = new JSONObject(str);
        } catch (JSONException e) {
            return paylist;
        }
        try {
            paystyle = json_canlist.getJSONArray("payshunxu");
        } catch (JSONException e) {
            return paylist;
        }
        //根据获取到paystyle的样式，进行区别获取
        JSONArray data;
        for (int i = 0; i < paystyle.length(); i++) {
            String s = null;
            try {
                s = paystyle.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (s.equals("tao")) {  //套餐
                // Bundle options are added only when the tag file exists; its text is used as the
                // JSON key for the bundle array.
                String path_tag = canshu.CheckFilePath(canshu.File_taoTag, sdcard_path);
                if (!path_tag.equals("")) {
                    String tagName = getStrFromFile(sdcard_path, canshu.File_taoTag);
                    data = new JSONArray();
                    try {
                        data = json_canlist.getJSONArray(tagName);
                        for (int j = 0; j < data.length(); j++) {
                            // Literal "null" strings in the arrays are skipped.
                            if (!data.getString(j).equals("null"))
                                paylist.add(data.getString(j));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (s.equals("dan")) {  //单个价格
                JSONArray data1 = new JSONArray();
                try {
                    data1 = json_canlist.getJSONArray(id);
                    for (int j = 0; j < data1.length(); j++) {
                        if (!data1.getString(j).equals("null"))
                            paylist.add(data1.getString(j));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the id has no array of its own, the id itself becomes the single option.
                if (data1.length() == 0) {
                    paylist.add(id);
                }
            } else if (s.equals("all")) {  //全免的话，判断购买的状态
                paylist.add("all0");
            }
        }

        //如果包含0表示全免，取消其余的购买状态并返回
        if (paylist.contains("0")) {
            paylist.remove("all0");
            paylist.remove("0");

        }
        return paylist;
    }

    //修改套餐状态文件
    public static void Write_Taocan_tagFile(String tagName, List<String> sdcard_path) {

        Log.d("Write_Taocan_tagFile", "Write_Taocan_tagFile: ====" + canshu.GetWriteSdCard(sdcard_path, 1));
        // Overwrites the tag file in the emulated-storage app folder with the bundle key that
        // Get_PayID_List later reads.
        writeStrToFile(tagName, canshu.GetWriteSdCard(sdcard_path, 1) + File_taoTag);

    }

    public static int getStatusBarHeight(Context mCont) {
        int statusBarHeight = 0;

        try {
            // Reads the system dimension id by reflection; on any failure 20 dip converted to px
            // is used instead.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = mCont.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = canshu.dip2px(mCont, 20);
        }
        // Result is in dip, not px, e.g. a 40 px bar at density 2.0 returns 20.
        return canshu.px2dip(mCont, statusBarHeight);

    }

}
