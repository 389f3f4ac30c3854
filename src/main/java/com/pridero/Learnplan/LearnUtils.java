/*
 * Saves learning-plan progress as JSON in a single file that holds one entry per plan id.
 * WriteHashMap collects the current progress fields into a map and hands it to check_AllFile.
 * check_AllFile reads any existing file, parses it through getMapForJson, puts the new map under
 * the id and rewrites the whole file with createfile; WriteHashMap then returns the new map alone
 * as JSON. File locations come from canshu.CheckFilePath and canshu.CheckFileInSdCard. The
 * remaining helpers serialize Java objects to app-private storage, read them back, and append text
 * to a file.
 */
package com.pridero.Learnplan;

import android.content.Context;
import android.util.Log;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.bean.Learn;
import com.pridero.index.bean.Dirpcopy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LearnUtils {
    /**
     * Returns only the current entry's JSON, but writing that entry into the plan file at path is
     * a side effect that happens first; classid is stored under the key progress.
     */
    public static String WriteHashMap(Learn mLearn,List<String> nowClassLink,List<chengji.cj_u_INFO> dir_l,
                                    int index, int listid, List<String> mp, String path,
                                    List<loadDirP.Dinfo> title, int classid, Dirpcopy copy, String verinfo){
        //放到HashMap中
        Gson gson = new Gson();
        HashMap<String, Object> myhpMap = new HashMap<>();
        //将当前课程的连接加为now_class 的json 属性
        myhpMap.put("now_class", nowClassLink);
        //将当前类别级所成绩列表
        if (dir_l == null){
            // A null list or copy is stored as an empty string, so the key still appears in the
            // JSON; getMapForJson later hands that string to Gson for these keys.
            myhpMap.put("dir_p", "");
        } else {
            myhpMap.put("dir_p", dir_l);
        }
        //将复制信息放入
        if (copy == null){
            myhpMap.put("copy", "");
        } else {
            myhpMap.put("copy", copy);
        }
        //把当前index放入
        myhpMap.put("index", index);
        //把Learn 类放入
        myhpMap.put("learn_Text", mLearn);

        myhpMap.put("title", title);
        myhpMap.put("progress", classid);
        myhpMap.put("verinfo", verinfo);

        //文件系统
        check_AllFile(path, mp, listid, myhpMap);

        //返回json
        String mls = gson.toJson(myhpMap);
        return mls;
    }



    //创建文件并写入内容，path：文件路径   content：写入的内容
    public static void createfile(List<String> mp, String path, String content){
        // An empty filePath is taken to mean the file is not there yet; fuPath is prefixed to path
        // to build the location for a new file.
        String filePath = canshu.CheckFilePath(path, mp);
        String fuPath = canshu.CheckFileInSdCard(mp,path);

        try{
            if(filePath == ""){
                File file = new File(fuPath + path);
                try {
                    if (!file.getParentFile().exists()) {//如果文件的目录不存在
                        file.getParentFile().mkdirs();//创建目录
                    }
                    // Creation failures are ignored; the write below then tries the same path and
                    // any IOException there is swallowed as well, so callers get no signal that
                    // nothing was saved.
                    file.createNewFile();
                } catch (IOException e) {

                }
                filePath = fuPath + path;
            }

            // When the file was just created, filePath points to the newly created file.
            File check = new File(filePath);
            // FileOutputStream without append truncates, so content replaces the whole file,
            // encoded as UTF-8.
            FileOutputStream fos = new FileOutputStream(check);

            OutputStreamWriter osw = null;

            osw = new OutputStreamWriter(fos,"UTF-8");

            osw.write(content);
            osw.close();
            Log.i("LearnUtils", "写入成功");

        } catch (IOException e){
        }
    }

    //检查单个文件是否存在
    public static int check_onlyFile(String path, List<String> mp){
        String path_s = "";
        String filePath = canshu.CheckFilePath(path, mp);

        if (!(filePath.equals(""))){//如果不为空，说明文件存在
            if (filePath == null){
                path_s = "";
            } else {
                path_s = "文件存在";
            }
        }
        if(path_s == ""){
            return 0;
        } else {
        return 1;
        }
    }

    /**
     * Merges myhpMap into the plan file under listid converted to a string; an existing entry with
     * the same listid is replaced, and entries for other ids are kept.
     */
    public static void check_AllFile(String path, List<String> mp, int listid, HashMap<String, Object> myhpMap){
        Log.i("外层进度储存", "点击学习计划触发");
        String filePath, fuPath;
        filePath = canshu.CheckFilePath(path, mp);
        fuPath = canshu.CheckFileInSdCard(mp, path);
        String json;

        Gson mgson = new Gson();

        if (filePath.isEmpty()){

            Log.i("外层进度储存", "文件不存在，创建");
            // First save: create the parent directories and the file, then write a map holding
            // only this one entry, e.g. {"7": {...}} for listid 7.
            File file = new File(fuPath + path);
            if (!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
                Log.i("外层进度储存", "父目录不存在，创建父目录");
            }
            try {
                Log.i("外层进度储存", "创建文件");
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            HashMap<String, Object> outMap = new HashMap<>();
            outMap.put(listid + "", myhpMap);
            json = mgson.toJson(outMap);

            //写入文件
            createfile(mp, path, json);

            Log.i("外层进度储存", "成功---");
        } else {
            Log.i("外层进度储存", "文件存在");
            Log.i("外层进度储存", "读出来");


            String old = canshu.getStrFromFile(mp, path);

            Log.i("外层进度储存", "文件存在--->");
            //获取文件内容并转成HashMap
            Log.i("外层进度储存", "转换map--->");
            // A null result here (unparsable file) starts a new map.
            HashMap<String, HashMap<String, Object>> plans = getMapForJson(old, mgson);
            if (plans == null) {
                // Starting empty means the rewrite below keeps only the current entry.
                plans = new HashMap<>();
            }
            Log.i("从文件读取完", "上次外层计划-->");

            plans.put(listid+"", myhpMap);

            Log.i("外层进度储存", "写入文件-->");
            Log.i("从文件读取完", "当前的-->");
            json = mgson.toJson(plans);
            createfile(mp, path, json);

            Log.i("外层进度储存", "成功---");
        }
    }

    /**
     * Writes object with Java serialization to an app-private file named path, replacing any
     * earlier content; an object that is not Serializable makes writeObject throw, which is caught
     * and printed.
     */
    public static void saveObject(String path, Context mContext, Object object) {
        try {
            //open Android的openFileOutput()方法创建对应的文件输出流
            FileOutputStream out = mContext.openFileOutput(
                    path,
                    Context.MODE_PRIVATE);

            //java 的对象输出流接口
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            //写入对象
            objOut.writeObject(object);
            if (objOut != null) {
                try {
                    objOut.close();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("", "写入成功");
    }
    /**
     * Appends content to the end of fileName, creating the file if needed; unlike createfile,
     * fileName is used as given and the text is encoded as gb2312.
     */
    public static void appendMethodA(String fileName, String content) {
        try {
            //打开一个随机访问文件流，按读写方式
            RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");

            //获取文件的长度，然后把文件的写指针移到文件尾，开始写入我们的数据
            long fileLength = randomFile.length();
            randomFile.seek(fileLength);
            randomFile.write(content.getBytes("gb2312"));

            //关闭文件
            randomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back an object written by saveObject under the same app-private name; any failure,
     * including a missing file or a class that no longer matches, yields null, so callers must
     * check before casting.
     */
    public static Object getObject(String path, Context mContext) {
        Log.i("", "读取成功");
        Object newObj = null;
        try {
            //同样Android机制和输出一样 使用openFileInput()方法读取流
            FileInputStream in = mContext.openFileInput(
                    path);

            //然后通过java的对象输入流接口来读取
            ObjectInputStream objIn = new ObjectInputStream(in);
            newObj = objIn.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newObj;
    }

    // 从JSON中解析出对象的信息，并封装到实体中
    public static HashMap<String, HashMap<String, Object>> getMapForJson(String jsonStr, Gson gson) {
        JSONObject jsonObj;
        try {

            jsonObj = new JSONObject(jsonStr);
            // 大外层的map
            HashMap<String, HashMap<String, Object>> twomap = new HashMap<String, HashMap<String, Object>>();

            // 用大外层jsonObjet得到key集合
            Iterator<String> twokeyIter = jsonObj.keys();
            String twoKey;//大key

            while (twokeyIter.hasNext()) {
                // 得到大key
                twoKey = twokeyIter.next();
                // 小外层的map
                HashMap<String, Object> valueMap = new HashMap<String, Object>();
                // 得到大value，小外层花括号
                JSONObject twovalue = jsonObj.getJSONObject(twoKey);

                Log.i("转换map----->twokeyobj", "" + twovalue);

                // 用小外层jsonObjet得到key集合
                Log.i("转换map-----得到的对像", "" + twovalue.toString());
                Iterator<String> valuekeyIter = twovalue.keys();
                Log.i("转换map", "" + valuekeyIter);

                // 遍历小外层key集合，将其映射关系put到valueMap中
                while (valuekeyIter.hasNext()) {
                    String valueKey = valuekeyIter.next();

                    // Known keys are decoded back to their Gson types; index, progress, verinfo
                    // and any other key keep the value org.json returns, so index and progress
                    // come back as whatever number type org.json produces.
                    if (valueKey.equals("learn_Text")){
                        Learn learn = gson.fromJson(twovalue.get(valueKey).toString(), Learn.class);
                        valueMap.put(valueKey, learn);
                    } else
                    if (valueKey.equals("now_class")) {
                        List<String> now_class = gson.fromJson(twovalue.get(valueKey).toString(), new TypeToken<List<String>>(){}.getType());
                        valueMap.put(valueKey, now_class);
                    } else  if (valueKey.equals("title")) {
                        List<loadDirP.Dinfo> title = gson.fromJson(twovalue.get(valueKey).toString(), new TypeToken<List<loadDirP.Dinfo>>(){}.getType());
                        valueMap.put(valueKey, title);
                    } else if (valueKey.equals("dir_p")) {
                        List<chengji.cj_u_INFO> dir_p = gson.fromJson(twovalue.get(valueKey).toString(), new TypeToken<List<chengji.cj_u_INFO>>(){}.getType());
                        valueMap.put(valueKey, dir_p);
                    } else if (valueKey.equals("copy")) {
                        Dirpcopy copy = gson.fromJson(twovalue.get(valueKey).toString(), Dirpcopy.class);
                        valueMap.put(valueKey, copy);
                    }
                    else {
                        valueMap.put(valueKey, twovalue.get(valueKey));
                    }



                }

                twomap.put(twoKey, valueMap);
            }

            return twomap;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
