// Stand-in for the yzx (Yunzhixun) VoIP engine's accessor org.webrtc.voiceengine.b, whose static
// b() names the preference that holds the engine's stored JSON configuration. The key returned
// here is this stand-in's own.
package org.webrtc.voiceengine;

public class b {

    public static String b() {
        return "engine_config";
    }
}
