package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The screens' asynchronous entry to the platform server: each call runs the matching
 * ZenriZaPwrdHttpNetwork request on a worker thread and answers on the main thread, through
 * result(...) or, when the request already failed with a dialog, not at all (failByDialog came
 * from the network layer). Login replies are also applied to ZenriZaPwrdUserInfo and announced
 * with the platform broadcast the login screens wait for.
 */
public class ZenriZaPwrdNetWorkRoute {
    private static ZenriZaPwrdNetWorkRoute instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized ZenriZaPwrdNetWorkRoute getInstance() {
        if (instance == null) {
            instance = new ZenriZaPwrdNetWorkRoute();
        }
        return instance;
    }

    private interface Request {
        Response run(ZenriZaPwrdHttpNetwork network) throws Exception;
    }

    private interface Answer {
        void answer(Response response);
    }

    /** Runs the request off the main thread and hands a reply that did not fail by dialog to answer. */
    private void request(final Context context, final BaseCallBack callBack, final Request request, final Answer answer) {
        new Thread() {
            public void run() {
                final ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
                network.baseCallBack = callBack;
                Response response = null;
                try {
                    response = request.run(network);
                } catch (Exception e) {
                    LogUtil.debugLog("request failed " + e);
                }
                final Response reply = response;
                main.post(new Runnable() {
                    public void run() {
                        // An error's dialog, posted before this, may have answered through failByDialog.
                        if (callBack != null && network.baseCallBack == null) {
                            return;
                        }
                        answer.answer(reply);
                    }
                });
            }
        }.start();
    }

    private void request(Context context, final ZenriZaPwrdAuCallBack callBack, Request request) {
        request(context, callBack, request, new Answer() {
            public void answer(Response response) {
                if (callBack != null) {
                    callBack.result(response);
                }
            }
        });
    }

    private void request(Context context, final ZenriZaPwrdInterfaceOrderCallBack callBack, Request request) {
        request(context, callBack, request, new Answer() {
            public void answer(Response response) {
                callBack.result(response);
            }
        });
    }

    private static boolean ok(Response response) {
        return response != null && response.getCode() != null && Integer.parseInt(response.getCode()) == 0;
    }

    private static void broadcast(Context context, int type) {
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    // ============= device and session =============

    public static String deviceid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    public Map<String, String> getPhoneDeviceId(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", deviceid(context));
        return map;
    }

    private Map<String, String> deviceParams(Context context) {
        Map<String, String> params = getPhoneDeviceId(context);
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(context));
        return params;
    }

    /**
     * Loads the configuration and the device's last account, on the calling (worker) thread.
     * False when the server could not be reached.
     */
    public boolean hashTokens(Context context, boolean flag) {
        ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
        Response config = network.getConfig();
        if (config == null) {
            return false;
        }
        applyConfig(context, config);
        try {
            Response device = network.getDeviceState(flag, deviceParams(context));
            if (device == null) {
                return false;
            }
            ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
            if (ok(device) && !TextUtils.isEmpty(device.getPlayerId())) {
                userInfo.playid = device.getPlayerId();
                userInfo.type = device.getType();
                userInfo.gameToken = "" + device.getToken();
                userInfo.binded = binded(device);
            } else {
                userInfo.type = "none";
            }
            AccountManager.getInstance().deleteTag = device.getStatus() == null ? "" : device.getStatus();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void applyConfig(Context context, Response config) {
        AssistManager assist = AssistManager.getInstance();
        assist.version = config.getVersion();
        assist.lowest_version = config.getLowest_version();
        assist.msg = config.getMessage();
        AssistManager.updateUrl = config.getUrl();
        assist.channelID = config.getChannel();
        assist.ipArea = config.getArea();
        AccountManager.getInstance().fastStart = "" + config.getType();
        AccountManager.getInstance().privacyUrl = config.getPrivacy_url();
        AccountManager.getInstance().level3Type = "" + config.getLevel3_type();
        AccountManager.getInstance().auShow = config.isAu_show();
        ZenriZaPwrdUserInfo.getIntantce().socketConnectUrl = "" + config.getSocket_connect_url();
        ZenriZaPwrdUserInfo.getIntantce().socketRequestUrl = "" + config.getSocket_request_url();
        UIConstant.WHOLE_SALE_SERVER = config.getWholesale_server();
        // The assist ball's menu: the entries' types (account, activity, fbSocial, order, qa, ...).
        if (config.getCycle() != null) {
            assist.cycleArray = new String[config.getCycle().size()];
            for (int i = 0; i < assist.cycleArray.length; i++) {
                assist.cycleArray[i] = config.getCycle().get(i).getType();
            }
        }
        ZenrizaPwrdSharePreferencUtil.savaMenuState(context, config.isMenu());
        ZenrizaPwrdSharePreferencUtil.savaUpLoapPictrueUrl(context, "" + config.getUpload_url());
        assist.isNeedUpdate = assist.isForcedUpdate(context);
    }

    // ============= login =============

    /** Guest login for this device; the reply's player becomes the user and broadcastType is sent. */
    public void fastLogin(final Context context, final boolean flag, final int broadcastType) {
        request(context, (ZenriZaPwrdAuCallBack) null, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) throws Exception {
                return network.getGuestPlayerID(flag, deviceParams(context));
            }
        }, new Answer() {
            public void answer(Response response) {
                if (ok(response)) {
                    loginAs(context, response, "ge", deviceid(context));
                    ZenrizaPwrdSharePreferencUtil.savaRecoverCode(context, response.getRecover_code());
                    broadcast(context, broadcastType);
                } else {
                    broadcast(context, 10001);
                }
            }
        });
    }

    /** Logs in as one player of an account (au, fb, google) and announces 10020. */
    public void childLogin(final Context context, final String loginId, final String loginType, final String playerId) {
        request(context, (ZenriZaPwrdAuCallBack) null, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) throws Exception {
                return network.childLogin(loginId, loginType, playerId, getPhoneDeviceId(context));
            }
        }, new Answer() {
            public void answer(Response response) {
                if (ok(response)) {
                    loginAs(context, response, loginType, loginId);
                    broadcast(context, 10020);
                } else {
                    broadcast(context, 10001);
                }
            }
        });
    }

    /** The account's bound third-party types ("fb", "google"), as a login answer lists them. */
    private static List<String> binded(Response response) {
        List<String> binded = new ArrayList<String>();
        if (response.getThirds() != null) {
            for (PlayerBean third : response.getThirds()) {
                binded.add(third.getThird_type());
            }
        }
        return binded;
    }

    private void loginAs(Context context, Response response, String type, String loginId) {
        ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
        userInfo.playid = response.getPlayerId();
        userInfo.type = type;
        userInfo.uid = loginId;
        userInfo.gameToken = response.getToken();
        userInfo.begin = System.currentTimeMillis();
        userInfo.binded = binded(response);
        if ("au".equals(type)) {
            ZenrizaPwrdSharePreferencUtil.setAuUserId(context, loginId);
        }
        ZenrizaPwrdSharePreferencUtil.savePlayerId(context, userInfo.playid);
        ZenrizaPwrdSharePreferencUtil.setLoginAgain(context, false);
    }

    /** Phone/email account: register (actionCode "register") or log in; the account's user id is kept. */
    public void auLogin(final Context context, final String actionCode, final String mobile, final String password, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) throws Exception {
                Response response = network.auLogin(actionCode, mobile, password, Locale.getDefault().getCountry(), deviceParams(context));
                if (ok(response)) {
                    ZenrizaPwrdSharePreferencUtil.setAuUserId(context, response.getUser_id());
                    ZenriZaPwrdUserInfo.getIntantce().mobile = mobile;
                }
                return response;
            }
        });
    }

    public void auGetPassword(final Context context, final String actionCode, final String mobile, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) throws Exception {
                return network.auGetPassword(actionCode, RITAIPWRDPlatform.getInstance().getGameId(context), mobile, Locale.getDefault().getCountry(), getPhoneDeviceId(context));
            }
        });
    }

    public void auSetPassword(final Context context, final String password, final String oldPassword, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.auSetPassword(oldPassword, password);
            }
        });
    }

    public void auSetNickName(final Context context, final String name, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.auSetNickName(context, name, "");
            }
        });
    }

    public void auSetAvatar(final Context context, final String avatar, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.auSetNickName(context, "", avatar);
            }
        });
    }

    public void auAddPlayerList(final Context context, String tokenId, String auUserId, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.auAddPlayer(context, "au", deviceid(context));
            }
        });
    }

    public void auGetLocalList(final Context context, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.auGetLocalList(context);
            }
        });
    }

    /** The players of an account (login id and its type). */
    public void getUserInfo(final Context context, final String loginId, final String loginType, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getUserInfo(context, loginId, loginType);
            }
        });
    }

    public void fbLogin(Context context, String id, String name, String type, String avatar, String birthday, String gender, String email, String action, ZenriZaPwrdAuCallBack callBack) {
        ZenriZaPwrdUserInfo.getIntantce().fbId = id;
        ZenriZaPwrdUserInfo.getIntantce().fbName = name;
        ZenriZaPwrdUserInfo.getIntantce().fbAvatar = avatar;
        thirdLogin(context, id, name, type, avatar, birthday, gender, email, callBack);
    }

    public void googleLogin(Context context, String id, String name, String avatar, String type, String birthday, String gender, String email, String action, ZenriZaPwrdAuCallBack callBack) {
        ZenriZaPwrdUserInfo.getIntantce().googleId = id;
        ZenriZaPwrdUserInfo.getIntantce().googleName = name;
        ZenriZaPwrdUserInfo.getIntantce().googleAvatar = avatar;
        thirdLogin(context, id, name, type, avatar, birthday, gender, email, callBack);
    }

    /**
     * Facebook or Google login: a single player logs in at once, several are offered in the player
     * selection screen.
     */
    private void thirdLogin(final Context context, final String id, final String name, final String type, final String avatar,
                            final String birthday, final String gender, final String email, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.loginThird(id, name, deviceid(context), RITAIPWRDPlatform.getInstance().getGameId(context), avatar, type, birthday, gender, email);
            }
        }, new Answer() {
            public void answer(Response response) {
                if (callBack != null) {
                    callBack.result(response);
                }
                if (!ok(response)) {
                    broadcast(context, 10001);
                    return;
                }
                ZenriZaPwrdUserInfo.getIntantce().type = type;
                if (response.getPlayer_list() != null && response.getPlayer_list().size() > 1) {
                    Intent intent = new Intent(context, ZenriZaPwrdSdkPlayerSelectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("bind", "login");
                    context.startActivity(intent);
                } else {
                    childLogin(context, id, type, response.getPlayerId());
                }
            }
        });
    }

    public void geBindFb(Context context, String playerId, String playType, String id, String type, String name, String email, String birthday, String avatar, ZenriZaPwrdAuCallBack callBack) {
        bind(context, playerId, playType, id, type, name, email, birthday, avatar, callBack);
    }

    public void geBindGoogle(Context context, String playerId, String playType, String id, String type, String name, String email, String birthday, String avatar, ZenriZaPwrdAuCallBack callBack) {
        bind(context, playerId, playType, id, type, name, email, birthday, avatar, callBack);
    }

    public void auBindThird(Context context, String playerId, String playType, String id, String type, String name, String email, String birthday, String avatar, ZenriZaPwrdAuCallBack callBack) {
        bind(context, playerId, playType, id, type, name, email, birthday, avatar, callBack);
    }

    /** Binds account b (a third-party id) to account a; a bound guest becomes that account's user. */
    private void bind(final Context context, final String aId, final String aType, final String bId, final String bType, final String name,
                      final String email, final String birthday, final String avatar, final ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                Response response = network.newBind(aId, aType, bId, bType, name, email, birthday, avatar, deviceParams(context));
                if (ok(response)) {
                    ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
                    if ("fb".equals(bType)) {
                        userInfo.fbId = bId;
                    } else if ("google".equals(bType)) {
                        userInfo.googleId = bId;
                    }
                    if ("ge".equals(userInfo.type)) {
                        userInfo.type = bType;
                    }
                    userInfo.binded.add(bType);
                }
                return response;
            }
        });
    }

    public void recoverPlayer(final Context context, final String playerId, final String code, final ZenriZaPwrdInterfaceOrderCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.recoverPlayer(playerId, code, deviceid(context));
            }
        });
    }

    public void deleteUser(Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.deleteUser(params);
            }
        });
    }

    public void recoverUser(Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.recoverUser(params);
            }
        });
    }

    // ============= pay =============

    /** Creates the server order for a Google Play purchase; paySuccess gets the order id. */
    public void initOrder(Context context, final String productObject, final String productId, final String price, final String cash,
                          final String micros, final String currency, final ZenriZaPwrdInterfacePayCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.initOrder(productObject, productId, price, cash, micros, currency);
            }
        }, new Answer() {
            public void answer(Response response) {
                if (ok(response)) {
                    callBack.paySuccess(response.getOrderid());
                } else {
                    callBack.payFail(response == null || response.getCode() == null ? -1 : Integer.parseInt(response.getCode()));
                }
            }
        });
    }

    /** Has the server check and record a Google Play purchase. */
    public void confirmOrder(Context context, final String orderId, final String originalJson, final String signature, final String sku,
                             final String money, final String token, final String purchaseState, final String googlePrice,
                             final String currency, final String micros, final String orderIdIsw, final ZenriZaPwrdInterfacePayCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.confirmOrder(originalJson, signature, orderId, sku, money, token, orderId, orderIdIsw, currency, micros, googlePrice);
            }
        }, new Answer() {
            public void answer(Response response) {
                if (ok(response)) {
                    callBack.paySuccess(response.getOrderid());
                } else if (response == null || response.getCode() == null) {
                    callBack.failByDialog(response);
                } else {
                    callBack.payFail(Integer.parseInt(response.getCode()));
                }
            }
        });
    }

    public void zfbWxInit(Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.zfbWxInit(params);
            }
        });
    }

    public void zfbWxConfirm(Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.zfbWxConfirm(params);
            }
        });
    }

    // ============= share, friends, gifts =============

    public void fb_Share_success(Context context, final int thirdId) {
        request(context, (ZenriZaPwrdAuCallBack) null, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.fb_Share(thirdId);
            }
        });
    }

    public void getInvited_friend_list(final Context context, final Handler handler) {
        request(context, (ZenriZaPwrdAuCallBack) null, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getInvited_friend_list();
            }
        }, new Answer() {
            public void answer(Response response) {
                if (ok(response)) {
                    ZenrizaPwrdSharePreferencUtil.savaInvate_State(context, false);
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    public void inviteFbFriendsNum(Context context, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.inviteBefore();
            }
        });
    }

    public void inviteFbFriends(Context context, final String beInvites, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.invite(beInvites);
            }
        });
    }

    public void getFBUsers(Context context, final String fbIds, ZenriZaPwrdInterfaceOrderCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getFBUsers(fbIds);
            }
        });
    }

    /** The roles of a friend's player, by player id or else by the account id. */
    public void getRoleList(Context context, final String playerId, final String auId, ZenriZaPwrdInterfaceOrderCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return TextUtils.isEmpty(playerId) ? network.getRolesByAuId(auId) : network.getRolesByPlayerId(playerId);
            }
        });
    }

    public void sendGift(final Context context, final String playerId, final String serverId, final String roleId, final String myFbId,
                         final String friendFbId, ZenriZaPwrdInterfaceOrderCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.sendGift(context, playerId, serverId, roleId, myFbId, friendFbId);
            }
        });
    }

    // ============= player =============

    public void getAvatarList(Context context, ZenriZaPwrdInterfaceOrderCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getAvatarList();
            }
        });
    }

    public void setAvatar(Context context, final String avatar, final String playerId, ZenriZaPwrdInterfaceOrderCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.setAvatarList(playerId, avatar);
            }
        });
    }

    public void getGameHelpConfig(final Context context, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getDotConfig(context, new HashMap<String, String>());
            }
        });
    }

    public void getCacheSource(final Context context, final String afId, final String adId, final String source, final String state, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getCacheSource(context, afId, adId, source, state, deviceParams(context));
            }
        });
    }

    /** Reports a push message as received. */
    public void messageFeedback(final Context context, final String roleId, final String playerId, final String messageId) {
        request(context, (ZenriZaPwrdAuCallBack) null, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.messageFeedback(context, roleId, playerId, messageId);
            }
        });
    }

    /** Role, login and push token of the logged-in player. */
    public void uploadInfo(Context context, final String level, final String vip, final String token) {
        request(context, (ZenriZaPwrdAuCallBack) null, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.uploadInfo(level, vip, "" + ZenriZaPwrdUserInfo.getIntantce().begin, "" + System.currentTimeMillis(), token);
            }
        });
    }

    // ============= web bridge =============

    public void getHttpRequest(final Activity activity, final String url, final String param, final ZENRIZAPwrdWebRequestCallBack callBack) {
        webRequest(activity, callBack, new WebCall() {
            public String run(ZenriZaPwrdHttpNetwork network) {
                return network.getHttp(activity, url, param);
            }
        });
    }

    public void postHttpRequest(final Activity activity, final String url, final Map<String, String> params, final ZENRIZAPwrdWebRequestCallBack callBack) {
        webRequest(activity, callBack, new WebCall() {
            public String run(ZenriZaPwrdHttpNetwork network) {
                return network.postHttp(activity, url, params);
            }
        });
    }

    private interface WebCall {
        String run(ZenriZaPwrdHttpNetwork network);
    }

    private void webRequest(final Context context, final ZENRIZAPwrdWebRequestCallBack callBack, final WebCall call) {
        new Thread() {
            public void run() {
                ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
                network.baseCallBack = callBack;
                final String body = call.run(network);
                if (network.baseCallBack == null) {
                    return;
                }
                main.post(new Runnable() {
                    public void run() {
                        callBack.result(body);
                    }
                });
            }
        }.start();
    }

    // ============= wallet (wholesale store) =============

    public void getWalletState(final Context context, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
                return network.getWalletState(context, RITAIPWRDPlatform.getInstance().getGameId(context), userInfo.uid,
                        userInfo.gameToken, deviceid(context), new HashMap<String, String>());
            }
        });
    }

    public void getUserInfo(final Context context, final String token, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getUserInfo(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, new HashMap<String, String>());
            }
        });
    }

    public void getDisscountDeatils(final Context context, final String token, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getDisscountDeatils(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, new HashMap<String, String>());
            }
        });
    }

    public void getRemittancePhoto(final Context context, final String token, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getRemittancePhoto(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, new HashMap<String, String>());
            }
        });
    }

    public void uploadRechargeInfo(final Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.uploadRechargeInfo(context, params);
            }
        });
    }

    public void getAllRechargeList(final Context context, final String token, final int page, final int size, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getAllRechargeList(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, page, size, new HashMap<String, String>());
            }
        });
    }

    public void getOrderInfo(final Context context, final String token, final String orderId, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getOrderInfo(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, orderId, new HashMap<String, String>());
            }
        });
    }

    public void uploadPhoto(final Context context, final String type, final String base64Info, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.uploadPhoto(context, RITAIPWRDPlatform.getInstance().getGameId(context), type, base64Info, new HashMap<String, String>());
            }
        });
    }

    public void getReceiveAccountInfo(final Context context, final String token, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getReceiveAccountInfo(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, new HashMap<String, String>());
            }
        });
    }

    public void getChargeList(final Context context, final String token, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getChargeList(context, RITAIPWRDPlatform.getInstance().getGameId(context), token, new HashMap<String, String>());
            }
        });
    }

    /** Buys a store product with the wallet balance. */
    public void buy(final Context context, final String productId, final String currency, final String orderId, final String voucher, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceid", deviceid(context));
                params.put("t", "" + System.currentTimeMillis());
                params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(context));
                params.put("player_id", userInfo.playid);
                params.put("role_id", userInfo.roleId);
                params.put("server_id", userInfo.serverId);
                params.put("token", WalletManager.getInstance().token);
                params.put("productId", productId);
                params.put("currency", currency);
                params.put("orderId", orderId);
                params.put("voucher", voucher);
                return network.buy(context, params);
            }
        });
    }

    public void submitQuestion(final Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.submitQuestion(context, params);
            }
        });
    }

    public void questionList(final Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.questionList(context, params);
            }
        });
    }

    public void questionDetail(final Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.questionDetail(context, params);
            }
        });
    }

    public void answer(final Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.answer(context, params);
            }
        });
    }

    public void getNewAnswerState(final Context context, final Map<String, String> params, ZenriZaPwrdAuCallBack callBack) {
        request(context, callBack, new Request() {
            public Response run(ZenriZaPwrdHttpNetwork network) {
                return network.getNewAnswerState(context, params);
            }
        });
    }
}
