// Stand-in for the Facebook SDK's login (com.facebook.login.LoginManager): a login screen whose answer is the account a run set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    /** The login screen's action; its result (RESULT_OK: the user confirms) goes to the host's onActivityResult. */
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";

    /** How long a token from the login lasts. */
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(CallbackManager.LOGIN_REQUEST, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            AccessToken token;
            try {
                token = logIn();
            } catch (FacebookException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST);
    }

    private static AccessToken logIn() {
        if (FacebookSdk.loginError != null) {
            throw FacebookSdk.loginError;
        }
        if (FacebookSdk.user == null || FacebookSdk.user.optString("id").isEmpty()) {
            throw new FacebookException("No Facebook account to log in with");
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), FacebookSdk.getApplicationId(),
                FacebookSdk.user.optString("id"), System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        AccessToken.setCurrentAccessToken(token);
        return token;
    }
}
