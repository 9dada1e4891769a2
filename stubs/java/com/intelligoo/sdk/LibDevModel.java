// Stand-in for the Intelligoo BLE door-lock SDK's device model and operations
// (com.intelligoo.sdk.LibDevModel). No Bluetooth here: the devices "in range" are those of
// DevicesInRange. Each operation returns at once (0 = started, or an error code) and reports its
// outcome later through the callback on a worker thread, like the real SDK: 0 ok, RESULT_TIMEOUT
// (48) when the device is not in range to answer. One device operation runs at a time.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class LibDevModel {

    /** Returned: another operation (or scan) is still running. */
    public static final int ERROR_BUSY = -107;
    /** Returned: a missing device, callback or argument. */
    public static final int ERROR_PARAM = -102;
    /** Reported: the device did not answer in time. */
    public static final int RESULT_TIMEOUT = 0x30;

    /** controlDevice operation: open the door. */
    public static final int CONTROL_OPEN = 0;

    static final String KEY_OPEN_DELAY = "com.intelligoo.sdk.ConstantsUtils.OPEN_DELAY";
    static final String KEY_CONTROL = "com.intelligoo.sdk.ConstantsUtils.CONTROL";
    static final String KEY_REG_CARDS_NUMS = "com.intelligoo.sdk.ConstantsUtils.REG_CARDS_NUMS";
    static final String KEY_DEV_VERSION = "com.intelligoo.sdk.ConstantsUtils.DEV_VERSION";
    static final String KEY_MAX_CONTAINER = "com.intelligoo.sdk.ConstantsUtils.MAX_CONTAINER";
    static final String KEY_AP_NAME = "com.intelligoo.sdk.ConstantsUtils.AP_NAME";

    /** How long a device takes to answer an operation. */
    private static final long ANSWER_TIME_MS = 200;

    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;
    public String startDate;
    public String endDate;
    public int openType;
    public int privilege;
    public int useCount;
    public int verified;
    public String cardno;

    private static final AtomicBoolean busy = new AtomicBoolean(false);
    private static final AtomicBoolean scanning = new AtomicBoolean(false);
    static final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "intelligoo-ble");
            t.setDaemon(true);
            return t;
        }
    });

    /** What an operation does on the device that answered; returns the result code. */
    private interface Operation {
        int apply(DevicesInRange.Device device, Bundle out);
    }

    public static int openDoor(Context context, LibDevModel dev, LibInterface.ManagerCallback callback) {
        return run(dev, callback, new Operation() {
            @Override
            public int apply(DevicesInRange.Device device, Bundle out) {
                device.open();
                return 0;
            }
        });
    }

    public static int controlDevice(Context context, int operation, LibDevModel dev, Bundle extra,
                                    LibInterface.ManagerCallback callback) {
        if (operation != CONTROL_OPEN) {
            return ERROR_PARAM;
        }
        return openDoor(context, dev, callback);
    }

    /** Reports the device's configuration in the result Bundle (KEY_* ints). */
    public static int getDeviceConfig(Context context, LibDevModel dev, LibInterface.ManagerCallback callback) {
        return run(dev, callback, new Operation() {
            @Override
            public int apply(DevicesInRange.Device device, Bundle out) {
                out.putInt(KEY_OPEN_DELAY, device.openDelay);
                out.putInt(KEY_CONTROL, device.control);
                out.putInt(KEY_REG_CARDS_NUMS, device.cardCount());
                out.putInt(KEY_DEV_VERSION, device.devVersion);
                out.putInt(KEY_MAX_CONTAINER, device.maxContainer);
                return 0;
            }
        });
    }

    /** Writes the Wi-Fi settings (server address, port, AP name and password) to the device. */
    public static int configWifi(Context context, LibDevModel dev, final Bundle config,
                                 LibInterface.ManagerCallback callback) {
        if (config == null || TextUtils.isEmpty(config.getString(KEY_AP_NAME))) {
            return ERROR_PARAM;
        }
        final Bundle copy = new Bundle(config);
        return run(dev, callback, new Operation() {
            @Override
            public int apply(DevicesInRange.Device device, Bundle out) {
                device.setWifiConfig(copy);
                return 0;
            }
        });
    }

    /** Writes the card numbers to the device, or with delete removes them from it. */
    public static int writeCard(Context context, LibDevModel dev, List<String> cards,
                                LibInterface.ManagerCallback callback, final boolean delete) {
        if (cards == null || cards.isEmpty()) {
            return ERROR_PARAM;
        }
        final List<String> copy = new ArrayList<String>(cards);
        return run(dev, callback, new Operation() {
            @Override
            public int apply(DevicesInRange.Device device, Bundle out) {
                device.writeCards(copy, delete);
                return 0;
            }
        });
    }

    /**
     * Scans for scanTimeMs. With reportAtOnce each device found is reported at once
     * (onScanResultAtOnce); at the end onScanResult lists them all, strongest first.
     */
    public static int scanDevice(Context context, final boolean reportAtOnce, final int scanTimeMs,
                                 final ScanCallback callback) {
        if (callback == null || scanTimeMs <= 0) {
            return ERROR_PARAM;
        }
        if (!scanning.compareAndSet(false, true)) {
            return ERROR_BUSY;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> sns = new ArrayList<String>();
                ArrayList<Integer> rssis = new ArrayList<Integer>();
                try {
                    for (DevicesInRange.Device device : DevicesInRange.snapshot()) {
                        sns.add(device.devSn);
                        rssis.add(device.getRssi());
                        if (reportAtOnce) {
                            callback.onScanResultAtOnce(device.devSn, device.getRssi());
                        }
                    }
                    sleep(scanTimeMs);
                } finally {
                    scanning.set(false);
                }
                callback.onScanResult(sns, rssis);
            }
        });
        return 0;
    }

    private static int run(final LibDevModel dev, final LibInterface.ManagerCallback callback,
                           final Operation operation) {
        if (dev == null || callback == null || (TextUtils.isEmpty(dev.devSn) && TextUtils.isEmpty(dev.devMac))) {
            return ERROR_PARAM;
        }
        if (!busy.compareAndSet(false, true)) {
            return ERROR_BUSY;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                Bundle out = null;
                try {
                    sleep(ANSWER_TIME_MS);
                    DevicesInRange.Device device = DevicesInRange.find(dev);
                    if (device == null) {
                        result = RESULT_TIMEOUT;
                    } else {
                        out = new Bundle();
                        result = operation.apply(device, out);
                    }
                } finally {
                    busy.set(false);
                }
                callback.setResult(result, result == 0 ? out : null);
            }
        });
        return 0;
    }

    /** Whether a scan or a device operation is still running. */
    static boolean running() {
        return busy.get() || scanning.get();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
