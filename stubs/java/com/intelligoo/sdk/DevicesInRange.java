// Part of the stand-in for the Intelligoo BLE door-lock SDK (com.intelligoo.sdk); no class of the
// real SDK. There is no Bluetooth radio or lock here: this class is the set of door devices "in
// range" that scans find and operations reach, set by a test or a run (put / remove / reset), and
// what each device was asked to do (opens, cards, Wi-Fi settings).
package com.intelligoo.sdk;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DevicesInRange {

    /** A door device in range. */
    public static final class Device {
        public final String devSn;
        public final String devMac;
        volatile int rssi;
        /** Its configuration, as getDeviceConfig reports it. */
        public volatile int openDelay = 3;
        public volatile int control = 0;
        public volatile int devVersion = 1;
        public volatile int maxContainer = 1000;

        private final List<String> cards = new ArrayList<String>();
        private Bundle wifiConfig;
        private int openCount;

        Device(String devSn, String devMac, int rssi) {
            this.devSn = devSn;
            this.devMac = devMac;
            this.rssi = rssi;
        }

        public int getRssi() {
            return rssi;
        }

        /** How often its door was opened. */
        public synchronized int getOpenCount() {
            return openCount;
        }

        /** The card numbers written to it. */
        public synchronized List<String> getCards() {
            return new ArrayList<String>(cards);
        }

        /** The Wi-Fi settings last written to it, or null. */
        public synchronized Bundle getWifiConfig() {
            return wifiConfig == null ? null : new Bundle(wifiConfig);
        }

        synchronized void open() {
            openCount++;
        }

        synchronized void writeCards(List<String> numbers, boolean delete) {
            for (String number : numbers) {
                if (delete) {
                    cards.remove(number);
                } else if (!cards.contains(number)) {
                    cards.add(number);
                }
            }
        }

        synchronized int cardCount() {
            return cards.size();
        }

        synchronized void setWifiConfig(Bundle config) {
            wifiConfig = new Bundle(config);
        }
    }

    private static final Map<String, Device> devices = new LinkedHashMap<String, Device>();

    /** Brings a device into range (or, when it is already, updates its signal strength). */
    public static synchronized Device put(String devSn, String devMac, int rssi) {
        String key = key(devSn);
        Device device = devices.get(key);
        if (device == null) {
            device = new Device(devSn, devMac, rssi);
            devices.put(key, device);
        } else {
            device.rssi = rssi;
        }
        return device;
    }

    /** Takes a device out of range. */
    public static synchronized void remove(String devSn) {
        devices.remove(key(devSn));
    }

    /** The device in range with this serial (any case), or null. */
    public static synchronized Device get(String devSn) {
        return devSn == null ? null : devices.get(key(devSn));
    }

    /**
     * Empties the range, stops AutoOpenService's background mode and waits (at most 5 s) until no
     * scan or operation is still running.
     */
    public static void reset() {
        synchronized (DevicesInRange.class) {
            devices.clear();
        }
        AutoOpenService.stopBackgroudMode();
        long end = System.currentTimeMillis() + 5000;
        while (LibDevModel.running() && System.currentTimeMillis() < end) {
            LibDevModel.sleep(20);
        }
    }

    /** The device the model names: by serial, or by MAC address when it has no serial. */
    static synchronized Device find(LibDevModel model) {
        if (model.devSn != null && model.devSn.length() > 0) {
            return get(model.devSn);
        }
        for (Device device : devices.values()) {
            if (device.devMac != null && device.devMac.equalsIgnoreCase(model.devMac)) {
                return device;
            }
        }
        return null;
    }

    /** The devices in range, strongest signal first. */
    static synchronized List<Device> snapshot() {
        List<Device> list = new ArrayList<Device>(devices.values());
        Collections.sort(list, new Comparator<Device>() {
            @Override
            public int compare(Device a, Device b) {
                return b.rssi - a.rssi;
            }
        });
        return list;
    }

    private static String key(String devSn) {
        return devSn.toUpperCase(Locale.US);
    }
}
