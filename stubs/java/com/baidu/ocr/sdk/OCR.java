// Stand-in for the Baidu OCR SDK's client (com.baidu.ocr.sdk.OCR). The recognition service and its
// sign-in (access token from an API key and secret) are the vendor's cloud, which is not here:
// every call reports an OCRError through the listener on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Signs in with the API key and secret key; the service is not here, so it fails. */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        fail(listener, new OCRError("OCR service not available"));
    }

    /** Recognises an ID card; there is no signed-in session, so it fails. */
    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener, new OCRError("OCR not signed in"));
    }

    private static void fail(final OnResultListener<?> listener, final OCRError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
