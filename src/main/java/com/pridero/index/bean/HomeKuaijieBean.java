/*
 * Builds the home shortcut cards. The constructor reads kuaijie.txt and canbiao from
 * /home/sy/old/, taking the copy found by canshu.CheckFilePath or else the bundled asset, and
 * decodes each as UTF-8. The "com.pridero.p21" array of kuaijie.txt gives the shortcut course ids,
 * which are kept in kuijie. findBean then looks up each id among the course entries of canbiao and
 * keeps a CousesKuaijieBean for every match in beanArrayList.
 */
package com.pridero.index.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeKuaijieBean {
    public class CousesKuaijieBean{
        public String title;// "我的英语课",
        public String subtitle;// "点我了解课程详情",
        public String color;//"#fd5480",
        public String icon;
        public String courseID;// "koufuyu001"
        /**
         * Copies the five string fields in order. A missing key stops the copy at that field, so
         * it and the fields after it stay null.
         */
        public CousesKuaijieBean(JSONObject objson){
            try {
                title=objson.getString("title");
                subtitle=objson.getString("subtitle");
                color=objson.getString("color");
                icon=objson.getString("icon");
                courseID=objson.getString("courseID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public ArrayList<String> kuijie;
    public ArrayList<CousesKuaijieBean> beanArrayList;
    public List<String> NowSdPath = new ArrayList<String>();


    public HomeKuaijieBean(Context mContext) {
        NowSdPath = new sdcard().GetInitDir();
        String kuaijie = "";
        String s = canshu.CheckFilePath("/home/sy/old/kuaijie.txt", NowSdPath);
        if (s.equals("")) {
            TLog.error("--------444444444444444444-----");
            try {
                AssetManager am = mContext.getResources().getAssets();
                InputStream is = am.open("home/sy/old/kuaijie.txt");
                // The buffer is sized by available() and filled by a single read call before it is
                // decoded. If opening fails, kuaijie stays empty, and empty text fails the JSON
                // parsing below.
                int len = is.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                is.read(buffer);
                kuaijie = EncodingUtils.getString(buffer, "UTF-8");
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            TLog.error("--------555555555-----");
            Log.d("url:", "Get 文件--ok!!");
            kuaijie = "";
            try {
                InputStream is = new FileInputStream(new File(s));
                int len = is.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                is.read(buffer);
                kuaijie = EncodingUtils.getString(buffer, "UTF-8");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String canbiao = "";
        // s is reused for the second lookup, which follows the same order: found copy first, then
        // asset.
        s = canshu.CheckFilePath("/home/sy/old/canbiao", NowSdPath);
        if (s.equals("")) {
            try {
                AssetManager am = mContext.getResources().getAssets();
                InputStream is = am.open("home/sy/old/canbiao");
                int len = is.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                is.read(buffer);
                canbiao = EncodingUtils.getString(buffer, "UTF-8");
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("url:", "Get 文件--ok!!");
            canbiao = "";
            try {
                InputStream is = new FileInputStream(new File(s));
                int len = is.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                is.read(buffer);
                canbiao = EncodingUtils.getString(buffer, "UTF-8");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // kuijie is created before parsing, so it is empty rather than null when kuaijie.txt is
        // missing or malformed.
        kuijie = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(kuaijie);
            JSONArray array = object.getJSONArray("com.pridero.p21");
            for (int i = 0; i < array.length(); i++) {
                kuijie.add(array.getString(i));
            }
            // This runs only after kuaijie.txt parses; otherwise beanArrayList stays null.
            findBean(canbiao, kuijie);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * canbiao holds an "array" of groups, and each group has a "data" list of course entries.
     * Cards follow the order of the shortcut ids, not the order in canbiao, so ids ["b","a"] give
     * b's card before a's. An id found in two groups gives two cards, and an unknown id gives
     * none. Any malformed entry ends the whole search with the cards found so far, and the result
     * is also kept in beanArrayList.
     */
    private ArrayList<CousesKuaijieBean> findBean(String canbiao, ArrayList<String> kuaijie) {
        beanArrayList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(canbiao);
            JSONArray jrray = object.getJSONArray("array");
            for (int i = 0; i < kuaijie.size(); i++) {
                String courseID = kuaijie.get(i);
                for (int j = 0; j < jrray.length(); j++) {
                    JSONArray array = jrray.getJSONObject(j).getJSONArray("data");
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject obj = array.getJSONObject(k);
                        if (obj.getString("courseID").equals(courseID)) {
                            beanArrayList.add(new CousesKuaijieBean(obj));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanArrayList;
    }
}
