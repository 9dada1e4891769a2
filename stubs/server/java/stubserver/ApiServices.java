package stubserver;

/** The server stand-in's endpoints for meters, bills, patrol, life guide, cards, release passes and video (see StubServer). */
final class ApiServices {
    static void register(StubServer s) {
    }
}
