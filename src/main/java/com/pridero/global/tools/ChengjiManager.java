/*
 * Keeps the user's score file in step with cloud storage under the key User_CJ/<userid>/data. A
 * /chengjitemp marker file flags unsent scores: postChengji uploads only while the marker exists
 * and deletes it after success. getChenhengji replaces the local /chengji file with the downloaded
 * copy. Every method first sets the static canshu.Path_Main to the data path before resolving
 * storage paths.
 */
package com.pridero.global.tools;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.xmltojson.JsonToXml;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ChengjiManager {

    /**
     * Uploads only when a user id is stored and the marker is found. If the outer check passes but
     * haschengjiTempfile reports no file, neither callback runs.
     */
    public static void postChengji(final scoreCallBack callback){

        List NowSdPath = new sdcard().GetInitDir();

        // Path_Main is shared static state and must be set before CheckFilePath and getFilePath
        // resolve paths.
        canshu.Path_Main = ProjectInfo.getDataPath();

        String userid = ProjectInfo.getUserId();

        //判断是否有缓存文件，有存在缓存则提交缓存就行了。
        String cache_tempPath = canshu.CheckFilePath("/chengjitemp", NowSdPath);
        if (userid.length() > 0 && cache_tempPath.length() > 0) {
            if (FileUtils.haschengjiTempfile("/chengjitemp")) {
                HttpRequestCenter.postScore(canshu.getFilePath(NowSdPath, "/chengji"),
                        "User_CJ/" + userid + "/data",new HttpRequestCenter.httpCenterCallBack() {
                            @Override
                            public void successCallback(String message) {
                                callback.successCallback(message);
                                // The marker is removed only after success, so a failed upload
                                // leaves it in place for the next call to retry.
                                deleteTempChengjiFile();
                            }

                            @Override
                            public void failureCallback(String message) {
                                callback.failureCallback(message);
                            }
                        });

            }

        }else{
            // Reached when there is no user id or no marker; the failure message is empty.
            callback.failureCallback("");
        }

    }

    /**
     * Downloads the stored scores as JSON and converts them to XML with the listed paths forced to
     * attributes. It writes that XML over the local /chengji file and passes the same XML to the
     * callback. With no user id, neither callback runs.
     */
    public static void getChenhengji(final scoreCallBack callback) {
        List NowSdPath = new sdcard().GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();
        String userid = ProjectInfo.getUserId();

        if (userid.length() > 0) {

            HttpRequestCenter.getScore("User_CJ/" + userid + "/data",new HttpRequestCenter.httpCenterCallBack() {
                @Override
                public void successCallback(String message) {
                    try {
                        // Forcing these paths makes the id, val, inf and start values come out as
                        // XML attributes of their elements instead of child elements.
                        final com.pridero.global.tools.xmltojson.JsonToXml jsonToXml = new com.pridero.global.tools.xmltojson.JsonToXml.Builder(message)
                                .forceAttribute("/m/c/id")
                                .forceAttribute("/m/c/val")
                                .forceAttribute("/m/c/u/id")
                                .forceAttribute("/m/c/u/val")
                                .forceAttribute("/m/c/u/inf")
                                .forceAttribute("/m/c/u/start")
                                .build();

                        String chengji_path = canshu.CheckFilePath("/chengji", NowSdPath);

                        String writePath = canshu.getFilePath(NowSdPath, "/chengji");

                        if (chengji_path.length() > 0) {
                            overrideChengjiFile(writePath, jsonToXml.toString());
                        } else {
                            overrideChengjiFile(writePath, jsonToXml.toString());
                        }

                        callback.successCallback(jsonToXml.toString());

                    }catch (Exception e){
                        e.printStackTrace();
                        // Any conversion or file error is reported as failure with the message
                        // "jsonexception".
                        callback.failureCallback("jsonexception");
                    }


                }

                @Override
                public void failureCallback(String message) {
                    callback.failureCallback(message);
                }
            });
        }
    }

    /**
     * Creates an empty marker, replacing any existing file; postChengji uploads only while this
     * marker exists.
     */
    public static void createTempChengjiFile(){
        List NowSdPath = new sdcard().GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String writePath = canshu.getFilePath(NowSdPath, "/chengjitemp");
        overrideChengjiFile(writePath, "");
    }

    public static void deleteTempChengjiFile(){
        List NowSdPath = new sdcard().GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String writePath = canshu.getFilePath(NowSdPath, "/chengjitemp");
        File file = new File(writePath);
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * Creates the marker if needed and then writes str. writeToFile truncates, so earlier content
     * is replaced rather than appended.
     */
    public static void writeStringInTempChengjiFile(String str){
        List NowSdPath = new sdcard().GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String writePath = canshu.getFilePath(NowSdPath, "/chengjitemp");
        File file = new File(writePath);

        if(file.exists()){
            FileUtils.writeToFile(str,file);
        }else{
            try {
                file.createNewFile();
                FileUtils.writeToFile(str,file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An existing file is removed through canshu.deleteFolderFile, and the method calls itself so
     * the else branch recreates the file and writes str.
     */
    private static void overrideChengjiFile(String path,String str){
        File chengji = new File(path);
        if (chengji.exists()) {
            canshu.deleteFolderFile(path, true);
            overrideChengjiFile(path,str);
        }else{
            try {
                chengji.createNewFile();
                FileUtils.writeToFile(str,chengji);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface scoreCallBack{
        void successCallback(String message);
        void failureCallback(String message);

    }
}
