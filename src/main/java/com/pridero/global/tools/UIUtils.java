/*
 * Static helpers that use the application Context and Handler held in app for screen metrics,
 * resource lookups, dp/px conversion, main-thread dispatch and loading bitmaps into ImageViews.
 * Most methods go through getContext, so app.mContext must be set before they are called, and
 * runOnUIThread also relies on app.mainThreadId and app.mHandlers. The image loaders either
 * resolve a storage path through canshu.CheckFilePath or read bundled assets. They catch and print
 * any failure and leave the view unchanged.
 */
package com.pridero.global.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;
import com.pridero.zcw.utils.FastBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UIUtils {


    public static int getColor(int id){
        return  UIUtils.getContext().getResources().getColor(id);
    }
    public static int getScreenW(){
        WindowManager wm = (WindowManager) UIUtils.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }
    public static int getScreenH(){
        WindowManager wm = (WindowManager) UIUtils.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();
        return h;
    }
    public static View getXMLView(int id){
        return View.inflate(UIUtils.getContext(), id, null);
    }

    public static Context getContext() {
        return app.mContext;

    }
    public static Handler handler() {
        return app.mHandlers;

    }

    /**
     * Multiplies by display density and adds 0.5 so the int cast rounds to nearest: at density
     * 1.5, 25 dp gives 37.5 + 0.5 = 38 px.
     */
    public static int dp2px(int density) {
        float scale = UIUtils.getContext().getResources().getDisplayMetrics().density;
        int px = (int) (density * scale+0.5f);
        return px;
    }

    /**
     * Inverse of dp2px with the same rounding: at density 1.5, 100 px gives 66.67 + 0.5, truncated
     * to 67 dp.
     */
    public static int px2dp(int px) {
        float scale = UIUtils.getContext().getResources().getDisplayMetrics().density;
        int dp = (int) (px / scale+0.5f);
        return dp;
    }
    /**
     * Runs r at once when the calling thread id equals app.mainThreadId; otherwise queues it on
     * app's Handler, so it runs later and the caller does not wait for it.
     */
    public static void runOnUIThread(Runnable r) {
        //判断是否在主线程
        if (isInMainThread()) {
            r.run();
        } else {
            handler().post(r);
        }
    }

    private static boolean isInMainThread() {
        int tid = android.os.Process.myTid();
        if(tid==app.mainThreadId){
            return  true;
        }
        return false;
    }

    public static String getAppPackageName(int APPID, ImageView screen_img) {

        return "com.pridero.p21";
    }


    public static boolean isIsshow2=false;

    public static String[] getStringArr(int id){
        return UIUtils.getContext().getResources().getStringArray(id);
    }

    /**
     * Captures the decor view's drawing cache and crops off the top strip, whose height is the top
     * edge of the visible display frame (the status bar). The result is display width by display
     * height minus that strip, and the cropped bitmap is made before the cache is destroyed.
     */
    public static Bitmap myShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // 强制构建绘图缓存
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // 获取屏幕宽和高
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // 设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        // 返回这个缓存视图
        Bitmap b1 = view.getDrawingCache();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width,
                height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }
    /**
     * Refreshes ProjectInfo.NowSdPath from sdcard on every call, a shared side effect of both
     * setImage overloads. With isExhibition set, the picture is decoded from the assets folder
     * home/db.tmp/kuaijie; otherwise it is decoded from the path that CheckFilePath resolved under
     * the storage root.
     */
    public static void setImage(String  thispicturepath,final ImageView imageview,boolean isExhibition ) {
        String picpath="";
        ProjectInfo.NowSdPath = new sdcard().GetInitDir();
        picpath= canshu.CheckFilePath("/home/db.tmp/kuaijie/"+thispicturepath, ProjectInfo.NowSdPath);
        if(isExhibition){
            try {
                Bitmap city_bitmap =  BitmapFactory.decodeStream(UIUtils.getContext().getResources().getAssets().open("home/db.tmp/kuaijie/"+thispicturepath));
                imageview.setImageBitmap(city_bitmap);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            try (FileInputStream fis = new FileInputStream(new File(picpath))) {
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                imageview.setImageBitmap(bitmap);
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }
    public static void setLogo(String picpath, final ImageView imageview ) {
        try {

            Bitmap yun_logo = BitmapFactory.decodeStream(UIUtils.getContext().getResources().getAssets().open("shoufa/"+picpath));
            // Width is fixed at 240 dp and height keeps the aspect ratio through integer division:
            // a 600x300 asset gives 300*240/600 = 120 dp. A failed decode throws, and the catch
            // below handles it.
            int w=240;
            int h=(yun_logo.getHeight()*240)/yun_logo.getWidth();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dp2px(w),UIUtils.dp2px(h));
            // Centres the logo horizontally at the parent's bottom with a 50 dp margin; these
            // params only take effect when the parent is a RelativeLayout.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=UIUtils.dp2px(50);
            imageview.setLayoutParams(params);
            imageview.setImageBitmap(yun_logo);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public static void setImage(String  thispicturepath,final String taocan,final ImageView imageview) {
        String picpath="";
        ProjectInfo.NowSdPath = new sdcard().GetInitDir();
        // The branch on picpath chooses between decoding the asset copy at taocan/<taocan>/image
        // and decoding the file resolved on storage.
        picpath= canshu.CheckFilePath("/taocan/"+taocan+"/image/"+thispicturepath, ProjectInfo.NowSdPath);
        if(picpath==""){
            try {
                Bitmap city_bitmap =  BitmapFactory.decodeStream(UIUtils.getContext().getResources().getAssets().open("taocan/"+taocan+"/image/"+thispicturepath));
                imageview.setImageBitmap(city_bitmap);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            try (FileInputStream fis = new FileInputStream(new File(picpath))) {
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                imageview.setImageBitmap(bitmap);
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }
    public static void setGaosiImageview(int pic_id, ImageView imageView) {


        Bitmap bkg = BitmapFactory.decodeResource(
                UIUtils.getContext().getResources(),
                pic_id);
        float radius =8;
        // Shrinks to a third in each dimension before blurring, so 900x600 becomes 300x200. This
        // makes the radius-8 blur cheaper, and it covers more of the picture once CENTER_CROP
        // scales it back up.
        Bitmap overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / 3, bkg.getHeight() / 3, false);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(overlay);


    }

}
