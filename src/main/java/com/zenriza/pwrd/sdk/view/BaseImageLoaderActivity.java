package com.zenriza.pwrd.sdk.view;

/**
 * ZenrizaPwrdBaseActivity's lifecycle for the screens that host fragments: creat, the loading dialog,
 * initData, initView, initAction; closes on TYPE_FINISH.
 */
public abstract class BaseImageLoaderActivity extends ZenrizaPwrdBaseActivity {
}
