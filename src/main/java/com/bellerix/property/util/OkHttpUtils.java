package com.bellerix.property.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON requests over OkHttp. The reply (or a message to show) comes back on the main thread.
 */
public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String NO_NETWORK = "没有网络,请检查后再使用";
    private static final String NETWORK_ERROR = "网络连接失败,请稍后再试";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static OkHttpClient sClient;

    public interface HttpCallBack {
        void onSusscess(String result);

        void onError(String msg);
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * POSTs the map as a JSON object (nested maps become nested objects).
     */
    public void postMap(Context context, String url, Map<String, ?> params, HttpCallBack callBack) {
        String json = GSON.toJson(params == null ? new HashMap<String, Object>() : params);
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            deliverError(callBack, NETWORK_ERROR);
            return;
        }
        send(context, request, callBack);
    }

    /**
     * GETs the url.
     */
    public void getJson(Context context, String url, HttpCallBack callBack) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            deliverError(callBack, NETWORK_ERROR);
            return;
        }
        send(context, request, callBack);
    }

    private void send(Context context, Request request, final HttpCallBack callBack) {
        if (!OtherUtil.isNetworkAvalible(context)) {
            deliverError(callBack, NO_NETWORK);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, call.request().url() + ": " + e);
                deliverError(callBack, NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                int code = response.code();
                try {
                    ResponseBody rb = response.body();
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    Log.w(TAG, call.request().url() + ": " + e);
                } finally {
                    response.close();
                }
                if (body == null) {
                    deliverError(callBack, NETWORK_ERROR);
                } else if (code < 200 || code >= 300) {
                    deliverError(callBack, "服务器异常(" + code + ")");
                } else {
                    deliverSuccess(callBack, body);
                }
            }
        });
    }

    private static void deliverSuccess(final HttpCallBack callBack, final String result) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSusscess(result);
            }
        });
    }

    private static void deliverError(final HttpCallBack callBack, final String msg) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(msg);
            }
        });
    }
}
