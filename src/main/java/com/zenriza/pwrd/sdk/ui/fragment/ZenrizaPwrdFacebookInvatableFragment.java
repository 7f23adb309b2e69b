/*
 * Screen for sending Facebook game invites. It shows today's invite count against a server limit,
 * a share image cropped to its frame, and a paged, pull-to-refresh list of invitable friends.
 * initData registers for events and builds the image options, initView binds the views and
 * adapter, and initAction starts loading, so they rely on that order. The count requests (initNet,
 * getInvitableNum) write count, maxCount and cooling_time, and the adapter's isMaxNum callback
 * reports whether count has reached maxCount. Friend pages come from initFacebookFriends; page and
 * banPostNet coordinate paging between onRefresh, onLoadMore and the request callbacks, and a
 * FacebookSendGiftEvent reloads page one and the counts.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookMoreFriends;
import com.zenriza.pwrd.sdk.ui.adapter.InvitableAdapter;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneConnectionUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发出游戏邀请（单独模块）
 */

public class ZenrizaPwrdFacebookInvatableFragment extends ZenrizaPwrdBaseFragment implements XListView.IXListViewListener {


    private XListView list_view;
    private TextView num;
    /**
     * 分享效果的图片
     */
    private ImageView imageView;
    private View errorView;
    private InvitableAdapter adapter;
    /**
     * Page size requested; a page with fewer than 6 friends is treated as the last one.
     */
    private int limit = 6;
    /**
     * Last page loaded successfully. onLoadMore asks for page + 1, and page changes only in
     * onSuccess and onRefresh, so a failed load-more retries the same page.
     */
    private int page;
    /**
     * Size of the last received page; zero selects the empty-page branch.
     */
    private int newFriendNum;
    private boolean isMore = false;
    private View more_layout;
    /**
     * 标志今日已邀请的数量
     */
    private int count = 0;
    /**
     * 可邀请最大的限制
     */
    public static int maxCount = 50;

    /**
     * 冷却时间(毫秒)
     */
    public static long cooling_time = 24 * 60 * 60 * 1000;

    /**
     * 用于时间间隔控制，防抖
     */
    private long time;
    /**
     * 图片和菊花布局
     */
    private View scroll;
    /**
     * 防止重复网络请求的布尔值
     */
    private boolean banPostNet = false;
    /**
     * Used by initNet for the share image: one placeholder for loading, failure and empty URI,
     * cached on disk but not in memory.
     */
    private DisplayImageOptions avatarOptions;

    @Override
    protected void initData() {

        // Paired with the unregister call in onDestroy; onEvent receives BaseEvent subtypes on the
        // main thread.
        EventBus.getDefault().register(this);
        // Reports the sdkopeninvite event each time the fragment's data is initialised.
        SignManager.getInstance().afEvent(getActivity(), "sdkopeninvite", null);
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_invitable_defut"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_invitable_defut"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_invitable_defut"))
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    @Override
    protected void initView(View rootView) {
        list_view = (XListView) rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "list_view"));
        // Load-more starts off and is turned on only after a full page that the server marks as
        // having more; pull-to-refresh calls onRefresh.
        list_view.setPullLoadEnable(false);
        list_view.setPullRefreshEnable(true);
        list_view.setXListViewListener(this);
        adapter = new InvitableAdapter(context);
        list_view.setAdapter(adapter);
        num = (TextView) rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "num"));
        imageView = (ImageView) rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "invitable_image"));
        errorView = rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "error_view"));
        more_layout = rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "more_layout"));
        scroll = rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "scroll"));


    }

    @Override
    protected void initAction() {
        // When the stored invite state is set, the invited-friend list is fetched first. Only a
        // message with what 0 goes on to initNet; any other value just hides the dialog and leaves
        // the counts unloaded.
        if (ZenrizaPwrdSharePreferencUtil.getInvate_State(context)) {
            showLoadingDialog();
            ZenriZaPwrdNetWorkRoute.getInstance().getInvited_friend_list(context, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        initNet();
                    } else {
                        hideLoadingDialog();
                    }
                }
            });
        } else {
            initNet();

        }


        // Opens the more-friends screen and passes today's invite count as the "count" extra.
        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZenrizaPwrdFacebookMoreFriends.class);
                intent.putExtra("count", count);
                startActivity(intent);
                return;
            }
        });

        adapter.setLoadingListener(new InvitableAdapter.LoadingListener() {
            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void hideLoading() {
                hideLoadingDialog();
            }

            @Override
            public void refreshComplete() {

            }

            @Override
            public void success(Response response) {
            }

            @Override
            public boolean isMaxNum() {
                // True once today's count reaches maxCount; with the default of 50, a count of 50
                // gives true and 49 gives false.
                if (maxCount <= count) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Page one is requested at once, alongside the count request; a successful initNet
        // requests page one again.
        initFacebookFriends(1);


    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_fragment_facebook_invatable"), container, false);
    }


    /**
     * Loads today's invite numbers. On code 0 it stores the limit, cooldown and count, fills the
     * counter text, shows the share-image area, reloads friend page one and loads the share image.
     */
    private void initNet() {
        showLoadingDialog();
        ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void result(Response response) {

                // Hidden before the null check, so the dialog is closed on every result.
                hideLoadingDialog();

                if (response == null) {
                    return;
                }
                // The code string is parsed as an int; a null or non-numeric code throws
                // NumberFormatException here.
                if (Integer.parseInt(response.getCode()) == 0) {


                    // A limit of 0 keeps the previous maxCount. Because maxCount is static, a
                    // limit set by one instance carries over to later ones in the same process.
                    if (response.getMax_invite_num() != 0) {
                        maxCount = response.getMax_invite_num();
                    }
                    // cooling_time is static and takes whatever the server sends, including 0; the
                    // 24-hour default of 86,400,000 ms lasts only until the first successful
                    // response.
                    cooling_time = response.getCooling_time();
                    count = Integer.valueOf(response.getToday_count());

                    // String.replace swaps every % for today's count and every # for the valid
                    // count; for example, a template "%/#" with 3 and 10 gives "3/10".
                    num.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_invatable_num").replace("%", "" + response.getToday_count()).replace("#", "" + response.getValid_count()));

                    // The share-image area is made visible only on a code-0 response.
                    scroll.setVisibility(View.VISIBLE);
                    //get the friends list


                    initFacebookFriends(1);

                    LogUtil.debugLog("现在处于邀请也面的图片url = " + response.getUrl());
                    //添加图片加载成功的回调
                    ImageLoader.getInstance().displayImage("" + response.getUrl(), imageView, avatarOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            LogUtil.debugLog("开始加载图片");
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            LogUtil.debugLog("加载图片失败");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            LogUtil.debugLog("加载图片完成");


                            // Centre-crops the bitmap to the aspect ratio of scroll's layout size
                            // and keeps the full height. Example: scroll at 600x300 gives a
                            // proportion of 2.0; a 1000x400 bitmap needs width 800, so x = (1000 -
                            // 800) / 2 = 100 and an 800x400 slice starting at x 100 is shown. Any
                            // exception, such as a negative x when the bitmap is narrower than
                            // needWidth, is swallowed and no cropped image is set.
                            try {
                                //设置linearLayout的大小
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scroll.getLayoutParams();
                                LogUtil.debugLog(layoutParams.width + "   " + layoutParams.height);
                                //bitmap的宽度和高度
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                //比例
                                float proportion = layoutParams.width / (float) layoutParams.height;
                                //需要的宽度
                                int needWidth = (int) (height * proportion);
                                // 裁剪后坐标
                                int x = (width - needWidth) / 2;
                                int y = 0;
                                LogUtil.debugLog(height + "  " + needWidth + "  " + x + "  " + y);
                                bitmap = Bitmap.createBitmap(bitmap, x, y, needWidth, height, null, false);
                                // imageView receives the same LayoutParams instance that scroll
                                // uses.
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageBitmap(bitmap);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            LogUtil.debugLog("取消加载图片");
                        }
                    });
                }
            }

            @Override
            public void failByDialog(Response response) {
                // Only the dialog is hidden; the counts and the share image stay as they were.
                hideLoadingDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // A sent gift refreshes friend page one and the counter, without the loading dialog or the
        // share image.
        if (event instanceof FacebookSendGiftEvent) {
            initFacebookFriends(1);
            getInvitableNum();
        }
    }

    /**
     * Loads one friend page; page 1 replaces the adapter's data and higher pages append to it.
     * With no network it only stops the list's indicators and leaves banPostNet unchanged, so a
     * value set by onLoadMore keeps later load-more calls returning early until a request
     * completes.
     */
    private void initFacebookFriends(final int page) {
        if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
            LogUtil.debugLog("网络不可用，无法刷新或者加载更多好友列表");
            list_view.stopRefresh();
            list_view.stopLoadMore();
            return;
        }
        // The cast requires the fragment's context to be an Activity.
        AccountManager.getInstance().getInvitableFriendsList((Activity) context, page, limit, new RITAIPWRDPlatform.FacebookFriendsListener() {

            @Override
            public void onSuccess(FacebookBean facebookBean) {

                LogUtil.debugLog("当前fb用户的可邀请好友列表数据为=" + facebookBean.toString());
                errorView.setVisibility(View.GONE);
                list_view.stopLoadMore();
                list_view.stopRefresh();

                // The page counter advances only here, once a result has arrived.
                ZenrizaPwrdFacebookInvatableFragment.this.page = page;
                newFriendNum = facebookBean.getData().size();
                // On an empty first page the list is hidden; any empty page disables load-more.
                // banPostNet stays set, so onLoadMore sends nothing until a later non-empty page clears it.
                if (newFriendNum <= 0) {
                    if (page == 1) {
                        list_view.setVisibility(View.GONE);
                    }
                    // The error view appears only if no non-empty page has ever been recorded
                    // through the persisted savaHaveFriends flag.
                    if (!ZenrizaPwrdSharePreferencUtil.getHaveFriends(context)) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    isMore = false;
                    list_view.setPullLoadEnable(isMore);
                    banPostNet = true;
                } else {
                    ZenrizaPwrdSharePreferencUtil.savaHaveFriends(context, true);
                    list_view.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        adapter.refresh(facebookBean.getData());
                    } else {
                        adapter.addData(facebookBean.getData());
                    }
                    // A short page turns load-more off, while a full page of 6 follows the
                    // server's isMore. For example, 4 friends turns it off, and 6 friends with
                    // isMore true turns it on.
                    if (facebookBean.getData().size() < limit) {
                        list_view.setPullLoadEnable(false);
                    } else {
                        isMore = facebookBean.isMore();
                        list_view.setPullLoadEnable(isMore);
                    }
                    banPostNet = false;
                }
            }


            @Override
            public void onParameterException() {
                // Both failure paths stop the list indicators and clear banPostNet so load-more
                // can be tried again; page is left unchanged.
                list_view.stopLoadMore();
                list_view.stopRefresh();
                banPostNet = false;
            }

            @Override
            public void onFail(FacebookRequestError facebookRequestError) {

                LogUtil.debugLog("当前异常信息==[错误码=" + facebookRequestError.getErrorCode() +
                        "  错误信息" + facebookRequestError.getErrorMessage() +
                        "   错误类型" + facebookRequestError.getErrorType());
                list_view.stopLoadMore();
                list_view.stopRefresh();
                banPostNet = false;
            }
        });

    }


    private void getInvitableNum() {
        // Count-only refresh used after a gift. It handles code 0 the same way initNet does, but
        // shows no dialog, reloads no friends and loads no share image.
        ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                if (response != null && Integer.valueOf(response.getCode()) == 0) {
                    count = Integer.valueOf(response.getToday_count());
                    if (response.getMax_invite_num() != 0) {
                        maxCount = response.getMax_invite_num();
                    }
                    cooling_time = response.getCooling_time();
                    num.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_invatable_num").replace("%", "" + response.getToday_count()).replace("#", "" + response.getValid_count()));
                }
            }

            @Override
            public void failByDialog(Response response) {
                // This request never opened a dialog, so this call can close one opened by another
                // request.
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resets page before the request; if the refresh fails, page stays 1 and the next
        // load-more asks for page 2.
        page = 1;
        initFacebookFriends(page);
    }

    @Override
    public void onLoadMore() {
        // Debounce: a call less than 500 ms after the previous one is rejected, and time is
        // updated even then. For example, with calls at 1,000 and 1,300 ms, the second is rejected
        // and time becomes 1,300; a call at 1,700 is then rejected too, while one at 1,900
        // proceeds. time starts at 0.
        long tmp = SystemClock.elapsedRealtime();
        //防止断崖式刷新,防抖
        if (tmp - time < 500) {
            LogUtil.debugLog("操作频繁 请慢点");
            time = tmp;
            list_view.stopLoadMore();
            return;
        }
        time = tmp;
        // Set before the request and cleared by a successful non-empty page or a failure, so a
        // second load-more cannot start while one is pending.
        if (banPostNet)
            return;
        banPostNet = true;
        initFacebookFriends(page + 1);
    }
}
