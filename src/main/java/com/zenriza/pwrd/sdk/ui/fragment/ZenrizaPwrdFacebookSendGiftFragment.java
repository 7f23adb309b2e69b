/*
 * Shows the player's Facebook friends in a list, for sending gifts, and loads it in two steps.
 * AccountManager first fetches one page of friends, 20 per request. Their ids are joined into a
 * comma-separated string and passed to ZenriZaPwrdNetWorkRoute.getFBUsers. That reply fills the
 * adapter and the daily send counter. Each outcome shows either the list or the error view and
 * hides the other views. EventBus registration and a broadcast receiver are set up during
 * initialisation and removed in onDestroy.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.FacebookSendGiftAdapter;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZenrizaPwrdFacebookSendGiftFragment extends ZenrizaPwrdBaseFragment implements XListView.IXListViewListener {

    private XListView list_view;
    private FacebookSendGiftAdapter adapter;
    private TextView num;
    private View errorView, neterrorView;
    /**
     * Next page to request: set to the loaded page when the friends call succeeds, then
     * incremented after getFBUsers succeeds, so loading page 1 leaves it at 2.
     */
    private int page = 1;
    private boolean isMore = false;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    /**
     * Page size sent with every friends request.
     */
    private int limit = 20;
    /**
     * Daily send cap shown in the counter; 30 applies only until the first getFBUsers reply
     * replaces it with getMax_send_num.
     */
    private int max = 30;

    private FacebookUtil facebookUtil;

    @Override
    protected void initData() {
        // Without this registration onEvent never receives the reload and finish events; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The cast requires the hosting context to be an Activity. The same FacebookUtil is handed
        // to the adapter and receives onActivityResult.
        facebookUtil = new FacebookUtil((Activity) context);
    }

    @Override
    protected void initView(View view) {
        list_view = (XListView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "list_view"));
        // Pull gestures are switched off, so from this file's side reloads come from the error
        // views and from FacebookSendGiftEvent.
        list_view.setPullLoadEnable(false);
        list_view.setPullRefreshEnable(false);
        list_view.setXListViewListener(this);
        adapter = new FacebookSendGiftAdapter(context);
        list_view.setAdapter(adapter);
        num = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "num"));
        errorView = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "error_view"));
        neterrorView = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "net_error_view"));
    }

    @Override
    protected void initAction() {
        // Routes the adapter's loading requests to this fragment's own dialog.
        adapter.setLoadingListener(new FacebookSendGiftAdapter.LoadingListener() {
            @Override
            public void showLoadingDialog() {
                ZenrizaPwrdFacebookSendGiftFragment.this.showLoadingDialog();
            }

            @Override
            public void hideLoadingDialog() {
                ZenrizaPwrdFacebookSendGiftFragment.this.hideLoadingDialog();
            }
        });
        adapter.setFacebookUtil(facebookUtil);
        // The receiver is registered on context and must be unregistered in onDestroy with the
        // same context.
        addBroadcastReceiver();
        initFacebookFriends(1);
        neterrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFacebookFriends(1);
            }
        });
        // This replaces the listener set just above, so both error views end up calling
        // refresListener and reload page 1.
        neterrorView.setOnClickListener(refresListener);
        errorView.setOnClickListener(refresListener);
    }

    private View.OnClickListener refresListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initFacebookFriends(1);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Dismisses the dialog when the fragment is hidden.
        if (hidden) {
            hideLoadingDialog();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_fragment_facebook_send"), container, false);
    }

    /**
     * The parameter shadows the page field, so the callbacks write the field through the
     * outer-class qualifier.
     */
    private void initFacebookFriends(final int page) {
        showLoadingDialog();
        AccountManager.getInstance().getfriendsList((Activity) context, page, limit, new RITAIPWRDPlatform.FacebookFriendsListener() {
            @Override
            public void onSuccess(FacebookBean facebookBean) {
                LogUtil.debugLog("friends = " + new Gson().toJson(facebookBean));
                ZenrizaPwrdFacebookSendGiftFragment.this.page = page;
                // An empty friend page ends here: no second request follows, so the dialog is
                // hidden in this branch.
                if (facebookBean.getData().size() <= 0) {
                    errorView.setVisibility(View.VISIBLE);
                    list_view.setVisibility(View.GONE);
                    neterrorView.setVisibility(View.GONE);
                    hideLoadingDialog();
                } else {
                    String id = "";
                    errorView.setVisibility(View.GONE);
                    neterrorView.setVisibility(View.GONE);

                    // Builds a trailing-comma list, for example ids 11 and 22 give "11,22,". The
                    // substring below trims it to "11,22"; the branch ensures at least one id, so
                    // the cut is in range.
                    for (Iterator iterator = facebookBean.getData().iterator(); iterator.hasNext(); ) {
                        id += ((FacebookBean.FacebookUserInfo) iterator.next()).getId() + ",";
                    }
                    String ids = id.substring(0, id.length() - 1);
                    ZenriZaPwrdNetWorkRoute.getInstance().getFBUsers(context, ids, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
                        @Override
                        public void result(Response response) {
                            hideLoadingDialog();
                            // Only a non-null response with numeric code 0 fills the list; any
                            // other code or a null response shows errorView.
                            if (response != null && Integer.valueOf(response.getCode()) == 0) {
                                LogUtil.debugLog("getUser = " + response.toString());
                                if (response.getFb_game_friends_list() != null && response.getFb_game_friends_list().size() >= 0) {
                                    adapter.setPublicsh(response.isPublish());
                                    max = response.getMax_send_num();
                                    // The string resource's % is replaced by today's count and *
                                    // by the cap, for example count 3 and max 30 insert "3" and
                                    // "30".
                                    num.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_today_send_num").replace("%", response.getCount() + "").replace("*", max + ""));
                                    adapter.refresh(response.getFb_game_friends_list());
                                    // Advances only after both requests succeed, so a failed load
                                    // retries the same page.
                                    ZenrizaPwrdFacebookSendGiftFragment.this.page++;
                                    errorView.setVisibility(View.GONE);
                                    list_view.setVisibility(View.VISIBLE);
                                    neterrorView.setVisibility(View.GONE);
                                } else {
                                    list_view.setVisibility(View.GONE);
                                    errorView.setVisibility(View.VISIBLE);
                                    neterrorView.setVisibility(View.GONE);
                                }
                            } else {
                                neterrorView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                                list_view.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void failByDialog(Response response) {
                            hideLoadingDialog();
                        }
                    });
                }
                // Set from the friends page even while getFBUsers is still pending, and also when
                // the page was empty.
                isMore = facebookBean.isMore();
            }

            @Override
            public void onFail(FacebookRequestError facebookRequestError) {
                hideLoadingDialog();
                neterrorView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
            }

            @Override
            public void onParameterException() {
                hideLoadingDialog();
                neterrorView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
            }
        });
    }

    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        //注册广播
        context.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and is ignored; any non-zero type hides the loading
            // dialog.
            int type = intent.getIntExtra("type", 0);
            LogUtil.debugLog("------type------" + type);
            if (type != 0) {
                hideLoadingDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets FacebookUtil receive results of the Facebook activities it started.
        facebookUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Resets the counter before reloading the first page.
        this.page = 1;
        initFacebookFriends(1);
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored after the last full success.
        initFacebookFriends(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        context.unregisterReceiver(zenriZaBroadcastReceiver);
    }

    /**
     * MAIN delivery keeps the view updates in initFacebookFriends and finish() on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof FacebookSendGiftEvent) {
            initFacebookFriends(1);
        } else if (baseEvent instanceof FacebookFindPlayerEvent) {
            ((Activity) context).finish();
        }
    }

}
