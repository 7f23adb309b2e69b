/*
 * Shows and hides a progress bar inside an inflated loading layout, keeping this view's visibility
 * and the bar's running state in step through show and dismiss.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

public class LoadingView extends LinearLayout {

    private Activity mContext;

    private MyProgressBar myProgressBar;


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, because this cast throws ClassCastException otherwise.
        mContext = (Activity) context;
        initView();
    }

    public LoadingView(Context context) {
        super(context);
        mContext = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_loading_view"), this, true);
        myProgressBar = (MyProgressBar) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "progress_bar"));

        // Consume clicks so they don't reach the views underneath while loading.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        myProgressBar.show();
    }

    public void dismiss() {
        this.setVisibility(View.GONE);
        myProgressBar.stop();
    }

    /**
     * This reports the bar's isShown, which also depends on this layout being visible, so it turns
     * false once dismiss sets the layout to GONE.
     */
    public boolean isShowing() {
        return myProgressBar.isShown();
    }

}
