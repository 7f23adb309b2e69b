package com.zenriza.pwrd.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.ui.fragment.ZenriZaPwrdSdkWebFragment;
import com.zenriza.pwrd.sdk.ui.widget.TabItem;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Web pages of the floating menu, one tab each: activities and announcements (no type), hot
 * games or a card page handed in as "data" (type 3), orders (type 5). Each tab is a
 * ZenriZaPwrdSdkWebFragment with the JS bridge.
 */
public class ZenriZaPwrdSdkWebActivity extends BaseImageLoaderActivity implements TabItem.OnClickTabListener {
    private List<String> urls = new ArrayList<String>();
    private List<TabItem> tabs;
    private List<ActivityConfigBean.ActivityConfigItemBean> pages;
    private String title;
    private Fragment current;

    @Override
    protected void initData() {
        int type = getIntent().getIntExtra("type", 0);
        PlayerBean.WebDataBean card = (PlayerBean.WebDataBean) getIntent().getSerializableExtra("data");
        if (card != null) {
            pages = new ArrayList<ActivityConfigBean.ActivityConfigItemBean>();
            urls.add(card.getUrl());
            title = card.getTitle();
        } else if (type == 5) {
            pages = ZenrizaPwrdSharePreferencUtil.getOrderData(this);
            title = ZenriZaPwrdResourceUtil.getString(this, "center_view_order");
        } else if (type == 3) {
            pages = ZenrizaPwrdSharePreferencUtil.getHotGameUrl(this);
            title = ZenriZaPwrdResourceUtil.getString(this, "center_view_hot_game");
        } else {
            String data = ZenrizaPwrdSharePreferencUtil.getActivityData(this);
            pages = TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, ActivityConfigBean.class).getPages();
            title = ZenriZaPwrdResourceUtil.getString(this, "center_view_actovoty");
        }
        if (pages == null) {
            pages = new ArrayList<ActivityConfigBean.ActivityConfigItemBean>();
        }
        for (ActivityConfigBean.ActivityConfigItemBean page : pages) {
            urls.add(page.getUrl());
        }
        // The web bridge's nativeOpenPage names a page of the first one by its hash (e.g. "#/rank").
        String hash = getIntent().getStringExtra("urlhash");
        if (!TextUtils.isEmpty(hash) && !urls.isEmpty()) {
            urls.set(0, urls.get(0).split("#")[0] + hash);
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_activity_sdk_web"));
        SdkHeadTitleView head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "head"));
        head.setTitleText(title);
        head.setLeftVisibility(View.GONE);
        tabs = addTabs(this, pages, this);
    }

    /** One tab in the layout's "ll" for each page; a click hands its position to the listener. */
    static List<TabItem> addTabs(Activity activity, List<ActivityConfigBean.ActivityConfigItemBean> pages, TabItem.OnClickTabListener listener) {
        LinearLayout tabLayout = (LinearLayout) activity.findViewById(ZenriZaPwrdResourceUtil.getId(activity, "ll"));
        List<TabItem> tabs = new ArrayList<TabItem>();
        for (int i = 0; i < pages.size(); i++) {
            TabItem tab = new TabItem(activity);
            tab.setTabText(pages.get(i));
            tab.setTag(i);
            tab.setOnClickTabListener(listener);
            tabLayout.addView(tab);
            tabs.add(tab);
        }
        return tabs;
    }

    /** Shows the tab at pos as selected and the others not. */
    static void select(List<TabItem> tabs, int pos) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelectState(i == pos);
        }
    }

    @Override
    protected void initAction() {
        if (!urls.isEmpty()) {
            onClickTab(0);
        }
    }

    @Override
    public void onClickTab(int pos) {
        select(tabs, pos);
        String tag = "web" + pos;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment to = getSupportFragmentManager().findFragmentByTag(tag);
        if (current != null) {
            ft.hide(current);
        }
        if (to == null) {
            to = ZenriZaPwrdSdkWebFragment.getInstance(urls.get(pos));
            ft.add(ZenriZaPwrdResourceUtil.getId(this, "container"), to, tag);
        } else {
            ft.show(to);
        }
        ft.commitAllowingStateLoss();
        current = to;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
