package com.garnetia.qianbuxian.utils;

/**
 * Adds nothing to Thread beyond the constructor's priority change.
 */
public class MyThread extends Thread {

	// Lowers the priority of the thread that constructs this object
	public MyThread() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
	}

}
