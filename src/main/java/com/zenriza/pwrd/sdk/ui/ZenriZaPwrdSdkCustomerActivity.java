package com.zenriza.pwrd.sdk.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.ui.adapter.AnnounceAdapter;
import com.zenriza.pwrd.sdk.ui.widget.TabItem;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.view.AnnouncementView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities and announcements shown natively: one tab and one AnnouncementView page for each
 * page of the stored activity config.
 */
public class ZenriZaPwrdSdkCustomerActivity extends ZenrizaPwrdBaseActivity implements TabItem.OnClickTabListener {
    private List<ActivityConfigBean.ActivityConfigItemBean> pages = new ArrayList<ActivityConfigBean.ActivityConfigItemBean>();
    private List<TabItem> tabs;
    private ViewPager pager;

    @Override
    protected void initData() {
        String data = ZenrizaPwrdSharePreferencUtil.getActivityData(this);
        List<ActivityConfigBean.ActivityConfigItemBean> list = TextUtils.isEmpty(data) ? null
                : new Gson().fromJson(data, ActivityConfigBean.class).getPages();
        if (list != null) {
            pages = list;
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_activity_sdk_customer"));
        SdkHeadTitleView head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "head"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "center_view_actovoty"));
        head.setLeftVisibility(View.GONE);
        tabs = ZenriZaPwrdSdkWebActivity.addTabs(this, pages, this);
        List<AnnouncementView> views = new ArrayList<AnnouncementView>();
        for (ActivityConfigBean.ActivityConfigItemBean page : pages) {
            views.add(new AnnouncementView(this, page.getUrl()));
        }
        pager = (ViewPager) findViewById(ZenriZaPwrdResourceUtil.getId(this, "container"));
        pager.setAdapter(new AnnounceAdapter(this, views));
    }

    @Override
    protected void initAction() {
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ZenriZaPwrdSdkWebActivity.select(tabs, position);
            }
        });
        if (!tabs.isEmpty()) {
            onClickTab(0);
        }
    }

    @Override
    public void onClickTab(int pos) {
        ZenriZaPwrdSdkWebActivity.select(tabs, pos);
        pager.setCurrentItem(pos);
    }
}
