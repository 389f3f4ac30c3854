/*
 * Loads one package image off the main thread and delivers it to a ChangeImage listener. execute
 * starts a worker that decodes the file from the storage roots when CheckFilePath returns a path,
 * or else from the app's assets. The worker stores the bitmap in the shared result field and posts
 * an empty message. The handler then reads result and calls changeindex on the thread whose Looper
 * the handler was created on. zoomImg is a separate synchronous scaling helper.
 */
package com.pridero.global.tools;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BitMapUtils {

    public List<String> NowSdPath;

    private ChangeImage changeImage;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            changeImage.changeindex(result);
        }
    };

    /**
     * Written by the worker before the message is sent and read by the handler; it is null when
     * decoding failed.
     */
    Bitmap result = null;

    /**
     * Scales the bitmap so that it becomes newWidth by newHeight pixels.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    public void execute(String filename,String tao_id,ChangeImage f) {
        // Replaced on every call, so a message is delivered to whichever listener is set when the
        // handler runs.
        changeImage = f;
        new Thread(){
            Bitmap bitmap;
            @Override
            public void run() {
                sdcard ger = new sdcard();
                NowSdPath = ger.GetInitDir();
                String cache_path = canshu.CheckFilePath("/taocan/" + tao_id + "/image/" + filename, NowSdPath);

                if(cache_path == "")
                {

                    AssetManager asMan = UIUtils.getContext().getResources().getAssets();// 得到AssetManager实例
                    try {
                        // Asset paths are relative, so unlike the storage lookup this path has no
                        // leading slash.
                        InputStream image=asMan.open("taocan/" + tao_id + "/image/" + filename);
                        bitmap  = BitmapFactory.decodeStream(image);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                }
                else
                {
                    try {
                        bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(cache_path)));

                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                }
                result = bitmap;

                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    public interface ChangeImage{
        void changeindex(Bitmap bitmap);
    }
}
