// Stand-in for the yzx (Yunzhixun) SDK internals' service registry (com.lanlevio.api.UCSService):
// the connection listeners, kept in an ArrayList (ReporterBase casts to it). Nothing in the app
// registers one, so the list stays empty.
package com.lanlevio.api;

import com.lanlevio.listenerInterface.ConnectionListener;

import java.util.ArrayList;
import java.util.Collection;

public class UCSService {

    private static final ArrayList<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

    public static Collection<ConnectionListener> getConnectionListener() {
        return connectionListeners;
    }
}
