package com.garnetia.qianbuxian.utils;

/**
 * Adds nothing to Thread beyond the constructor's priority change.
 */
public class MyThread extends Thread {

	// Gives this thread the lowest priority; the thread that constructs it keeps its own
	public MyThread() {
		setPriority(Thread.MIN_PRIORITY);
	}

}
