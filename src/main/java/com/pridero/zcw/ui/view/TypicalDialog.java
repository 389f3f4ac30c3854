/*
 * Builds a dialog from the d3_dialog layout with a title, a message and two text-view buttons,
 * sized to 80% of the display width. Every constructor runs initView, so the four text views exist
 * before any setter is called. Callers then set text, colours and click listeners, and show the
 * dialog.
 */
package com.pridero.zcw.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridero.p21.R;

public class TypicalDialog extends Dialog {

    /**
     * Kept from the constructor because initView runs inside it and needs the context for
     * inflation and display metrics.
     */
    private Context mContext;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;

    //--------------------------------------------------------------------------------------------------------------//
    // 类定义等方法

    public TypicalDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public TypicalDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    protected TypicalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own size attributes are not applied.
        // The window width set below decides the width instead.
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.d3_dialog, null);
        // The content must be set before the lookups below, which search the inflated view.
        setContentView(mContentView);
        tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_content = (TextView) mContentView.findViewById(R.id.tv_content);
        tv_confirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);

        // 设置dialog的宽度为当前手机屏幕宽度的0.8倍
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 0.8 of the display width in pixels, truncated. A 1080-pixel-wide screen gives
        // 864.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * This overload takes a String, so for String arguments Java picks it over
     * Dialog.setTitle(CharSequence). The text then goes into tv_title, not the window title.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setConfirmText(String confirm_text) {
        tv_confirm.setText(confirm_text);
    }

    /**
     * The listener sits on the text view itself, so the dialog stays open unless the listener
     * dismisses it; the same holds for the cancel listener.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
    }

    public void setCancelText(String cancel_text) {
        tv_cancel.setText(cancel_text);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }


    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    public void setContentColor(int color) {
        tv_content.setTextColor(color);
    }

    public void setConfirmColor(int color) {
        tv_confirm.setTextColor(color);
    }

    public void setCancelColor(int color) {
        tv_cancel.setTextColor(color);
    }

}
