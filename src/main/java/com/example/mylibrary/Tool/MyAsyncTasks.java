/*
 * Runs doingTask on a new thread and then hands its result back through a Handler to postTask.
 * preTask runs first on the thread that calls execute.
 */
package com.example.mylibrary.Tool;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTasks<T> {
	T result=null;
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this object, so
	 * instances must be created on a thread with a Looper, usually the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			postTask(result);
		}
	};
	public void execute(){
	    preTask();
	     new Thread(){
	        public void run() {  
	        	// The result is stored in the shared field before the message is sent, so postTask
	        	// reads the finished value.
	        	result= doingTask();
	      	   handler.sendEmptyMessage(0);
	    	}  
	     }.start();
	}
	//工作线程前执行
	abstract public void preTask();
	//执行任务
	abstract public T doingTask();
	//执行后
	abstract public void postTask(T result);

}
