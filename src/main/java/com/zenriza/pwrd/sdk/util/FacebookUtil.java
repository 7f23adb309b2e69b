/*
 * Wraps the Facebook SDK for one Activity: login, reading the user profile, sharing links and
 * photos, paging through friend and invitable-friend lists, and sending game requests. Login,
 * share and game-request results all arrive through the single CallbackManager created in the
 * constructor, so the host Activity must pass its results into onActivityResult or no callback
 * fires. Both friend-list methods share the paging state in invitablePage, after and before. Each
 * one updates that state asynchronously when a page loads, and reads it on the next call to choose
 * the cursor to send.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookUtil {

    /**
     * Number of the last list page delivered successfully, starting at 1. It is only changed
     * inside a Graph callback, so it records pages that actually loaded, not pages that were
     * requested.
     */
    private int invitablePage = 1;

    private Activity context;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * The after/before cursors are written by whichever list method loaded a page last, since both
     * methods store into these same two fields.
     */
    private String after; //向后翻页标示
    private String before; //向前翻页标示

    /**
     * The one CallbackManager made here is what every login, share dialog and game-request dialog
     * in this class registers with.
     */
    public FacebookUtil(Activity contexts) {
        context = contexts;
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * fb登陆接口 不传id (建议上线前又客户端打包时填写)
     * @param facebookCallback
     */
    public void fbLogin(FacebookCallback<LoginResult> facebookCallback){
        // Any current session is dropped first, so each call to this overload always starts a
        // fresh login rather than reusing a token.
        if(isLogin()){
            LoginManager.getInstance().logOut();
        }

        // 从字符串资源 app_id 读取应用id
        FacebookSdk.setApplicationId(context.getString(ZenriZaPwrdResourceUtil.getStringId(context ,"app_id")));
        // The caller's callback receives the LoginResult only after onActivityResult forwards the
        // returned Intent to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,facebookCallback);
        // The same three read permissions are requested by both fbLogin overloads.
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("user_friends", "email", "public_profile"));
    }

    /**
     * This overload sets the app id, registers the given callback and starts login without
     * logging out first.
     */
    public void fbLogin(String appid ,FacebookCallback<LoginResult> facebookCallback){
        //AccessToken.getCurrentAccessToken() 获取当前访问的令牌
        AccessToken aToken = AccessToken.getCurrentAccessToken();

        // Unlike the other overload, the app id comes from the argument and the existing session
        // is not logged out before logging in.
        FacebookSdk.setApplicationId(appid);
        LoginManager.getInstance().registerCallback(callbackManager,facebookCallback);
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("user_friends", "email", "public_profile"));
    }

    /**
     * 获取facebook用户信息接口
     */
    public void getUserInfo(GraphRequest.GraphJSONObjectCallback graphJSONObjectCallback){
        // The request is built with whatever token is current; callers are expected to have logged
        // in first.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), graphJSONObjectCallback);//传进去：AccessToken，GraphJSONObjectCallback回到结果对象。
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,email,birthday,link");//过滤条件，结果放到parameter中.返回数据到第一个参数中
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * fb分享连接接口
     * @param url  分享链接
     * @param shareCallback  分享结果
     */
    public void fbShareLink(final String url, final FacebookCallback<Sharer.Result> shareCallback){
        // The dialog is created lazily on first use and reused afterwards by both share methods;
        // the callback is registered again on every call.
        if(shareDialog == null){
            shareDialog = new ShareDialog(context);
        }

        // With no token, the method logs in first and then calls itself again from the success
        // callback. Once logged in, the second pass reaches the dialog branch.
        if(isLogin()){
            shareDialog.registerCallback(callbackManager,shareCallback);
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            LogUtil.debugLog("fbShareLink linkContent=====================" + linkContent);
            shareDialog.show(linkContent);
        }else{
            // On cancel nothing is reported, so shareCallback is never invoked if the user backs
            // out of login.
            fbLogin(new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    fbShareLink(url,shareCallback);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                    // An authorization error while a token still exists clears that token, so the
                    // next attempt starts from a clean login.
                    if(error instanceof FacebookAuthorizationException){
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            });
        }
    }

    /**
     * fb 分享图片接口
     * @param image   分享图片
     * @param shareCallback  分享结果
     */
    public void fbShareImage(final Bitmap image, final FacebookCallback<Sharer.Result> shareCallback){
        if(shareDialog == null){
            shareDialog = new ShareDialog(context);
        }

        // Same login-then-retry flow as fbShareLink, with the bitmap wrapped as the single photo
        // of a SharePhotoContent.
        if(isLogin()){
            shareDialog.registerCallback(callbackManager,shareCallback);
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .build();
            shareDialog.show(sharePhotoContent);
        }else{
            fbLogin(new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    fbShareImage(image,shareCallback);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    if(error instanceof FacebookAuthorizationException){
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts any non-null token as logged in, whether or not it has expired or belongs to this
     * app.
     */
    public boolean isLogin(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    /**
     * Stricter check: true only when a token exists, its application id equals fbAppId, and it has
     * not expired. For example, an expired token for the right app gives false.
     */
    public boolean isLogin(String fbAppId){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = false;
        if (accessToken != null) {
            String id = accessToken.getApplicationId();
            boolean sameAppId = id.equals(fbAppId);
            boolean expired = accessToken.isExpired();

            isLoggedIn = sameAppId && !expired;
        }

        return isLoggedIn;
    }

    /**
     * 获取fb玩家id
     */
    public String getFBId(){
        AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
        // With no token the method returns an empty string instead of null.
        if(mAccessToken != null) {
            return mAccessToken.getUserId();
        }

        return "";
    }

    /**
     * Must be called from the host Activity's onActivityResult; without it callbackManager never
     * delivers login, share or game-request results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        LogUtil.debugLog("FacebookUtil " + requestCode + "  " + resultCode + "  " +data);
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }


    //-------目前用到的和fb接口部分-----------

    /**
     * FB获取可邀请的好友列表进行过滤的接口
     * @param activity
     * @param page
     * @param limit
     * @param facebookFriendCallBack
     */
    public void getfbInvitableFriendsList(Activity activity , int page, int limit, final RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack) {
        // Pages are numbered from 1. A zero or negative page is reported through
        // onParameterException and no request is sent.
        if(page <= 0) {
            facebookFriendCallBack.onParameterException();
            return;
        }

        // Page 1 is always fetched without a cursor, so requesting page 1 restarts the list from
        // the beginning.
        if(page == 1) {
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture");
            params.putString("limit", limit+"");

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", params, HttpMethod.GET, new GraphRequest.Callback() {

                public void onCompleted(GraphResponse response) {
                    if(response != null && response.getJSONObject() != null && response.getJSONObject() != null){
                        FacebookBean clientBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");
                        LogUtil.debugLog("解析出来的fb好友信息 = " + clientBean.toString());
                        // The cursors are stored only when the response has paging with cursors;
                        // otherwise the fields keep their old values and more is false.
                        if(clientBean.getPaging() != null && clientBean.getPaging().getCursors() != null){
                            after = clientBean.getPaging().getCursors().getAfter();
                            before = clientBean.getPaging().getCursors().getBefore();

                            if(after != null && !after.equals("")){
                                clientBean.setMore(true);
                            }else{
                                clientBean.setMore(false);
                            }

                            // This second check decides the final value of more: it is true only
                            // when paging.next is present, whatever the after-cursor test above
                            // set.
                            if(clientBean.getPaging().getNext() != null) {
                                clientBean.setMore(true);
                            }else{
                                clientBean.setMore(false);
                            }
                        }else{
                            clientBean.setMore(false);
                        }

                        facebookFriendCallBack.onSuccess(clientBean);
                        // The page number is recorded only after a successful parse, so a failed
                        // request leaves the previous page as the reference for direction.
                        invitablePage = page;
                    }else{
                        facebookFriendCallBack.onFail(response.getError());
                    }

                }
            });

            request.executeAsync();
        }else {
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture");
            params.putString("limit", limit+"");

            // Direction is inferred by comparing with the last loaded page. For example, after
            // page 2 loads (invitablePage = 2), asking for page 3 sends after. Asking for page 2
            // again, or page 1 via this branch, would send before.
            if (page > invitablePage) {
                params.putString("after", after + "");
            } else {
                params.putString("before", before + "");
            }

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", params, HttpMethod.GET, new GraphRequest.Callback() {

                public void onCompleted(GraphResponse response) {
                    if (response != null && response.getJSONObject() != null) {

                        FacebookBean clientBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");
                        LogUtil.debugLog("解析出来的fb好友信息 = " + clientBean.toString());
                        if (clientBean.getPaging() != null && clientBean.getPaging().getCursors() != null) {
                            after = clientBean.getPaging().getCursors().getAfter();
                            before = clientBean.getPaging().getCursors().getBefore();

                            if (after != null && !after.equals("")) {
                                clientBean.setMore(true);
                            } else {
                                clientBean.setMore(false);
                            }

                            if (clientBean.getPaging().getNext() != null) {
                                clientBean.setMore(true);
                            } else {
                                clientBean.setMore(false);
                            }
                        } else {
                            clientBean.setMore(false);
                        }

                        facebookFriendCallBack.onSuccess(clientBean);
                        // The next call compares against this page to pick between the after and
                        // before cursors.
                        invitablePage = page;
                    } else {
                        facebookFriendCallBack.onFail(response.getError());
                    }
                }
            });

            request.executeAsync();
        }
    }

    /**
     * FB获取好友列表的接口
     * @param activity
     * @param page 页码，从1开始
     * @param limit
     * @param facebookFriendCallBack
     */
    public void getfbFriendsList(Activity activity ,int page,int limit , final RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack) {
        // Same paging scheme as getfbInvitableFriendsList, but against /me/friends and with the
        // installed field added.
        if(page <= 0) {
            facebookFriendCallBack.onParameterException();
            return;
        }

        if(page == 1) {
            Bundle params = new Bundle();
            // installed lets the caller tell friends who have the app from those who do not.
            params.putString("fields", "id,name,picture,installed");
            params.putString("limit", limit+"");

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", params, HttpMethod.GET, new GraphRequest.Callback() {

                public void onCompleted(GraphResponse response) {
                    LogUtil.debugLog("arg0 = " + response);
                    if(response != null && response.getJSONObject() != null && response.getJSONObject() != null){
                        FacebookBean clientBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");

                        if(clientBean.getPaging() != null && clientBean.getPaging().getCursors() != null){
                            after = clientBean.getPaging().getCursors().getAfter();
                            before = clientBean.getPaging().getCursors().getBefore();

                            if(after != null && !after.equals("")){
                                clientBean.setMore(true);
                            }else{
                                clientBean.setMore(false);
                            }

                            if(clientBean.getPaging().getNext() != null) {
                                clientBean.setMore(true);
                            }else{
                                clientBean.setMore(false);
                            }
                        }else{
                            clientBean.setMore(false);
                        }

                        facebookFriendCallBack.onSuccess(clientBean);
                        // This writes the same invitablePage field the invitable list uses, so
                        // alternating between the two lists changes the direction the other one
                        // infers.
                        invitablePage = page;
                    }else{
                        facebookFriendCallBack.onFail(response.getError());
                    }

                }
            });

            request.executeAsync();
        }else {
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture,installed");
            params.putString("limit", limit+"");

            // Uses the cursors stored by the last successful page of either list.
            if (page > invitablePage) {
                params.putString("after", after + "");
            } else {
                params.putString("before", before + "");
            }

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", params, HttpMethod.GET, new GraphRequest.Callback() {

                public void onCompleted(GraphResponse response) {
                    LogUtil.debugLog("arg0 = " + response);
                    if (response != null && response.getJSONObject() != null) {
                        FacebookBean clientBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");

                        if (clientBean.getPaging() != null && clientBean.getPaging().getCursors() != null) {
                            after = clientBean.getPaging().getCursors().getAfter();
                            before = clientBean.getPaging().getCursors().getBefore();

                            if (after != null && !after.equals("")) {
                                clientBean.setMore(true);
                            } else {
                                clientBean.setMore(false);
                            }

                            if (clientBean.getPaging().getNext() != null) {
                                clientBean.setMore(true);
                            } else {
                                clientBean.setMore(false);
                            }
                        } else {
                            clientBean.setMore(false);
                        }

                        facebookFriendCallBack.onSuccess(clientBean);
                        invitablePage = page;
                    } else {
                        facebookFriendCallBack.onFail(response.getError());
                    }
                }
            });

            request.executeAsync();
        }
    }

    /**
     *       通过game request的方式,向好友发送邀请.
     * @param activity   启动邀请activity
     * @param postMessage  为邀请信息
     * @param uid       为接收邀请的对象
     */
    public void invitableSingleFriend(Activity activity , String postMessage ,String uid ,final FacebookCallback<GameRequestDialog.Result> callback){
        // A null message is replaced with "hello" before the dialog is built.
        if(postMessage == null){
            postMessage = "hello";
        }

        // The single uid is wrapped in a one-element list because the request content takes a list
        // of recipients.
        List<String> recipient = new ArrayList<>();
        recipient.add(uid);

        GameRequestDialog requestDialog = new GameRequestDialog(activity);

        // The result reaches callback only through callbackManager, so onActivityResult must be
        // forwarded as for login.
        requestDialog.registerCallback(callbackManager,callback);
        requestDialog.show(new GameRequestContent.Builder()
                .setMessage(postMessage)
                .setRecipients(recipient)
                .build());
    }

    /**
     *       通过game request的方式,向好友发送邀请.
     * @param activity   启动邀请activity
     * @param postMessage  为邀请信息
     * @param uid       为接收邀请的对象
     */
    public void invitableFriend(Activity activity , String postMessage ,List<String> uid ,final FacebookCallback<GameRequestDialog.Result> callback){
        // Same as invitableSingleFriend, but the caller's uid list is passed as the recipients
        // directly.
        if(postMessage == null){
            postMessage = "hello";
        }

        GameRequestDialog requestDialog = new GameRequestDialog(activity);

        requestDialog.registerCallback(callbackManager,callback);
        requestDialog.show(new GameRequestContent.Builder()
                .setMessage(postMessage)
                .setRecipients(uid)
                .build());
    }
}
