/*
 * Starting and stopping go through the two static helpers, which send an explicit Intent for this
 * class.
 */
package com.bellerix.property.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * mqtt通知相关: started and stopped with the legacy home (MainActivity). The app names no broker
 * or topic, so the service opens no connection; it only runs between actionStart and actionStop.
 */
public class MqttService extends Service {

    public static void actionStart(Context context) {
        context.startService(new Intent(context, MqttService.class));
    }

    public static void actionStop(Context context) {
        context.stopService(new Intent(context, MqttService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service until the next actionStart.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, only started.
        return null;
    }
}
