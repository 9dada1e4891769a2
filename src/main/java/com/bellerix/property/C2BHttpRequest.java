/*
 * Wraps session-based GET and POST calls for an Activity. Each public method checks connectivity
 * and may show a loading dialog. It then hands the request to RequestUtil.requestOnSession and
 * later returns the asynchronous result through HttpListener.OnResponse, tagged with the caller's
 * reqId. getHttpResponse and both postHttpResponse overloads pass through disposeResponse, which
 * closes the dialog and forwards either the body or null. request skips the dialog and calls the
 * listener directly. getKey is a separate helper that builds an MD5 signature from a user, a
 * timestamp and a fixed salt.
 */
package com.bellerix.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bellerix.property.util.MD5Util;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.RequestUtil;
import com.bellerix.property.util.Util;

@SuppressLint("NewApi")
public class C2BHttpRequest {
    /**
     * Used for the connectivity check, the toast and the loading dialog; it stays null when the
     * object is built with the listener-only constructor.
     */
    private Activity context;
    private HttpListener listener;
    public String httpUrl;
    public static final int NETWORK_SUCCESS = 101;
    public static final int NETWORK_FAIL = 102;
    /**
     * Defaults to true; the GET and the three-argument POST read it, while the four-argument POST
     * uses its own argument instead.
     */
    private boolean isShow = true;
    private int type;

    public C2BHttpRequest(Activity context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public C2BHttpRequest(HttpListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from the request callback. It dismisses the loading dialog only while the Activity is
     * still alive, and it swallows any exception from that step so the listener is still reached.
     * Each handled status ends in one OnResponse call, with the body on success and null
     * otherwise; any other status calls nothing.
     */
    private void disposeResponse(int status, String data, int reqId) {
        if (context != null && !context.isDestroyed()) {
            try {
                Util.dismissLoadDialog();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        switch (status) {
            case NETWORK_SUCCESS:
                // A successful response with no body reaches the listener the same way as a
                // failure does, as a null result.
                if (data == null) {
                    listener.OnResponse(null, reqId);
                    return;
                } else {
                    listener.OnResponse(data, reqId);
                }
                break;
            case NETWORK_FAIL:
                listener.OnResponse(null, reqId);
                break;
            case 103:
                listener.OnResponse(null, reqId);
                break;
        }
    }

    /**
     * Asynchronous GET that returns at once; the result arrives later through the listener. With
     * no network it shows a toast and returns, and the listener is never called for that reqId.
     */
    public void getHttpResponse(String url, int reqId){
        this.type = reqId;
        if (!OtherUtil.isNetworkAvalible(context)) {
            Toast.makeText(context, "没有网络,请检查后再使用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The isDestroyed guard keeps the dialog from being attached to a finished Activity; if
        // showing it fails, the trace is printed and the request still goes out.
        if (isShow && context != null && !context.isDestroyed()) {
            try {
                Util.showLoadDialog(context, "请求中,请稍候...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                disposeResponse(NETWORK_FAIL,
                        null, reqId);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                disposeResponse(NETWORK_SUCCESS,
                        responseInfo.result, reqId);
            }
        });
    }

    /**
     * Example: user "u" and timeStamp "12" hash the string "u12" followed by the salt constant. A
     * null user adds nothing, so it gives the same key as an empty user.
     */
    public String getKey(String user, String timeStamp) {
        String value;
        if (user == null) {
            value = "";
        } else {
            value = user;
        }
        value = value + timeStamp + "YOUR_KEY_SALT";
        value = MD5Util.MD5Encode(value);
        return value;
    }

    /**
     * Same flow as getHttpResponse but as a POST with params; unlike the GET, it shows the dialog
     * without checking whether the Activity is destroyed.
     */
    public void postHttpResponse(String url, RequestParams params,
                                 int reqId) {
        this.type = reqId;
        if (!OtherUtil.isNetworkAvalible(context)) {
            Toast.makeText(context, "没有网络,请检查后再使用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (context != null && isShow) {
            Util.showLoadDialog(context, "请求中,请稍候...");
        }
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                disposeResponse(NETWORK_FAIL,
                        null, reqId);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                disposeResponse(NETWORK_SUCCESS,
                        responseInfo.result, reqId);
            }
        });
    }

    public void postHttpResponse(String url, RequestParams params,
                                 boolean isShow, int reqId) {
        this.type = reqId;
        if (!OtherUtil.isNetworkAvalible(context)) {
            Toast.makeText(context, "没有网络,请检查后再使用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The isShow argument shadows the field, so this call decides the dialog for itself and
        // leaves the setting used by other calls unchanged.
        if (context != null && isShow) {
            Util.showLoadDialog(context, "请求中,请稍候...");
        }
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                disposeResponse(NETWORK_FAIL,
                        null, reqId);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                disposeResponse(NETWORK_SUCCESS,
                        responseInfo.result, reqId);
            }
        });
    }


    /**
     * POSTs with no body and sends contents as a query string. It never shows or dismisses a
     * loading dialog, and the listener is called straight from the callback.
     */
    public void request(String url, String contents, int reqId) {
        if (!OtherUtil.isNetworkAvalible(context)) {
            Toast.makeText(context, "没有网络,请检查后再使用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: url "a/b" with contents "x=1" gives "a/b?x=1", while null or empty contents
        // leave url as it is; the result stays in the public httpUrl field.
        if (TextUtils.isEmpty(contents)) {
            httpUrl = url;
        } else {
            httpUrl = url + "?" + contents;
        }
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, httpUrl, null, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                Log.e("error", e.toString());
                listener.OnResponse(null, reqId);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listener.OnResponse(responseInfo.result, reqId);
            }
        });

    }

    /**
     * Affects only later getHttpResponse and three-argument postHttpResponse calls.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
