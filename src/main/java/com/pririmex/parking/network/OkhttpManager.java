/*
 * Holds the client returned by OkHttpUtils.getSingletonInstance and uses it to send form-encoded
 * POST requests asynchronously, with each request's outcome delivered only through the callback
 * the caller supplies.
 */
package com.pririmex.parking.network;

import android.content.Context;

import com.jalrara.support.utils.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求管理类
 */
public class OkhttpManager {
    public static final String TAG = "OkhttpManager";
    private OkHttpClient mOkHttpClient;

    public OkhttpManager(Context context) {
        mOkHttpClient = OkHttpUtils.getSingletonInstance(context);
    }

    /**
     * 以表单方式异步提交参数，结果交给callback（在OkHttp的线程中回调）
     */
    public void postRequestWithParams2(String url, HashMap<String, String> params, Callback callback) throws IOException {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field. HashMap iteration order decides the field order,
        // and an empty map posts an empty form body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // enqueue returns at once, so this method produces no result itself and the response or
        // failure arrives later through callback.
        mOkHttpClient.newCall(request).enqueue(callback);
    }
}
