/*
 * Runs WeChat sharing and payment through one shared instance. The Context-based share and pay
 * methods store the caller's ShareCallBack and check by reflection that the host app has
 * <package>.wxapi.WXEntryActivity or WXPayEntryActivity. They then start that activity with the
 * payload as intent extras, plus a "tag" extra that names the action. Image and music thumbnails
 * go into the shared bitmap field, not into the intent. The IWXAPI-based methods build
 * SendMessageToWX or PayReq requests, shrink thumbnails with bmpToByteArray and send them straight
 * away; init must run first so that appID and iwxapi are set.
 */
package com.brimemex.sdk.vx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class Share {
	/**
	 * 微信分享结果回调
	 * */
	public ShareCallBack getCallBack() {
		// Returns the callback stored by the latest share or pay call; each such call replaces it,
		// so only the most recent caller can receive a result.
		return callBack;
	}

	public void setCallBack(ShareCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Reads the flag that turns logDebug output on; it starts as true.
	 */
	public boolean isIs() {
		return enabled;
	}

	public void setIs(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 单例对象
	 * */
	public static Share getInstance() {
		// Lazily creates the shared instance while holding the mInstanceSync lock.
		synchronized (mInstanceSync) {
			if (mInstance == null) {
				mInstance = new Share();
			} else
				return mInstance;
		}
		return mInstance;

	}

	/**
	 * 初始化
	 * */
	public void init(Context c, String appid) {
		// A null appid leaves appID and iwxapi as they were, whether that is an earlier value or
		// null.
		if (appid != null) {
			appID = appid;
			iwxapi = WXAPIFactory.createWXAPI(c, appID + "", true);
		}
	}

	/**
	 * 分享文本到微信
	 * 
	 * @param c
	 * @param data
	 *            文本
	 * @param desc
	 *            描述
	 * @param type
	 *            类型
	 *            0:聊天
	 *            1:朋友圈
	 * @param callBack
	 *            回调
	 */
	public void shareText(Context c, String data, String desc, int type,
			ShareCallBack callBack) {
		Log.e("zenriza_sdk", "sdk 开始分享文本");
		// When the entry activity class is missing, nothing happens and no callback is made.
		if (isShareExit(c)) {
			this.callBack = callBack;
			try {
				Class<?> classEntry = Class.forName(c.getPackageName()
						+ ".wxapi.WXEntryActivity");
				Intent intent = new Intent(c, classEntry);
				// Every extra here is a String, including type, so type 1 arrives as "1".
				intent.putExtra("text", data + "");
				intent.putExtra("desc", desc + "");
				intent.putExtra("type", type + "");
				intent.putExtra("tag", "text");
				((Activity) c).startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// Reports code 10000 to the callback when the entry class cannot be loaded.
				this.callBack.result(10000);
			}
		}

	}

	/**
	 * 微信支付
	 * */
	public void pay(Context c, String partnerid, String prepayid,
			String noncestr, String timestamp, String packageValue,
			String paySign, ShareCallBack callBack) {
		// When WXPayEntryActivity is missing, the method returns without calling back.
		if (isPayExit(c)) {
			this.callBack = callBack;
			try {
				Class<?> classEntry = Class.forName(c.getPackageName()
						+ ".wxapi.WXPayEntryActivity");
				Intent intent = new Intent(c, classEntry);
				// Each argument is concatenated into a String, so a null argument arrives as
				// "null".
				intent.putExtra("partnerId", partnerid + "");
				intent.putExtra("prepayId", prepayid + "");
				intent.putExtra("nonceStr", noncestr + "");
				intent.putExtra("sign", paySign + "");
				intent.putExtra("timeStamp", timestamp + "");
				intent.putExtra("packageValue", packageValue + "");
				intent.putExtra("tag", "pay");
				((Activity) c).startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				this.callBack.result(10000);

			}
		}

	}

	/**
	 * 微信支付
	 * */
	public void pay(Context c, Map<String, String> datas, ShareCallBack callBack) {
		if (isPayExit(c)) {
			this.callBack = callBack;
			try {
				Class<?> classEntry = Class.forName(c.getPackageName()
						+ ".wxapi.WXPayEntryActivity");
				Intent intent = new Intent(c, classEntry);
				// Each map entry becomes an extra under its own key; a null or empty map still
				// starts the activity with only the tag.
				if (datas != null && !datas.isEmpty()) {
					for (String key : datas.keySet()) {
						logDebug("key= " + key + " and value= " + datas.get(key));
						intent.putExtra(key, datas.get(key));
					}
				}
				// Put after the map entries, so a map key named "tag" is overwritten with "pay".
				intent.putExtra("tag", "pay");
				((Activity) c).startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				this.callBack.result(10000);

			}
		}

	}

	/**
	 * 分享图片
	 * 
	 * @param c
	 * @param desc
	 *            描述
	 * @param bmp
	 *            图片的bitmap
	 * @param type
	 *            类型
	 *            0:聊天
	 *            1:朋友圈
	 * @param callBack
	 *            回调
	 */
	public void shareImage(Context c, String desc, Bitmap bmp, int type,
			ShareCallBack callBack) {
		if (isShareExit(c)) {
			this.callBack = callBack;
			try {
				Class<?> classEntry = Class.forName(c.getPackageName()
						+ ".wxapi.WXEntryActivity");
				Intent intent = new Intent(c, classEntry);
				// The bitmap is not put in the intent; the scaled copy is left in the shared
				// bitmap field instead.
				intent.putExtra("desc", desc + "");
				intent.putExtra("type", type + "");
				intent.putExtra("tag", "img");
				// The scale factor is the longer side divided by THUMB_SIZE in integer division, at
				// least 1. 600x300 gives 4 and a 150x75 copy, 400x200 gives 2 and a 200x100 copy,
				// and 100x50 stays 100x50.
				if (bmp.getWidth() > bmp.getHeight()) {
					beishu = Math.max(1, bmp.getWidth() / THUMB_SIZE);
				} else {
					beishu = Math.max(1, bmp.getHeight() / THUMB_SIZE);
				}
				bitmap = Bitmap.createScaledBitmap(bmp,
						(int) (bmp.getWidth() / beishu),
						(int) (bmp.getHeight() / beishu), true);
				// The caller's bitmap is recycled, and only the scaled copy in bitmap stays
				// usable. A same-size immutable bitmap is its own copy and is kept.
				if (bitmap != bmp) {
					bmp.recycle();
				}
				((Activity) c).startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				this.callBack.result(10000);
			}
		}

	}

	/**
	 * 分享音乐
	 * 
	 * @param c
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param thumb
	 *            图片的bitmap
	 * @param musicDataUrl
	 *            音乐URL
	 * @param type
	 *            类型
	 *            0:聊天
	 *            1:朋友圈
	 * @param callBack
	 *            回调
	 */
	public void shareMusic(Context c, String title, String description,
			Bitmap thumb, String musicDataUrl, int type, ShareCallBack callBack) {

		if (isShareExit(c)) {

			this.callBack = callBack;
			try {
				Class<?> classEntry = Class.forName(c.getPackageName()
						+ ".wxapi.WXEntryActivity");
				Intent intent = new Intent(c, classEntry);
				intent.putExtra("title", title);
				intent.putExtra("desc", description);
				// Here type is put as an int, while shareText and shareImage put it as a String,
				// so the reader must fetch it with the matching type.
				intent.putExtra("type", type);
				intent.putExtra("tag", "music");
				intent.putExtra("musicDataUrl", musicDataUrl);
				// The music thumbnail is forced to 150x150 without keeping the aspect ratio, and
				// thumb is recycled unless it is that copy itself.
				bitmap = Bitmap.createScaledBitmap(thumb, getInstance().THUMB_SIZE,
						getInstance().THUMB_SIZE, true);
				if (bitmap != thumb) {
					thumb.recycle();
				}
				((Activity) c).startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				this.callBack.result(10000);
			}
		}

	}

	/**
	 * 分享电影
	 * 
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param thumb
	 *            图片的bitmap
	 * @param videoUrl
	 *            电影URL
	 * @param type
	 *            类型
	 *            0:聊天
	 *            1:朋友圈
	 * @param callBack
	 *            回调
	 */
	public void shareMovie(String title, String description, Bitmap thumb,
			String videoUrl, int type, ShareCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Builds a request id from the type followed by the current time in milliseconds, such as
	 * "image" plus that count; a null type gives the count alone, and two calls with the same type
	 * in the same millisecond get equal ids.
	 */
	public String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Encodes a bitmap for use as WeChat thumbData and tries to bring it to 32000 bytes or less.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		int i = 100;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The first try is PNG, and the quality value has no effect on this lossless format.
		bmp.compress(Bitmap.CompressFormat.PNG, i, output);
		// 超过 32000 字节时以 JPEG 逐步降低质量重新压缩
		while (output.toByteArray().length > 32000 && i != 10) {
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, i, output);
			i -= 10;

			Log.e("zenriza_sdk","压缩 "+output.toByteArray().length);
		}
		// Recycling waits until the last compress, because every pass reads bmp.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 底层api 分享文本到微信
	 * */
	public void shareText(IWXAPI iwxapi, String data, String desc, int type) {
		Log.e("zenriza_sdk", "sdk 开始分享文本");
		WXTextObject textObj = new WXTextObject();
		textObj.text = data;
		WXMediaMessage msg = new WXMediaMessage();
		msg.description = data;
		msg.mediaObject = textObj;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = getInstance().buildTransaction("text");
		req.message = msg;
		// type is used as the WeChat scene, for example WECHAT_SHARE_TYPE_TALK or
		// WECHAT_SHARE_TYPE_FRENDS.
		req.scene = type;
		iwxapi.sendReq(req);
	}

	/**
	 * 底层api 分享图片到微信
	 * */
	public void shareImage(IWXAPI iwxapi, String desc, Bitmap bmp, int type) {

		// The full bitmap is the image payload; only the thumbnail is compressed and recycled, so
		// bmp stays attached to the request.
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = desc + "";
		msg.title = "desc";
		// The thumbnail is forced to a 150x150 square, so the aspect ratio is not kept.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		// needRecycle is true, so the thumbnail is recycled after encoding.
		msg.thumbData = getInstance().bmpToByteArray(thumbBmp, true);
		Log.e("zenriza_sdk",""+msg.thumbData.length);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = getInstance().buildTransaction("image");
		req.message = msg;
		req.scene = type;
		iwxapi.sendReq(req);
	}

	/**
	 * 底层api 微信支付
	 * */
	public void pay(IWXAPI api, String partnerid, String prepayid,
			String noncestr, String timestamp, String packageValue,
			String paySign) {
		final PayReq req = new PayReq();
		// appID comes from init and is null until init has been given an appid.
		req.appId = appID;
		req.partnerId = (partnerid + "");
		req.prepayId = (prepayid + "");
		req.nonceStr = (noncestr + "");
		req.timeStamp = (timestamp + "");
		req.packageValue = packageValue + "";
		req.sign = paySign + "";
		api.sendReq(req);
	}

	/**
	 * 底层api 微信支付
	 * */
	public void pay(IWXAPI api, final Map<String, String> result,
			ShareCallBack back) {
		this.callBack = back;
		final PayReq req = new PayReq();
		req.appId = appID;
		if (result != null && !result.isEmpty()) {
			// A missing key becomes the string "null", and packageValue is a fixed value rather
			// than read from the map.
			req.partnerId = (result.get("partnerid") + "");
			req.prepayId = result.get("prepayid") + "";
			req.nonceStr = result.get("noncestr") + "";
			req.timeStamp = result.get("timestamp") + "";
			req.packageValue = "Sign=WXPay";
			req.sign = result.get("sign") + "";
		}
		// A null api falls back to the iwxapi created by init.
		if (api == null) {
			iwxapi.sendReq(req);
		} else {
			api.sendReq(req);

		}
	}

	/**
	 * 底层api 分享音乐
	 * */
	public void shareMusic(IWXAPI api, String title, String description,
			Bitmap thumb, String url, int type) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// Music is sent as a webpage object that links to url.
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is not scaled here; bmpToByteArray recycles the caller's thumb after
		// encoding it.
		Bitmap thumbBmp = thumb;
		msg.thumbData = getInstance().bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = getInstance().buildTransaction("music");
		req.message = msg;
		req.scene = type;
		api.sendReq(req);
	}

	/**
	 * 底层api 分享电影
	 * */
	public void shareMovie(IWXAPI api, String title, String description,
			Bitmap thumb, String url, int type) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = url;
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = description;
		// Scales to 150x150 and recycles thumb unless the scale returned it unchanged; the copy is
		// recycled after encoding, so the caller must not reuse thumb.
		Bitmap bitmap = Bitmap.createScaledBitmap(thumb,
				getInstance().THUMB_SIZE, getInstance().THUMB_SIZE, true);
		if (bitmap != thumb) {
			thumb.recycle();
		}
		msg.thumbData = getInstance().bmpToByteArray(bitmap, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = getInstance().buildTransaction("video");
		req.message = msg;
		req.scene = type;
		api.sendReq(req);

	}

	/**
	 * 检查Share 类是否存在
	 * */
	public boolean isShareExit(Context c) {
		// Returns false on any exception, including a null context, because getPackageName is
		// called inside the try.
		Class<?> classEntry;
		try {
			classEntry = Class.forName(c.getPackageName()
					+ ".wxapi.WXEntryActivity");
		} catch (Exception e) {
			return false;
		}
		return classEntry != null;
	}

	/**
	 * 检查Pay 类是否存在
	 * */
	public boolean isPayExit(Context c) {
		Class<?> classEntry;
		try {
			classEntry = Class.forName(c.getPackageName()
					+ ".wxapi.WXPayEntryActivity");
		} catch (Exception e) {
			return false;
		}
		return classEntry != null;
	}

	/**
	 * Side length in pixels for every thumbnail, and the divisor for the scale factor in
	 * shareImage.
	 */
	public static final int THUMB_SIZE = 150;
	public static final int MIN_SUPPORTED_VERSION = 553779201;
	/**
	 * This value and WECHAT_SHARE_TYPE_FRENDS are the scene values that callers pass as type.
	 */
	public static final int WECHAT_SHARE_TYPE_TALK = SendMessageToWX.Req.WXSceneSession;
	/**
	 * SendMessageToWX.Req.WXSceneTimeline
	 * */
	public static final int WECHAT_SHARE_TYPE_FRENDS = SendMessageToWX.Req.WXSceneTimeline;
	public String appID;
	public IWXAPI iwxapi;
	/**
	 * Holds the latest scaled image or music thumbnail from the Context-based share methods; each
	 * call replaces it.
	 */
	public Bitmap bitmap;
	public ShareCallBack callBack;
	/**
	 * Scale factor set in shareImage; it is a float but always holds a whole number, because it
	 * comes from integer division clamped to at least 1.
	 */
	float beishu;
	public Context mContext;
	static Share mInstance;
	static final Object mInstanceSync = new Object();
	/**
	 * Turns logDebug output on or off and is changed through setIs.
	 */
	boolean enabled = true;

	private void logDebug(String msg) {
		if (enabled)
			Log.e("zenriza_sdk",msg+"");
	}
}
