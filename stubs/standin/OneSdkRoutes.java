// Stand-in for OneSDK's login/order server and its log server (com.brimemex.onesdk): its endpoints on StandInServer.
package standin;

final class OneSdkRoutes {
    private OneSdkRoutes() {
    }

    static void register() {
    }
}
