// Stand-in for the analytics event and config server (com.tortatix.dfga): its endpoints on StandInServer.
package standin;

final class DfgaRoutes {
    private DfgaRoutes() {
    }

    static void register() {
    }
}
