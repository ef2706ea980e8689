/*
 * Lazily creates one process-wide cached thread pool. The synchronized getter makes concurrent
 * first calls share a single executor, which starts threads on demand and reuses idle ones.
 */
package com.pririmex.parking.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络线程池
 */
public class NetworkThreadPool {
    private static ExecutorService mInstance;

    public static synchronized ExecutorService getInstance() {
        if (mInstance == null) {
            mInstance = Executors.newCachedThreadPool();
        }
        return mInstance;
    }
}
