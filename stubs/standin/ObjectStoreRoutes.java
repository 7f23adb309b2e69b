// Stand-in for the object store that the game's AliYunSDK uploads to: its endpoints on StandInServer.
package standin;

final class ObjectStoreRoutes {
    private ObjectStoreRoutes() {
    }

    static void register() {
    }
}
