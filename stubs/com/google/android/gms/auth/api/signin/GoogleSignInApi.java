// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInApi): a sign-in screen whose answer carries the account the user picked.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    /** The sign-in screen's action; the app starts it for a result and reads that result with getSignInResultFromIntent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.SIGN_IN";

    /** The Google account on this device, set by a run (null: none); the sign-in screen and games sign in with it. */
    public static GoogleSignInAccount deviceAccount;

    /** The account signed in to the app, or null. */
    public static GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The sign-in screen's result data when the user picks the device's account (without one, the answer names none). */
    public static Intent pick() {
        Intent data = new Intent();
        if (deviceAccount != null) {
            data.putExtra("id", deviceAccount.getId()).putExtra("displayName", deviceAccount.getDisplayName())
                    .putExtra("email", deviceAccount.getEmail()).putExtra("photoUrl", deviceAccount.getPhotoUrl());
        }
        return data;
    }

    /** The screen's result data: null when the user backed out; otherwise the account it names. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(16, "Sign-in cancelled"));
        }
        if (data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null, new Status(4, "No Google account on this device"));
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"), data.getStringExtra("email"),
                data.getParcelableExtra("photoUrl"));
        return new GoogleSignInResult(signedIn, new Status(0, "Signed in"));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<>(new Status(0, "Signed out"));
    }
}
