/*
 * Provides a header bar for web screens that inflates its layout by resource name and finds close,
 * back and title views. Both icons finish the hosting Activity, so the context given to either
 * constructor must be an Activity.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

public class ZenrizaPwrdWebHeadView extends LinearLayout{
	
	private Context mContext;
	private ImageView rightIcon;
	private ImageView leftIcon;
	private TextView centerText;
	
	public ZenrizaPwrdWebHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ZenrizaPwrdWebHeadView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	private void initView() {
		 // attachToRoot true makes the inflated views children of this LinearLayout, so the
		 // findViewById calls below can find them.
		 LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_web_head_view"), this, true);
		 rightIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "img_close"));
		 leftIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "img_back"));
		 centerText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "title"));
		 // The Activity cast happens at click time, so a non-Activity context fails only when an
		 // icon is tapped.
		 leftIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)mContext).finish();
			}
		});
		 // The close icon behaves exactly like the back icon and just finishes the same Activity.
		 rightIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity)mContext).finish();
				}
			});
	}
}
