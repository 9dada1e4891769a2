/*
 * Reacts to cloud push notifications by the number in their custom "type" field. On arrival,
 * checkPush reads "type" and "body", then onNotification branches on the type. Type 14 starts the
 * connection service and records the address, type 13 broadcasts ANNOUNCEMENT, and type 110 starts
 * a looping alarm sound and vibration. When a notification is opened, the type is parsed instead
 * from the extra JSON string, and it either opens an activity or stops the alarm. The alarm's
 * player, vibrator and timer are static, so any instance's stopAlarm can silence an alarm another
 * instance started.
 */
package com.bellerix.property.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.bellerix.property.R;
import com.bellerix.property.activity.MainActivity;
import com.bellerix.property.activity.TongZhiActivity;
import com.bellerix.property.util.Util;
import com.lanlevio.service.ConnectionService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收服务
 */
public class MyMessageReceiver extends MessageReceiver {

    public static final String REC_TAG = "MyMessageReceiver";
    /**
     * Action of the broadcast sent when a type 13 notification arrives.
     */
    public static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    /**
     * Stays 1, which matches no branch in onNotification, unless checkPush finds a "type" key on
     * this instance.
     */
    private int type = 1;//判断推送消息
    /**
     * Filled from the "body" extra and copied to Util.dooraddress only for type 14.
     */
    private String address = "";
    /**
     * The alarm's vibrator, player and timer are static: the platform makes a new receiver for each
     * broadcast, so the stop (the alarm notification opened) arrives on another instance.
     */
    private static Vibrator vibrator;//震动
    static MediaPlayer mp = null;
    private static TimeCount time;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Must run first, because it sets the type and address that the branches below read.
        checkPush(context, title, summary, extraMap);
        if (type == 14) {//访客
            startYZX(context);
            Util.dooraddress = address;//屏幕地址
        } else if (type == 13) {//公告
            Intent intent = new Intent(ANNOUNCEMENT);
            context.sendBroadcast(intent);
        } else if (type == 110) {//告警
            stopAlarm();// a new alarm replaces one still sounding
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {500, 2000, 500, 2000};
            // The pattern alternates off and on times, starting with a wait of 500 ms off, then
            // 2000 ms on. Repeat index 2 means that after the first pass, the 500 off / 2000 on
            // pair from index 2 loops until the vibration is cancelled.
            vibrator.vibrate(pattern, 2);
            mp = MediaPlayer.create(context, R.raw.alarm);
            mp.setLooping(true);
            mp.start();
            // 30000 ms in total with 1000 ms ticks, so the alarm stops by itself after 30 s if the
            // notification is not opened sooner.
            time = new TimeCount(30000, 1000);
            time.start();
        }
        Log.e(REC_TAG, "收到推送已处理" + "type:" + type + " title:");
    }

    /**
     * Cancels only the vibration, leaving the sound and the timer running.
     */
    public void onStop() {
        vibrator.cancel();
    }

    /**
     * Inner timer whose only job is to end the alarm when the countdown runs out; onTick is empty.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {
            stopAlarm();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Stops the alarm sounding, if any.
     */
    private static void stopAlarm() {
        // Each piece stays null until the first type 110 notification, so each is checked on its
        // own.
        if (time != null) {
            time.cancel();
        }
        if (mp != null) {
            mp.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /*
  * 接收自定义消息
  *
  * @param context 上下文
  * */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }

    /**
     * 通知被点击打开时回调
     */
    @Override
    public void onNotificationOpened(Context context, String title, String dooraddress, String extra) {
        try {
            PushServiceFactory.getCloudPushService();
            Log.i(REC_TAG, "onNotificationOpened ：  : " + title + " : " + dooraddress + " : " + extra);

            // With a null or empty extra, the type stays "1" and falls through to the branch that
            // opens MainActivity.
            String pushType = "1";
            if (extra != null && !extra.equals("")) {
                // getString throws JSONException when the extra is not JSON or has no "type" key;
                // the catch below then skips every branch, so nothing opens.
                pushType = new JSONObject(extra).getString("type");
            }
            Log.e("1234","type="+pushType);
            // Compares the type as a string here, whereas onNotification compares the parsed int.
            if (pushType.equals("14")) {
                startYZX(context);
                // Here the stored address is the summary argument of the callback, not the "body"
                // extra used in onNotification.
                Util.dooraddress = dooraddress;//屏幕地址
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed when starting an activity from a receiver context; CLEAR_TOP
                // reuses an existing instance by removing the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (pushType.equals("13")) {
                Intent intent = new Intent(context, TongZhiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (pushType.equals("110")) {
                stopAlarm();
            }else{
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : "
                + openActivity + " : " + openUrl);
    }


    /**
     * 处理没有动作的通知点击事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
        // Clicking a notification that has no action restarts the connection service and login
        // broadcast.
        startYZX(context);
    }


    /**
     * 通知被移除时回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
        // Removing a notification also restarts the connection service and login broadcast.
        startYZX(context);
    }

    /**
     * 检查推送内容,用于记录、统计、调试等
     *
     * @param context  上下文
     * @param title    标题
     * @param summary  内容
     * @param extraMap 自定义属性
     */
    private void checkPush(Context context, String title, String summary, Map<String, String> extraMap) {
        //收到消息
        if (extraMap != null) {
            // 自定义属性
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                String key = entry.getKey();
                if (key.equals("type")) {
                    // The value must be a decimal integer, because parseInt throws
                    // NumberFormatException otherwise and nothing here catches it.
                    type = Integer.parseInt(entry.getValue());
                }
                if (key.equals("body")) {
                    address = entry.getValue();
                }
                Log.i(REC_TAG, "自定义参数 Key=" + key + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "收到通知消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /**
     * 开启消息类
     *
     * @param context 上下文
     */
    private void startYZX(Context context) {
        // Starts the connection service, then broadcasts the "YZXLOGIIN" action for a receiver
        // elsewhere.
        context.startService(new Intent(context, ConnectionService.class));
        context.sendBroadcast(new Intent("YZXLOGIIN"));
    }
}
