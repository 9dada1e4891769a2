/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) ResponseInfo: carries a successful reply to
 * RequestCallBack.onSuccess; callers read the body from the public field result.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
