/*
 * Keeps at most one ProgressDialog in a static field. show closes any earlier dialog before
 * opening a new one, and dismissProgress closes the dialog and forgets it.
 */
package com.example.mylibrary.Tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog at a time: show(...) opens it with a message, dismissProgress() closes it.
 */
public class CustomProgres {
    /**
     * Because the field is static, it holds the dialog, and with it the Context that built it,
     * until dismissProgress clears it.
     */
    private static ProgressDialog progressDialog;

    public static ProgressDialog show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            // Dismissing a dialog whose window is already gone can throw. The error is only
            // printed, and the field is cleared anyway, so the next show starts fresh.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
