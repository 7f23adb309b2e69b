/*
 * Groups the SDK's listener interfaces as nested types of a final holder class with no members of
 * its own; callers implement the interface that matches an operation and pass it in.
 * ZenriZaPwrdBroadcastReceiver keeps fields of four of these types and invokes the pay, interface
 * and login listeners from its broadcast codes.
 */
package com.zenriza.pwrd.sdk.util;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;

import java.util.ArrayList;
import java.util.Map;

public final class ZenriZaPwrdCallBack {
    public interface ZENRIZAPwrdWebRequestCallBack extends BaseCallBack{
        void result(String body);
    }
    public interface ZenriZaPwrdInitCallBack {
        void success();

        void fail(int stateCode);
    }

    /**
     * The receiver calls fastLoginSuccess or fastLoginFail from accessSuccess; fastLoginCancle is
     * not called there.
     */
    public interface ZenriZaPwrdLoginCallBack {
        void fastLoginSuccess();

        void fastLoginFail();

        void fastLoginCancle();
    }

    public interface  ZenriZaPwrdGameSdkLogin{
        void result(GoogleSignInAccount account);
        void fail(String str);
    }
    public interface ZenriZaPwrdgetAvatarCallBack {
        void getSuccess(String uid);

        void getError();
    }

    /**
     * The receiver maps code 10009 to paySuccess, 10010 to parError and 10013 to payCancel.
     */
    public interface ZenriZaPwrdPayCallBack {
        void paySuccess();

        void payCancel();

        void parError();
    }

    public interface ZenriZaPwrdInterfacePayCallBack extends BaseCallBack{//获取支付结果回调

        void paySuccess(String productId);
        void payFail(int errorCode);

    }

    /**
     * Combines login and pay results in one listener; since it has no cancel method, the receiver
     * reports a cancelled payment (10013) through parError.
     */
    public interface ZenriZaPwrdInterfaceCallBack {
        void fastLoginSuccess();

        void fastLoginFail();
        void paySuccess();
        void parError();
    }

    public interface ZenriZaPwrdInterfaceLoginOutCallBack {//登出回调
        void loginOut();//登出
    }
    public interface ZenriZaPwrdInterfacePermissionCallBack {

        void success();


    }
    public interface ZenriZaPwrdSinglePermissionCallBack {
        void success();
        void fail(boolean returnToSdk);

    }
    public interface ZenriZaPwrdInterfaceAnnounceCallBack {
        void result(Response response);
    }
    public interface ZenriZaPwrdInterfaceVersionCallBack extends BaseCallBack{
        void result(Response response);
    }
    public interface ZenriZaPwrdPaySkuCallBack {

        void onSuccess(ArrayList<SkuDetails> skuDetails); //查询成功
        void onFail();// 查询失败
    }

    public interface ZenriZaPwrdInterfaceOrderCallBack extends BaseCallBack{//初始化订单成功失败回调
        void result(Response response);

    }

    public interface ZenriZaPwrdAuCallBack extends BaseCallBack{
        void result(Response response);
    }

    public interface ZenriZaPwrdWXShareCallBack{
        void result(int errorCode);
        void uninstall();
    }

    public interface ZenriZaPwrdSourceCallBack{
        void result(Map<String, String> sourceData);
    }
}
