/*
 * Parses a JSON index once per process and exposes, for the running app version, a home name, the
 * home name under "ceshi" and the object under "taocan". getInstance builds the single instance on
 * first use: it sets ProjectInfo.NowSdPath, reads the asset named index and keys the lookups by
 * canshu.getVersionName().
 */
package com.pridero.global.tools;

import com.example.mylibrary.ProjectDate.ProjectInfo;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.sdcard;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexUtils {
    public  String homeName = "";
    public  String ceshihomeName = "";
    public  JSONObject taoJson = null;
    private static IndexUtils instance;

    /**
     * Fields are filled in order, so a missing key stops parsing there and leaves the later fields
     * at "" or null.
     */
    public IndexUtils(String indexContent,String version) {
        try {
            JSONObject jsonObject= new JSONObject(indexContent);
            homeName = jsonObject.getJSONObject("home").getString(version);
            ceshihomeName = jsonObject.getJSONObject("home").getString("ceshi");
            taoJson = jsonObject.getJSONObject("taocan").getJSONObject(version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static IndexUtils getInstance() {
        if(instance==null){
            synchronized (IndexUtils.class){
                // The second check inside the lock stops two racing threads from both building an
                // instance.
                if(instance==null){
                    sdcard sc=new sdcard();
                    ProjectInfo.NowSdPath =sc.GetInitDir();
                    String indexContent = HttpRequestTool.readfromAssert("index");
                    instance = new IndexUtils(indexContent,canshu.getVersionName());
                }
            }
        }
        return instance;
    }

    public  String getHomeName(){
        return  homeName;
    }

    public  String getCeShiHomeName(){
        return  ceshihomeName;
    }

    public  String getTaoCanName(String id){
        String NO = "";
            try {
                // A missing id, or taoJson left null by a parse error, is caught here and gives
                // "".
                NO =  taoJson.getString(id);

            } catch (Exception e) {
                e.printStackTrace();
            }
        return NO;
    }
}
