/*
 * Lazily builds one shared OkHttpClient with a disk response cache inside the app's cache
 * directory and fixed connect and read timeouts. Every later call returns that same instance.
 */
package com.jalrara.support.utils;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    public static final String RESPONSE_CACHE = "okHttpCache";
    /**
     * OkHttp's Cache takes its maximum size in bytes, so this value is 1000 bytes.
     */
    public static final int RESPONSE_CACHE_SIZE = 1000;
    /**
     * Both timeouts are in milliseconds and are passed with TimeUnit.MILLISECONDS: 15 s to read,
     * 50 s to connect.
     */
    public static final int HTTP_READ_TIMEOUT = 15 * 1000;
    public static final int HTTP_CONNECT_TIMEOUT = 50 * 1000;
    private static OkHttpClient singleton = null;

    public static OkHttpClient getSingletonInstance(Context context) {
        // Locking on the class means concurrent first calls build only one client. The context is
        // used only by the call that builds it.
        synchronized (OkHttpUtils.class) {
            if (singleton == null) {
                File cacheDirectory = new File(context.getCacheDir(), RESPONSE_CACHE);

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                singleton = builder
                        .cache(new Cache(cacheDirectory, RESPONSE_CACHE_SIZE))
                        .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                        .build();

            }
        }
        return singleton;
    }

}
