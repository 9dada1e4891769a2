// Stand-in for the yzx (Yunzhixun) SDK internals' callback holder (com.lanlevio.tools.CallbackHub).
package com.lanlevio.tools;

import com.lanlevio.listenerInterface.ConfigUpdateListener;

public class CallbackHub {

    /** Told when the stored configuration changes (see SettingsHelper.savePreference). */
    public static ConfigUpdateListener listener;
}
