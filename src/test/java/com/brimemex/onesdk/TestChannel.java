package com.brimemex.onesdk;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.framework.IChannelInit;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogout;
import com.brimemex.onesdk.onesdkcore.framework.IChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevConfig;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

/** The channel the tests hand in through ChannelLoader (META-INF/services): its own SDK always answers yes. */
public class TestChannel extends OneSDKChannelBase {
    static String channelUid = "player-1";
    static OneSDKOrderParams paid;

    @Override
    public void onInitImpl(IChannelInit callback) {
        callback.onChannelInitSucceed();
    }

    @Override
    public void onLoginImpl(final IChannelLogin callback) {
        callback.onCommonChannelLoginSucceed();
        loginOneSDK(getActivity(), new BaseLoginParams() {
            @Override
            protected String initChannelUid() {
                return channelUid;
            }

            @Override
            protected String initChannelToken() {
                return "channel-token-" + channelUid;
            }
        }, new IOneSDKChannelLogin() {
            @Override
            public void onOneSDKChannelLoginSucceed(String extraJson) {
                callback.onOneSDKLoginSucceed();
            }

            @Override
            public void onOneSDKChannelLoginFailed(int errorCode, String msg) {
                callback.onOneSDKLoginFail(errorCode, msg);
            }
        });
    }

    @Override
    public void onLogoutImpl(IChannelLogout callback) {
        callback.onChannelLogoutSucceed();
    }

    @Override
    public BaseOrderParams onPayInit(OneSDKOrderParams params) {
        return null;
    }

    @Override
    public void onPayImpl(OneSDKOrderParams params, String callbackUrl, IChannelPay pay) {
        paid = params;
        pay.onCommonChannelPaySucceed();
    }

    @Override
    public String getChannelName() {
        return "test";
    }

    @Override
    public int getChannelId() {
        return 999;
    }

    @Override
    public ConfigReader getConfigReader() {
        return new ConfigReader(getActivity());
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public boolean commonIsSupportFunction(String function, String sdkVersion) {
        return false;
    }

    @Override
    public void commonCallFunction(String function, String sdkVersion, Class[] types, OneSDKParam param,
                                   IOneSDKListener... callback) {
    }

    @Override
    public OneSDKDevConfig initOneSDKDevEnv() {
        return new OneSDKDevConfig.Builder(DownloadParams.NetMode.MAINLAND_SERVERTEST)
                .localeMode(OneSDKLocalConfig.LocaleMode.TRADITIONAL_CHINESE).build();
    }
}
