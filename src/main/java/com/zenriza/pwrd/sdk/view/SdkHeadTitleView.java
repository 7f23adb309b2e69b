/*
 * Provides a reusable header bar that inflates its layout by resource name and wires a back
 * button, a close button, a title, a label image and an activity-record area. Back notifies an
 * optional ClickHeadListener and then finishes the hosting Activity. Close posts a TYPE_FINISH
 * event on the default EventBus instead of finishing directly. The record area only forwards
 * clicks to an optional ClickActivityRecordListener, and setters let the host toggle each part's
 * visibility and fill in text.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import org.greenrobot.eventbus.EventBus;

public class SdkHeadTitleView extends RelativeLayout{
	ImageView navBack;
	ImageView navClose;
	TextView title;
	ImageView headLabel;
	View activityRecord;//活动记录
	TextView record;//活动记录
	ClickHeadListener clickHeadListener;
	ClickActivityRecordListener clickActivityRecordListener;
	Activity mActivity;
	public interface ClickHeadListener{
		public void clickLeft();
	}
	public interface ClickActivityRecordListener{
		public void clickActivityRecord();
	}
	public SdkHeadTitleView(Context context) {
		super(context);
		init(context);
	}
	public SdkHeadTitleView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	private void init(final Context context) {
		// The context must be an Activity; the cast throws ClassCastException for any other
		// context, and the back button later relies on it to finish.
		this.mActivity=(Activity) context;
		// Inflating with attachToRoot true adds the layout's views as children of this
		// RelativeLayout, which is why the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_new_head_title_view"), this, true);
		navBack = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "nav_back"));
		navClose = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "nav_close"));
		title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
		headLabel = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "head_label"));
		activityRecord = findViewById(ZenriZaPwrdResourceUtil.getId(context, "layout_activity_record"));
		record = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "record_text"));
		// The listener field is read at click time, so a listener set after construction still
		// takes effect; until then clicks do nothing.
		activityRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickActivityRecordListener!=null) {
					clickActivityRecordListener.clickActivityRecord();
				}
			}
		});
		navBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener runs before finish, so it can still act on the live Activity;
				// finish happens even when no listener is set.
				if(clickHeadListener!=null)
					clickHeadListener.clickLeft();
				mActivity.finish();
			}
		});
		navClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rather than finishing one Activity, the close button broadcasts a finish event
				// so any EventBus subscriber can react.
				ZenriZaPwrdSdkBaseEvent event = new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH);

				EventBus.getDefault().post(event);
			}
		});
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setLeftVisibility(int i){
		navBack.setVisibility(i);
	}
	public void setRightVisibility(int i){
		navClose.setVisibility(i);
	}
	
	/**
	 * 活动记录
	 * @param i
	 */
	public void setActivityRecordVisibility(int i){
		activityRecord.setVisibility(i);
	}
	
	/**
	 * 
	 * @return 活动记录
	 */
	public int getActivityRecordVisibility(){
		return activityRecord.getVisibility();
	}
	
	public void setLabelShow(boolean isShow){
		if (isShow) 
			headLabel.setVisibility(View.VISIBLE);
		else
			headLabel.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @param str 活动记录
	 */
	public void setRecordText(String str){
		// Setting text also forces the view visible, so this call reveals a record label that the
		// layout may start hidden.
		record.setText(str);
		record.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Like setRecordText, this makes the title visible as well as filling it.
	 */
	public void setTitleText(String str){
		title.setText(str);
		title.setVisibility(View.VISIBLE);
	}
	
	public void setClickHeadListener(ClickHeadListener listener){
		this.clickHeadListener = listener;
	}
	
	public void setClickActivityRecordListener(ClickActivityRecordListener listener){
		this.clickActivityRecordListener = listener;
	}
}
