// Stand-in for the platform SDK's server (com.zenriza.pwrd.sdk): its endpoints on StandInServer.
package standin;

final class PlatformRoutes {
    private PlatformRoutes() {
    }

    static void register() {
    }
}
