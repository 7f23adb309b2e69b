// Stand-in for the AIHelp customer-service SDK (com.ljoy.chatbot.sdk.ELvaChatServiceSdk): keeps who the player is.
package com.ljoy.chatbot.sdk;

import android.util.Log;

public class ELvaChatServiceSdk {

    /** The player the customer service will talk to, as the game last set it. */
    public static String userId;
    public static String userName;
    public static String serverId;

    public static void setUserId(String id) {
        userId = id;
        Log.i("ELvaChatServiceSdk", "userId " + id);
    }

    public static void setUserName(String name) {
        userName = name;
        Log.i("ELvaChatServiceSdk", "userName " + name);
    }

    public static void setServerId(String id) {
        serverId = id;
        Log.i("ELvaChatServiceSdk", "serverId " + id);
    }
}
