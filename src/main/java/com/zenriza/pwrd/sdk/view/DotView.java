/*
 * Runs an in-game floating assistant made of two windows added through the WindowManager: a small
 * draggable ball and a full-screen menu of 5 to 8 icons chosen from AssistManager's cycleArray.
 * Touch events move the ball by rewriting the shared layout params, and a single Handler drives
 * frame-by-frame slides to an edge, a later half-tuck off that edge and a fade. Tapping the ball
 * slides it to the screen centre, then chained scale animations and per-icon path animations open
 * the menu. Tapping an icon runs the close chain, and 500 ms later the icon's tag picks an action.
 * A broadcast receiver can reopen the dot or close the menu from outside.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Player;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkCustomerActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PathAnimation;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsConstant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The View instance itself is never added to a window in this code; it holds the two inflated
 * layouts and acts as their click and touch listener.
 */
@SuppressLint("NewApi")
public class DotView extends View implements View.OnClickListener, View.OnTouchListener {
	/**
	 * 触摸小圆球
	 */
	private View touchBallView;
	/**
	 * Clicking this layout closes the menu without running any item action.
	 */
	private LinearLayout centerLayout;

	private ImageView touchBall, dotLabel, center1, center2, center3, center4, center5, center6, center7, center8,
			center_label1, center_label2, center_label3, center_label4, center_label5, center_label6, center_label7,
			center_label8;
	private TextView center_text1, center_text2, center_text3, center_text4, center_text5, center_text6, center_text7,
			center_text8;
	private FrameLayout dotLayout;
	/**
	 * Animated container inside the menu window; the open and close scale animations run on it and
	 * its visibility is toggled with the menu.
	 */
	private View centerViewLayout;
	/**
	 * Root of the menu window; it is added in createCenterView, removed after closing on major
	 * version 8 or above, and added again on the next ball tap.
	 */
	private View centerView;
	private Context context;
	private WindowManager wm;
	/**
	 * Layout params of the ball window, rewritten by dragging and by every Handler slide; the same
	 * object is stored in touchBallparams.
	 */
	private WindowManager.LayoutParams params;
	private float x;
	private float y;
	/**
	 * Static, so it is shared by all instances; set true as soon as showCenter starts, false in
	 * hideCenter and in the receiver.
	 */
	public static boolean isDotOpen = false;
	private Animation scaleAnimationAdd, scaleAnimationPlus;// 缩放动画
	/**
	 * Finger offset inside the ball at ACTION_DOWN, subtracted from raw coordinates so the grabbed
	 * point stays under the finger.
	 */
	private float touchX, touchY;
	/**
	 * Raw screen position at ACTION_DOWN, compared against the current position for the 10 px drag
	 * threshold.
	 */
	private float startX, startY;
	/**
	 * Number of menu slots, 5 to 8, taken from the cycleArray length; any other length leaves it
	 * at 0 and no slot is set up.
	 */
	private int level;
	private TranslateAnimation translateAnimation;
	/**
	 * False until the first ball tap; later taps re-add the menu window on major version 8 or
	 * above because closing removed it.
	 */
	private boolean isShowOneTime = false;
	/**
	 * Slide frames are posted every TRAS / FRAME = 10 ms, and edge tucks are scheduled TRAS * 50 =
	 * 5000 ms after a slide ends.
	 */
	private int TRAS = 100;// 动画时长
	/**
	 * Every Handler slide takes exactly this many steps before snapping to its end position.
	 */
	private int FRAME = 10;// 动画帧数
	/**
	 * Handler message codes: BACK_LEFT to BACK_BOTTOM slide the window to an edge after a drag.
	 */
	private int BACK_LEFT = 1;

	private int BACK_RIGHT = 2;

	private int BACK_TOP = 3;

	private int BACK_BOTTOM = 4;
	/**
	 * Message that lowers the ball's alpha step by step.
	 */
	private int BALL_STATUS_CHANGE = 5;

	/**
	 * Message that slides the ball from oldX/oldY to centerX/centerY before the menu opens.
	 */
	private int BALL_MOVE_CENTER = 6;

	/**
	 * Message that slides the ball from the centre back to oldX/oldY after the menu closes.
	 */
	private int BALL_BACK = 7;

	/**
	 * Message codes that shift the ball image half its width off an edge without moving the
	 * window.
	 */
	private int BACK_RIGHT_PART = 101;
	private int BACK_LEFT_PART = 102;
	private int BACK_TOP_PART = 103;
	private int BACK_BOTTOM_PART = 104;

	/**
	 * Becomes true once the finger passes the 10 px threshold; onTouch returns it, so a drag
	 * consumes the release and no click fires.
	 */
	private boolean isMoving;
	/**
	 * Last drag position, used on release to size each frame of the edge slide.
	 */
	private int endX = 0;// 结束时的x坐标
	private int endY = 0;// 结束时的Y坐标
	/**
	 * One frame counter shared by all Handler slides; each slide resets it to 0 when it ends, so
	 * two slides running at once would share it.
	 */
	private int currentFrame = 0;
	/**
	 * Position saved by showCenter, used as the target of BALL_BACK.
	 */
	private int oldX = 0;// 二维圆点切换到圆球时球的x坐标
	private int oldY = 0;// 二维圆点切换到圆球时球的Y坐标
	/**
	 * Recomputed on every ACTION_DOWN from the display size and the ball size.
	 */
	private int centerX = 0;// 球移到屏幕中心时的x坐标
	private int centerY = 0;// 球移到屏幕中心时的Y坐标

	/**
	 * The three lists are index-aligned: entry i belongs to cycleArray[i], filled in slot order by
	 * initView.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private List<ImageView> imgLabelList = new ArrayList<ImageView>();
	private List<TextView> tvList = new ArrayList<TextView>();

	/**
	 * Keys matched against cycleArray entries and stored as view tags; doTouchAction and the label
	 * methods look them up by index.
	 */
	private String[] items = new String[] { "account", "activity", "fbSocial", "order", "qa", "logout", "hotGame",
			"community" };
	/**
	 * Drawable resource names, parallel to items by index.
	 */
	private String[] items_img = new String[] { "solnerex_center_view_account", "solnerex_center_view_activity",
			"solnerex_center_view_fb", "solnerex_center_view_order", "solnerex_center_view_service",
			"solnerex_center_view_logout", "solnerex_center_view_hot_game", "solnerex_center_play" };
	/**
	 * String resource names, parallel to items by index.
	 */
	private String[] items_text = new String[] { "center_view_account", "center_view_actovoty", "center_view_fb",
			"center_view_order", "center_view_community", "sdk_exit_user", "center_view_hot_game",
			"center_view_google" };

	/**
	 * When true, the end of BALL_BACK hides the dot; every action branch sets it false and nothing
	 * here sets it true.
	 */
	private boolean ballflag = false;
	/**
	 * Tracks whether the ball window is attached, so the scale listeners remove and re-add it only
	 * once per open or close.
	 */
	public boolean isAdd = false;

	/**
	 * The context must be an Activity, since it is cast without a check; both windows are added
	 * during initView, before listeners are wired in initAction.
	 */
	public DotView(Context context) {
		super(context);
		this.context = context;
		this.activity = (Activity) context;
		initView();
		initAction();
		addBroadcastReceiver();
		isShowOneTime = false;
	}

	/**
	 * Registers the receiver for the platform's login broadcast name; any receiver already held is
	 * unregistered first so at most one stays registered.
	 */
	private void addBroadcastReceiver() {
		// 广播接收者
		if (zenriZaBroadcastReceiver != null) {
			LogUtil.debugLog("解除游戏小助手广播");
			context.unregisterReceiver(zenriZaBroadcastReceiver);
		}
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		context.registerReceiver(zenriZaBroadcastReceiver,
				new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
		LogUtil.debugLog("注册游戏小助手广播");
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Both windows are added through this manager, so it must be obtained before
		// createCenterView and createTouchBallView run.
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		createAnimation();
		// =================touch ball初始化=========
		touchBallView = LayoutInflater.from(context)
				.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_touch_ball"), null);

		// =================center initialize========
		if (AssistManager.getInstance().cycleArray != null && AssistManager.getInstance().cycleArray.length > 0) {

			// Only cycleArray lengths 5 to 8 pick a menu layout; each layout matches its slot
			// count.
			switch (AssistManager.getInstance().cycleArray.length) {

			case 5:
				centerView = LayoutInflater.from(context)
						.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_center_view_five"), null);
				level = 5;
				break;
			case 6:
				centerView = LayoutInflater.from(context)
						.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_center_view_six"), null);
				level = 6;
				break;
			case 7:
				centerView = LayoutInflater.from(context)
						.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_center_view_seven"), null);
				level = 7;
				break;
			case 8:
				centerView = LayoutInflater.from(context)
						.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_center_view_eight"), null);
				level = 8;
				break;
			}

		}
		touchBall = (ImageView) touchBallView
				.findViewById(ZenriZaPwrdResourceUtil.getId(context, "touch_ball"));
		dotLayout = (FrameLayout) touchBallView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "dot_layout"));
		dotLabel = (ImageView) touchBallView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "label"));
		// center
		centerLayout = (LinearLayout) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_layout"));
		Log.e("zenriza_sdk", "centerLayout create");
		centerLayout.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				Log.e("zenriza_sdk", "UI改变监听 centerLayout state = " + visibility);
			}
		});
		// bringToFront keeps the animated container drawn above its siblings inside the menu
		// window.
		centerViewLayout = centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_view"));
		centerViewLayout.bringToFront();
		// The nested checks collect exactly level slots into the lists in order; for level 6 the
		// lists hold center1 to center6.
		if (level > 4) {
			center1 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center1"));
			center2 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center2"));
			center3 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center3"));
			center4 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center4"));
			center5 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center5"));

			center_label1 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label1"));
			center_label2 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label2"));
			center_label3 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label3"));
			center_label4 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label4"));
			center_label5 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label5"));

			center_text1 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text1"));
			center_text2 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text2"));
			center_text3 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text3"));
			center_text4 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text4"));
			center_text5 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text5"));

			imgList.add(center1);
			imgList.add(center2);
			imgList.add(center3);
			imgList.add(center4);
			imgList.add(center5);

			tvList.add(center_text1);
			tvList.add(center_text2);
			tvList.add(center_text3);
			tvList.add(center_text4);
			tvList.add(center_text5);

			imgLabelList.add(center_label1);
			imgLabelList.add(center_label2);
			imgLabelList.add(center_label3);
			imgLabelList.add(center_label4);
			imgLabelList.add(center_label5);

			if (level > 5) {
				center6 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center6"));
				center_label6 = (ImageView) centerView
						.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label6"));
				center_text6 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text6"));
				imgList.add(center6);
				tvList.add(center_text6);
				imgLabelList.add(center_label6);
				if (level > 6) {
					center7 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center7"));
					center_label7 = (ImageView) centerView
							.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label7"));
					center_text7 = (TextView) centerView
							.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text7"));
					imgList.add(center7);
					tvList.add(center_text7);
					imgLabelList.add(center_label7);
					if (level > 7) {
						center8 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center8"));
						center_label8 = (ImageView) centerView
								.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label8"));
						center_text8 = (TextView) centerView
								.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text8"));
						imgList.add(center8);
						tvList.add(center_text8);
						imgLabelList.add(center_label8);
					}

				}
			}

			// Binds each configured entry to the slot with the same index, which requires the
			// cycleArray length to equal level.
			for (int i = 0; i < AssistManager.getInstance().cycleArray.length; i++) {
				synchronized (DotView.class) {
					choose(i);
				}
			}
		}
		// The menu window is added first and the ball window second; showDot and hideCenter then
		// leave only the ball visible and schedule the fade.
		createCenterView();

		createTouchBallView();
		showDot();
		hideCenter();
	}

	/**
	 * Finds cycleArray[i] in items and sets that slot's icon, text and tags from the parallel
	 * arrays; for example "qa" matches index 4, giving the drawable solnerex_center_view_service
	 * and the string center_view_community. A key not in items leaves the slot without icon, text
	 * or tag.
	 */
	public void choose(int i) {
		String string = AssistManager.getInstance().cycleArray[i];

		for (int j = 0; j < items.length; j++) {
			if (string.equals(items[j])) {
				LogUtil.debugLog("DDDDDDDDDDDDDDDDD   =    " + i + "   " + items_img[j] + "    " + items_text[j]);
				imgList.get(i)
						.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, items_img[j]));
				imgLabelList.get(i).setTag(string);
				imgList.get(i).setTag(string);
				tvList.get(i).setTag(string);
				tvList.get(i).setText(ZenriZaPwrdResourceUtil.getString(context, items_text[j]));
			}
		}
	}

	/**
	 * Shows or hides the badge of the slot tagged "activity" (items[1]); every slot must have a
	 * tag, because getTag() is compared directly.
	 */
	public void isActivityLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[1]))
				imgLabelList.get(i).setVisibility(isShow ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Same lookup for the slot tagged "fbSocial" (items[2]).
	 */
	public void isFBLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[2]))
				imgLabelList.get(i).setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Same lookup for the slot tagged "account" (items[0]).
	 */
	public void isAccountLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[0]))
				imgLabelList.get(i).setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Same lookup for the slot tagged "hotGame" (items[6]).
	 */
	public void isHotGameLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[6]))
				imgLabelList.get(i).setVisibility(isShow ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * The ball gets both listeners; since onTouch returns isMoving, a click fires only when the
	 * ball was not dragged.
	 */
	private void initAction() {
		touchBall.setOnTouchListener(this);// 触摸小球触摸监听
		touchBall.setOnClickListener(this);// 触摸小球点击监听
		centerLayout.setOnClickListener(this);// center 布局监听
		// This view falls to the last branch of onClick, which closes the menu and passes the
		// view's tag to doTouchAction.
		centerViewLayout.setOnClickListener(this);// center 透明区域监听(无动画)
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i) != null) {
				imgList.get(i).setOnClickListener(this);
			}
		}
	}

	/**
	 * Layout params of the menu window, kept so onClick can add the same window again.
	 */
	WindowManager.LayoutParams paramss;

	// 创建菜单所在的层
	private void createCenterView() {
		// Fills the whole display and is not focusable, so key input goes to the app window
		// underneath.
		paramss = new WindowManager.LayoutParams();
		paramss.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		paramss.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		paramss.gravity = Gravity.CENTER;
		paramss.width = PhoneUtil.getDisplayWidth(context);
		paramss.height = PhoneUtil.getDisplayHeight(context);
		paramss.format = PixelFormat.RGBA_8888;
		wm.addView(centerView, paramss);
	}

	/**
	 * Set to the same object as params, so drags also change the params used when the ball is
	 * re-added.
	 */
	WindowManager.LayoutParams touchBallparams;

	// 创建小球图标所在的层
	private void createTouchBallView() {
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		isAdd = true;
		if (ZenrizaPwrdSharePreferencUtil.getBallParam(context) != null) {
			//添加悬浮球在之前标记位置
			params.x = ZenrizaPwrdSharePreferencUtil.getBallParam(context).x;
			params.y = ZenrizaPwrdSharePreferencUtil.getBallParam(context).y;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.RGBA_8888;
			touchBallparams = params;
			wm.addView(touchBallView, params);
			if (params.x > 2200) {
				handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
			} else if (params.x < 300) {
				handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
			} else {
				if (params.y < 200) {
					handler.sendEmptyMessageDelayed(BACK_TOP_PART, TRAS * 50);
				}
				if (params.y > 900) {
					handler.sendEmptyMessageDelayed(BACK_BOTTOM_PART, TRAS * 50);
				}
			}
		} else {
			//首次添加悬浮球默认位置
			try {
				// The cycle_postion string picks a start corner or side; left positions use x 0
				// and a left tuck, right ones use x at full display width and a right tuck, and an
				// unknown value falls back to right middle.
				if (context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "cycle_postion")).equals("up_left")) {
					// 00 UP_Left
					params.x = 0;
					params.y = 0;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
				} else if (context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "cycle_postion"))
						.equals("down_left")) {
					// 左下角
					params.x = 0;
					// y is set to the full display height for the bottom-left start.
					params.y = PhoneUtil.getDisplayHeight(context);
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
				} else if (context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "cycle_postion"))
						.equals("center_left")) {
					// 左中
					params.x = 0;
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
				} else if (context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "cycle_postion"))
						.equals("center_right")) {
					// 右中
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
				} else if (context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "cycle_postion"))
						.equals("down_right")) {
					// 右下角
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context);
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
				} else if (context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "cycle_postion"))
						.equals("up_right")) {
					// 右上角
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = 0;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
				} else {
					// 默认右中
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
				}
			} catch (Exception e) {
				//默认右上角
				params.x = PhoneUtil.getDisplayWidth(context);
				params.y = 0;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.format = PixelFormat.RGBA_8888;
				touchBallparams = params;
				wm.addView(touchBallView, params);
				handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
			}
		}
	}

	/**
	 * Opening scales the container from 0.1 to 1.3 in 150 ms, then back to 1.0 in 100 ms; closing
	 * scales 1.0 to 1.3 in 150 ms, then down to 0.1 in 100 ms. Every scale pivots on the view's
	 * centre, and fill-after keeps the final scale until the next animation.
	 */
	private void createAnimation() {
		scaleAnimationAdd = new ScaleAnimation(0.1f, 1.3f, 0.1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationAdd.setDuration(150);// 设置缩放动画时长

		final ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(100);// 设置缩放动画时长

		scaleAnimationAdd.setFillAfter(true);// 动画结束后保持最终状态

		scaleAnimation.setFillAfter(true);// 动画结束后保持最终状态

		scaleAnimationAdd.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// On major version 8 or above the ball window is detached while the menu is open;
				// the first character of the release string is parsed, so "8.1.0" gives 8. isAdd
				// stops a second removal.
				if (isAdd && !TextUtils.isEmpty(getVersion())
						&& Integer.parseInt(getVersion().substring(0, 1)) >= 8) {
					try {
						wm.removeView(touchBallView);
					} catch (Exception e) {
						LogUtil.debugLog("removeView " + e.getMessage());

					}
					isAdd = false;
				}
				// Starts the second stage of the open chain.
				centerViewLayout.startAnimation(scaleAnimation);
			}
		});
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Icons become visible and then run their path animations, one per configured
				// slot.
				showIcon();
				if (level > 4) {
					startFirstAnimation();
					startSecondAnimation();
					startThirdAnimation();
					startForAnimation();
					startFiveAnimation();
					if (level > 5) {
						startSixAnimation();
						if (level > 6) {
							startSevenAnimation();
							if (level > 7)
								startEightAnimation();
						}
					}
				}
			}
		});
		scaleAnimationPlus = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationPlus.setDuration(150);// 设置缩放动画时长

		final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.3f, 0.1f, 1.3f, 0.1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation2.setDuration(100);// 设置缩放动画时长

		scaleAnimationPlus.setFillAfter(true);// 动画结束后保持最终状态

		scaleAnimation2.setFillAfter(true);// 动画结束后保持最终状态

		scaleAnimationPlus.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Re-attaches the ball before the menu shrinks, using the params last applied to
				// it.
				if (!isAdd && !TextUtils.isEmpty(getVersion())
						&& Integer.parseInt(getVersion().substring(0, 1)) >= 8) {
					try {
						wm.addView(touchBallView, touchBallparams);
					} catch (Exception e) {
						LogUtil.debugLog("addView " + e.getMessage());
					}
					isAdd = true;
				}
				centerViewLayout.startAnimation(scaleAnimation2);

			}
		});
		scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Starts the slide back to oldX/oldY; showDot also hides the menu, and on major
				// version 8 or above the menu window is removed, which is why onClick re-adds it.
				handler.sendEmptyMessage(BALL_BACK);
				showDot();
				if (!TextUtils.isEmpty(getVersion()) && Integer.parseInt(getVersion().substring(0, 1)) >= 8) {
					Log.e("zenriza_sdk", "当前版本是8.0及以上版本 remove view ");
					try {
						wm.removeViewImmediate(centerView);
					} catch (Exception e) {
						LogUtil.debugLog("removeViewImmediate Error " + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 绑定点击小球触摸拖动位置事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw coordinates are screen positions and drive the window position; getX/getY below give
		// the offset inside the ball.
		x = event.getRawX();

		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			isMoving = false;
			// Window position that centres the ball; for a 1080 px wide display and a 120 px ball,
			// 540 - 60 = 480.
			centerX = PhoneUtil.getDisplayWidth(context) / 2 - touchBall.getWidth() / 2;
			centerY = PhoneUtil.getDisplayHeight(context) / 2 - touchBall.getHeight() / 2;
			touchX = event.getX();
			touchY = event.getY();
			startX = event.getRawX();
			startY = event.getRawY();
			// Switches to the pressed image, restores full opacity and cancels any pending fade
			// step.
			touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_dot_p"));
			if (PhoneUtil.getAndroidSDKVersion() >= 16) {
				touchBall.setAlpha(1f);
			}
			handler.removeMessages(BALL_STATUS_CHANGE);// 按下时取消小球渐变隐藏
			break;
		case MotionEvent.ACTION_MOVE:// 移动
			// A 1 ms translation from 0 to 0 replaces any fill-after tuck offset, so the whole
			// ball shows while dragging; pending tucks are cancelled too.
			ballTranslation(false, 1, 0, 0, 0, 0);
			handler.removeMessages(BACK_RIGHT_PART);
			handler.removeMessages(BACK_BOTTOM_PART);
			handler.removeMessages(BACK_LEFT_PART);
			handler.removeMessages(BACK_TOP_PART);
			// Movement counts as a drag only past 10 px on either axis; a press at x 500 that
			// reaches 507 does not move the window.
			if (startX - x > 10 || startX - x < -10 || startY - y < -10 || startY - y > 10) {
				isMoving = true;
				// endY is lowered by half the ball height, which the bottom slide then uses to
				// size its steps.
				params.x = (int) (x - touchX);
				params.y = (int) (y - touchY);
				endX = (int) (x - touchX);
				endY = (int) ((y - touchY) - touchBall.getHeight() / 2);
				updateTouchBallView();
			}

			break;
		case MotionEvent.ACTION_UP:// 放手
			// After a drag, being within three ball heights of the bottom picks the bottom edge,
			// otherwise the nearer side. Example: display height 1920, ball 120, y 1600 gives 320
			// < 360, so BACK_BOTTOM.
			if (isMoving) {
				if (PhoneUtil.getDisplayHeight(context) - params.y < touchBall.getHeight() * 3) {
					handler.sendEmptyMessage(BACK_BOTTOM);
				} else {
					if (params.x < PhoneUtil.getDisplayWidth(context) / 2) {
						handler.sendEmptyMessage(BACK_LEFT);
					} else {
						handler.sendEmptyMessage(BACK_RIGHT);
					}
				}
			}
			
			// The fade starts 1 s after every release, taps included.
			handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, 1000);

			touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_dot_n"));
			touchX = touchY = 0;
			break;
		default:
			break;
		}
		return isMoving;
	}

	// ==========================dot 和 center切换==========================

	private Activity activity;

	/**
	 * 更新小悬浮窗在屏幕中的位置
	 */
	private void updateTouchBallView() {

		if (activity != null && !activity.isFinishing()) {
			try {
				wm.updateViewLayout(touchBallView, params);

			} catch (Exception e) {
				LogUtil.debugLog("updateTouchBallView Error " + e.getMessage());

			}

		}

	}

	/**
	 * Showing the dot also collapses the menu and restarts the fade timer through hideCenter.
	 */
	public void showDot() {
		LogUtil.debugLog("展示dot");
		dotLayout.setVisibility(VISIBLE);
		hideCenter();
	}

	public void hideDot() {
		dotLayout.setVisibility(GONE);
	}

	public void showLabel() {
		dotLabel.setVisibility(VISIBLE);
	};

	public void hideLabel() {
		dotLabel.setVisibility(GONE);
	};

	/**
	 * Null slots are skipped; hideIcon below does the reverse.
	 */
	private void showIcon() {
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i) != null) {
				imgList.get(i).setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < tvList.size(); i++) {
			if (tvList.get(i) != null) {
				tvList.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideIcon() {
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i) != null) {
				imgList.get(i).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < tvList.size(); i++) {
			if (tvList.get(i) != null) {
				tvList.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Records the current position for BALL_BACK, then starts the slide to the centre; the menu
	 * appears only when that slide ends.
	 */
	public void showCenter() {
		oldX = params.x;
		oldY = params.y;
		LogUtil.debugLog("showCenter");
		handler.sendEmptyMessage(BALL_MOVE_CENTER);
		isDotOpen = true;
	}

	/**
	 * Cancelling before rescheduling keeps a single fade chain running, which starts 500 ms later.
	 */
	public void hideCenter() {
		isDotOpen = false;
		hideIcon();
		centerLayout.setVisibility(View.GONE);
		centerViewLayout.setVisibility(View.GONE);
		Log.e("zenriza_sdk", "centerLayout gone");
		handler.removeMessages(BALL_STATUS_CHANGE);
		handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, 500);
		Log.e("zenriza_sdk", "centerLayout state = " + centerLayout.getVisibility());
	}

	/**
	 * 小圆球和菜单点击事件
	 */
	@Override
	public void onClick(final View v) {
		LogUtil.debugLog(">>>>>>>" + v.getId());
		if (v.getId() == ZenriZaPwrdResourceUtil.getId(context, "touch_ball")) {
			LogUtil.debugLog("dot click stat time = " + System.currentTimeMillis());
			System.currentTimeMillis();
			// Help config is fetched only when no activity data is cached; the request runs
			// asynchronously and the menu opens without waiting for it.
			if (TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getActivityData(context))) {
				ZenriZaPwrdNetWorkRoute.getInstance().getGameHelpConfig(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
					@Override
					public void result(Response fromJson) {
						// The response is used only when its code parses to 0 and it has cycle
						// entries; content of "activity", "order" and "qa" entries is cached under
						// separate keys.
						if (fromJson != null && Integer.parseInt(fromJson.getCode()) == 0 && fromJson.getCycle() != null
								&& fromJson.getCycle().size() > 0) {
							LogUtil.debugLog("dot click middle time = " + System.currentTimeMillis());
							System.currentTimeMillis();
							for (int i = 0; i < fromJson.getCycle().size(); i++) {
								if (fromJson.getCycle().get(i).getType().equals("activity")
										&& fromJson.getCycle().get(i).getContent() != null) {
									ZenrizaPwrdSharePreferencUtil.saveActivityData(context, new Gson()
											.toJson(fromJson.getCycle().get(i).getContent()));
									LogUtil.debugLog(
											"dot activity = " + ZenrizaPwrdSharePreferencUtil.getActivityData(context));
									// The first page's native flag decides whether the activity
									// item opens a native or a web screen.
									ActivityConfigBean bean = new Gson().fromJson(
											ZenrizaPwrdSharePreferencUtil.getActivityData(context), ActivityConfigBean.class);
									if (bean != null && bean.getPages() != null && bean.getPages().size() > 0) {
										AssistManager.getInstance().isCustomerActivity = bean.getPages().get(0).isNative();
										LogUtil.debugLog(
												"活动界面状态 自定义吗 = " + AssistManager.getInstance().isCustomerActivity);
									}
								}

								if (fromJson.getCycle().get(i).getType().equals("order")
										&& fromJson.getCycle().get(i).getContent() != null) {
									ZenrizaPwrdSharePreferencUtil.saveOrderData(context,
											new Gson().toJson(fromJson.getCycle().get(i).getContent()));
									LogUtil.debugLog("dot order = "
											+ new Gson().toJson(fromJson.getCycle().get(i).getContent()));
									LogUtil.debugLog("dot order = " + ZenrizaPwrdSharePreferencUtil.getOrderData(context));

									if (ZenrizaPwrdSharePreferencUtil.getOrderData(context) != null
											&& ZenrizaPwrdSharePreferencUtil.getOrderData(context).size() > 0) {
										LogUtil.debugLog(ZenrizaPwrdSharePreferencUtil.getOrderData(context).get(0).toString());
										// The first cached order entry's native flag decides
										// whether orders open natively or on the web.
										AssistManager.getInstance().isCustomerOrder = ZenrizaPwrdSharePreferencUtil.getOrderData(context).get(0)
												.isNative();
									}
								}

								if (fromJson.getCycle().get(i).getType().equals("qa")
										&& fromJson.getCycle().get(i).getContent() != null) {
									// The qa content is cast to String, so it must arrive as a
									// string.
									String content = (String) fromJson.getCycle().get(i).getContent();
									ZenrizaPwrdSharePreferencUtil.setCustomerUrl(context, content);
									LogUtil.debugLog("dot qa =" + content);
								}
							}
						}
						LogUtil.debugLog("dot click end time = " + System.currentTimeMillis());
					}

					@Override
					public void failByDialog(Response fromJson) {
					}
				});
			}
			// The first tap skips re-adding, since createCenterView already attached the menu
			// window.
			if (isShowOneTime) {
				if (!TextUtils.isEmpty(getVersion()) && Integer.parseInt(getVersion().substring(0, 1)) >= 8) {
					Log.e("zenriza_sdk", "当前版本是8.0及以上版本 remove view ");
					try {
						wm.addView(centerView, paramss);
					} catch (Exception e) {
						LogUtil.debugLog("addView " + e.getMessage());

					}
				}
			} else {
				isShowOneTime = true;
			}
			showCenter();
			LogUtil.debugLog(">>>showCenter>>>>" + v.getId());
		} else if (v.getId() == ZenriZaPwrdResourceUtil.getId(context, "center_layout")) {
			LogUtil.debugLog(">>scaleAnimationPlus>>>>" + v.getId());
			// Starts the close chain; no action runs for this branch.
			centerViewLayout.startAnimation(scaleAnimationPlus);
		} else {
			LogUtil.debugLog(">>>>doTouchAction>>>" + v.getId());

			centerViewLayout.startAnimation(scaleAnimationPlus);
			// The action runs 500 ms later, after the 250 ms close chain, so the next screen opens
			// once the menu has shrunk.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					doTouchAction((String) v.getTag());
				}
			}, 500);
		}
	}

	/**
	 * Dispatches on the tag set by choose; a null tag, as on an untagged view, returns at once.
	 */
	private void doTouchAction(String tag) {
		LogUtil.debugLog("被点击的view的tag = " + tag);
		if (tag == null)
			return;
		if (tag.equals(items[0])) {// 登录账户
			// Each branch posts a label-state event naming its channel so the unread marker can be
			// cleared.
			EventBus.getDefault().post(new MessageReceiverEvent(
					WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE, "unread_topic_channel_account"));
			AssistManager.getInstance().showDotUser(context);
			ballflag = false;
			LogUtil.debugLog(">>showDotUser>>");
		} else if (tag.equals(items[1])) {// 活动公告
			// Opens nothing when no activity data is cached; otherwise the cached native flag
			// chooses the native or the web screen, and only the web intent gets the isNative
			// extra.
			if(!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getActivityData(context))) {
				Intent customer = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
				Intent customer_native = new Intent(context, ZenriZaPwrdSdkCustomerActivity.class);
				customer.putExtra("isNative", AssistManager.getInstance().isCustomerActivity);

				if (!AssistManager.getInstance().isCustomerActivity)// h5
					context.startActivity(customer);
				else// native
					context.startActivity(customer_native);
				EventBus.getDefault().post(new MessageReceiverEvent(
						WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE, "unread_topic_channel_activity"));
				LogUtil.debugLog(">>showDot_activity_announcement>>");
				ballflag = false;
			}else {
				LogUtil.debugLog(">>showDot_activity_announcement>> error no data");
			}
		} else if (tag.equals(items[7])) {//google play service
			goGoogle();
			ballflag = false;
			LogUtil.debugLog(">>google>>");

		} else if (tag.equals(items[3])) {// 订单查询
			LogUtil.debugLog(">>order>>");
			// Requires cached order data; both screens receive type 5, and the cached native flag
			// picks which one starts.
			if(ZenrizaPwrdSharePreferencUtil.getOrderData(context) != null && ZenrizaPwrdSharePreferencUtil.getOrderData(context).size() > 0) {
				SignManager.getInstance().afEvent(context, "sdkopenorder", null);
				if(AssistManager.getInstance().isCustomerOrder) {
					//native order

					Intent customer = new Intent(context, ZenrizaPwrdOrderListView.class);
					customer.putExtra("type", 5);
					context.startActivity(customer);
					LogUtil.debugLog(">>order>> native show");

				}else {
					//h5
					Intent customer = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
					customer.putExtra("type",5);
					context.startActivity(customer);
					LogUtil.debugLog(">>order>> web show");
				}
				ballflag = false;
			}else {
				LogUtil.debugLog(">>order>> error no data ");
			}
		} else if (tag.equals(items[4])) {// 客服
			LogUtil.debugLog(">>>>客服>>>");
			// Opens customer service only once a customer URL has been cached from the help
			// config.
			if(!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getCustomerUrl(context))) {
				SignManager.getInstance().afEvent(context, "sdkopencustomerservice", null);
				AssistManager.getInstance().showCustomerService(context);
			}else {
				LogUtil.debugLog(">>客服>> error no data ");
			}

		} else if (tag.equals(items[2])) {// fb社区
			LogUtil.debugLog(">>>>fb社区>>>");
			// Resets the friends flag and the account manager's tag before showing the community
			// view.
			ZenrizaPwrdSharePreferencUtil.savaHaveFriends(context, false);
			AccountManager.getInstance().tag = 0;
			RITAIPWRDPlatform.getInstance().showFacebookCommunityView(context, 1);
			EventBus.getDefault().post(new MessageReceiverEvent(
					WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE, "unread_topic_channel_fb"));
			ballflag = false;
		} else if (tag.equals(items[6])) {// 热门游戏
			LogUtil.debugLog(">>>>热门游戏>>>");
			// Runs goGoogle and also opens the web screen with type 3, then hides this item's
			// badge through the platform's dot instance.
			goGoogle();
			EventBus.getDefault().post(new MessageReceiverEvent(
					WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE, "unread_topic_channel_hot_game"));
			RITAIPWRDPlatform.getInstance().dot.isHotGameLabelShow(false);
			Intent customer = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
			customer.putExtra("type", 3);
			context.startActivity(customer);
			ballflag = false;
		} else if (tag.equals(items[5])) {// 账户登出
			// Logs out only after the confirmation dialog's OK button; isSdkLoginOut is set before
			// loginOut is called.
			ballflag = false;
			AlertDialogUtil
					.showAlert(context,
							context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "alert_loginout")),
							new AlertDialogUtil.AlertListener() {
								@Override
								public void onClickOKButton() {
									LogUtil.debugLog(
											"小助手登出 = " + ZenriZaPwrdUserInfo.getIntantce().type);
									AccountManager.getInstance().isSdkLoginOut = true;
									RITAIPWRDPlatform.getInstance().loginOut(context);
								}

								@Override
								public void onClickCancleButton() {

								}
							});
		}
	}

	/**
	 * When the player is not signed in to Google Play Games, sign-in runs first and the play
	 * screen opens only on success; failure is only logged.
	 */
	private void goGoogle() {
		LogUtil.debugLog("+++++++++++++++goGoogle+++++++++++++  ");
		if (!GameSdkManager.getInstance().isGoogleGameLogin(context)) {
			GameSdkManager.getInstance().goGooglePlay(context, new ConnectCallBack() {
				@Override
				public void onSuccess(Player player) {
					LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay onSuccess＝＝＝＝＝＝＝＝");
					Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("isDot", true);
					context.startActivity(intent);
				}

				@Override
				public void onFail(String message) {
					LogUtil.debugLog("onFail =" + message);
				}
			});
		} else {
			Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("isDot", true);
			context.startActivity(intent);
		}
	}

	/**
	 * 清理资源关闭浮动窗口
	 */
	public void clean() {
		LogUtil.debugLog("clean dot");
		if (zenriZaBroadcastReceiver != null) {
			try {
				context.unregisterReceiver(zenriZaBroadcastReceiver);
			} catch (Exception e) {
			} finally {
				zenriZaBroadcastReceiver = null;
				LogUtil.debugLog("解除游戏小助手广播");
			}

		}
		try {
			wm.removeViewImmediate(touchBallView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			wm.removeViewImmediate(centerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the system status bar height in pixels, or -1 when the dimension is not found.
	 */
	private static int getTitleHight(Context context) {
		int result = -1;

		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {

			result = context.getResources().getDimensionPixelSize(resourceId);

		}

		LogUtil.debugLog("状态栏高度：" + result);

		return result;

	}

	// ========================动画===================

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == BACK_BOTTOM) {
				if (currentFrame != FRAME) {
					// Steps by a tenth of the gap to the display bottom; height 1920 and endY 1500
					// give 42 px per frame, and the end snaps y to the height minus the ball
					// height.
					params.y = params.y + (PhoneUtil.getDisplayHeight(context) - endY) / FRAME;
					updateTouchBallView();
					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_BOTTOM, TRAS / FRAME);
				} else {
					params.y = PhoneUtil.getDisplayHeight(context) - touchBall.getHeight();
					updateTouchBallView();
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endY = endX = 0;
					// After the bottom slide the tuck side is chosen: within 160 px of the right
					// edge tucks right, negative x tucks left, otherwise down.
					if (params.x > PhoneUtil.getDisplayWidth(context)-160) {
						handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
					} else if (params.x < 0) {
						handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
					} else handler.sendEmptyMessageDelayed(BACK_BOTTOM_PART, TRAS * 50);
				}
			} else if (msg.what == BACK_TOP) {
				if (currentFrame != FRAME) {
					// Moves up by a tenth of endY per frame, then snaps y to 0.
					params.y = params.y - endY / FRAME;
					updateTouchBallView();
					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_TOP, TRAS / FRAME);
				} else {
					params.y = 0;
					updateTouchBallView();
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endY = endX = 0;
					if (params.x > PhoneUtil.getDisplayWidth(context)-160) {
						handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
					} else if (params.x < 0) {
						handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
					} else handler.sendEmptyMessageDelayed(BACK_TOP_PART, TRAS * 50);
				}
			} else if (msg.what == BACK_LEFT) {
				if (currentFrame != FRAME) {
					// Moves left by a tenth of endX per frame; endX 400 gives 40 px per frame,
					// then x snaps to 0.
					params.x = params.x - endX / FRAME;
					updateTouchBallView();
					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_LEFT, TRAS / FRAME);
				} else {
					params.x = 0;
					// Keeps the ball from resting above the status bar after a side slide.
					if (params.y <= getTitleHight(context)) {
						params.y = getTitleHight(context);
					}
					updateTouchBallView();
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endY = endX = 0;
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
				}

			} else if (msg.what == BACK_RIGHT) {
				if (currentFrame != FRAME) {
					// Steps by a tenth of the gap to the right edge, then snaps x to the display
					// width minus the ball width.
					params.x = params.x + (PhoneUtil.getDisplayWidth(context) - endX) / FRAME;
					updateTouchBallView();
					currentFrame++;
					handler.sendEmptyMessageDelayed(BACK_RIGHT, TRAS / FRAME);
				} else {
					params.x = PhoneUtil.getDisplayWidth(context) - touchBall.getWidth();
					if (params.y <= getTitleHight(context)) {
						params.y = getTitleHight(context);
					}
					updateTouchBallView();
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					currentFrame = 0;
					endY = endX = 0;
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
				}
			} else if (msg.what == BALL_STATUS_CHANGE) { // 小球逐渐变为半透明
				// Alpha drops 0.04 every 10 ms while above 0.6, so from 1.0 it takes about ten
				// steps, around 100 ms.
				if (PhoneUtil.getAndroidSDKVersion() >= 16 && touchBall.getAlpha() > 0.6f) {
					touchBall.setAlpha(touchBall.getAlpha() - 0.04f);
					touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_dot_n"));
					handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, TRAS / FRAME);
				}
			} else if (msg.what == BALL_MOVE_CENTER) { // 动画(二维圆点切换到圆球动画)
				if (currentFrame != FRAME) {
					// Moves a tenth of the offset to the centre per frame; oldX 0 and centerX 480
					// give 48 px per frame. Integer division can leave the ball a few pixels
					// short, since the end does not snap.
					params.x = params.x + (centerX - oldX) / FRAME;
					params.y = params.y + (centerY - oldY) / FRAME;
					updateTouchBallView();
					currentFrame++;
					handler.sendEmptyMessageDelayed(BALL_MOVE_CENTER, TRAS / FRAME);
				} else {
					updateTouchBallView();
					currentFrame = 0;
					// Once at the centre the dot hides, the menu shows and the open scale chain
					// starts.
					hideDot();
					centerLayout.setVisibility(View.VISIBLE);
					centerViewLayout.setVisibility(View.VISIBLE);

					Log.e("zenriza_sdk", "centerLayout visible");
					centerViewLayout.startAnimation(scaleAnimationAdd);
				}
			} else if (msg.what == BALL_BACK) { // 动画(圆球切换到二维圆点动画)
				if (currentFrame != FRAME) {
					// Reverses the centre slide with the same step sizes, then snaps exactly to
					// oldX/oldY and saves it.
					params.x = params.x - (centerX - oldX) / FRAME;
					params.y = params.y - (centerY - oldY) / FRAME;
					updateTouchBallView();
					currentFrame++;
					handler.sendEmptyMessageDelayed(BALL_BACK, TRAS / FRAME);
				} else {
					params.x = oldX;
					params.y = oldY;
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					updateTouchBallView();
					currentFrame = 0;
					if (ballflag) {
						hideDot();
					}
					if (params.x > PhoneUtil.getDisplayWidth(context)-160) {
						this.sendEmptyMessageDelayed(BACK_RIGHT_PART, TRAS * 50);
					} else if (params.x <= 0) {
						this.sendEmptyMessageDelayed(BACK_LEFT_PART, TRAS * 50);
					} else {
						// Only a position exactly on the top edge or exactly at the bottom resting
						// y gets a vertical tuck.
						if (params.y == 0) {
							this.sendEmptyMessageDelayed(BACK_TOP_PART, TRAS * 50);
						}
						if (params.y == PhoneUtil.getDisplayHeight(context)-touchBall.getHeight()) {
							this.sendEmptyMessageDelayed(BACK_BOTTOM_PART, TRAS * 50);
						}
					}
				}
			} else if (msg.what == BACK_RIGHT_PART) {

				// Moves only the ball image, by half the window width over 300 ms; fill-after
				// keeps it tucked while the window stays put.
				ballTranslation(false, 300, 0, touchBallView.getWidth() / 2, 0, 0);
			} else if (msg.what == BACK_LEFT_PART) {
				ballTranslation(false, 300, 0, -touchBallView.getWidth() / 2, 0, 0);
			} else if (msg.what == BACK_TOP_PART) {
				ballTranslation(false, 300, 0, 0, 0, -touchBallView.getWidth() / 2);
			} else if (msg.what == BACK_BOTTOM_PART) {
				ballTranslation(false, 300, 0, 0, 0, touchBallView.getWidth() / 2);
			}
		}
	};

	/**
	 * Each icon and its text share one path of dp points converted with dip2px; this first path is
	 * a single point at the origin.
	 */
	private void startFirstAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, 0), dip2px(context, 0));
		center1.startAnimation(new PathAnimation(path));
		center_text1.startAnimation(new PathAnimation(path));
	}

	private void startSecondAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, 54), dip2px(context, -25));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center2.startAnimation(new PathAnimation(path));
		center_text2.startAnimation(new PathAnimation(path));
	}

	private void startThirdAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, 72), dip2px(context, -83));
		path.lineTo(dip2px(context, 18), dip2px(context, -58));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center3.startAnimation(new PathAnimation(path));
		center_text3.startAnimation(new PathAnimation(path));
	}

	private void startForAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, 30), dip2px(context, -132));
		path.lineTo(dip2px(context, -24), dip2px(context, -107));
		path.lineTo(dip2px(context, -42), dip2px(context, -49));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));

		center4.startAnimation(new PathAnimation(path));
		center_text4.startAnimation(new PathAnimation(path));
	}

	private void startFiveAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, -23), dip2px(context, -132));
		path.lineTo(dip2px(context, -64), dip2px(context, -107));
		path.lineTo(dip2px(context, -102), dip2px(context, -49));
		path.lineTo(dip2px(context, -50), dip2px(context, 0));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));

		center5.startAnimation(new PathAnimation(path));
		center_text5.startAnimation(new PathAnimation(path));
	}

	private void startSixAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, -67), dip2px(context, -83));
		path.lineTo(dip2px(context, -121), dip2px(context, -58));
		path.lineTo(dip2px(context, -139), dip2px(context, 0));
		path.lineTo(dip2px(context, -97), dip2px(context, 49));
		path.lineTo(dip2px(context, -44), dip2px(context, 49));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center6.startAnimation(new PathAnimation(path));
		center_text6.startAnimation(new PathAnimation(path));
	}

	private void startSevenAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, -55), dip2px(context, -25));
		path.lineTo(dip2px(context, -99), dip2px(context, 0));
		path.lineTo(dip2px(context, -127), dip2px(context, 38));
		path.lineTo(dip2px(context, -85), dip2px(context, 107));
		path.lineTo(dip2px(context, -32), dip2px(context, 107));
		path.lineTo(dip2px(context, 12), dip2px(context, 58));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center7.startAnimation(new PathAnimation(path));
		center_text7.startAnimation(new PathAnimation(path));
	}

	private void startEightAnimation() {
		Path path = new Path();
		path.moveTo(dip2px(context, -55), dip2px(context, -25));
		path.lineTo(dip2px(context, -99), dip2px(context, 0));
		path.lineTo(dip2px(context, -127), dip2px(context, 38));
		path.lineTo(dip2px(context, -85), dip2px(context, 107));
		path.lineTo(dip2px(context, -32), dip2px(context, 107));
		path.lineTo(dip2px(context, 12), dip2px(context, 58));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center8.startAnimation(new PathAnimation(path));
		center_text8.startAnimation(new PathAnimation(path));
	}

	/**
	 * Rounds to the nearest pixel; 54 dp at density 2.75 gives 148.5 + 0.5, so 149.
	 */
	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Translates the ball image, not its window, and keeps the end offset; when it ends, every
	 * pending tuck message is cleared and showCenter runs if isShowCenter is set.
	 */
	public void ballTranslation(final boolean isShowCenter, long duration, float fromX, float toX, float fromY,
			float toY) {
		translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
		translateAnimation.setDuration(duration);// 设置平移动画时长

		translateAnimation.setFillAfter(true);// 动画结束后保持最终状态
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isShowCenter)
					showCenter();
				handler.removeMessages(BACK_RIGHT_PART);
				handler.removeMessages(BACK_LEFT_PART);
				handler.removeMessages(BACK_TOP_PART);
				handler.removeMessages(BACK_BOTTOM_PART);
			}
		});
		touchBall.startAnimation(translateAnimation);
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return 当前Android系统版本号
	 */
	public static String getVersion() {
		return Build.VERSION.RELEASE;// Android系统版本号
	}

	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

	/**
	 * The int extra "type" selects the action: 80000 shows the dot and resets the flags, 80001
	 * starts the close animation, and any other value, including a missing extra that reads as 0,
	 * does nothing.
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type == 80000) {
				LogUtil.debugLog("收到小助手打开广播");
				showDot();
				ballflag = false;
				isDotOpen = false;
			} else if (type == 80001) {
				centerViewLayout.startAnimation(scaleAnimationPlus);
				isDotOpen = false;
				LogUtil.debugLog("收到小助手关闭广播");
			}
		}

	}
}
