// Stand-in for the Facebook SDK's settings (com.facebook.FacebookSdk), holding the account a run signs in with.
package com.facebook;

import org.json.JSONObject;

public class FacebookSdk {

    /**
     * The Facebook account behind the login screen, set by a run: its Graph fields ("id", "name", "email", ...)
     * and its friend lists as arrays "friends" and "invitable_friends" of objects with "id", "name", ...
     * Null: there is no account to log in with, and a confirmed login reports an error.
     */
    public static JSONObject user;

    /** When a run sets it, a confirmed login reports this error instead of logging in. */
    public static FacebookException loginError;

    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
