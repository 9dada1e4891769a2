// Stand-in for the yzx (Yunzhixun) VoIP engine's manager, com.gl.softphone.UGoManager: takes the
// presets and configuration blocks it is given (no media engine here, so nothing uses them).
// Calls return 0 (ok).
package com.gl.softphone;

public class UGoManager {

    private static UGoManager instance;

    private UGoManager() {
    }

    public static synchronized UGoManager getInstance() {
        if (instance == null) {
            instance = new UGoManager();
        }
        return instance;
    }

    public synchronized int pub_UGoPresetVideo(String key, String value) {
        return 0;
    }

    /** Takes cfg as configuration block id. */
    public synchronized int pub_UGoSetConfig(int id, Object cfg, int flag) {
        return 0;
    }

    /**
     * Reads configuration block id into cfg. The blocks are the shared UGoAPIParam objects, so a
     * block that was set is already what cfg holds; one never set leaves cfg at its defaults.
     */
    public synchronized int pub_UGoGetConfig(int id, Object cfg, int flag) {
        return 0;
    }
}
