package stubserver;

/** The server stand-in's endpoints for doors, door devices, cards and Bluetooth open records (see StubServer). */
final class ApiDoors {
    static void register(StubServer s) {
    }
}
