// Stand-in for the Facebook SDK's share screen (com.facebook.share.widget.ShareDialog): posts as the logged-in user when the screen is confirmed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

    /** The share screen's action; its result (RESULT_OK: the user posts) goes to the host's onActivityResult. */
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";

    /** Every content posted, in order. */
    public static final List<ShareContent> posted = Collections.synchronizedList(new ArrayList<ShareContent>());

    private final Activity activity;
    private ShareContent shown;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(CallbackManager.SHARE_REQUEST, (resultCode, data) -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null || token.isExpired() || shown == null) {
                callback.onError(new FacebookException("Nothing to share, or not logged in"));
            } else {
                posted.add(shown);
                callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + posted.size()));
            }
        });
    }

    public void show(ShareContent content) {
        shown = content;
        activity.startActivityForResult(new Intent(ACTION_SHARE), CallbackManager.SHARE_REQUEST);
    }
}
