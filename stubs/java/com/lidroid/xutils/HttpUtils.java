/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: sends a request through OkHttp 3 on
 * OkHttp's own threads and delivers the reply to the RequestCallBack on the main thread. A 2xx
 * reply goes to onSuccess with the body as a String; any other status or an IO failure goes to
 * onFailure. Successful GET replies are kept in memory, per url, for the cache expiry
 * (configCurrentHttpCacheExpiry; 60 s unless set), and a GET of the same url within that time is
 * answered from there.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    public static final long DEFAULT_CACHE_EXPIRY = 60 * 1000;

    /** One connection pool and dispatcher for every HttpUtils instance. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /** url -> cached GET reply. */
    private static final Map<String, CachedReply> GET_CACHE = new HashMap<String, CachedReply>();

    private final OkHttpClient client;
    private long cacheExpiry = DEFAULT_CACHE_EXPIRY;

    /**
     * @param connTimeout connection and read timeout in milliseconds
     */
    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** How long, in milliseconds, a GET reply received by this instance stays cached. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    /**
     * @param params may be null; for a GET its string parameters go into the query
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        // Nothing is returned and callBack.onStart is never called in this stub, unlike xUtils 2,
        // whose send returns an HttpHandler that can cancel the request and which calls onStart
        // before the request goes out.
        final Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (IllegalArgumentException e) {
            deliverFailure(callBack, new HttpException(e), e.getMessage());
            return;
        }
        final boolean isGet = method == HttpRequest.HttpMethod.GET;
        final String cacheKey = request.url().toString();
        if (isGet) {
            String cached = getCached(cacheKey);
            if (cached != null) {
                deliverSuccess(callBack, new ResponseInfo<String>(cached));
                return;
            }
        }
        final long expiry = cacheExpiry;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        if (isGet && expiry > 0) {
                            putCached(cacheKey, text, expiry);
                        }
                        deliverSuccess(callBack, new ResponseInfo<String>(text));
                    } else {
                        deliverFailure(callBack, new HttpException(response.code(), response.message()),
                                response.message());
                    }
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.GET) {
            if (params != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                params.addQueryParameters(urlBuilder);
                httpUrl = urlBuilder.build();
            }
            builder.get();
        } else {
            RequestBody body = params != null ? params.toRequestBody() : RequestBody.create(null, new byte[0]);
            builder.post(body);
        }
        return builder.url(httpUrl).build();
    }

    private static String getCached(String key) {
        synchronized (GET_CACHE) {
            long now = System.currentTimeMillis();
            Iterator<CachedReply> it = GET_CACHE.values().iterator();
            while (it.hasNext()) {
                // This cache has no size limit and only drops entries once they expire, unlike
                // xUtils 2, whose HttpCache is a bounded LRU memory cache.
                if (it.next().expiresAt <= now) {
                    it.remove();
                }
            }
            CachedReply reply = GET_CACHE.get(key);
            return reply == null ? null : reply.body;
        }
    }

    private static void putCached(String key, String body, long expiry) {
        synchronized (GET_CACHE) {
            GET_CACHE.put(key, new CachedReply(body, System.currentTimeMillis() + expiry));
        }
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static void deliverSuccess(final RequestCallBack<String> callBack, final ResponseInfo<String> info) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<String> callBack, final HttpException error,
                                       final String msg) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static final class CachedReply {
        final String body;
        final long expiresAt;

        CachedReply(String body, long expiresAt) {
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }
}
