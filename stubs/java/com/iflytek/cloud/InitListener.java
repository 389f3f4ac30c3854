/*
 * Stand-in for iFlytek's com.iflytek.cloud.InitListener (the SDK can't be had here): told when the
 * evaluator is ready, 0 = success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
