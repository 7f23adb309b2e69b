/*
 * Builds the account confirmation code screen, one of the views held by ZenriZaPwrdBigRActivity.
 * Both constructors inflate the layout into this RelativeLayout and then configure the shared
 * header with a visible left button and a title taken from a string resource. The view keeps the
 * hosting Activity in a public field, so it must be created inside an Activity.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

/**
 * 账号确认码界面
 */
public class ZenriZaPwrdAccountConfirmCodeView extends RelativeLayout {

	public Activity context;
	SdkHeadTitleView head;
	public DisplayImageOptions avatarOptions;

	public ZenriZaPwrdAccountConfirmCodeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The cast requires an Activity context; inflating this view with any other Context throws
		// ClassCastException here.
		this.context = (Activity) context;
		initView();
	}

	public ZenriZaPwrdAccountConfirmCodeView(Context context)
	{
		super(context);
		this.context = (Activity) context;
		initView();
	}

	private void initView()
	{
		avatarOptions = AssistManager.getInstance().getOptions(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		 // attachToRoot is true, so the inflated children become children of this view and the
		 // findViewById call below can find the header.
		 inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,"zenriza_pwrd_sdk_store_account_confirm_code"), this,
				true);
		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context,"view_head_manager"));
		head.setLeftVisibility(View.VISIBLE);
		head.setTitleText(ZenriZaPwrdResourceUtil.getString(context,"wallet_confirmcodedesc_title"));

	}
	
}
