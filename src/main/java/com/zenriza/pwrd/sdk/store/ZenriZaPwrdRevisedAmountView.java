/*
 * Shows a grid of recharge options and opens the purchase screen for the one tapped. The grid
 * starts empty until initDta asks WalletManager.getChargeList for the options and, on a 200
 * answer, hands the returned list to the adapter. A tap puts the chosen item in the shared
 * WalletManager.bean field and starts ZenriZaPwrdBigRActivity with the name, server and player
 * fields as extras. Those three fields are read at tap time, so callers set them before the user
 * taps.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.adapter.BigRProductGvAdapter;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdRevisedAmountView extends RelativeLayout {

	public Activity context;

	SdkHeadTitleView head;

	public DisplayImageOptions avatarOptions;

	public String name;
	public String server;
	public String player;

	GridView gv;

	List<ActivityConfigBean.ActivityItemBean> list = new ArrayList<ActivityConfigBean.ActivityItemBean>();

	BigRProductGvAdapter adapter;

	public ZenriZaPwrdRevisedAmountView(Context context) {
		super(context);
		// The cast means this view can only be built from an Activity; any other Context throws
		// ClassCastException here.
		this.context = (Activity) context;
		initView();
	}

	public ZenriZaPwrdRevisedAmountView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = (Activity) context;

		initView();
	}

	private void initView() {
		avatarOptions = AssistManager.getInstance().getOptions(context);
		adapter = new BigRProductGvAdapter(context);
		// Attaching the inflated layout to this view is what lets the findViewById calls below
		// find the head and grid.
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_revised_amount"), this,
				true);

		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
		head.setLeftVisibility(View.VISIBLE);
		head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "choose_level"));

		gv = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "gv"));

		gv.setAdapter(adapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes this view's own list field, which initDta replaces and
				// passes to the adapter together, so the two stay aligned.
				ActivityConfigBean.ActivityItemBean bean = list.get(position);
				Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
				intent.setType("zenriza_pwrd_sdk_store_game_recharge");

				// The chosen item goes through the WalletManager singleton, not the Intent, and
				// each later tap overwrites it.
				WalletManager.getInstance().bean = bean;

				intent.putExtra("name", name);
				intent.putExtra("server", server);
				intent.putExtra("player", player);
				context.startActivity(intent);
			}
		});

	}

	public void initDta() {

		WalletManager.getInstance().getChargeList(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

			@Override
			public void result(Response response) {

				if (response != null) {
					// The code string is parsed as an int, so a non-numeric code throws; any code
					// other than 200 leaves the previous grid contents in place.
					if (Integer.parseInt(response.getCode()) == 200) {
						list = response.getList();
						adapter.refreshList(list);
					}
				}

				// Hide-loading is posted even when the response is null or not 200.
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
			}

			@Override
			public void failByDialog(Response response) {
				LogUtil.debugLog(" ---------getChargeList 网络层 error---------");
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
			}
		});

	}

}
