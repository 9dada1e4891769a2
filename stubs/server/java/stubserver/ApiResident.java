package stubserver;

/** The server stand-in's endpoints for certification, residents, faces, staff, rentals and notices (see StubServer). */
final class ApiResident {
    static void register(StubServer s) {
    }
}
