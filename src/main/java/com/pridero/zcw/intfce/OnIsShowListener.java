/*
 * Callback used to request or report a view's display state.
 */
package com.pridero.zcw.intfce;

//获取显示状态的回调
public interface OnIsShowListener {
    void getState();
}
