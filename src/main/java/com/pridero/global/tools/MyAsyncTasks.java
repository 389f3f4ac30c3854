/*
 * Runs preTask on the caller's thread, doingTask on a new thread, then postTask with the result
 * through a Handler bound to the constructing thread's Looper; the result field carries the value
 * between threads.
 */
package com.pridero.global.tools;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTasks<T> {

    private Handler handler = new Handler(){
        @Override  //处理子线程的消息
        public void handleMessage(Message msg) {
            postTask(result);
        };
    };

    T result = null;

    public MyAsyncTasks(){

    }

    public abstract void preTask();
    public abstract T doingTask();
    public abstract void postTask(T result);

    public void execute(){
        preTask();

        new Thread(){
            @Override
            public void run() {
                result = doingTask();
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

}
