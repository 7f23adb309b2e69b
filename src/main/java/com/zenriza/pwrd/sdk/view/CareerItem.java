/*
 * Shows a single player entry: it inflates an item layout with an avatar image and an id label.
 * updateView fills them from a PlayerBean and makes the whole item report taps with that player
 * and its index. The click handler reads the listener field at tap time, so the listener may be
 * set before or after updateView.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

public class CareerItem extends LinearLayout {
    private ImageView icon;
    TextView playerId;

    private OnClickCareerItemListener onClickCareerItemListener;

    private DisplayImageOptions avatarOptions;

    public CareerItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_au_career"), this, true);
        icon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
        playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "player_id"));

        // While loading, on failure and for an empty address, the same career icon drawable is
        // shown.
        avatarOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "sdk_career_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "sdk_career_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "sdk_career_icon"))
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }

    /**
     * Each call replaces the click handler, so a tap reports the data and index from the latest
     * call.
     */
    public void updateView(final PlayerBean data, final int index) {
        playerId.setText(data.getPlayer_id());

        // A null avatar skips the load, so the icon keeps whatever image it already shows rather
        // than the fallback drawable.
        if (data.getAvatar() != null) {
            ImageLoader.getInstance().displayImage(data.getAvatar() + "", icon, avatarOptions);
        }
        LogUtil.debugLog("avatatURL" + data.getAvatar());

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCareerItemListener != null) {
                    onClickCareerItemListener.onClickItem(data, index);
                }
            }
        });
    }

    public void setOnClickCareerItemListener(OnClickCareerItemListener onClickCareerItemListener) {
        this.onClickCareerItemListener = onClickCareerItemListener;
    }

    /**
     * Receives the bound player and the index passed to updateView, not the view's position in its
     * parent.
     */
    public interface OnClickCareerItemListener {
        public void onClickItem(PlayerBean player, int index);
    }
}
