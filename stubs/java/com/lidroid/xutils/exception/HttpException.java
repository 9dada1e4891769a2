/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: the failure handed to
 * RequestCallBack.onFailure when a request fails or the server answers with a non-2xx status.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    /**
     * @param exceptionCode the HTTP status code of the reply
     */
    public HttpException(int exceptionCode, String detailMessage) {
        // The status code only joins the message here, while xUtils 2 also keeps it for
        // getExceptionCode.
        super(exceptionCode + " " + detailMessage);
    }
}
