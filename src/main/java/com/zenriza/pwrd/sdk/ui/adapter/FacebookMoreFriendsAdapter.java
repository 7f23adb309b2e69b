/*
 * Backs a list of Facebook friends in which the user ticks friends, up to a limit, and sends them
 * a game request whose recipients are then reported to the server. getView binds rows through
 * ViewHolder, whose check button toggles a friend's selection against a shared counter and a
 * stored invite time kept per friend name. invatable gathers the checked friends and opens the
 * request dialog through AccountManager. On success, finishInvite posts the recipients as JSON to
 * the server, and on code 0 it records invite times, clears selections, posts an event and redraws
 * the list. An optional LoadingListener hears when the network call starts, when it ends and when
 * it succeeds.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.GameRequestDialog.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.InvaterBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil.AlertListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacebookMoreFriendsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Starts empty so getCount returns 0 before any data is set.
     */
    private List<FacebookUserInfo> list = new ArrayList<FacebookUserInfo>();
    /**
     * Rebuilt on each invatable call and filled in the dialog's onSuccess before being serialised
     * for the server.
     */
    private List<InvaterBean> invaters;
    private DisplayImageOptions avatarOptions;
    /**
     * Number of friends currently checked, changed only by clicks, setCount and a successful
     * invite; it is never recounted from list, so it must be seeded to match list.
     */
    private int count;
    /**
     * Text passed to the game request dialog; set it before calling invatable.
     */
    public String massege;
    /**
     * May be null; every use checks it first.
     */
    LoadingListener listener;

    public FacebookMoreFriendsAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The same default avatar is shown while loading, on failure and for an empty URL, and
        // loaded images are cached in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(
                        ZenriZaPwrdResourceUtil.getDrawableId(context,
                                "solnerex_facebook_defult_avatar"))
                .showImageOnLoading(
                        ZenriZaPwrdResourceUtil.getDrawableId(context,
                                "solnerex_facebook_defult_avatar"))
                .showImageForEmptyUri(
                        ZenriZaPwrdResourceUtil.getDrawableId(context,
                                "solnerex_facebook_defult_avatar"))
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Keeps the caller's list object itself, so later refresh and addData calls change that list
     * too.
     */
    public void setData(List<FacebookUserInfo> ret) {
        list = ret;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the view tag, and update is always called because the
        // row may have shown another friend.
        FacebookUserInfo item = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    ZenriZaPwrdResourceUtil.getLayoutId(context,
                            "zenriza_pwrd_item_more_facebook"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(item, position);
        return convertView;
    }

    // Hours left of the 24-hour gift interval for this friend
    private int getTime(FacebookUserInfo info) {
        long giftTime = ZenrizaPwrdSharePreferencUtil.getGiftTime(context,
                info.getFbid());
        long suplusTime = (System.currentTimeMillis() - giftTime) / 60 / 60
                / 1000;
        suplusTime = suplusTime > 0 ? suplusTime : 1;
        return 24 - (int) suplusTime;
    }

    /**
     * Clears and then copies into the current list object rather than replacing it; count is not
     * changed.
     */
    public void refresh(List<FacebookUserInfo> data) {
        this.list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without touching count, so pre-checked items in data are not counted.
     */
    public void addData(List<FacebookUserInfo> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * data points at the item bound last, and the click listener reads it, so a click always acts
     * on the friend the recycled row currently shows.
     */
    public class ViewHolder {
        private ImageView check;
        private TextView date;
        private TextView name;
        private ImageView imageView;
        public FacebookUserInfo data;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
                    context, "name"));
            imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil
                    .getId(context, "avatar"));
            check = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
                    context, "check"));
            check.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A friend can be toggled only when no invite time is stored for their name
                    // (value 0); after a successful invite, finishInvite stores one and the button
                    // only shows the limit toast.
                    if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context,
                            data.getName()) == 0) {
                        // Unchecking is always allowed and frees one slot.
                        if (data.isCheck()) {
                            count = count - 1;
                            data.setCheck(!data.isCheck());
                            FacebookMoreFriendsAdapter.this
                                    .notifyDataSetChanged();
                        } else {
                            // Checking needs a free slot: with maxCount 50 and count 50, the toast
                            // is shown and nothing changes.
                            if (count < ZenrizaPwrdFacebookInvatableFragment.maxCount) {
                                count = count + 1;
                                data.setCheck(!data.isCheck());
                                FacebookMoreFriendsAdapter.this
                                        .notifyDataSetChanged();
                            } else {
                                Toast.makeText(
                                        context,
                                        ZenriZaPwrdResourceUtil.getString(context,
                                                "facebook_invatable_num_limit"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(
                                context,
                                ZenriZaPwrdResourceUtil.getString(context,
                                        "facebook_invatable_limit"),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        @SuppressWarnings("deprecation")
        public void update(FacebookUserInfo item, int position) {
            // Stored first so the click listener and the icon checks below see this item.
            data = item;
            name.setText(item.getName());
            ImageLoader.getInstance().displayImage(
                    "" + item.getPicture().getData().getUrl(), imageView,
                    avatarOptions);
            // An invited friend shows the disabled icon even if still checked; otherwise the icon
            // follows isCheck.
            if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context,
                    data.getName()) != 0) {
                check.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
                        context, "solnerex_facebook_check_btn_un"));
            } else if (data.isCheck()) {
                check.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
                        context, "solnerex_facebook_check_btn_yes"));
            } else {
                check.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
                        context, "solnerex_facebook_check_btn_no"));
            }
        }

    }

    /**
     * Call with the number of already checked items in list, since count is not derived from it.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void invatable() {
        // ids and names are filled in the same loop, so index i in both refers to the same friend.
        List<String> ids = new ArrayList<String>();
        final List<String> names = new ArrayList<String>();
        invaters = new ArrayList<InvaterBean>();
        for (FacebookUserInfo i : list) {
            if (i.isCheck()) {
                ids.add(i.getId());
                names.add(i.getName());
            }
        }
        // With nothing checked, only a toast is shown and no dialog opens.
        if (ids.size() == 0) {
            Toast.makeText(
                    context,
                    ZenriZaPwrdResourceUtil.getString(context,
                            "facebook_invatable_select_friends"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        invitableTofriend(ids, names);
    }

    private void invitableTofriend(final List<String> invitable_ids,
            final List<String> invitable_names) {
        // context must be an Activity here, or the cast throws ClassCastException.
        AccountManager.getInstance().invitableFriend((Activity) context,
                massege, invitable_ids,
                new FacebookCallback<GameRequestDialog.Result>() {

                    @Override
                    public void onSuccess(Result result) {
                        LogUtil.debugLog("result = "
                                + result.getRequestRecipients().size());
                        LogUtil.debugLog("getRequestId = "
                                + result.getRequestId());
                        // Each recipient returned by the dialog is paired with the name at the
                        // same index in invitable_names, so the names list must hold at least as
                        // many entries as there are recipients.
                        for (int i = 0; i < result.getRequestRecipients()
                                .size(); i++) {
                            InvaterBean invater = new InvaterBean();
                            invater.setFb_id(result.getRequestRecipients()
                                    .get(i));
                            invater.setFb_name(invitable_names.get(i));
                            invaters.add(invater);
                        }
                        // The server is told only when the dialog returned a request id.
                        if (result.getRequestId() != null) {
                            finishInvite(
                                    new Gson().toJson(invaters).toString(),
                                    invitable_names.toString(), "");
                        }
                    }

                    // Cancelling or failing leaves selections and count as they were, so the user
                    // can retry.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
    }

    private void finishInvite(String invaters, final String names,
            final String invatable) {
        // Shown before the request; each callback path below hides it again.
        if (listener != null) {
            listener.showLoading();
        }
        ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(context, invaters,
                new ZenriZaPwrdAuCallBack() {

                    @Override
                    public void result(Response response) {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                        // Integer.parseInt throws NumberFormatException if the code is not
                        // numeric.
                        int code = Integer.parseInt(response.getCode());
                        // Only code 0 is acted on; any other code just leaves the loading hidden
                        // with selections kept.
                        switch (code) {
                        case 0:
                            if (listener != null) {
                                listener.success(response);
                            }
                            // Every checked friend gets the current time stored under their name,
                            // which later disables their check button, and is unchecked; count
                            // drops by one each time, reaching 0 when it matched the checked
                            // total.
                            for (FacebookUserInfo u : list) {
                                if (u.isCheck()) {
                                    ZenrizaPwrdSharePreferencUtil
                                            .savaInvitableTime(context,
                                                    u.getName(),
                                                    System.currentTimeMillis());
                                    u.setCheck(false);
                                    count = count - 1;
                                }
                            }
                            // Posted after the stored times are saved, so subscribers see the new
                            // invite state.
                            EventBus.getDefault().post(
                                    new FacebookSendGiftEvent());
                            FacebookMoreFriendsAdapter.this
                                    .notifyDataSetChanged();
                            // A non-empty server message is shown in an alert whose buttons do
                            // nothing; otherwise a standard success toast is shown.
                            if (response.getMessage() != null
                                    && !response.getMessage().equals("")) {
                                AlertDialogUtil.showSingleAlert(context,
                                        response.getMessage(),
                                        new AlertListener() {

                                            @Override
                                            public void onClickOKButton() {
                                            }

                                            @Override
                                            public void onClickCancleButton() {
                                            }
                                        });
                            } else {
                                Toast.makeText(
                                        context,
                                        ZenriZaPwrdResourceUtil.getString(
                                                context, "fb_user_success_invite"),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }

                    @Override
                    public void failByDialog(Response response) {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }
                });
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for finishInvite: showLoading before the request, hideLoading when either result
     * arrives, and success only for code 0, after hideLoading.
     */
    public static interface LoadingListener {
        public void hideLoading();

        public void showLoading();

        public void success(Response response);
    }
}
