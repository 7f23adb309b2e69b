// Stand-in for the platform SDK's server (com.zenriza.pwrd.sdk): its endpoints on StandInServer.
package standin;

import static standin.StandInServer.md5;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The platform server on platform.example (base URL https://platform.example/; the wholesale store under
 * /wholesale, presence under /presence, uploads at /upload, downloads under /download). Replies are JSON with a
 * string "code": "0" for success ("200" from the wholesale store and v3/getOrders, 404 for its unknown order or
 * question). A signed request carries t2 and encrypt = md5(its fields + YOUR_MD5_KEY + t2);
 * a missing field answers 30003, a wrong signature 30001, an unknown player or order 4000, an unknown wallet token
 * 20001. Accounts: a guest player per device, phone accounts (au) and Facebook/Google accounts (third), each with
 * its players; bind moves a guest or au account's players under a third account too.
 */
public final class PlatformRoutes {
    static final String HOST = "platform.example";
    static final String KEY = "YOUR_MD5_KEY";
    /** The WeChat Pay merchant (partner) id that the server's orders are paid to. */
    static final String MERCHANT = "1900000109";
    private static final Gson GSON = new Gson();

    /** The app version the server offers, the lowest it still accepts, and the update's download. */
    public static String version = "1.0";
    public static String lowestVersion = "1.0";
    /** The platform's account kind: "fb" (Facebook/Google accounts) or "au" (phone accounts, with the wallet). */
    public static String level3Type = "fb";
    static final byte[] APK = "stand-in update package".getBytes(StandardCharsets.UTF_8);
    static final byte[] RESOURCES = zip("strings.json", "{\"alert_ok\":\"OK!\"}");
    /** Whether a resource package (texts that replace string resources) is published. */
    public static boolean resourcesPublished;
    /** Whether gifts are published (the friends screen shows its gift buttons), and the re-invite cooldown in ms. */
    public static boolean giftPublish = true;
    public static long inviteCooldown = 24 * 60 * 60 * 1000;

    /** Players by id: type, login (device, au user id or third id), username, avatar, token, state, recover code. */
    public static final Map<String, Map<String, String>> PLAYERS = new LinkedHashMap<>();
    /** Accounts ("au:<user id>", "fb:<id>", "google:<id>", "ge:<device>") to their player ids. */
    static final Map<String, List<String>> ACCOUNTS = new LinkedHashMap<>();
    /** Phone accounts: mobile to user id and md5 password. */
    public static final Map<String, String[]> PHONES = new LinkedHashMap<>();
    /** The last SMS code sent to each phone number. */
    public static final Map<String, String> SMS = new LinkedHashMap<>();
    static final Map<String, String> LAST_PLAYER = new LinkedHashMap<>();
    /** Orders by id: player, product, money, channel, state (init, paid). */
    public static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    /** Roles by player (from the role upload), push tokens, presence, shares, invites, gifts, feedback. */
    static final Map<String, Map<String, String>> ROLES = new LinkedHashMap<>();
    public static final Map<String, String> PUSH_TOKENS = new LinkedHashMap<>();
    /** Presence by player, and the player of each socket id (a logged-out socket reports player -1). */
    public static final Map<String, String> PRESENCE = new LinkedHashMap<>();
    static final Map<String, String> SOCKETS = new LinkedHashMap<>();
    public static final List<String> RECORDS = new ArrayList<>();
    static final Map<String, String> WALLET_TOKENS = new LinkedHashMap<>();
    /** Install attribution (source, channel) by device id and by ad id: what each was first attributed to. */
    static final Map<String, Map<String, String>> SOURCES = new LinkedHashMap<>();
    /** Customer-service questions: asking user and player, text, images, answers (customer service's unread ones marked). */
    public static final List<Map<String, Object>> PROBLEMS = new ArrayList<>();
    /** Uploaded pictures by the id they were given. */
    public static final Map<String, byte[]> PICTURES = new LinkedHashMap<>();
    /** The wallet's recharge levels (money moved from the wallet balance into the game). */
    public static final List<Integer> CHARGE_LEVELS = new ArrayList<>(List.of(300, 1000, 3000));
    /** The question list's page size. */
    static final int PAGE = 10;
    private static int next = 1;
    /** The assist ball's menu entries. */
    static final List<Object> MENU = new ArrayList<>();

    static {
        for (String type : new String[]{"account", "activity", "fbSocial", "order", "qa", "logout", "hotGame", "community"}) {
            MENU.add(Map.of("type", type));
        }
    }

    private PlatformRoutes() {
    }

    private interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    static void register() {
        on("/v4/getConfig", p -> ok("version", version, "lowest_version", lowestVersion, "message", "A new version is out",
                "url", "http://" + HOST + "/download/app.apk", "channel", "android", "area", "TW", "type", "ge",
                "level3_type", level3Type, "au_show", true, "menu", true, "socket_connect_url", "ws://" + HOST + "/presence",
                "socket_request_url", "http://" + HOST + "/presence", "wholesale_server", "https://" + HOST + "/wholesale",
                "upload_url", "http://" + HOST + "/upload", "privacy_url", "http://" + HOST + "/page/privacy", "cycle", MENU));
        on("/v4/getResources", p -> resourcesPublished ? ok("url", "http://" + HOST + "/download/res.zip", "key", md5(RESOURCES)) : ok());
        signed("/v4/device/getDeviceState", p -> {
            String id = LAST_PLAYER.get(p.get("device_id"));
            return id == null ? ok() : ok("playerId", id, "type", PLAYERS.get(id).get("type"), "token", PLAYERS.get(id).get("token"),
                    "status", PLAYERS.get(id).get("state"), "thirds", thirds(List.of(id)));
        }, "game_id", "device_id");
        signed("/v4/users/login/guest", p -> {
            boolean first = !ACCOUNTS.containsKey("ge:" + p.get("device_id"));
            String id = players("ge", p.get("device_id"), p.get("device_id")).get(0);
            return session(p.get("device_id"), id, "first", first, "recover_code", PLAYERS.get(id).get("code"));
        }, "game_id", "device_id");
        signed("/v4/users/player_login", p -> {
            Map<String, String> player = PLAYERS.get(p.get("player_id"));
            if (player == null || !owns(p.get("login_type"), p.get("login_id"), p.get("player_id"))) {
                return error(4000, "unknown player");
            }
            if ("awaitRemove".equals(player.get("state"))) {
                return error(1101, "player is waiting for removal");
            }
            return session(p.get("device_id"), p.get("player_id"), "thirds", thirds(p.get("login_type"), p.get("login_id")));
        }, "login_id", "player_id", "game_id");
        signed("/v4/users/login/phone", p -> {
            String[] phone = PHONES.get(p.get("mobile"));
            if ("register".equals(p.get("client_action"))) {
                if (phone != null) {
                    return error(10006, "this phone number is already registered");
                }
                phone = new String[]{"" + next++, p.get("password")};
                PHONES.put(p.get("mobile"), phone);
                players("au", phone[0], p.get("mobile"));
            } else if (phone == null || !phone[1].equals(p.get("password"))) {
                return error(10002, "wrong phone number or password");
            }
            return ok("user_id", phone[0], "player_list", list("au", phone[0]));
        }, "locale", "mobile", "password");
        // The SMS code: a temporary password for the phone number (its account is made the first time).
        signed("/v3/users/get_tmp", p -> {
            String code = "" + (100000 + next++);
            SMS.put(p.get("mobile"), code);
            String[] phone = PHONES.get(p.get("mobile"));
            if (phone == null) {
                phone = new String[]{"" + next++, null};
                PHONES.put(p.get("mobile"), phone);
                players("au", phone[0], p.get("mobile"));
            }
            phone[1] = md5(code.getBytes(StandardCharsets.UTF_8));
            return ok();
        }, "locale", "mobile", "device_id");
        signed("/v3/users/update_pswd", p -> {
            for (String[] phone : PHONES.values()) {
                if (phone[0].equals(p.get("user_id"))) {
                    if (!phone[1].equals(p.get("old_pswd"))) {
                        return error(10002, "wrong password");
                    }
                    phone[1] = p.get("password");
                    return ok();
                }
            }
            return error(4000, "unknown user");
        }, "password", "old_pswd", "user_id");
        signed("/v3/users/add_player", p -> {
            List<String> ids = ACCOUNTS.get("au:" + p.get("game_id"));
            if (ids == null) {
                return error(4000, "unknown user");
            }
            String id = newPlayer("au", p.get("game_id"), "player" + (ids.size() + 1));
            ids.add(id);
            return ok("playerId", id);
        }, "game_id");
        signed("/v3/users/update_info", p -> {
            for (String id : ACCOUNTS.getOrDefault("au:" + p.get("user_id"), List.of())) {
                PLAYERS.get(id).put("username", p.getOrDefault("username", PLAYERS.get(id).get("username")));
                PLAYERS.get(id).put("avatar", p.getOrDefault("avatar", PLAYERS.get(id).get("avatar")));
            }
            return ok();
        }, "user_id");
        signed("/v4/users/get_info", p -> ok("player_list", list(p.get("login_type"), p.get("login_id")),
                "thirds", thirds(p.get("login_type"), p.get("login_id"))), "login_id");
        signed("/v4/users/login/third", p -> {
            List<String> ids = players(p.get("third_type"), p.get("third_id"), p.get("username"));
            return ok("playerId", ids.get(0), "player_list", list(p.get("third_type"), p.get("third_id")));
        }, "third_id");
        signed("/v4/users/bind", p -> {
            List<String> from = "ge".equals(p.get("levela_type")) ? List.of(p.get("levela_id"))
                    : ACCOUNTS.getOrDefault(p.get("levela_type") + ":" + p.get("levela_id"), List.of());
            if (from.isEmpty() || !PLAYERS.containsKey(from.get(0))) {
                return error(4000, "unknown player");
            }
            String third = p.get("levelb_type") + ":" + p.get("levelb_id");
            if (ACCOUNTS.containsKey(third)) {
                return error(2001, "this account is already bound");
            }
            ACCOUNTS.put(third, new ArrayList<>(from));
            for (String id : from) {
                if ("ge".equals(PLAYERS.get(id).get("type"))) {
                    PLAYERS.get(id).put("type", p.get("levelb_type"));
                }
                PLAYERS.get(id).put(p.get("levelb_type") + "_id", p.get("levelb_id"));
            }
            return ok();
        }, "game_id", "levela_id", "levela_type", "levelb_id", "levelb_type");
        signed("/v4/user/delete", p -> state(p.get("account_type_id"), "awaitRemove"), "game_id", "account_type_id", "account_type", "device_id");
        signed("/v4/user/recover", p -> state(p.get("account_type_id"), "recovered"), "game_id", "account_type_id", "account_type", "device_id");
        // A guest player recovered on this device with the code its player was given.
        signed("/v3/players/recover", p -> {
            Map<String, String> player = player(p.get("player_id"));
            if (player == null || !p.get("code").equals(player.get("code"))) {
                return error(4000, "unknown player or wrong code");
            }
            // The device's session (its last player's token) moves to the recovered player.
            String last = LAST_PLAYER.put(p.get("device_id"), p.get("player_id"));
            player.put("token", last == null ? "token-" + next++ : PLAYERS.get(last).remove("token"));
            return ok("name", player.get("username"), "accountStatus", player.get("state"));
        }, "player_id", "code");
        on("/v3/locations_list", p -> ok("location_list", List.of(Map.of("name", "Taiwan", "num", "886"), Map.of("name", "Hong Kong", "num", "852"))));
        on("/v3/defaultPlayerAvatars", p -> ok("defaultPlayerAvatars", List.of("http://" + HOST + "/avatar/1.png", "http://" + HOST + "/avatar/2.png")));
        on("/v3/player/update/avatar", p -> {
            if (player(p.get("player_id")) == null) {
                return error(4000, "unknown player");
            }
            PLAYERS.get(p.get("player_id")).put("avatar", p.get("avatar"));
            return ok();
        });
        signed("/v3/getFBAvatar", p -> player(p.get("player_id")) == null ? error(4000, "unknown player")
                : ok("message", "" + player(p.get("player_id")).get("avatar")), "game_id", "player_id");

        // Pay: Google Play orders, then Alipay/WeChat orders; an order is paid once.
        signed("/v3/order/init", p -> order(p, "googleplay"), "player_id", "server_id", "game_id", "t");
        signed("/v3/order/confirm", p -> {
            Map<String, String> order = ORDERS.get(p.get("orderid"));
            if (order == null || !p.get("receiptData").contains("\"" + order.get("productId") + "\"") || !p.get("receiptSignature").equals(storeSignature(p.get("receiptData")))) {
                return error(4000, "unknown order");
            }
            return pay(order, p.get("purchaseToken"));
        }, "server_id", "player_id", "game_id", "t");
        signed("/v4/order/pwrdPay/init", p -> {
            Map<String, Object> reply = order(p, p.get("paytype"));
            Map<String, String> order = ORDERS.get("" + reply.get("orderid"));
            reply.put("result", order != null && "wx".equals(p.get("paytype")) ? wxPay(order, p.get("app_id"))
                    : "out_trade_no=" + reply.get("orderid") + "&total_fee=" + p.get("money"));
            return reply;
        }, "player_id", "server_id", "game_id");
        signed("/v4/order/pwrdPay/confirm", p -> {
            Map<String, String> order = ORDERS.get(p.get("orderid"));
            if (order == null) {
                return error(4000, "unknown order");
            }
            return "9000".equals(p.get("resultStatus")) || "0".equals(p.get("resultStatus")) ? pay(order, p.get("orderid")) : error(10010, "not paid");
        }, "server_id", "player_id", "game_id");
        // The assist ball's order list: the player's own game orders, paid ones for "done", unpaid for "doing", from skip on.
        on("/v3/order/getOrders", p -> {
            List<Map<String, String>> orders = new ArrayList<>();
            for (Map<String, String> order : ORDERS.values()) {
                if (order.get("player").equals(p.get("playerId")) && !"wholesale".equals(order.get("channel"))
                        && "success".equals(order.get("status")) == "done".equals(p.get("type"))) {
                    orders.add(order);
                }
            }
            int from = Math.min(orders.size(), Integer.parseInt(p.get("skip"))), to = Math.min(orders.size(), from + Integer.parseInt(p.get("limit")));
            return ok("list", orders.subList(from, to), "hasMore", to < orders.size());
        });

        // Roles, push token, presence, sharing, friends and gifts.
        signed("/v3/pushToken", p -> {
            ROLES.put(p.get("player_id") + "/" + p.get("server_id") + "/" + p.get("role_id"), Map.of("playerid", p.get("player_id"),
                    "roleid", p.get("role_id"), "rolename", "" + p.get("role_name"), "serverid", p.get("server_id"), "servername", "" + p.get("server_name")));
            PUSH_TOKENS.put(p.get("player_id"), p.get("push_token"));
            return ok();
        }, "role_id", "server_id", "player_id");
        on("/v3/getRolesByPlayerId", p -> ok("role_list", roles(p.get("player_id"))));
        on("/v3/getRolesByAuId", p -> {
            List<Object> roles = new ArrayList<>();
            for (String id : ACCOUNTS.getOrDefault("au:" + p.get("au_id"), List.of())) {
                roles.addAll(roles(id));
            }
            return ok("role_list", roles);
        });
        signed("/presence/mqttuser/update", p -> {
            if (!"-1".equals(p.get("player_id"))) {
                SOCKETS.put(p.get("mqtt_id"), p.get("player_id"));
            }
            PRESENCE.put(SOCKETS.get(p.get("mqtt_id")), p.get("mqtt_stauts") + (p.containsKey("read_channel") ? " read " + p.get("read_channel") : ""));
            return ok();
        }, "t", "game_id", "player_id", "role_id");
        signed("/presence/mqttuser/get", p -> ok("status", PRESENCE.get(SOCKETS.get(p.get("mqtt_id")))), "t", "player_id", "game_id", "role_id");
        on("/v3/share", p -> record("share " + p.get("playerId") + " " + p.get("shareSource")));
        signed("/activity/shareAndroid", p -> record("share " + p.get("playerId") + " " + p.get("type")), "playerId", "roleId", "serverId", "userId");
        on("/messageFeedback", p -> record("feedback " + p.get("playerid") + " " + p.get("messageId")));
        on("/v3/invite/before", p -> {
            // Today's invites, and the invited friends who now play (have a Facebook account here).
            String invites = "invite " + p.get("fb_id") + " ";
            return ok("count", count(invites), "today_count", RECORDS.stream().filter(r -> r.startsWith(invites) && r.endsWith(" " + LocalDate.now())).count(),
                    "valid_count", RECORDS.stream().filter(r -> r.startsWith(invites)).map(r -> r.split(" ")[2]).distinct().filter(f -> ACCOUNTS.containsKey("fb:" + f)).count(),
                    "max_invite_num", 50, "cooling_time", inviteCooldown);
        });
        on("/v3/invite", p -> {
            // The invited friends come as JSON: [{"fb_name":..,"fb_id":..}, ..].
            for (Object friend : GSON.fromJson(p.get("be_inviters"), List.class)) {
                RECORDS.add("invite " + p.get("inviter") + " " + ((Map<?, ?>) friend).get("fb_id") + " " + LocalDate.now());
            }
            return ok("count", count("invite " + p.get("inviter") + " "));
        });
        on("/v3/invited_friend_list", p -> ok("count", count("invite " + p.get("fb_id") + " ")));
        on("/v3/send_reward", p -> {
            if (RECORDS.contains("gift " + p.get("sender") + " " + p.get("receiver"))) {
                return error(1, "a gift was sent to this friend already");
            }
            return record("gift " + p.get("sender") + " " + p.get("receiver"));
        });
        on("/v3/send/list", p -> {
            List<Object> friends = new ArrayList<>();
            for (String fb : p.get("fb_ids").split(",")) {
                List<String> ids = ACCOUNTS.get("fb:" + fb);
                if (ids != null) {
                    friends.add(Map.of("fbid", fb, "fbname", PLAYERS.get(ids.get(0)).get("username"), "playerid", ids.get(0),
                            "current_time", System.currentTimeMillis(), "last_send_time", 0, "can_send",
                            !RECORDS.contains("gift " + p.get("sender") + " " + fb)));
                }
            }
            return ok("fb_game_friends_list", friends, "count", count("gift " + p.get("sender") + " "), "max_send_num", 20, "publish", giftPublish);
        });
        // An access token only for a refresh token that is a player's login token.
        on("/v3//token/getAccessToken", p -> PLAYERS.values().stream().anyMatch(pl -> p.get("refreshToken").equals(pl.get("token")))
                ? ok("token", "access-" + next++) : error(20001, "unknown refresh token"));
        on("/v3/getCommunityUrlIAndroid", p -> ok("url", "http://" + HOST + "/page/community"));
        on("/game_apkpay_url", p -> ok("url", "http://" + HOST + "/page/apkpay"));
        on("/paymentAD", p -> ok("url", "http://" + HOST + "/page/paymentad"));
        // A device (or its ad id) keeps its first attribution once AppsFlyer's install data or a referrer decided it: a
        // non-organic install's media source, else the install referrer the app sends, else Organic. The platform is the
        // header's os type, the area its language's country.
        signed("/v3/sourceInfo", p -> {
            Map<String, String> found = SOURCES.getOrDefault(p.get("device_id"), SOURCES.get(p.get("ad_id")));
            if (found == null) {
                Map<?, ?> af = p.getOrDefault("ad_string", "").startsWith("{") ? GSON.fromJson(p.get("ad_string"), Map.class) : Map.of();
                boolean paid = "YES".equals(p.get("hasInstallData")) && "Non-organic".equals(af.get("af_status"));
                String referrer = p.getOrDefault("source", "none");
                found = Map.of("source", paid ? "" + af.get("media_source") : referrer.isEmpty() || "none".equals(referrer) ? "Organic" : referrer,
                        "channel", paid ? "" + af.get("campaign") : "android");
            }
            if ("YES".equals(p.get("hasInstallData")) || !"Organic".equals(found.get("source"))) {
                SOURCES.put(p.get("device_id"), found);
                if (!p.get("ad_id").isEmpty() && !"null".equals(p.get("ad_id"))) {
                    SOURCES.put(p.get("ad_id"), found);
                }
            }
            String language = p.getOrDefault("device_lanuage", "");
            return ok("source", found.get("source"), "platform", p.getOrDefault("ostype", "androidgoogle"), "channel", found.get("channel"),
                    "area", language.substring(language.indexOf('-') + 1), "os", 2, "expire", "" + (System.currentTimeMillis() + 86400000L),
                    "shouldCache", true);
        }, "device_id", "ad_id");
        signed("/v4/gethelpconfig", p -> ok("cycle", List.of(Map.of("type", "activity", "content",
                Map.of("pages", List.of(Map.of("name", "News", "native", false, "url", "http://" + HOST + "/page/news")))),
                Map.of("type", "order", "content", Map.of("pages", List.of(Map.of("name", "Orders", "native", true)))),
                Map.of("type", "qa", "content", "http://" + HOST + "/page/qa"))), "game_id");

        // The wallet (wholesale store): its token comes from checkWalletEntrance, for a player whose login token the app sends.
        signed("/v3/checkWalletEntrance", p -> {
            if (!PLAYERS.containsKey(p.get("playerId")) || !p.get("name").equals(PLAYERS.get(p.get("playerId")).get("token"))) {
                return error(4000, "unknown player or token");
            }
            String token = "wallet-" + next++;
            WALLET_TOKENS.put(token, p.get("playerId"));
            return ok("wallet", true, "token", token);
        }, "gameId", "playerId");
        wallet("/wholesale/getUserInfo", p -> {
            String player = WALLET_TOKENS.get(p.get("token"));
            Map<String, String> pending = pending(player);
            return done("name", PLAYERS.get(player).get("username"), "playerId", player, "money", balance(player) + ".00",
                    "canUploadOrder", pending == null, "order", pending);
        });
        wallet("/wholesale/getWholesaleActivityList", p -> done("ativityDetailUrl", "http://" + HOST + "/page/discount"));
        wallet("/wholesale/getRemittanceInformation", p -> done("url", "http://" + HOST + "/page/remittance"));
        wallet("/wholesale/getRemittanceAccountInfo", p -> done("info", Map.of("bankName", "Stand-in Bank", "accountName", "Store",
                "bankCode", "000", "branchCode", "0000", "bankAccount", "0000000000", "englishName", "STORE", "confirmCode", "12345")));
        // The levels the player's balance covers.
        wallet("/wholesale/getWholesaleChargeList", p -> {
            List<Object> list = new ArrayList<>();
            int balance = balance(WALLET_TOKENS.get(p.get("token")));
            for (int money : CHARGE_LEVELS) {
                if (money <= balance) {
                    list.add(Map.of("activityid", "" + money, "prizeId", "TWD", "money", money + ".00", "title", "" + money));
                }
            }
            return done("list", list);
        });
        // Remittances, a page (skip = page number) of limit orders.
        wallet("/v3//getOrders", p -> {
            List<Map<String, String>> orders = walletOrders(WALLET_TOKENS.get(p.get("token")));
            int limit = Integer.parseInt(p.get("limit")), from = Math.min(orders.size(), Integer.parseInt(p.get("skip")) * limit);
            return done("orders", orders.subList(from, Math.min(orders.size(), from + limit)));
        });
        wallet("/wholesale/getOrder", p -> {
            Map<String, String> order = ORDERS.get(p.get("orderId"));
            return order == null || !order.get("player").equals(WALLET_TOKENS.get(p.get("token"))) ? error(404, "unknown order") : done("order", order);
        });
        // A remittance to check: its bill is a picture uploaded before.
        wallet("/wholesale/uploadOrder", p -> {
            if (!PICTURES.containsKey(p.get("billUrl"))) {
                return error(30003, "missing bill picture");
            }
            Map<String, String> order = ORDERS.get(order(p, "wholesale").get("orderid"));
            order.put("name", PLAYERS.get(order.get("player")).get("username"));
            order.put("billUrl", p.get("billUrl"));
            return done("orderid", order.get("orderId"), "createTime", order.get("createTime"), "money", order.get("money"));
        });
        // Moves a level's money from the wallet balance into the game.
        signed("/v3/wh/buy", p -> {
            String player = WALLET_TOKENS.get(p.get("token"));
            if (player == null) {
                return error(20001, "wallet token expired");
            }
            int money = Integer.parseInt(p.get("productId"));
            if (!CHARGE_LEVELS.contains(money) || money > balance(player)) {
                return error(5001, "the wallet balance is too low");
            }
            p.put("money", "" + money);
            return pay(ORDERS.get(order(p, "wallet").get("orderid")), p.get("t"));
        }, "deviceid", "player_id", "role_id", "server_id", "t");
        on("/wholesale/uploadProblem", p -> {
            Map<String, Object> problem = new LinkedHashMap<>(Map.of("_id", "" + next++, "userId", "" + p.get("userId"), "playerId", "" + p.get("playerId"),
                    "problem", "" + p.get("problem"), "images", "" + p.get("images"), "createTime", System.currentTimeMillis(), "answers", new ArrayList<>()));
            answers(problem).add(qa("player", p.get("problem")));
            PROBLEMS.add(problem);
            return done("playerProblemId", problem.get("_id"));
        });
        on("/wholesale/problemList", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> problem : PROBLEMS) {
                if (problem.get("playerId").equals(p.get("playerId"))) {
                    list.add(problem);
                }
            }
            int from = Math.min(list.size(), Integer.parseInt(p.get("skip")));
            return done("problemList", list.subList(from, Math.min(list.size(), from + Integer.parseInt(p.get("limit")))));
        });
        // Reading a question's answers marks them read; the player may reply after customer service did.
        on("/wholesale/qaList", p -> {
            Map<String, Object> problem = problem(p.get("playerProblemId"));
            if (problem == null) {
                return error(404, "unknown question");
            }
            List<Map<String, Object>> answers = answers(problem);
            answers.forEach(a -> a.remove("unread"));
            return done("qaList", answers, "status", "customerService".equals(answers.get(answers.size() - 1).get("type")) ? "palyerReply" : "waitReply");
        });
        on("/wholesale/answerProblem", p -> {
            Map<String, Object> problem = problem(p.get("playerProblemId"));
            if (problem == null) {
                return error(404, "unknown question");
            }
            answers(problem).add(qa(p.get("type"), p.get("questionAndAnswer")));
            return done();
        });
        on("/wholesale/haveNewAnswer", p -> {
            boolean unread = false;
            for (Map<String, Object> problem : PROBLEMS) {
                unread |= problem.get("userId").equals(p.get("userId")) && answers(problem).stream().anyMatch(a -> a.containsKey("unread"));
            }
            return done("haveNewAnswer", unread, "limit", PAGE);
        });
        // Photos come as multipart/form-data (UploadUtil) or as a base64 form field (uploadPhoto), kept under the id
        // they are given; GET /upload?imgId= reads one back.
        StandInServer.route(HOST, "/upload", ex -> {
            byte[] body = StandInServer.body(ex);
            synchronized (PlatformRoutes.class) {
                String id = StandInServer.form(ex.getRequestURI().getRawQuery()).get("imgId");
                if (id != null) {
                    if (PICTURES.containsKey(id)) {
                        download(ex, PICTURES.get(id));
                    } else {
                        StandInServer.reply(ex, 404, "text/plain", "no such picture");
                    }
                    return;
                }
                byte[] picture = picture(ex.getRequestHeaders().getFirst("Content-Type"), body);
                id = "img-" + next++;
                if (picture.length > 0) {
                    PICTURES.put(id, picture);
                }
                StandInServer.json(ex, GSON.toJson(picture.length == 0 ? error(30003, "missing file") : ok("imgId", id)));
            }
        });

        StandInServer.route(HOST, "/download/app.apk", ex -> download(ex, APK));
        StandInServer.route(HOST, "/download/res.zip", ex -> download(ex, RESOURCES));
        // The agreement the login shows first; its links are what ZenrizaPwrdAgreementView watches for.
        StandInServer.route(HOST, "/page/privacy", ex -> StandInServer.reply(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>隱私權政策</h1><a href=\"/page/privacy/agree\">同意</a> <a href=\"/page/privacy/cancel\">不同意</a></body></html>"));
    }

    // ---- plumbing ----

    private static void on(String path, Handler handler) {
        StandInServer.route(HOST, path, ex -> {
            Map<String, String> p = StandInServer.params(ex);
            // The request header "headerdata" (JSON) carries the game id, device and account; fields fill in what the form lacks.
            String header = ex.getRequestHeaders().getFirst("headerdata");
            if (header != null && header.startsWith("{")) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) GSON.fromJson(header, Map.class)).entrySet()) {
                    p.putIfAbsent("" + e.getKey(), "" + e.getValue());
                }
            }
            Object reply;
            try {
                synchronized (PlatformRoutes.class) {
                    reply = handler.handle(p);
                }
            } catch (Exception e) {
                reply = error(30003, "bad request: " + e);
            }
            StandInServer.json(ex, GSON.toJson(reply));
        });
    }

    /** A signed endpoint: fields (in signing order) and t2 must be present, encrypt must match. */
    private static void signed(String path, Handler handler, String... fields) {
        on(path, p -> {
            StringBuilder text = new StringBuilder();
            for (String f : fields) {
                if (p.get(f) == null || p.get(f).isEmpty()) {
                    return error(30003, "missing field " + f);
                }
                text.append(p.get(f));
            }
            if (p.get("t2") == null || p.get("encrypt") == null) {
                return error(30003, "missing field t2 or encrypt");
            }
            if (!md5((text + KEY + p.get("t2")).getBytes(StandardCharsets.UTF_8)).equals(p.get("encrypt"))) {
                return error(30001, "bad signature");
            }
            return handler.handle(p);
        });
    }

    private static void wallet(String path, Handler handler) {
        on(path, p -> WALLET_TOKENS.containsKey(p.get("token")) ? handler.handle(p) : error(20001, "wallet token expired"));
    }

    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("message", "ok");
        for (int i = 0; i < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    /** The wholesale store's success: code "200". */
    static Map<String, Object> done(Object... pairs) {
        Map<String, Object> reply = ok(pairs);
        reply.put("code", "200");
        return reply;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "" + code);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, String> player(String id) {
        return id == null ? null : PLAYERS.get(id);
    }

    private static String newPlayer(String type, String login, String name) {
        String id = "" + (100000 + next++);
        Map<String, String> player = new LinkedHashMap<>();
        player.put("type", type);
        player.put("login", login);
        player.put("username", name);
        player.put("avatar", "http://" + HOST + "/avatar/1.png");
        player.put("state", "");
        player.put("code", "" + (700000 + next++));
        PLAYERS.put(id, player);
        return id;
    }

    /** The players of an account, creating it with one player the first time. */
    private static List<String> players(String type, String login, String name) {
        return ACCOUNTS.computeIfAbsent(type + ":" + login, k -> new ArrayList<>(List.of(newPlayer(type, login, name))));
    }

    private static boolean owns(String type, String login, String playerId) {
        List<String> ids = ACCOUNTS.get(type + ":" + login);
        return ids != null && ids.contains(playerId);
    }

    private static List<Object> list(String type, String login) {
        List<Object> list = new ArrayList<>();
        for (String id : ACCOUNTS.getOrDefault(type + ":" + login, List.of())) {
            Map<String, String> player = PLAYERS.get(id);
            list.add(Map.of("player_id", id, "username", player.get("username"), "playername", player.get("username"),
                    "avatar", player.get("avatar"), "bind_id", login, "bind_type", type));
        }
        return list;
    }

    private static List<Object> thirds(String type, String login) {
        return thirds(ACCOUNTS.getOrDefault(type + ":" + login, List.of()));
    }

    /** The third accounts the players are bound to. */
    private static List<Object> thirds(List<String> ids) {
        List<Object> thirds = new ArrayList<>();
        for (String id : ids) {
            for (String third : new String[]{"fb", "google"}) {
                String thirdId = PLAYERS.get(id).get(third + "_id");
                if (thirdId != null) {
                    thirds.add(Map.of("third_type", third, "third_id", thirdId, "player_id", id,
                            "username", PLAYERS.get(id).get("username"), "avatar", PLAYERS.get(id).get("avatar")));
                }
            }
        }
        return thirds;
    }

    /** A login: a new token for the player, remembered as the device's last player. */
    private static Map<String, Object> session(String device, String id, Object... more) {
        Map<String, String> player = PLAYERS.get(id);
        player.put("token", "token-" + next++);
        if (device != null) {
            LAST_PLAYER.put(device, id);
        }
        Map<String, Object> reply = ok("playerId", id, "token", player.get("token"), "type", player.get("type"));
        for (int i = 0; i < more.length; i += 2) {
            reply.put((String) more[i], more[i + 1]);
        }
        return reply;
    }

    private static Map<String, Object> state(String id, String state) {
        if (player(id) == null) {
            return error(4000, "unknown player");
        }
        PLAYERS.get(id).put("state", state);
        return ok();
    }

    /** The Play Store's signature of purchase data, as the billing stand-in signs it: Base64 of its SHA-256. */
    private static String storeSignature(String data) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, Object> order(Map<String, String> p, String channel) {
        String player = p.getOrDefault("player_id", WALLET_TOKENS.get(p.get("token")));
        if (player == null || !PLAYERS.containsKey(player)) {
            return error(4000, "unknown player");
        }
        String id = "" + (900000 + next++);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", id);
        order.put("player", player);
        order.put("productId", "" + p.getOrDefault("productId", p.get("product_id")));
        order.put("money", "" + p.get("money"));
        order.put("channel", channel);
        order.put("status", "init");
        order.put("updateTime", "" + System.currentTimeMillis());
        order.put("createTime", order.get("updateTime"));
        order.put("currency", "" + p.get("currency"));
        ORDERS.put(id, order);
        return ok("orderid", id);
    }

    /**
     * WeChat's app-pay fields for an order (partnerid, prepayid, noncestr, timestamp, sign), signed as WeChat's
     * merchant API signs: md5 of the fields with the app id and package, in key order, then the merchant key.
     */
    private static String wxPay(Map<String, String> order, String appId) {
        String time = order.get("updateTime");
        String fields = "noncestr=" + md5((order.get("orderId") + time).getBytes(StandardCharsets.UTF_8)).substring(0, 16)
                + "&partnerid=" + MERCHANT + "&prepayid=wx" + order.get("orderId") + time + "&timestamp=" + Long.parseLong(time) / 1000;
        String signed = "appid=" + appId + "&" + fields.replace("&partnerid", "&package=Sign=WXPay&partnerid") + "&key=" + KEY;
        return fields + "&sign=" + md5(signed.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private static Map<String, Object> pay(Map<String, String> order, String receipt) {
        if ("success".equals(order.get("status"))) {
            return error(102, "order already confirmed");
        }
        order.put("status", "success");
        order.put("receipt", "" + receipt);
        return ok("orderid", order.get("orderId"));
    }

    /** A wallet player's remittances. */
    private static List<Map<String, String>> walletOrders(String player) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (Map<String, String> order : ORDERS.values()) {
            if (order.get("player").equals(player) && "wholesale".equals(order.get("channel"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static List<Object> roles(String playerId) {
        List<Object> roles = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> role : ROLES.entrySet()) {
            if (role.getKey().startsWith(playerId + "/")) {
                roles.add(role.getValue());
            }
        }
        return roles;
    }

    /** The player's remittance still being checked, if any. */
    private static Map<String, String> pending(String player) {
        for (Map<String, String> order : walletOrders(player)) {
            if ("init".equals(order.get("status"))) {
                return order;
            }
        }
        return null;
    }

    /** Received remittances less what was moved into the game. */
    private static int balance(String player) {
        int balance = 0;
        for (Map<String, String> order : ORDERS.values()) {
            if (order.get("player").equals(player) && "success".equals(order.get("status"))) {
                balance += Integer.parseInt(order.get("money")) * ("wholesale".equals(order.get("channel")) ? 1 : "wallet".equals(order.get("channel")) ? -1 : 0);
            }
        }
        return balance;
    }

    /** The store's staff finds a remittance in the bank: its money is in the player's wallet. */
    public static synchronized void remittanceReceived(String orderId) {
        pay(ORDERS.get(orderId), "remittance");
    }

    /** Customer service answers a question; the answer stays unread until the player opens the question. */
    public static synchronized void reply(String problemId, String text) {
        Map<String, Object> answer = qa("customerService", text);
        answer.put("unread", true);
        Map<String, Object> problem = problem(problemId);
        answers(problem).add(answer);
        problem.put("lastAnswer", text);
    }

    private static Map<String, Object> problem(String id) {
        for (Map<String, Object> problem : PROBLEMS) {
            if (problem.get("_id").equals(id)) {
                return problem;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> answers(Map<String, Object> problem) {
        return (List<Map<String, Object>>) problem.get("answers");
    }

    private static Map<String, Object> qa(String type, String text) {
        return new LinkedHashMap<>(Map.of("type", "" + type, "questionAndAnswer", "" + text, "createTime", System.currentTimeMillis()));
    }

    /** The file of a multipart upload, or the base64 form field "file". */
    private static byte[] picture(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (contentType != null && contentType.contains("boundary=")) {
            int name = text.indexOf("filename=");
            int end = text.indexOf("\r\n--" + contentType.split("boundary=")[1], name);
            return name < 0 || end < 0 ? new byte[0] : text.substring(text.indexOf("\r\n\r\n", name) + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        }
        String file = StandInServer.form(text).get("file");
        return file == null ? new byte[0] : Base64.getMimeDecoder().decode(file);
    }

    private static Map<String, Object> record(String what) {
        RECORDS.add(what);
        return ok();
    }

    private static int count(String prefix) {
        int n = 0;
        for (String r : RECORDS) {
            n += r.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** A file, from the offset a "Range: bytes=N-" header asks for. */
    private static void download(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(file.length, Integer.parseInt(range.replaceAll("[^0-9]", "")));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from == 0 ? -1 : file.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, from, file.length - from);
        }
    }

    private static byte[] zip(String name, String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
