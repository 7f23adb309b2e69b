/*
 * Shows a chooser for Alipay or WeChat Pay and runs the payment the user picks. Each option is
 * visible only when AccountManager enables it. A click builds an order map from the launching
 * intent's extras and the current role data, then asks the server through zfbWxInit for a payable
 * order. That order goes to the Alipay PayTask on a worker thread, or to Share for WeChat. Results
 * come back through mHandler or a ShareCallBack and are reported to the platform's pay callback.
 * On success, submit confirms the payment to the server before the activity closes. The platform's
 * sync flag is set back to true on most paths that end the flow.
 */
package com.zenriza.pwrd.sdk.zfb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brimemex.sdk.vx.Share;
import com.brimemex.sdk.vx.ShareCallBack;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

public class ZenriZaPwrdSdkPayOtherActivity extends ZenrizaPwrdBaseActivity{

   private TextView zfb_text,vx_text;
   private LinearLayout zfb,vx;
   private ImageView img_back;
   private TextView tip;

   /**
    * money and paytitle are filled from the "money" and "price" extras only when a pay option is
    * clicked. Both submit overloads read them again, so a confirmation sent before any click would
    * carry the literal text "null".
    */
   private String orderID,money,paytitle;
   /**
    * SDK_PAY_FLAG is the message "what" that payZfb sets and that mHandler's switch handles;
    * messages with any other what value match no case.
    */
   private static final int SDK_PAY_FLAG = 1;
   private static final int SDK_AUTH_FLAG = 2;
   private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
   private SdkHeadTitleView headView;

   @Override
   protected void initView() {
      // The layout and every view are looked up by resource name through ZenriZaPwrdResourceUtil,
      // so the layout must define views named zfb, vx, img_back and tip.
      setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_pay_other"));
      zfb = (LinearLayout)findViewById(ZenriZaPwrdResourceUtil.getId(this,"zfb"));
      vx = (LinearLayout)findViewById(ZenriZaPwrdResourceUtil.getId(this,"vx"));
      img_back = (ImageView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"img_back"));
      tip = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"tip"));

      // These two flags decide which options the user sees. Each click handler checks the same
      // flag again before building a request.
      zfb.setVisibility(AccountManager.getInstance().isAliPay()==true?View.VISIBLE:View.GONE);
      vx.setVisibility(AccountManager.getInstance().isWX()==true?View.VISIBLE:View.GONE);

      // The heading is the sdk_pay_select string followed by the "price" extra in parentheses. For
      // a price extra of 30 it ends with "(30)"; if the extra is absent, string concatenation
      // prints "(null)".
      tip.setText(getString(ZenriZaPwrdResourceUtil.getStringId(this,"sdk_pay_select")) +"("+getIntent().getStringExtra("price")+")");
   }


   @Override
   protected void initData() {
      
   }

   @Override
   protected void initAction() {
      // The receiver registered here stays active until onDestroy unregisters it.
      addBroadcastReceiver();
      zfb.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The Alipay path needs the Alipay app installed, checked by its package name.
            // Otherwise the alert in the else branch below reports payFail(10000) when OK is
            // pressed.
            if (AccountManager.getInstance().isAppExist(ZenriZaPwrdSdkPayOtherActivity.this,"com.eg.android.AlipayGphone")) {
               Map<String,String> map = new HashMap<>();
               Intent intent = getIntent();
               // When isAliPay() is false, the else branch shows a "miss aliPay.jar" alert instead
               // of contacting the server.
               if (AccountManager.getInstance().isAliPay() == true) {
                  if (intent != null) {
                     LogUtil.debugLog("get extra = " + intent.getExtras());
                     money = intent.getStringExtra("money");
                     paytitle = intent.getStringExtra("price");

                     // The "" + prefix turns a missing extra into the text "null" rather than a
                     // null map value. The same money value fills both "money" and "cash".
                     map.put("money","" + money);
                     map.put("orderid_game","" + intent.getStringExtra("orderid"));
                     map.put("productId", ""+intent.getStringExtra("productId"));
                     map.put("paytype", "aliPay");
                     map.put("role_id", "" + ZenriZaPwrdUserInfo.getIntantce().roleId);
                     map.put("role_name", "" + ZenriZaPwrdUserInfo.getIntantce().roleName);
                     map.put("server_id", "" + ZenriZaPwrdUserInfo.getIntantce().serverId);
                     map.put("player_id", "" + ZenriZaPwrdUserInfo.getIntantce().playid);
                     map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdSdkPayOtherActivity.this));
                     map.put("version", "ob");
                     map.put("cash","" + money);
                     map.put("price","" + paytitle);
                     // The currency code sent to the server is the sdk_location string resource,
                     // not a value from the intent.
                     map.put("price_currency_code",""+ getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this,"sdk_location")));
                     map.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));

                     // The loading dialog stays up through a successful Alipay flow. It is hidden
                     // by failByDialog, by the handler when no callback is set, or by submit's
                     // response.
                     showLoadingDialog();
                     ZenriZaPwrdNetWorkRoute.getInstance().zfbWxInit(ZenriZaPwrdSdkPayOtherActivity.this, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                              @Override
                              public void result(Response response) {
                                 if (response != null) {
                                    LogUtil.debugLog("zfb = "+response.getResult());
                                    // Code 0 means getResult() holds the order string passed to
                                    // PayTask, and the server order id is kept in orderID. Code
                                    // 40001 shows a toast, reports payFail(40001) and finishes.
                                    // Any other code takes no action in this callback.
                                    if (Integer.parseInt(response.getCode()) == 0) {
                                       orderID = response.getOrderid();
                                       payZfb(response.getResult(),response.getOrderid());
                                    }

                                    if (Integer.parseInt(response.getCode())==40001) {
                                       Toast.makeText(ZenriZaPwrdSdkPayOtherActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_pay_vx_error")), Toast.LENGTH_SHORT).show();
                                       if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                          RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(40001);
                                          finish();
                                       }
                                    }

                                 } else {
                                    // A null response counts as a failure with code 10002. The
                                    // activity finishes only when a pay callback is registered;
                                    // otherwise it stays open.
                                    RITAIPWRDPlatform.getInstance().sync = true;
                                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                       RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                                       finish();
                                    }
                                 }
                              }

                              @Override
                              public void failByDialog(Response response) {
                                 hideLoadingDialog();
                                 RITAIPWRDPlatform.getInstance().sync = true;
                              }
                           });
                  } else {
                     // An intent that is null here reports 10002, the same code as a null server
                     // response.
                     hideLoadingDialog();
                     RITAIPWRDPlatform.getInstance().sync = true;
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                        finish();
                     }
                     LogUtil.debugLog("intent null ");
                  }
               } else {
                  // sync is reset before the alert appears, so the platform is released even if
                  // the user never presses OK. Cancel does nothing in any of these alerts.
                  RITAIPWRDPlatform.getInstance().sync = true;
                  AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, "miss aliPay.jar", new AlertDialogUtil.AlertListener() {
                     @Override
                     public void onClickOKButton() {
                        hideLoadingDialog();
                        if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                           RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                           finish();
                        }
                     }

                     @Override
                     public void onClickCancleButton() {

                     }
                  });
               }
            }else{
               //支付宝當前手機未安裝，請安裝
               RITAIPWRDPlatform.getInstance().sync = true;
               AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "alipay_no_install")), new AlertDialogUtil.AlertListener() {
                  @Override
                  public void onClickOKButton() {
                     hideLoadingDialog();
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                        finish();
                     }
                  }

                  @Override
                  public void onClickCancleButton() {

                  }
               });
            }

         }
      });

      vx.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The WeChat path needs the WeChat app installed, checked by its package name. If it
            // is missing, the alert at the end of this listener reports payFail(10000) on OK.
            if (AccountManager.getInstance().isAppExist(ZenriZaPwrdSdkPayOtherActivity.this, "com.tencent.mm")) {
               // Without a wx_app_id string resource the flow stops here, before any map is built
               // or request sent. The alert's OK reports payFail(10000).
               if (!AssistManager.getInstance().isEexitSting(ZenriZaPwrdSdkPayOtherActivity.this,"wx_app_id")){
                  AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, "miss wx_app_id", new AlertDialogUtil.AlertListener() {
                     @Override
                     public void onClickOKButton() {
                        hideLoadingDialog();
                        if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                           RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                           finish();
                        }
                     }

                     @Override
                     public void onClickCancleButton() {

                     }
                  });

                  RITAIPWRDPlatform.getInstance().sync = true;
                  return;
               }

               Map<String, String> map = new HashMap<>();
               Intent intent = getIntent();
               if (AccountManager.getInstance().isWX() == true) {
                  if (intent != null) {
                     LogUtil.debugLog("get extra = " + intent.getExtras());
                     money = intent.getStringExtra("money");
                     paytitle = intent.getStringExtra("price");

                     // The app id is read first because Share must be initialised with it before
                     // payWx runs. payWx later uses Share.getInstance().iwxapi.
                     map.put("app_id",""+getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this,"wx_app_id")));
                     Share.getInstance().init(ZenriZaPwrdSdkPayOtherActivity.this, map.get("app_id"));
                     map.put("money", "" + money);
                     map.put("orderid_game", intent.getStringExtra("orderid"));
                     map.put("productId", "" + intent.getStringExtra("productId"));
                     map.put("paytype", "wx");
                     map.put("role_id", "" + ZenriZaPwrdUserInfo.getIntantce().roleId);
                     map.put("role_name", "" + ZenriZaPwrdUserInfo.getIntantce().roleName);
                     map.put("server_id", "" + ZenriZaPwrdUserInfo.getIntantce().serverId);
                     map.put("player_id", "" + ZenriZaPwrdUserInfo.getIntantce().playid);
                     map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdSdkPayOtherActivity.this));
                     map.put("version", "ob");
                     map.put("cash", "" + money);
                     map.put("price", "" + paytitle);
                     map.put("price_currency_code", "" + getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_location")));
                     map.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));

                     showLoadingDialog();
                     // Same server call as the Alipay path; only paytype, app_id and the null
                     // check on the code differ in the request and the reply handling.
                     ZenriZaPwrdNetWorkRoute.getInstance().zfbWxInit(ZenriZaPwrdSdkPayOtherActivity.this, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                        @Override
                        public void result(Response response) {
                           if (response != null) {
                              LogUtil.debugLog("wx = " + response.getResult());
                              // A null code is skipped without action. Code 0 turns the result
                              // into the parameter map WeChat needs via AccountManager.getMap and
                              // starts payWx with the server order id.
                              if (response.getCode() != null) {
                                 if (Integer.parseInt(response.getCode()) == 0) {
                                    payWx(AccountManager.getInstance().getMap(response.getResult()), response.getOrderid());
                                 }

                                 if (Integer.parseInt(response.getCode()) == 40001) {
                                    Toast.makeText(ZenriZaPwrdSdkPayOtherActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_pay_vx_error")), Toast.LENGTH_SHORT).show();
                                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                       RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(40001);
                                       finish();
                                    }
                                 }
                              }
                           } else {
                              RITAIPWRDPlatform.getInstance().sync = true;
                              if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                 RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                                 finish();
                              }
                           }
                        }

                        @Override
                        public void failByDialog(Response response) {
                           hideLoadingDialog();
                           RITAIPWRDPlatform.getInstance().sync = true;
                        }
                     });
                  }
               }else{
                  RITAIPWRDPlatform.getInstance().sync = true;
                  AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this,"miss wx.jar", new AlertDialogUtil.AlertListener() {
                     @Override
                     public void onClickOKButton() {
                        hideLoadingDialog();
                        if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                           RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                           finish();
                        }
                     }


                     @Override
                     public void onClickCancleButton() {

                     }
                  });
               }
            }else{
               //微信當前手機未安裝，請安裝
               RITAIPWRDPlatform.getInstance().sync = true;
               AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "wx_no_install")), new AlertDialogUtil.AlertListener() {
                  @Override
                  public void onClickOKButton() {
                     hideLoadingDialog();
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                        finish();
                     }
                  }

                  @Override
                  public void onClickCancleButton() {

                  }
               });
            }
         }
      });

      // Leaving through the back button resets sync and closes the screen without calling
      // paySuccess or payFail.
      img_back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            RITAIPWRDPlatform.getInstance().sync = true;
            finish();
         }
      });

   }

   /**
    * The Handler binds to the thread that constructs the activity, the main thread. Results posted
    * from payZfb's worker thread are therefore handled where dialogs and finish() can run.
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case SDK_PAY_FLAG:
            {
               String resultStatus = (String)msg.obj;
               // arg1 holds the numeric order id that payZfb parsed, turned back into a string
               // below when reported.
               int orderstr = msg.arg1;
               RITAIPWRDPlatform.getInstance().sync = true;
               try {
                  // The status digits are cut by position. For a result starting
                  // "resultStatus={9000};", indexOf gives 0, the cut runs from index 14 to 18, and
                  // yields "9000". Any other layout makes substring or parseInt throw, which leads
                  // to the catch branch.
                  String code = resultStatus.substring(resultStatus.indexOf("resultStatus") + 14, 18);
                  if (Integer.parseInt(code) == 9000 ){
                     // On status 9000 the payment is confirmed to the server before paySuccess is
                     // reported. submit finishes the activity once the server replies.
                     submit(resultStatus,""+orderstr);
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null){
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.paySuccess(""+orderstr);
                     }else{
                        LogUtil.debugLog("回调为null");
                        loadingDialog.hide();
                     }
                  }else{
                     LogUtil.debugLog("不含9000");
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null){
                        // A non-9000 status is passed to payFail as its own numeric code. For
                        // example, a cut of "6001" reports payFail(6001).
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(Integer.parseInt(code));
                        finish();
                     }else{
                        LogUtil.debugLog("回调为null");
                        loadingDialog.hide();
                     }
                  }
               }catch (Exception e){
                  if (resultStatus.contains("{9000}")){
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null){
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.paySuccess(""+orderstr);
                     }else{
                        LogUtil.debugLog("回调为null");
                        loadingDialog.hide();
                     }
                  }else{
                     if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null){
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                        finish();
                     }else{
                        LogUtil.debugLog("回调为null");
                        loadingDialog.hide();
                     }
                  }
               }
               break;
            }
         }
      }
   };

   /**
    * PayTask.pay blocks until the user leaves the Alipay screen, so it runs on a new thread. Its
    * result reaches the main thread through mHandler.
    */
   private void payZfb(final String orderInfo,final String orderid) {
      Runnable payRunnable = new Runnable() {

         @Override
         public void run() {
            PayTask alipay = new PayTask(ZenriZaPwrdSdkPayOtherActivity.this);
            String result = alipay.pay(orderInfo, true);
            Log.e("zenriza_sdk", "" + result);
            if (!TextUtils.isEmpty(result)) {
               Message msg = mHandler.obtainMessage();
               msg.obj = result;
               // The server order id must parse as an int, or this thread throws before any
               // message is sent. Leading zeros do not survive: "00123" becomes arg1 123 and is
               // reported as "123".
               msg.arg1 = Integer.parseInt(orderid);
               msg.what = SDK_PAY_FLAG;
               mHandler.sendMessage(msg);
            }else{
               // An empty Alipay result skips the handler entirely and reports 10002 from this
               // worker thread.
               RITAIPWRDPlatform.getInstance().sync = true;
               if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                  RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                  finish();
               }
            }
         }
      };

      Thread payThread = new Thread(payRunnable);
      payThread.start();
   }

   /**
    * Sends the parameter map from the server to WeChat through the Share instance initialised in
    * the click handler. orderid is reported unchanged, not parsed as a number.
    */
   private void payWx(Map<String, String> map,final String orderid) {
      if (isVxExit()){
         Share.getInstance().pay(Share.getInstance().iwxapi, map, new ShareCallBack() {
            @Override
            public void result(int i) {
               LogUtil.debugLog("SDK 微信支付 结果码 = " + i);
               RITAIPWRDPlatform.getInstance().sync = true;
               // Result 0 is a success: the payment is confirmed through submit(int, String) and
               // paySuccess is reported. Any other value is passed straight to payFail.
               if (i == 0) {
                  submit(i, orderid);
                  if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                     RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.paySuccess(orderid);
                  }else{
                     LogUtil.debugLog("回调为null = ");
                  }
               } else {
                  if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                     RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(i);
                     finish();
                  }else{
                     LogUtil.debugLog("回调为null = ");
                  }
                  // On a failure the activity finishes whether or not a pay callback is
                  // registered.
                  finish();
               }
            }
         });
      }else{
         // When the Share class cannot be loaded, the flow reports payFail(10000) instead of
         // trying WeChat.
         RITAIPWRDPlatform.getInstance().sync = true;
         if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
            RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
            finish();
         }
      }
   }

   /**
    * Sends the WeChat payment confirmation to the server. Its one caller passes 0 as payStatus.
    * Fields that carry no real data for WeChat are filled with fixed literal strings.
    */
   private void submit(int payStatus,String orderID){
      showLoadingDialog();
      try {
         Map<String, String> roleMap = new HashMap<>();
         roleMap.put("resultStatus",""+payStatus);
         roleMap.put("result","");
         roleMap.put("orderid",""+orderID);
         roleMap.put("purchaseToken","purchaseToken");
         roleMap.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
         roleMap.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
         roleMap.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
         roleMap.put("money",""+money);
         roleMap.put("paytype", "wx");
         roleMap.put("cash",""+money);
         roleMap.put("price",""+paytitle);
         roleMap.put("price_currency_code",""+getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this,"sdk_location")));
         roleMap.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));
         roleMap.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdSdkPayOtherActivity.this));
         roleMap.put("receiptData", "receiptData");
         roleMap.put("productId", "test");
         roleMap.put("receiptSignature", "receiptSignature");
         roleMap.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
         roleMap.put("version","ob");
         // Both outcomes hide the loading view and close the activity, so the screen ends once the
         // server answers, whatever it says.
         ZenriZaPwrdNetWorkRoute.getInstance().zfbWxConfirm(this,roleMap,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
               hideLoadingDialog();
               if (response != null) {
                  if (response.getCode() != null && response.getCode().length() > 0) {
                     LogUtil.debugLog("wx submit = " + response.getCode());
                  }
               }
               finish();
            }

            @Override
            public void failByDialog(Response response) {
               hideLoadingDialog();
               finish();
            }
         });
      } catch (Exception e) {
         LogUtil.debugLog("00");
         e.printStackTrace();
         hideLoadingDialog();
      }
   }

   /**
    * Sends the Alipay payment confirmation to the server, including the body of the "result={...}"
    * part of the Alipay result string.
    */
   private void submit(String resultStatus,String orderid){
      showLoadingDialog();
      try {
         if (resultStatus != null) {
            // The +8 skips the 7 characters of "result=" plus the opening brace. For
            // "...;result={abc}" this leaves "abc}", and the closing brace is dropped below to
            // give "abc".
            String retrun = resultStatus.substring(resultStatus.indexOf("result=") + 8);

            Log.e("zenriza_sdk","截取的结果 = "+retrun);
            // At least two characters are needed so that removing the trailing brace leaves
            // something to send. Shorter payloads only log and hide the loading view, and the
            // activity stays open.
            if (!TextUtils.isEmpty(retrun) && retrun.length() > 1){
               String temp = retrun.substring(0,retrun.length()-1);
               if (!TextUtils.isEmpty(temp) && temp.length() > 0){
                  LogUtil.debugLog("zfb pay success");
                  Map<String, String> roleMap = new HashMap<>();
                  // resultStatus is always sent as "9000" because this overload runs only after
                  // the handler has matched status 9000.
                  roleMap.put("resultStatus","9000");
                  roleMap.put("result",""+temp);
                  Log.e("zenriza_sdk","截取到的字符 = "+roleMap.get("result"));
                  roleMap.put("orderid",""+orderid);
                  roleMap.put("purchaseToken","purchaseToken");
                  roleMap.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
                  roleMap.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
                  roleMap.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
                  roleMap.put("money",""+money);
                  roleMap.put("paytype", "aliPay");
                  roleMap.put("cash",""+money);
                  roleMap.put("price",""+paytitle);
                  roleMap.put("price_currency_code",""+getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this,"sdk_location")));
                  roleMap.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));
                  roleMap.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdSdkPayOtherActivity.this));
                  roleMap.put("receiptData", "receiptData");
                  roleMap.put("receiptSignature", "receiptSignature");
                  roleMap.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
                  roleMap.put("version","ob");
                  ZenriZaPwrdNetWorkRoute.getInstance().zfbWxConfirm(this,roleMap,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                     @Override
                     public void result(Response response) {
                        hideLoadingDialog();
                        if (response != null) {
                           if (response.getCode() != null && response.getCode().length() > 0) {
                              LogUtil.debugLog("zfb submit = " + response.getCode());
                           }
                        }
                        finish();
                     }

                     @Override
                     public void failByDialog(Response response) {
                        hideLoadingDialog();
                        finish();
                     }
                  });
               }else{
                  LogUtil.debugLog("33");
                  hideLoadingDialog();
               }
            }else{
               LogUtil.debugLog("22");
               hideLoadingDialog();
            }
         }else{
            LogUtil.debugLog("11");
            hideLoadingDialog();
         }
      } catch (Exception e) {
         LogUtil.debugLog("00");
         e.printStackTrace();
         hideLoadingDialog();
      }
   }

   /**
    * Listens for the platform's broadcast action named by LOGN_BROAD_RECEIVER_NAME. The matching
    * unregister happens in onDestroy.
    */
   private void addBroadcastReceiver() {
      /**
       * 动态注册广播
       */
      zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
      registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
   }

   private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context arg0, Intent intent) {
         // A missing "type" extra reads as 0, and only a non-zero type hides the loading view.
         int type = intent.getIntExtra("type",0);
         if (type!=0){
            hideLoadingDialog();
         }

         // Type 2188 posts the broadcast's result string to mHandler as a message whose what is
         // left at its default of 0.
         if (type == 2188){
            String result = intent.getStringExtra("result");
            LogUtil.debugLog("广播收到的result = " + result);
            Message msg = mHandler.obtainMessage();
            msg.obj = result;
            mHandler.sendMessage(msg);
         }

         // Type 99999999 reports payFail(999) when a callback exists and closes the screen either
         // way.
         if (type == 99999999){
            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack!=null) {
               RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(999);
            }
            finish();
         }
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Forwards the resume event to the platform singleton; onStop below does the same for stop.
      RITAIPWRDPlatform.getInstance().resumeToken(this);
   }

   @Override
   protected void onStop() {
      super.onStop();
      RITAIPWRDPlatform.getInstance().onStopToken(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The null check lets onDestroy run safely even if initAction never registered the receiver.
      if(zenriZaBroadcastReceiver != null){
         unregisterReceiver(zenriZaBroadcastReceiver);
      }
   }

   /**
    * Returns true only when Class.forName can load the Share class. Class.forName throws rather
    * than returning null, so the final null test passes whenever the load succeeds.
    */
   public boolean isVxExit(){
      Class<?> shareClass = null;
      try {
         shareClass = Class.forName("com.brimemex.sdk.vx.Share");
      } catch (Exception e) {
         return false;
      }
      return shareClass != null;
   }
}
