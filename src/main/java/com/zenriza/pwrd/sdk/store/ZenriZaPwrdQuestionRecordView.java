/*
 * Shows the signed-in player's question records as a paged, pull-to-refresh XListView and opens a
 * detail screen for a tapped row. The view is its own IXListViewListener: onRefresh resets the
 * page counter and clears the shared list, onLoadMore advances the counter, and both call
 * getQuestionDetail. That method asks WalletManager.questionList for one page and appends it to
 * list before handing list to the adapter. A show-loading event is posted when a request starts,
 * and a hide event when either callback returns.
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
import com.zenriza.pwrd.sdk.ui.adapter.QuestionRecordListAdapter;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdQuestionRecordView extends RelativeLayout implements XListView.IXListViewListener {
	QuestionRecordListAdapter adapter;
	XListView lv;
	public DisplayImageOptions avatarOptions;

	SdkHeadTitleView head;
	TextView tv;
	/**
	 * Accumulates every page loaded since the last refresh and is what the adapter is given; its
	 * initializer runs before the constructor body, so it is already non-null when initView passes
	 * it to the adapter.
	 */
	List<QA.Problem> list=new ArrayList<QA.Problem>();
	/**
	 * Zero-based page index, multiplied by the page limit to form the skip offset sent to the
	 * server.
	 */
	int num=0;

	public Activity context;

	private int skip;
	public ZenriZaPwrdQuestionRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, since activities are started from it; any other Context
		// fails this cast with a ClassCastException.
		this.context = (Activity) context;
		initView();
	}

	public ZenriZaPwrdQuestionRecordView(Context context) {
		super(context);
		this.context = (Activity) context;
		initView();
	}

	private void initView() {
		avatarOptions = AssistManager.getInstance().getOptions(context);
		adapter=new QuestionRecordListAdapter(context);
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_question_record"), this, true);
		head=(SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
		head.setLeftVisibility(View.VISIBLE);
		head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customindex_questionlistbtn"));

		lv = (XListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "lv"));
		tv=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "no_record"));
		tv.setVisibility(View.GONE);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);    
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtil.debugLog(position+"");
				// the list header takes position 0
				if(position>0){
					// For example, a tap at position 3 reads adapter.list item 2, while a tap at
					// position 0 reads item 0 unchanged.
					position=position-1;
				}
				Intent intent =new Intent(context,ZenriZaPwrdBigRActivity.class);
				intent.setType("zenriza_pwrd_sdk_store_question_detail");
				intent.putExtra("id", adapter.list.get(position).get_id()+"");
				intent.putExtra("time", adapter.list.get(position).getCreateTime()+"");
				context.startActivity(intent);
			}
		});
		// Only an empty list is shown here; nothing is fetched until getQuestionDetail runs,
		// directly or through onRefresh or onLoadMore.
		adapter.refresh(list);
	}


	@Override
	public void onRefresh() {
		// Resetting num before clearing makes the request ask for skip 0, so the reply replaces
		// the rows shown rather than extending them.
		num=0;
		list.clear();
		getQuestionDetail();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page without clearing list, so the reply is appended after the rows
		// already loaded.
		num++;
		getQuestionDetail();
	}

	public void  getQuestionDetail(){
		EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",ZenrizaPwrdSharePreferencUtil.getAuUserId(context)+"");
		map.put("playerId",ZenriZaPwrdUserInfo.getIntantce().playid+"");
		map.put("serverId",ZenriZaPwrdUserInfo.getIntantce().serverId+"");
		map.put("roleId",ZenriZaPwrdUserInfo.getIntantce().roleId+"");
		// The offset is page times page size: with a limit of 10, num 2 sends skip 20 and limit
		// 10.
		map.put("skip",num*WalletManager.getInstance().limit+"");
		map.put("limit",WalletManager.getInstance().limit+"");
		WalletManager.getInstance().questionList(context, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

			@Override
			public void result(Response response) {
				if(response!=null){
					// The code must be an integer string, since Integer.parseInt throws on
					// anything else; only 200 counts as success, and other codes leave the list as
					// it was.
					if(Integer.parseInt(response.getCode())==200){
						if(response.getProblemList()!=null)
							list.addAll(response.getProblemList());
						// If nothing has been loaded at all, the list is hidden and the no_record
						// text is shown instead.
						if(list!=null&&list.size()>0)
							adapter.refresh(list);
						else{
							lv.setVisibility(View.GONE);
							tv.setVisibility(View.VISIBLE);
						}

					}
				}
				// Both indicators are stopped on every return, whichever gesture started the
				// request, and then the loading overlay is dismissed.
				lv.stopLoadMore();
				lv.stopRefresh();
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
			}

			@Override
			public void failByDialog(Response response) {
				lv.stopLoadMore();
				lv.stopRefresh();
				EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
			}
		});
	}
	/**
	 * Formats epoch milliseconds with the pattern yyyy/MM/dd/HH:mm in the device's default time
	 * zone, logs the result and returns it.
	 */
	public String getTime(long timestampString){  //将时间转换为普通格式的时间
		Date date = new Date(timestampString);
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd/HH:mm"); 
		LogUtil.debugLog(" date 计算年月日 = " + formatter.format(date)); 
		return formatter.format(date)+"";
	}
}
