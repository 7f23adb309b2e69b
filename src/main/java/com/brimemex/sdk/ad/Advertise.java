/*
 * Wraps the AppsFlyer, Facebook app event, Firebase Analytics and Adbert SDKs behind one lazily
 * created shared instance. Callers pass a context to initContext first. Each init method then
 * stores its SDK's key once and creates that SDK's client. event sends a named event with a
 * parameter map to the AppsFlyer, Facebook or Firebase sender, or to all three. Each sender checks
 * its key, its client and, by reflection, that the SDK class loads, then posts the SDK call to the
 * UI thread of the stored context, which must therefore be an Activity.
 */
package com.brimemex.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adbert.AdbertTrace;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Advertise {
	/**
	 * Lazily creates the shared instance while holding a lock on String.class; both branches
	 * return the same static field.
	 */
	public static Advertise getInstance() {
		synchronized (String.class) {
			if (manager == null) {
				manager = new Advertise();
			} else {
				return manager;
			}
		}
		return manager;
	}

	private AppsFlyerLib appsFlyerLib;
	/**
	 * This field and the other keys and ids keep the first non-empty value they are given, and
	 * later init calls cannot replace them.
	 */
	private String appsflyerKey;
	private AppEventsLogger appEventsLogger;
	private String fbid;
	private FirebaseAnalytics mFirebaseAnalytics;
	private String adbert_apply_id;
	private String adbert_apply_key;
	/**
	 * Overwritten by every initContext call; it turns log output on or off.
	 */
	private boolean debug = false;
	/**
	 * Set only by the first initContext call that passes a non-null context. The senders cast it
	 * to Activity, and initFacebook and initAf read it, so initContext must run before them.
	 */
	Context context;
	public void initContext(Context c, boolean debug) {
		this.debug = debug;
		if (context == null && c != null) {
			this.context = c;
		}

		// Built from the argument c, not from the stored context, and only once.
		if (mFirebaseAnalytics == null) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
		}
	}

	public void initAdbert(String applyId, String adbert_apply_key) {
		if (!TextUtils.isEmpty(applyId) && adbert_apply_id == null) {
			this.adbert_apply_id = applyId;
		}
		if (!TextUtils.isEmpty(adbert_apply_key) && this.adbert_apply_key == null) {
			this.adbert_apply_key = adbert_apply_key;
		}
		// Sends the Adbert trace on every call, including when the id and key were stored by an
		// earlier call.
		adbertEvent();
	}

	public void initFacebook(String id) {
		if (!TextUtils.isEmpty(id) && fbid == null) {
			this.fbid = id;
		}
		// The Facebook logger is built only when this call passes an id, the SDK class loads and
		// no logger exists yet.
		if (!TextUtils.isEmpty(id) && isExistJar("com.facebook.appevents.AppEventsLogger") && appEventsLogger == null) {
			appEventsLogger = AppEventsLogger.newLogger(context);
		}
	}

	/**
	 * 初始化afconfig
	 */
	public void initAppsflyer(String afkey, AdCallback callback) {
		// If the AppsFlyer class does not load, nothing is stored and the callback never fires.
		if (!isExistJar("com.appsflyer.AppsFlyerLib")) {
			return;
		}

		if (appsFlyerLib == null) {
			appsFlyerLib = AppsFlyerLib.getInstance();
		}
		if (!TextUtils.isEmpty(afkey) && appsflyerKey == null) {
			appsflyerKey = afkey;
		}
		// Tracking starts when a key is stored now or was stored earlier, but initAf receives this
		// call's afkey argument rather than the stored key.
		if (!TextUtils.isEmpty(appsflyerKey)) {
			initAf(afkey, callback);
		}
	}

	private void initAf(String afkey, final AdCallback callback) {
		appsFlyerLib.setDebugLog(debug);
		// Needs the stored context to be set, and its application context must be an Application.
		appsFlyerLib.startTracking((Application) context.getApplicationContext(), afkey);
		appsFlyerLib.registerConversionListener(context, new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> map) {
				// Only loaded install conversion data reaches the callback; the other three
				// listener methods are empty, so a failed conversion never calls back.
				if (callback != null) {
					log("appsflyer init success");
					callback.initSuccess(map);
				}
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
			}

			@Override
			public void onAttributionFailure(String s) {
			}

			@Override
			public void onInstallConversionFailure(String s) {
			}
		});
	}

	/**
	 * 发送数据
	 * type 0 af
	 * type 1 facebook
	 * type 2 firebase
	 */
	public void event(int type, String event, HashMap<String, Object> data) {

		// A null or empty event name is dropped without logging.
		if (TextUtils.isEmpty(event)) {
			return;
		}

		if (data == null) {
			data = new HashMap<>();
		}

		// Type 3 sends the same event to all three SDKs, and any value outside 0 to 3 does
		// nothing.
		switch (type) {
			case 0:
				appsflyerEvent(event, data);
				break;
			case 1:
				facebookEvent(event, data);
				break;
			case 2:
				firebaseEvent(event, data);
				break;
			case 3:
				appsflyerEvent(event, data);
				facebookEvent(event, data);
				firebaseEvent(event, data);
				break;
			default:
				break;
		}
	}

	/**
	 * 发送数据
	 */
	private void appsflyerEvent(final String event, final HashMap<String, Object> data) {

		// A missing key, class or client only writes a log line; the event is not kept for later.
		if (TextUtils.isEmpty(appsflyerKey) || !isExistJar("com.appsflyer.AppsFlyerLib") || appsFlyerLib == null) {
			log("appsflyerEvent " + event + " error，please check appsflyerKey and the jar");
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Exceptions from the SDK call are printed and swallowed on the UI thread.
					try {
						appsFlyerLib.trackEvent(context, event, data);
						log("appsflyerEvent " + event + " success");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 发送adbert数据
	 */
	private void adbertEvent() {

		// Both Adbert values must be non-empty and the class must load.
		if (TextUtils.isEmpty(adbert_apply_id) || TextUtils.isEmpty(adbert_apply_key) || !isExistJar("com.adbert.AdbertTrace")) {
			log("adbert  error，please check adbert_apply_id and adbert_apply_key and the jar");
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						AdbertTrace.send(context, adbert_apply_id, adbert_apply_key);
						log("adbertEvent  success");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 发送数据
	 */
	private void facebookEvent(final String event, final HashMap<String, Object> data) {

		// Every value becomes a String by concatenation, so {level=5, vip=true} gives level "5"
		// and vip "true", and a null value gives "null".
		final Bundle bundle = new Bundle();
		if (data != null && data.keySet().size() > 0) {
			Iterator<String> iterator = data.keySet().iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				bundle.putString(next, "" + data.get(next));
			}
		}

		if (TextUtils.isEmpty(fbid) || !isExistJar("com.facebook.appevents.AppEventsLogger") || appEventsLogger == null) {
			log("facebookEvent " + event + " error，please check fbid and the jar");
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						appEventsLogger.logEvent(event, bundle);
						log("facebookEvent " + event + " success");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 发送数据
	 */
	private void firebaseEvent(final String event, final HashMap<String, Object> data) {
		// Uses the same string conversion as facebookEvent.
		final Bundle bundle = new Bundle();
		if (data != null && data.keySet().size() > 0) {
			Iterator<String> iterator = data.keySet().iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				bundle.putString(next, "" + data.get(next));
			}
		}

		// Unlike the other senders, no key is checked; the client exists only if initContext ran.
		if (!isExistJar("com.google.firebase.analytics.FirebaseAnalytics") || mFirebaseAnalytics == null) {
			log("firebaseEvent " + event + " error，please check the jar");
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mFirebaseAnalytics.logEvent(event, bundle);
						log("firebaseEvent " + event + " success");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Writes at error level under one fixed tag, and only while debug is on.
	 */
	private void log(String content) {
		if (debug) {
			Log.e("zenriza_sdk", "" + content);
		}
	}

	/**
	 * Checks whether a class loads by its full name; any failure, including class not found,
	 * returns false.
	 */
	public boolean isExistJar(String packagePath) {
		if (TextUtils.isEmpty(packagePath)) {
			return false;
		}
		try {
			Class<?> jarClass = Class.forName("" + packagePath);
			if (jarClass != null) {
				log("" + packagePath + " jar is exits");
				return true;
			} else {
				log("" + packagePath + " jar is not exits");
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	static Advertise manager;

}
