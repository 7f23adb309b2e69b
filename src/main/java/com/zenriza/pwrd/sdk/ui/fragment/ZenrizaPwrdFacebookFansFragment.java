/*
 * Fragment that only inflates the Facebook fans layout. Its data, view-binding and action hooks
 * are all empty, so it has no behaviour of its own beyond showing that layout.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

/**
 * Facebook  FansFragment
 */
public class ZenrizaPwrdFacebookFansFragment extends ZenrizaPwrdBaseFragment {


	@Override
	protected void initView(View rootView) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_fragment_facebook_fans"), container, false);
	}

}
