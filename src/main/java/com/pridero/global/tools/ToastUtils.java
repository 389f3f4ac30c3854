/*
 * Shows short toasts through one shared Toast, cancelling the previous one first so a new message
 * replaces it instead of waiting behind it.
 */
package com.pridero.global.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 通常App中统一的Toast样式
 */
public class ToastUtils {

    private static Toast myToast;

    public static void toast(Context context,String str){
        if(myToast!=null){
            myToast.cancel();
            myToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        }else{
            myToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        }
        myToast.show();
    }

}
