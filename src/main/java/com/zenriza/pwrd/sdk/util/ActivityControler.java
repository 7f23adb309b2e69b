package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;

import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;

/** Opens an SDK web page for the page hash the web bridge names (nativeOpenPage). */
public class ActivityControler {

    public static void openPage(Activity activity, String urlhash, int flag) {
        Intent intent = new Intent(activity, ZenriZaPwrdSdkWebActivity.class);
        intent.putExtra("urlhash", urlhash);
        intent.putExtra("type", flag);
        activity.startActivity(intent);
    }
}
