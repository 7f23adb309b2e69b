/*
 * Header bar that inflates its own layout into itself and wires both the back and close icons to
 * finish the host activity. setCenterText makes the title visible and sets its text.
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

/**
 * 公用的 头布局 带有标题 返回和关闭
 */
public class ZenrizaPwrdHeadTitleView extends LinearLayout {

    private Context mContext;
    private ImageView rightIcon, leftIcon;
    private TextView centerText;

    public ZenrizaPwrdHeadTitleView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ZenrizaPwrdHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Passing this view with attach set to true makes the layout's children direct children of
        // this LinearLayout, which is why findViewById below can find them.
        LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext,"zenriza_pwrd_head_title_view"), this, true);

        rightIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext,"img_close"));
        leftIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext,"img_back"));
        centerText = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(mContext,"title"));
        // Both icons cast the context to Activity, so this view must be created with an Activity
        // context, or a click throws ClassCastException.
        leftIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });
    }

    public void setCenterText(String title){
        // The title is forced visible on every call, whatever its previous visibility.
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(title);
    }

}
