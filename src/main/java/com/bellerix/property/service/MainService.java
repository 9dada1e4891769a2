/*
 * Runs an unbound background service that tells the user whether an instant message was sent.
 * During onCreate it first builds a Handler, then registers a send-status listener on the App's IM
 * manager. The listener posts code 1 for send status 2 and code 2 for any other status. The
 * Handler turns these codes into success or failure toasts on the thread that created it. The HTTP
 * helper is created with the service as its listener, but OnResponse does nothing.
 */
package com.bellerix.property.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.HttpListener;
import com.bellerix.property.app.App;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.listener.MessageListener;

import java.util.List;

public class MainService extends Service implements HttpListener {

    protected Handler handler = null;
    private C2BHttpRequest c2BHttpRequest = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler must exist before the listener is registered, because the send callback
        // dereferences it at once.
        initHandler();
        App.getImManager().setSendMsgListener(new MessageListener() {
            @Override
            public void onDownloadAttachedProgress(String msgId, String filePath, int sizeProgress, int currentProgress) {
            }

            @Override
            public void onReceiveMessage(List<ChatMessage> msgs) {
            }

            @Override
            public void onSendMsgRespone(ChatMessage msg) {
                // Only status 2 counts as success; every other status value, including unknown
                // ones, shows the failure toast.
                if (msg.getSendStatus() == 2) { // 成功
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        });
        c2BHttpRequest = new C2BHttpRequest(this);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }


    @Override
    public void OnResponse(String response, int requestCode) {

    }


    protected void initHandler() {
        // The no-argument Handler uses the looper of the thread running onCreate, so the toasts
        // are shown there even if the IM callback arrives on another thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(getApplicationContext(), "消息发送成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }
}
