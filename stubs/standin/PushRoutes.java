// Stand-in for the push server (com.tortatix.push): its endpoints on StandInServer.
package standin;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register() {
    }
}
