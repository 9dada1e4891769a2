/*
 * Stand-in for the camera cloud's player kit (EZUIKit): the player view, a renderer that can't be
 * had here. It decodes no video and reaches no host: it checks what a real play needs (the kit
 * started with an app key, an access token, an ezopen:// live address) and reports the result
 * through the callback, on the main thread, as the real player does. Its picture stays black.
 * Test API: isPlaying().
 */
package com.ezvizuikit.open;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EZUIPlayer extends FrameLayout {

    public interface EZUIPlayerCallBack {
        void onPrepared();

        void onPlaySuccess();

        void onPlayFail(EZUIError error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack callBack;
    private String url;
    private boolean playing;

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startPlay() {
        final String error;
        if (TextUtils.isEmpty(EZUIKit.appKey)) {
            error = EZUIError.UE_ERROR_APPKEY_ERROR;
        } else if (TextUtils.isEmpty(EZUIKit.accessToken)) {
            error = EZUIError.UE_ERROR_ACCESSTOKEN_ERROR;
        } else if (url == null || !url.matches("ezopen://[^/]+/[^/]+/\\d+(\\.hd)?\\.live")) {
            error = EZUIError.UE_ERROR_PARAM_ERROR;
        } else {
            error = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (error != null) {
                    callBack.onPlayFail(new EZUIError(error));
                    return;
                }
                callBack.onPrepared();
                playing = true;
                callBack.onPlaySuccess();
            }
        });
    }

    public void stopPlay() {
        playing = false;
    }

    public void releasePlayer() {
        playing = false;
        callBack = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }
}
