/*
 * A single top-tab view with a title and a label image, inflated from a named layout into itself.
 * Its position is read from the view tag at click time and passed to OnClickTabListener, so
 * callers must set an Integer tag first. setSelectState switches the background and text colour
 * and makes the selected tab unclickable, so clicks report only unselected tabs.
 */
package com.zenriza.pwrd.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

public class TabItem extends RelativeLayout {
    TextView tab;
    ImageView label;
    /**
     * Optional listener; when null, clicks are only logged.
     */
    OnClickTabListener onClickTabListener;

    public interface OnClickTabListener {
        void onClickTab(int pos);
    }


    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here, so tab and label exist whatever way the view is created.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_top_tab"),
                this,
                true);
        this.tab = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "tab_title"));
        this.label = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "tab_label"));
        this.tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debugLog("tab click" + getTag());
                if (onClickTabListener != null) {
                    // The tag is cast to Integer and unboxed, so a tag of another type or a null
                    // tag throws here.
                    onClickTabListener.onClickTab((Integer) getTag());
                }
            }
        });
    }

    /**
     * Last item passed to setTabText; only its name is used, for the title.
     */
    ActivityConfigBean.ActivityConfigItemBean bean;

    public void setTabText(ActivityConfigBean.ActivityConfigItemBean bean) {
        this.bean = bean;
        this.tab.setText(bean.getName());
    }

    public void setLabelShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden label takes no layout space.
        label.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setSelectState(boolean isSelect) {
        tab.setBackgroundResource(isSelect ?
                ZenriZaPwrdResourceUtil.getDrawableId(getContext(), "solnerex_img_news_tab_top_selected") :
                ZenriZaPwrdResourceUtil.getDrawableId(getContext(), "solnerex_img_news_tab_top_sel"));
        tab.setTextColor(isSelect ? getResources().getColor(ZenriZaPwrdResourceUtil.
                getColorId(getContext(), "facebook_tab_view_color")) : getResources().getColor(
                ZenriZaPwrdResourceUtil.getColorId(getContext(), "account_manager_name_text_color"))
        );
        LogUtil.debugLog("setClickable" + !isSelect);
        // Disabling clicks on the selected tab keeps its listener from firing again.
        tab.setClickable(!isSelect);

    }

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }
}
