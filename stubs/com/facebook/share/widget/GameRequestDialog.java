// Stand-in for the Facebook SDK's game request screen (com.facebook.share.widget.GameRequestDialog): sends the request when the screen is confirmed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameRequestDialog {

    /** The request screen's action; its result (RESULT_OK: the user sends) goes to the host's onActivityResult. */
    public static final String ACTION_GAME_REQUEST = "com.facebook.standin.GAME_REQUEST";

    /** Every request sent, in order. */
    public static final List<GameRequestContent> sent = Collections.synchronizedList(new ArrayList<GameRequestContent>());

    private final Activity activity;
    private GameRequestContent shown;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(CallbackManager.GAME_REQUEST_REQUEST, (resultCode, data) -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null || token.isExpired() || shown == null || shown.getRecipients() == null) {
                callback.onError(new FacebookException("No recipients, or not logged in"));
            } else {
                sent.add(shown);
                callback.onSuccess(new Result(String.valueOf(sent.size()), new ArrayList<>(shown.getRecipients())));
            }
        });
    }

    public void show(GameRequestContent content) {
        shown = content;
        activity.startActivityForResult(new Intent(ACTION_GAME_REQUEST), CallbackManager.GAME_REQUEST_REQUEST);
    }
}
