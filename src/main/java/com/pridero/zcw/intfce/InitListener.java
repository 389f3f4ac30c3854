/*
 * Callback fired once an initialization step has finished.
 */
package com.pridero.zcw.intfce;

//初始化完成时的回调
public interface InitListener {
    void initFinish();
}
