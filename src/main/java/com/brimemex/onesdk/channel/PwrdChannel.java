package com.brimemex.onesdk.channel;

import android.app.Activity;
import android.content.Intent;

import com.brimemex.onesdk.onesdkcore.LibCoreCode;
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
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

/**
 * The app's OneSDK channel: its platform SDK (RITAIPWRDPlatform) inits, logs in, logs out and pays; the platform's
 * player then logs in to the OneSDK server. ChannelLoader finds it through META-INF/services.
 */
public class PwrdChannel extends OneSDKChannelBase {
    private static final String CHANNEL_NAME = "ritaipwrd";
    private static final int CHANNEL_ID = 101;
    private static final String CHANNEL_VERSION = "1.0";

    /** The game's logout waiting for the platform's answer; null when the platform's own screens log out. */
    private IChannelLogout mPendingLogout;

    @Override
    public void onInitImpl(final IChannelInit callback) {
        RITAIPWRDPlatform platform = RITAIPWRDPlatform.getInstance();
        platform.loginOutInterfaceCallBack = new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack() {
            @Override
            public void loginOut() {
                IChannelLogout pending = mPendingLogout;
                mPendingLogout = null;
                if (pending != null) {
                    pending.onChannelLogoutSucceed();
                } else {
                    onesdkChannelLogoutSuccess();
                }
            }
        };
        platform.init(getActivity(), new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
            @Override
            public void success() {
                callback.onChannelInitSucceed();
            }

            @Override
            public void fail(int stateCode) {
                callback.onChannelInitFail("platform init failed: " + stateCode);
            }
        });
    }

    @Override
    public void onLoginImpl(final IChannelLogin callback) {
        final Activity activity = getActivity();
        RITAIPWRDPlatform.getInstance().login(activity, new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {
            @Override
            public void fastLoginSuccess() {
                callback.onCommonChannelLoginSucceed();
                final ZenriZaPwrdUserInfo player = ZenriZaPwrdUserInfo.getIntantce();
                loginOneSDK(activity, new BaseLoginParams() {
                    @Override
                    protected String initChannelUid() {
                        return player.playid;
                    }

                    @Override
                    protected String initChannelToken() {
                        return player.gameToken;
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
            public void fastLoginFail() {
                callback.onCommonChannelLoginFail(LibCoreCode.CODE_CHANNEL_LOGIN_ERROR, "platform login failed");
            }

            @Override
            public void fastLoginCancle() {
                callback.onCommonChannelLoginCancelled();
            }
        });
    }

    @Override
    public void onLogoutImpl(IChannelLogout callback) {
        mPendingLogout = callback;
        RITAIPWRDPlatform.getInstance().loginOut(getActivity());
    }

    @Override
    public BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams) {
        return null;
    }

    /** Google Play pay of the OneSDK order. */
    @Override
    public void onPayImpl(OneSDKOrderParams params, String callbackUrl, final IChannelPay pay) {
        RITAIPWRDPlatform.getInstance().payOrderForm(getActivity(), getOneSDKOrderId(), params.getProductId(),
                String.valueOf(params.getPrice()), new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
                    @Override
                    public void paySuccess() {
                        pay.onCommonChannelPaySucceed();
                    }

                    @Override
                    public void payCancel() {
                        pay.onCommonChannelPayCancelled();
                    }

                    @Override
                    public void parError() {
                        pay.onCommonChannelPayFail(LibCoreCode.CODE_CHANNEL_PAY_ERROR, "platform pay failed");
                    }
                });
    }

    /** The player entered a server with a role: the platform records it (its orders carry the role). */
    @Override
    protected void submitEnterServerUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        RITAIPWRDPlatform.getInstance().loginSuccess(getActivity(), info.getRoleId(), info.getRoleName(),
                String.valueOf(info.getZoneId()), info.getZoneName(), number(info.getLv()), number(info.getVip()));
        completeCallback.onComplete();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Store and sign-in results go to the platform first. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 IOneSDKAPICallback.ICompleteCallback completeCallback) {
        RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data, completeCallback);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public ConfigReader getConfigReader() {
        return new ConfigReader(getActivity());
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    @Override
    public boolean commonIsSupportFunction(String function, String sdkVersion) {
        return false;
    }

    @Override
    public void commonCallFunction(String function, String sdkVersion, Class[] parameterTypes,
                                   OneSDKParam param, IOneSDKListener... callback) {
    }

    /** The game's servers are the Taiwan ones, and its texts Traditional Chinese. */
    @Override
    public OneSDKDevConfig initOneSDKDevEnv() {
        return new OneSDKDevConfig.Builder(DownloadParams.NetMode.OVERSEAS_Taiwan)
                .localeMode(OneSDKLocalConfig.LocaleMode.TRADITIONAL_CHINESE).build();
    }
}
