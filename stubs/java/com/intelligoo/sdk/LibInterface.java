// Stand-in for the Intelligoo BLE door-lock SDK's callback holder (com.intelligoo.sdk.LibInterface).
package com.intelligoo.sdk;

import android.os.Bundle;

public interface LibInterface {

    /**
     * The outcome of a device operation, called on the SDK's worker thread: 0 ok, 48 (0x30) the
     * device did not answer in time, other codes see LibDevModel.
     */
    interface ManagerCallback {
        void setResult(int result, Bundle bundle);
    }
}
