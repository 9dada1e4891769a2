// Stand-in for the yzx (Yunzhixun) SDK internals' configuration listener
// (com.lanlevio.listenerInterface.ConfigUpdateListener).
package com.lanlevio.listenerInterface;

public interface ConfigUpdateListener {

    void onConfigUpdate();
}
