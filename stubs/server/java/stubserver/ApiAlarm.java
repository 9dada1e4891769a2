package stubserver;

/** The server stand-in's endpoints for community and household alarms and the camera cloud (see StubServer). */
final class ApiAlarm {
    static void register(StubServer s) {
    }
}
