package com.zenriza.pwrd.sdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the SDK's screens. onCreate runs creat, builds the loading dialog, then initData,
 * initView and initAction in that order; the screen closes on the TYPE_FINISH event. A support
 * FragmentActivity, so that the screens that host fragments share it.
 */
public abstract class ZenrizaPwrdBaseActivity extends FragmentActivity {
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        creat(savedInstanceState);
        initLoadingDialog();
        initData();
        initView();
        initAction();
    }

    protected void creat(Bundle savedInstanceState) {
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initAction();

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, ZenriZaPwrdResourceUtil.getStyleId(this, "ritaipwrd_load_dialog"));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    return false;
                }
                return true;
            }
        });
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZenriZaPwrdSdkBaseEvent event) {
        if (event.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
