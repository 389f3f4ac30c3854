/*
 * Shows short toasts through one shared Toast, cancelling any previous one so a new message
 * replaces it rather than queuing.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast myToast;

	public static void toast(Context context, String msg) {
		if (myToast!=null) {
			myToast.cancel();

			myToast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else {
			myToast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		myToast.show();
	}

}
