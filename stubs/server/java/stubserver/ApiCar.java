package stubserver;

/** The server stand-in's endpoints for vehicles, parking lots, parking audits and car alarms (see StubServer). */
final class ApiCar {
    static void register(StubServer s) {
    }
}
