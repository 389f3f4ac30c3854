/*
 * Shows the message as a short-duration Toast in the given context.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.widget.Toast;

/*
 * 封装了的Toast 工具类
 */
public class Utoast {

    public static void ShowToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
