// Stand-in for the yzx (Yunzhixun) SDK internals' connection listener
// (com.lanlevio.listenerInterface.ConnectionListener).
package com.lanlevio.listenerInterface;

import com.yzxtcp.data.UcsReason;

public interface ConnectionListener {

    void onConnectionFailed(UcsReason reason);
}
