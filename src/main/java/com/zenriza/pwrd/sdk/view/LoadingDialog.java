package com.zenriza.pwrd.sdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Modal spinner shown while the SDK waits for its server.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        MyProgressBar progressBar = new MyProgressBar(context, null);
        setContentView(progressBar);
        progressBar.show();
    }
}
