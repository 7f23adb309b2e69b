/*
 * Portrait counterpart of the fan layout: it shows the user's uid and avatar above a horizontally
 * scrolling row of player items. addItemViews clears the row and appends one CareerItem per
 * player. Each item reports taps to this view, which forwards them, along with avatar taps, to the
 * single listener if one is set. No animation runs here.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class AuLayoutPortrait extends HorizontalScrollView implements CareerItem.OnClickCareerItemListener {
    ImageView avatar;
    TextView auId;
    /**
     * Public, so callers can reach the row directly. addItemViews clears it, so anything added
     * from outside is lost at the next rebuild.
     */
    public LinearLayout career_horizontal;
    View avatar_layout;

    onClickPlayerListener listener;

    ZenriZaPwrdUserInfo userInfo;

    private DisplayImageOptions avatarOptions;

    public AuLayoutPortrait(Context context) {
        super(context);
        initLayout(context);
    }

    public AuLayoutPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_view_au_player_portrait"), this, true);
        avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
        career_horizontal = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "career_horizontal"));
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        auId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
        auId.setText(userInfo.uid);
        avatar_layout = findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar_layout"));

        // While loading, on failure and for an empty address, the same grey avatar drawable is
        // shown, and loaded images are cached in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_au_grey_avatar"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_au_grey_avatar"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_au_grey_avatar"))
                .build();
        LogUtil.debugLog("avatar=" + userInfo.avatar);
        ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().avatar + "", avatar, avatarOptions);

        avatar_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAvatartLayout();
                }
            }
        });
    }

    /**
     * Clears the row before reloading the avatar and before the zero check, so a count of 0 leaves
     * an empty row. It reads list.get(i) for every i below count, so count must not exceed
     * list.size().
     */
    public void addItemViews(List<PlayerBean> list, final int count) {
        career_horizontal.removeAllViews();
        ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().avatar + "", avatar, avatarOptions);
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            CareerItem item = new CareerItem(getContext());
            item.updateView(list.get(i), i);
            // This view is the item listener; onClickItem below forwards the player and its
            // position in the row.
            item.setOnClickCareerItemListener(this);
            career_horizontal.addView(item);
        }

    }

    @Override
    public void onClickItem(PlayerBean player, int index) {
        if (listener != null) {
            listener.onClickItem(player, index);
        }
    }

    /**
     * Replaces any previous listener. Passing null silences item and avatar taps, because both
     * check for null before calling.
     */
    public void setOnClickPlayerListener(onClickPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A separate type from AuLayout.onClickPlayerListener even though the methods match.
     */
    public interface onClickPlayerListener {
        public void onClickItem(PlayerBean player, int index);

        public void animationEnd();

        public void onClickAvatartLayout();
    }
}
