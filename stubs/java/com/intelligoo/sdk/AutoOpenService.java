// Stand-in for the Intelligoo BLE door-lock SDK's auto-open service (com.intelligoo.sdk.AutoOpenService).
// In background mode it scans the devices in range (DevicesInRange) every SCAN_PERIOD_MS and
// reports each round to the ScanCallBackSort on the main thread; the mode ends when the service is
// destroyed (stopService) or with stopBackgroudMode.
package com.intelligoo.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoOpenService extends Service {

    /** Time from one background scan to the next. */
    public static final long SCAN_PERIOD_MS = 3000;
    /** How long a background scan listens. */
    private static final long SCAN_TIME_MS = 1000;

    private static ScanCallBackSort callback;
    private static Thread loop;

    public static void startBackgroudMode(Context context, ScanCallBackSort scanCallBackSort) {
        synchronized (AutoOpenService.class) {
            callback = scanCallBackSort;
            if (loop == null && scanCallBackSort != null) {
                loop = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        scanLoop();
                    }
                }, "intelligoo-auto-open");
                loop.setDaemon(true);
                loop.start();
            }
        }
    }

    /** Ends background mode. */
    public static void stopBackgroudMode() {
        synchronized (AutoOpenService.class) {
            callback = null;
            if (loop != null) {
                loop.interrupt();
                loop = null;
            }
        }
    }

    private static void scanLoop() {
        Thread self = Thread.currentThread();
        while (!self.isInterrupted()) {
            LibDevModel.sleep(SCAN_TIME_MS);
            if (self.isInterrupted()) {
                break;
            }
            final List<DevicesInRange.Device> found = DevicesInRange.snapshot();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    report(found);
                }
            });
            LibDevModel.sleep(SCAN_PERIOD_MS - SCAN_TIME_MS);
        }
    }

    private static void report(List<DevicesInRange.Device> found) {
        ScanCallBackSort cb;
        synchronized (AutoOpenService.class) {
            cb = callback;
        }
        if (cb == null) {
            return;
        }
        ArrayList<Map<String, Integer>> sorted = new ArrayList<Map<String, Integer>>();
        for (DevicesInRange.Device device : found) {
            cb.onScanResultAtOnce(device.devSn, device.getRssi());
            Map<String, Integer> entry = new HashMap<String, Integer>();
            entry.put(device.devSn, device.getRssi());
            sorted.add(entry);
        }
        cb.onScanResult(sorted);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopBackgroudMode();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
