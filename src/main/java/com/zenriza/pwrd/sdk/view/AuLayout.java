/*
 * Lays out the user's avatar with a fan of player items around a fixed centre point and animates
 * the items in and out. addItemViews clears the container and places one CareerItem per player on
 * an arc of radius defaultRadio. It tags each item with its margins and plays an expand animation
 * from the centre. close plays the reverse for every child and, after the last child finishes,
 * slides the whole layout to the left. Item taps, avatar taps and the end of that slide go to the
 * single onClickPlayerListener, which may be null.
 */
package com.zenriza.pwrd.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class AuLayout extends FrameLayout implements CareerItem.OnClickCareerItemListener {
    FrameLayout container;
    ImageView avatar;
    TextView auId;
    View avatar_layout;
    /**
     * Arc radius in pixels, 140 density-independent units. floatWidth (35 units) is subtracted
     * from each item's margins, and centerX, centerY give the arc centre in pixels.
     */
    int defaultRadio;
    int centerX,centerY;
    int floatWidth;

    onClickPlayerListener listener;


    ZenriZaPwrdUserInfo userInfo;
    TextView choose;

    /**
     * Slides the whole layout 1500 px to the left over 300 ms. It starts only after the last item
     * of close finishes, and its end is what reports animationEnd to the listener.
     */
    private TranslateAnimation translateAnimToLeft;
    private DisplayImageOptions avatarOptions;
    boolean isOpen;

    public AuLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public AuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_view_au_player"), this, true);

        container = (FrameLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "container"));
        avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
        defaultRadio = (int) (PhoneUtil.getDisplayDensity(context) * 140);
        floatWidth = (int) (PhoneUtil.getDisplayDensity(context) * 35);
        centerX = PhoneUtil.dip2px(context, 83);
        centerY = PhoneUtil.dip2px(context, 191);
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        auId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
        auId.setText(userInfo.uid);
        choose = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "choose"));
        choose.setText(ZenriZaPwrdResourceUtil.getString(context, "add_player_title"));
        avatar_layout = findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar_layout"));

        avatarOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_au_grey_avatar"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_au_grey_avatar"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_au_grey_avatar"))
                .build();
        LogUtil.debugLog("avatar==============" + userInfo.avatar);
        ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().avatar + "", avatar, avatarOptions);

        translateAnimToLeft = new TranslateAnimation(0, -1500.0f, 0, 0);
        translateAnimToLeft.setDuration(300);  //从右向左移动的动画了
        translateAnimToLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.animationEnd();
                }
            }
        });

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
     * Rebuilds the fan from the first count entries of list, so count must not exceed list.size().
     * isOpen is set and the avatar reloaded even when count is zero, which leaves the container
     * empty.
     */
    public void addItemViews(List<PlayerBean> list, final int count) {
        isOpen = true;
        ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().avatar + "", avatar, avatarOptions);

        container.removeAllViews();
        if (count == 0) {
            return;
        }

        // The 150 degree span is split into 2*count slices, and item i sits in the middle of slice
        // 2i+1. The division is integer, so count 3 gives radio 25 and angles 25, 75 and 125,
        // while count 4 gives 150/8 = 18.
        int evenCount = count * 2 ;
        float radio = 150 / evenCount;

        for (int i = 0; i < count; i++) {
            float angle = radio * (i * 2 + 1);
            int flag = 0;
            // Angles under 120 are shifted by -30 and measured clockwise from straight up; the
            // rest are shifted by -120 and measured downward from the right. For count 3, the
            // angles become -5 and 45 on the first branch and 5 on the second.
            if (angle < 120) {
                flag = 0;
                angle -= 30;
            } else {
                flag = 1;
                angle -= 120;
            }

            int invite_left, invite_top;

            int dius_x = (int) (defaultRadio * Math.sin(angle * Math.PI
                    / 180));
            int dius_y = (int) (defaultRadio * Math.cos(angle * Math.PI
                    / 180));

            // Example with angle 45 on the first branch: dius_x and dius_y are both about 0.707 *
            // defaultRadio. The item is placed that far right of and above the centre, and then
            // both margins are reduced by floatWidth.
            if (flag == 0) {
                invite_top = centerY - dius_y - floatWidth;
                invite_left = centerX + dius_x - floatWidth;
            } else {
                invite_top = centerY + dius_x - floatWidth;
                invite_left = centerX + dius_y - floatWidth;
            }

            CareerItem item = new CareerItem(getContext());
            // The index passed here is the item's position i, and it is what the listener receives
            // back on a tap.
            item.updateView(list.get(i),i);

            item.setOnClickCareerItemListener(new CareerItem.OnClickCareerItemListener() {
                @Override
                public void onClickItem(PlayerBean player,int index) {
                    if (listener != null) {
                        listener.onClickItem(player,index);
                    }
                }
            });

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = invite_left;
            params.topMargin = invite_top;

            item.setLayoutParams(params);
            // close reads these margins back from the tag to compute the reverse path, so every
            // child of container must carry an AuItem tag.
            item.setTag(new AuItem(invite_left,invite_top));
            container.addView(item);
            enter(item,invite_left, invite_top);
        }

    }



    /**
     * Starts each item at translation (centerX - left - floatWidth, centerY - top - floatWidth).
     * This puts the top-left of every item at (centerX - floatWidth, centerY - floatWidth). The
     * item then moves to its margins while scaling and fading in from 0 to 1 over 300 ms.
     */
    private void enter(View VisibleView, int i, int j) {
        VisibleView.setAlpha(0);
        VisibleView.setScaleX(0);
        VisibleView.setScaleY(0);

        ObjectAnimator AnimX = ObjectAnimator.ofFloat(VisibleView, View.TRANSLATION_X,new float[]{centerX - i - floatWidth, 0});
        ObjectAnimator AnimY = ObjectAnimator.ofFloat(VisibleView, View.TRANSLATION_Y,new float[]{centerY - j - floatWidth, 0});
        ObjectAnimator AnimScaleX = ObjectAnimator.ofFloat(VisibleView, View.SCALE_X,new float[]{0, 1});
        ObjectAnimator AnimScaleY = ObjectAnimator.ofFloat(VisibleView, View.SCALE_Y,new float[]{0, 1});
        ObjectAnimator AnimAlpha = ObjectAnimator.ofFloat(VisibleView, View.ALPHA,new float[]{0, 1});

        AnimatorSet animset = new AnimatorSet();
        animset.setDuration(300);
        animset.setInterpolator(new LinearInterpolator());
        animset.playTogether(AnimX, AnimY, AnimScaleX, AnimScaleY, AnimAlpha);
        animset.setTarget(VisibleView);
        animset.start();
    }

    /**
     * Animates every child back to the centre and flags only the last one, so the leftward slide
     * starts once. With no children no animation runs, so translateAnimToLeft never starts and
     * animationEnd is not reported. isOpen is cleared at once, before any animation ends.
     */
    public void close() {
        for (int i = 0; i < container.getChildCount(); i++) {
            AuItem item = (AuItem) container.getChildAt(i).getTag();
            closeAnimation(i == container.getChildCount() - 1,container.getChildAt(i), item.x, item.y);
        }
        isOpen = false;
    }

    /**
     * Mirror of enter: the translation goes from 0 to the centre offset while scale and alpha go
     * from 1 to 0. The children are only hidden, not removed; addItemViews removes them at the
     * next rebuild.
     */
    private void closeAnimation(final boolean lastItem,View invisibleView, int i, int j) {
        ObjectAnimator AnimX = ObjectAnimator.ofFloat(invisibleView, View.TRANSLATION_X,new float[]{0, centerX-i - floatWidth});
        ObjectAnimator AnimY = ObjectAnimator.ofFloat(invisibleView, View.TRANSLATION_Y,new float[]{0, centerY-j - floatWidth});
        ObjectAnimator AnimScaleX = ObjectAnimator.ofFloat(invisibleView, View.SCALE_X,new float[]{1, 0});
        ObjectAnimator AnimScaleY = ObjectAnimator.ofFloat(invisibleView, View.SCALE_Y,new float[]{1, 0});
        ObjectAnimator AnimAlpha = ObjectAnimator.ofFloat(invisibleView, View.ALPHA,new float[]{1, 0}) ;

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(AnimX, AnimY, AnimScaleX, AnimScaleY, AnimAlpha);
        animSet.setTarget(invisibleView);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (lastItem) {
                    AuLayout.this.startAnimation(translateAnimToLeft);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }


    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Forwards the same way as the per-item listeners set in addItemViews, and does nothing when
     * no listener is set.
     */
    @Override
    public void onClickItem(PlayerBean player,int index) {
        if (listener != null) {
            listener.onClickItem(player,index);
        }
    }

    public void setOnClickPlayerListener(onClickPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A separate type from AuLayoutPortrait.onClickPlayerListener despite having the same methods,
     * so one implementation serves both layouts only if it implements both interfaces.
     */
    public interface onClickPlayerListener {
        public void onClickItem(PlayerBean player, int index);

        public void animationEnd();

        public void onClickAvatartLayout();
    }

    /**
     * Holds an item's left and top margins in pixels for the close animation.
     */
    private class AuItem {
        int x;
        int y;

        public AuItem(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
