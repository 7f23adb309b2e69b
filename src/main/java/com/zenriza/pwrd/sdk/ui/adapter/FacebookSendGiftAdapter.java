/*
 * Backs a list of Facebook friends, each row showing a name, an avatar and two buttons: "find"
 * (visit) and "send" (give a gift). getView recycles row views through ViewHolder, and
 * ViewHolder.update sets the send button's state from the item's can_send flag, with a countdown
 * from the gift time stored per fbid in shared preferences. Either button calls
 * goRoleListActivity, which fetches the friend's role list. With one role it acts at once, with
 * none it shows a toast, and with several it opens a role selector. Call setPublicsh before rows
 * are bound, because update reads that flag each time a row is drawn.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdSelectorRoleActiity;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacebookSendGiftAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater; // 为你的控件进行填充的lay；
    /**
     * Starts empty, so getCount is 0 until data arrives. setData stores the caller's list by
     * reference, so a later refresh or addData changes that same list object.
     */
    private List<FacebookBean.FacebookUserInfo> list = new ArrayList<>();
    private DisplayImageOptions avatarOptions;
    /**
     * Read by ViewHolder.update to show or hide the send button, so a change only affects rows
     * bound after it.
     */
    private boolean publicsh = false;
    private FacebookUtil facebookUtil;


    public void setFacebookUtil(FacebookUtil facebookUtil) {
        this.facebookUtil = facebookUtil;
    }

    LoadingListener listener;

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }


    public void setData(List<FacebookBean.FacebookUserInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The same default avatar is used while loading, on failure and for an empty URI. Loaded
     * images are cached in memory and on disk, and EXIF orientation is applied.
     */
    public FacebookSendGiftAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_defult_avatar"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_defult_avatar"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_defult_avatar"))
                        //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when items are added or cleared.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FacebookBean.FacebookUserInfo data = list.get(i);
        ViewHolder holder = null;
        // A recycled view already carries its ViewHolder as a tag, so inflation and view lookup
        // happen only for new rows.
        if (view == null) {
            view = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,
                    "zenriza_pwrd_item_facebook_send_item"), null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.update(data, i);
        return view;
    }

    /**
     * Returns the cooldown label in minutes or hours. The remainder is cooling_time minus the time
     * since the stored gift time for this fbid, in milliseconds.
     */
    private String getTime(FacebookBean.FacebookUserInfo data) {
        long time_last = ZenrizaPwrdFacebookInvatableFragment.cooling_time
                - (data.getCurrent_time() - ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getFbid()));
        // Milliseconds to whole minutes, truncated. For example, 5,400,000 ms gives 90.
        int temp = (int) (time_last / 60 / (1000));
        LogUtil.debugLog("ZenrizaPwrdFacebookInvatableFragment.cooling_time = " + ZenrizaPwrdFacebookInvatableFragment.cooling_time);
        LogUtil.debugLog("time = " + temp);
        LogUtil.debugLog("ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getId()) = " + ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getId()));
        int t;
        // Under 60 minutes uses the minute template. For example, 30 minutes replaces "%" with 30.
        // A negative remainder also lands here. At 60 or more the hours are truncated, so 90
        // minutes shows as 1.
        if (temp < 60) {
            t = temp;
            String str = ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift_time_m");
            str = str.replace("%", "" + t);
            return str;
        } else {
            t = temp / 60;
            String str = ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift_time");
            str = str.replace("%", "" + t);
            return str;
        }
    }

    public class ViewHolder {
        /**
         * Reassigned on every bind, so the listeners created once per row view always act on the
         * item currently shown.
         */
        public FacebookBean.FacebookUserInfo data;
        private Button find;
        private Button send;
        private TextView name;
        private TextView date;
        private ImageView imageView;

        public ViewHolder(View v) {

            find = (Button) v.findViewById(ZenriZaPwrdResourceUtil.getId(context, "find_btn"));
            send = (Button) v.findViewById(ZenriZaPwrdResourceUtil.getId(context, "send_btn"));
            name = (TextView) v.findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
            imageView = v.findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
            find.setText(ZenriZaPwrdResourceUtil.getString(context,"facebook_find_friend"));
            send.setText(ZenriZaPwrdResourceUtil.getString(context,"facebook_tab_send_gift"));
            find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRoleListActivity("find", data);
                }
            });

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRoleListActivity("send", data);

                }
            });
        }


        /**
         * Updates stored gift times before it draws the button, because the disabled label comes
         * from getTime, which reads the stored value.
         */
        public void update(final FacebookBean.FacebookUserInfo data, int i) {
            this.data = data;
            LogUtil.debugLog("name:" + data.getFbname());
            name.setText(data.getFbname());
            // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day. If at least a day has passed since
            // the stored gift time, it is reset to 0.
            if ((data.getCurrent_time()) - (ZenrizaPwrdSharePreferencUtil.getGiftTime(context, this.data.getFbid())) >= 1000 * 60 * 60 * 24) {
                //大于24小时
                ZenrizaPwrdSharePreferencUtil.savaGiftTime(context, this.data.getFbid(), 0);
            }

            //---------上次赠精力时间 != 0
            if (this.data.getLast_send_time() != 0) {
                // Runs after the reset above, so a nonzero last_send_time from the item always
                // ends up as the stored value.
                ZenrizaPwrdSharePreferencUtil.savaGiftTime(context, this.data.getFbid(), this.data.getLast_send_time());
            }

            // Enabled or disabled follows the item's can_send flag, not the local cooldown. The
            // cooldown only supplies the label text in the disabled branch.
            if (this.data.isCan_send()) {

                send.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_send_btn_selector"));
                send.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift"));
                send.setClickable(true);
                send.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
            } else {
                send.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_btn_p"));
                send.setText(getTime(this.data));
                send.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
                // setClickable(false) stops the send listener from firing while the countdown is
                // shown.
                send.setClickable(false);
            }

            LogUtil.debugLog("是否显示送礼按钮 =" + publicsh);
            if (publicsh) {
                send.setVisibility(View.VISIBLE);
            } else {
                send.setVisibility(View.GONE);
            }

            LogUtil.debugLog("是否显示拜访按钮 =" + ZenrizaPwrdSharePreferencUtil.getShowBF(context));
            // The visit button's visibility comes from a stored preference, not from the item.
            if (ZenrizaPwrdSharePreferencUtil.getShowBF(context)) {
                find.setVisibility(View.VISIBLE);
            } else {
                find.setVisibility(View.GONE);
            }

            LogUtil.debugLog("imageurl:" + data.getFbavatar());
            // A null avatar becomes the text "null" through the string concatenation. Display
            // falls back to the default avatar through avatarOptions.
            ImageLoader.getInstance().displayImage("" + data.getFbavatar(), imageView, avatarOptions);
        }
    }


    public interface LoadingListener {
        void showLoadingDialog();

        void hideLoadingDialog();


    }


    /**
     * Clears the current list and copies the new items in, so the argument itself is not kept.
     * addData below appends to the same list instead.
     */
    public void refresh(List<FacebookBean.FacebookUserInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<FacebookBean.FacebookUserInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 拜访或者送精力,获取角色信息，若单角色，则直接操作，多角色跳转选择页
     *
     * @param type find 拜访   send 送精力
     */
    private void goRoleListActivity(final String type, final FacebookBean.FacebookUserInfo data) {

        // Requests the friend's roles by player id and auid, and the work continues in the
        // callback. Nothing happens when the response is null or its code is not 0, because
        // failByDialog is empty.
        ZenriZaPwrdNetWorkRoute.getInstance().getRoleList(context, data.getPlayerid(), data.getAuid(), new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
            @Override
            public void result(Response response) {
                // Integer.valueOf parses the response code string, and only 0 counts as success.
                if (response != null && Integer.valueOf(response.getCode()) == 0) {
                    if (response.getRole_list().size() == 1) {
                        //单角色
                        PlayerBean.RoleModel.RoleInfoBean bean = response.getRole_list().get(0);
                        // Any type other than "find" takes the gift branch.
                        if (type.equals("find")) {
                            // Asks the platform for the role's player info by server and role id,
                            // then posts FacebookFindPlayerEvent for subscribers.
                            RITAIPWRDPlatform.getInstance().findPlayerInfo(bean.getServerid(), bean.getRoleid());
                            EventBus.getDefault().post(new FacebookFindPlayerEvent());
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "" + ZenriZaPwrdResourceUtil.getString(context, "facebook_find_friend_success"), Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {

                            // Sends from the current user's fbId to the friend's fbid, using the
                            // only role's player, server and role ids.
                            ZenriZaPwrdNetWorkRoute.getInstance().sendGift(context, bean.getPlayerid(), bean.getServerid(),
                                    bean.getRoleid(), ZenriZaPwrdUserInfo.getIntantce().fbId, data.getFbid(), new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {

                                        @Override
                                        public void result(Response response) {
                                            if (response != null && Integer.valueOf(response.getCode()) == 0) {
                                                // Stores the item's current_time as the gift time,
                                                // which later binds use for the cooldown and the
                                                // 24-hour reset. FacebookSendGiftEvent then tells
                                                // listeners to reload the list.
                                                ZenrizaPwrdSharePreferencUtil.savaGiftTime(context, data.getFbid(), data.getCurrent_time());
                                                //刷新送礼列表状态
                                                EventBus.getDefault().post(new FacebookSendGiftEvent());
                                                Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_send_gift_success"), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void failByDialog(Response response) {

                                        }
                                    });

                        }

                    } else if (response.getRole_list().size() == 0) {
                        // An empty role list only shows a toast, and no request is sent.
                        Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_friend_no_role"),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        //多角色
                        Intent intent = new Intent(context, ZenrizaPwrdSelectorRoleActiity.class);
                        // The selector receives the action type, the friend's auid, fbid and
                        // player id, plus the fetched roles wrapped in a new RoleModel, so it can
                        // finish the same find or send for the chosen role.
                        intent.putExtra("type", type);
                        intent.putExtra("auid", data.getAuid());
                        intent.putExtra("fbid", data.getFbid());
                        intent.putExtra("player_id", data.getPlayerid());
                        PlayerBean.RoleModel model = new PlayerBean.RoleModel();
                        model.setRole_list(response.getRole_list());
                        intent.putExtra("model", model);
                        context.startActivity(intent);
                    }
                }


            }

            @Override
            public void failByDialog(Response response) {


            }
        });


    }

    /**
     * Only stores the flag. Visible rows keep their current state until they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setPublicsh(boolean publicsh) {
        LogUtil.debugLog("是否显示送礼按钮 =" + publicsh);
        this.publicsh = publicsh;
    }

}
