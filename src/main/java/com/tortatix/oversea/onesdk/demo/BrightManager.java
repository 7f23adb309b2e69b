package com.tortatix.oversea.onesdk.demo;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen brightness of the game's window (0..1). A plain value lasts until the window next gains
 * focus; a forced value stays and is applied again each time; recover hands brightness back to
 * the system. Called on the UI thread.
 */
public class BrightManager {

	private Activity mActivity;
	private float mForceValue = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

	public BrightManager(Activity activity) {
		mActivity = activity;
	}

	public void onResume() {
		apply(mForceValue);
	}

	public void BrightnessSetValue(float value, boolean force) {
		if (force) {
			mForceValue = value;
		}
		apply(value);
	}

	public void BrightnessRecover() {
		mForceValue = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		apply(mForceValue);
	}

	private void apply(float value) {
		Window window = mActivity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = value;
		window.setAttributes(lp);
	}
}
