// Stand-in for the yzx (Yunzhixun) SDK internals' service registry (com.lanlevio.api.UCSService):
// the registered connection listeners, kept in an ArrayList (ReporterBase casts to it).
package com.lanlevio.api;

import com.lanlevio.listenerInterface.ConnectionListener;

import java.util.ArrayList;
import java.util.Collection;

public class UCSService {

    private static final ArrayList<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

    public static Collection<ConnectionListener> getConnectionListener() {
        return connectionListeners;
    }

    public static void addConnectionListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            if (listener != null && !connectionListeners.contains(listener)) {
                connectionListeners.add(listener);
            }
        }
    }

    public static void removeConnectionListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }
}
