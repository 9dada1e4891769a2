// Stand-in for the yzx (Yunzhixun) VoIP engine's manager, com.gl.softphone.UGoManager: keeps the
// presets and configuration blocks it is given (no media engine here). Calls return 0 (ok).
package com.gl.softphone;

import java.util.HashMap;
import java.util.Map;

public class UGoManager {

    private static UGoManager instance;

    private final Map<String, String> presets = new HashMap<String, String>();
    private final Map<Integer, Object> configs = new HashMap<Integer, Object>();

    private UGoManager() {
    }

    public static synchronized UGoManager getInstance() {
        if (instance == null) {
            instance = new UGoManager();
        }
        return instance;
    }

    public synchronized int pub_UGoPresetVideo(String key, String value) {
        presets.put(key, value);
        return 0;
    }

    /** Stores cfg as configuration block id. */
    public synchronized int pub_UGoSetConfig(int id, Object cfg, int flag) {
        configs.put(id, cfg);
        return 0;
    }

    /**
     * Reads configuration block id into cfg. The blocks are the shared UGoAPIParam objects, so a
     * block that was set is already what cfg holds; one never set leaves cfg at its defaults.
     */
    public synchronized int pub_UGoGetConfig(int id, Object cfg, int flag) {
        return 0;
    }

    /** The preset last given for key, or null. */
    public synchronized String getPreset(String key) {
        return presets.get(key);
    }

    /** The configuration block last set as id, or null. */
    public synchronized Object getConfig(int id) {
        return configs.get(id);
    }
}
