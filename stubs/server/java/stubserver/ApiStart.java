package stubserver;

/** The server stand-in's endpoints for sign-in, account, home shell, to-do, settings and the legacy home (see StubServer). */
final class ApiStart {
    static void register(StubServer s) {
    }
}
