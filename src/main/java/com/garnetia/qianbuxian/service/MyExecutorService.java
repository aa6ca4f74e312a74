/*
 * Lazily creates a fixed pool of four threads on first request and returns that same pool
 * afterwards.
 */
package com.garnetia.qianbuxian.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyExecutorService {

    public static ExecutorService _pool;

    public static ExecutorService getExecutorService() {
        if(_pool == null) {
            _pool = Executors.newFixedThreadPool(4);
        }
        return _pool;
    }
}
