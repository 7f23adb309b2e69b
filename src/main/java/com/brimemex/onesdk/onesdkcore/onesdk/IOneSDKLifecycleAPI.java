/*
 * Lifecycle hooks whose parameters mirror Android Activity and window callbacks, each taking an
 * ICompleteCallback as its last argument. onKeyDown is the exception: it returns a boolean and
 * takes an IExitCallback instead. DebugOneSDKAPI implements every hook as an empty body.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcore.IProguard;

public interface IOneSDKLifecycleAPI  extends IProguard {

    void onCreate(IOneSDKAPICallback.ICompleteCallback callback);

    void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback callback);

    void onStart(IOneSDKAPICallback.ICompleteCallback callback);

    void onStop(IOneSDKAPICallback.ICompleteCallback callback);

    /**
     * Arguments match Activity.onRequestPermissionsResult, with the completion callback appended.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback callback);

    void onPause(IOneSDKAPICallback.ICompleteCallback callback);

    void onResume(IOneSDKAPICallback.ICompleteCallback callback);

    void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback callback);

    void onDestroy(IOneSDKAPICallback.ICompleteCallback callback);

    void onRelease(IOneSDKAPICallback.ICompleteCallback callback);

    void onRestart(IOneSDKAPICallback.ICompleteCallback callback);

    void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback callback);

    void onNewIntent(Intent intent,IOneSDKAPICallback.ICompleteCallback callback);

    /**
     * The only hook here with a return value; its exitCallback offers two outcomes, one for a
     * channel exit view and one for the game's own.
     */
    boolean onKeyDown(int keyCode, KeyEvent keyEvent,IOneSDKAPICallback.IExitCallback exitCallback);

    void onConfigurationChanged(Configuration configuration, IOneSDKAPICallback.ICompleteCallback callback);

    void onRestoreInstanceState(Bundle bundle, IOneSDKAPICallback.ICompleteCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data,IOneSDKAPICallback.ICompleteCallback callback);
}
