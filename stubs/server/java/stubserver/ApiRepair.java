package stubserver;

/** The server stand-in's endpoints for fault tickets and work orders (see StubServer). */
final class ApiRepair {
    static void register(StubServer s) {
    }
}
