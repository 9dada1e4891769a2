// Stand-in for the Intelligoo BLE door-lock SDK's background-scan callback
// (com.intelligoo.sdk.ScanCallBackSort). Called on the main thread.
package com.intelligoo.sdk;

import java.util.ArrayList;
import java.util.Map;

public interface ScanCallBackSort {

    /** After each background scan: one {serial: rssi} map per device, strongest signal first. */
    void onScanResult(ArrayList<Map<String, Integer>> devices);

    /** As soon as a device is found in a background scan. */
    void onScanResultAtOnce(String devSn, int rssi);
}
