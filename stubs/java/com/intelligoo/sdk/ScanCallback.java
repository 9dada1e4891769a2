// Stand-in for the Intelligoo BLE door-lock SDK's scan callback (com.intelligoo.sdk.ScanCallback).
// Called on the SDK's worker thread.
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface ScanCallback {

    /** At the end of a scan: the serials found and their signal strengths (same order). */
    void onScanResult(ArrayList<String> devSnList, ArrayList<Integer> rssiList);

    /** As soon as a device is found (scans asked to report at once). */
    void onScanResultAtOnce(String devSn, int rssi);
}
