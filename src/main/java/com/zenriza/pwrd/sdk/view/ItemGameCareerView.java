/*
 * Renders one entry of a player list: a round avatar with a name and player id, or an add-player
 * button. Callers build it, may call setIsAu and setOnClickItemListener, and then call setData
 * with the entry and its position. setData picks the icon from the entry type, the account type
 * and the position, and wires the icon's click to the listener. Images load through the shared
 * Universal Image Loader singleton with this view's display options.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

public class ItemGameCareerView extends RelativeLayout {
    private Context mContext;
    ImageView icon;
    TextView playerId;
    TextView title;

    /**
     * These are entry type codes compared against getType(); any value other than these two takes
     * the avatar-pair branch of setData.
     */
    private int PLAYER_NONE = 0;
    private int PLAYER_ADD = 1;
    private ClickItemListener listener;
    private DisplayImageOptions avatarOptions;
    /**
     * Only setIsAu sets this. It makes setData load remote avatars as if the stored user type were
     * "au".
     */
    private boolean isAu = false;
    private boolean small;

    public ItemGameCareerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true puts the children directly under this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_item_career_layout"), this,
                true);
        icon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "career_icon"));
        playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "player_id"));
        title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
        // Avatars use RGB_565, which halves memory per pixel, and show the default avatar while
        // loading, on failure and for empty URIs. The builder keeps the last displayer set, so
        // RoundedBitmapDisplayer with radius 1000 applies, which rounds typical avatar sizes into
        // circles.
        avatarOptions = new DisplayImageOptions.Builder().considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
                        displayer(new SimpleBitmapDisplayer()).
                        showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_avatar_defulte"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_avatar_defulte"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_avatar_defulte"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();


    }

    /**
     * This is a one-way switch with no way to clear it, so it must be called before setData to
     * take effect.
     */
    public void setIsAu() {
        this.isAu = true;
    }

    /**
     * index is handed back through onClickItem and also picks the image for avatar-pair entries:
     * position 0 shows the active avatar and any other position shows the inactive one.
     */
    public void setData(final PlayerBean data, final int index) {
        LogUtil.debugLog("small= " + small);
        if (small) {
            title.setTextSize(8);
            playerId.setTextSize(8);
        }
        title.setText(data.getUsername());

        playerId.setText(data.getPlayer_id());
        LogUtil.debugLog(data.getPlayer_id());
        // For a single-avatar entry, a remote image is loaded only for "au" accounts; every other
        // account gets the bundled default.
        if (data.getType() == PLAYER_NONE) {
            playerId.setVisibility(View.VISIBLE);
            if ("au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAu) {
                if (data.getAvatar() != null) {
                    LogUtil.debugLog("data.getavatar()+++++=====" + data.getAvatar());
                    ImageLoader.getInstance().displayImage(data.getAvatar() + "", icon, avatarOptions);
                } else {
                    icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte"));
                }

            } else {
                icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte"));
            }

            // listener is read when the click happens, so a listener set after setData still
            // receives it.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(index);
                    }
                }
            });

        } else if (data.getType() == PLAYER_ADD) {
            // For the add button, the text is hidden and a click asks the listener to add a player
            // instead of reporting a position.
            playerId.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "zenriza_pwrd_add_player_btn_selector"));
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.addPlayer();
                    }
                }
            });

        } else {
            playerId.setVisibility(View.VISIBLE);

            // For avatar-pair entries, a null pair shows the unselected default icon. Non-"au"
            // accounts get the bundled icon even when a pair exists.
            if (data.getAvatars() != null) {
                if ("au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAu) {
                    if (index == 0) {
                        ImageLoader.getInstance().displayImage(data.getAvatars().getActived() + "", icon, avatarOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(data.getAvatars().getUnactived() + "", icon, avatarOptions);
                    }
                } else {
                    icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_add_player_defult_icon"));
                }
            } else {
                icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_add_player_defult_un_icon"));
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(index);
                    }
                }
            });
        }

        // Runs after every branch except the add button, so for "fb" it replaces whatever icon was
        // set above. A null avatar becomes the text "null", so the fail placeholder is shown.
        if (AccountManager.getInstance().level3Type.equals("fb") && data.getType() != PLAYER_ADD) {
            ImageLoader.getInstance().displayImage(data.getAvatar() + "", icon, avatarOptions);
        }

    }

    /**
     * Passing null silences the clicks, because each handler checks for null before calling.
     */
    public void setOnClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * These are callbacks from the icon: addPlayer for the add entry, and onClickItem with the
     * index given to setData for every other entry.
     */
    public interface ClickItemListener {
        void addPlayer();

        void onClickItem(int position);
    }


}
