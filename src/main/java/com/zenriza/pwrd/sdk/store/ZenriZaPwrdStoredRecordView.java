/*
 * Shows the user's recharge orders in a pull-to-refresh, pull-to-load list with three filter tabs:
 * all, successful, and not successful. Two fields drive paging: num is the page index and item is
 * the selected tab. getOrderList asks WalletManager.getAllRechargeList for page num of size 5. It
 * turns each order into a QA.RechargeRecord with a formatted time and a status message, keeps the
 * records that match item, and appends them to allList, which the adapter shows. Tab clicks and
 * pull-to-refresh reset num and allList before fetching, while load-more raises num and appends to
 * what is already shown.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.adapter.RechargeRecordlsListAdapter;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.QA;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdStoredRecordView extends RelativeLayout implements XListView.IXListViewListener {

	public Activity context;

	SdkHeadTitleView head;

	XListView lv;

	/**
	 * The three tab labels; changeBg gives the selected one the "_p" background and the others
	 * "_n".
	 */
	TextView recharge_running, success_recharge, all;
	TextView tip_textview;

	/**
	 * list holds only the filtered records of the latest page and is cleared on each 200 answer;
	 * allList gathers every page fetched since the last reset.
	 */
	List<QA.RechargeRecord> list = new ArrayList<QA.RechargeRecord>();
	List<QA.RechargeRecord> allList = new ArrayList<QA.RechargeRecord>();

	RechargeRecordlsListAdapter adapter;

	public DisplayImageOptions avatarOptions;

	/**
	 * num is the zero-based page sent to the server; item is the tab filter: 0 all, 1 status
	 * "success", 2 anything else.
	 */
	int num = 0;
	int item = 0;

	public ZenriZaPwrdStoredRecordView(Context context) {
		super(context);
		this.context = (Activity) context;
		initView();
	}

	public ZenriZaPwrdStoredRecordView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = (Activity) context;
		initView();
	}

	private void initView() {
		avatarOptions = AssistManager.getInstance().getOptions(context);
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_store_record"), this,
				true);

		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
		head.setLeftVisibility(View.VISIBLE);

		lv = (XListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "lv"));
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);

		recharge_running = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_running"));
		success_recharge = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "success_recharge"));
		all = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "all"));
		tip_textview = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "tip_textview"));
		// The adapter starts with list, but each answer later refreshes it with allList.
		adapter = new RechargeRecordlsListAdapter(context, list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.debugLog("" + position);
				// the list header takes position 0
				int pos = position;
				// Position 0 also maps to index 0; for example, a tap at position 3 opens the
				// order at adapter.list index 2.
				if (position > 0) {
					pos = position - 1;
				}
				Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
				intent.setType("zenriza_pwrd_sdk_store_recharge_detail");
				intent.putExtra("orderid", "" + adapter.list.get(pos).getOrderId());
				context.startActivity(intent);
			}
		});

		// tab 点击
		all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
				// item is set before changeBg so the fetch it starts filters by the new tab.
				item = 0;
				changeBg(0);
			}
		});
		success_recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
				item = 1;
				changeBg(1);
			}
		});
		recharge_running.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
				item = 2;
				changeBg(2);
			}
		});
	}

	/**
	 * Resets paging to page 0, highlights the chosen tab and fetches. For a type other than 0, 1
	 * or 2, only the reset happens.
	 */
	private void changeBg(int type) {

		num = 0;
		allList.clear();
		switch (type) {
		case 0:
			all.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_p"));
			recharge_running.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_n"));
			success_recharge.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_n"));

			getOrderList();

		break;
		case 1:
			all.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_n"));
			success_recharge.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_p"));
			recharge_running.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_n"));

			getOrderList();
		break;
		case 2:
			all.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_n"));
			success_recharge.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_n"));
			recharge_running.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_facebook_tab_bg_p"));

			getOrderList();
		break;
		default:
		break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh keeps the current tab's filter, because item is not touched.
		num = 0;
		allList.clear();
		getOrderList();
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		// For example, after a refresh (num 0), two load-mores request pages 1 and then 2.
		num++;
		getOrderList();
	}

	public void getOrderList() {

		// The filter is applied after each page of 5 arrives, so under tabs 1 and 2 a page can add
		// fewer than 5 records, or none.
		WalletManager.getInstance().getAllRechargeList(context, num, 5, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

			@Override
			public void result(Response response) {

				if (response != null) {
					if (Integer.parseInt(response.getCode()) == 200) {

						// Clearing here means only this page's matches are appended to allList
						// below, which avoids showing earlier pages twice.
						if (list != null) {
							list.clear();

						}
						if (response.getOrders() != null && response.getOrders().size() > 0) {

							for (int i = 0; i < response.getOrders().size(); i++) {
								QA.RechargeRecord re = new QA.RechargeRecord();
								re.setMoney(response.getOrders().get(i).getMoney());
								re.setCreateTime("" + getTime(response.getOrders().get(i).getCreateTime()));
								// Status "success" gets the success text, "failed" the failure
								// text, and any other value the in-progress text; a null status
								// throws here.
								if (response.getOrders().get(i).getStatus().equals("success")) {
									re.setMessage(ZenriZaPwrdResourceUtil.getString(context, "wallet_cash_trans_state_customer_success"));
								} else if (response.getOrders().get(i).getStatus().equals("failed")) {
									re.setMessage(ZenriZaPwrdResourceUtil.getString(context, "wallet_cash_translist_order_fail"));
								} else {
									re.setMessage(ZenriZaPwrdResourceUtil.getString(context, "wallet_cash_trans_state_customer_process"));
								}
								re.setCurrenty(response.getOrders().get(i).getCurrency());
								re.setOrderId(response.getOrders().get(i).getOrderId());
								re.setStatus(response.getOrders().get(i).getStatus());
								if (item == 0) {
									list.add(re);
								} else if (item == 1) {
									if (re.getStatus().equals("success")) {
										list.add(re);
									}

								} else {
									// Tab 2 keeps every non-success order, so failed orders appear
									// there alongside in-progress ones.
									if (!re.getStatus().equals("success")) {
										list.add(re);
									}

								}
							}

						}
						// The "no records" tip shows only when no earlier page was kept and this
						// page matched nothing; an empty load-more page after earlier results
						// leaves the list visible.
						if (allList.size() == 0 && (list == null || list.size() == 0)) // 查询无记录
						{
							tip_textview.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						} else {
							tip_textview.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
						}
						// Appending comes after the emptiness check so that allList.size() there
						// reflects earlier pages only.
						allList.addAll(list);
						adapter.refresh(allList);
						EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

					}
				}
				// Both pull indicators are stopped after any answer, and in failByDialog.
				lv.stopLoadMore();
				// Stopping both indicators is harmless whichever gesture started the request,
				// since only one was running.
				lv.stopRefresh();

			}

			@Override
			public void failByDialog(Response response) {
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
				lv.stopLoadMore();
				lv.stopRefresh();
			}
		});

	}

	// 格式化时间
	public String getTime(long time) {
		// 该毫秒数表示的日期
		Date date = new Date(time);
		// 创建SimpleDateFormat对象，指定要转成成什么样的格式
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
		// SimpleDateFormat uses the device's default time zone, so for example 0 milliseconds
		// gives "1970/01/01/00:00:00" on a UTC device; the date is formatted once for the log and
		// again for the return value.
		LogUtil.debugLog(" date 计算年月日 = " + sdf.format(date));
		return "" + sdf.format(date);
	}
}
