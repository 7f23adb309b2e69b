/*
 * Shows the player's orders in a pull-to-refresh list with two tabs, done and in progress, fetched
 * from the platform's getOrders endpoint in pages of five. The state field holds the selected tab
 * and num the paging offset. Tab clicks, pull-to-refresh and load-more each update these fields
 * and then call getOrderList. getOrderList posts the request and either replaces or appends
 * adapter rows depending on num. A Handler repaints the two tab backgrounds from state.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.OrderListAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ZenrizaPwrdOrderListView extends ZenrizaPwrdBaseActivity implements XListView.IXListViewListener {

    Order bean;
    private TextView yes, no, nodata;
    private XListView listview;
    private OrderListAdapter adapter;
    /**
     * "yes" selects the done tab and "no" the in-progress tab; getOrderList sends type done for
     * "yes" and doing for anything else.
     */
    private String state = "yes";
    private SdkHeadTitleView head;
    private LinearLayout noDataView;
    private String url;
    /**
     * Offset sent as skip: 0 for the first page, growing by 5 with each load-more.
     */
    private int num;

    /**
     * Each message recolors the tabs: the selected tab gets #ee243c and the other #ff8888. A state
     * other than "yes" or "no" leaves the colors unchanged.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (state.equals("no")) {
                yes.setBackgroundColor(Color.parseColor("#ff8888"));
                no.setBackgroundColor(Color.parseColor("#ee243c"));
            } else if (state.equals("yes")) {
                yes.setBackgroundColor(Color.parseColor("#ee243c"));
                no.setBackgroundColor(Color.parseColor("#ff8888"));
            }
        }
    };

    @Override
    protected void initData() {
        // requestWindowFeature only takes effect if it is called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_order_list"));
        url = RITAIPWRDPlatform.getInstance().URL + "v3/order/getOrders";
        yes = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "yes"));
        no = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "no"));
        listview = (XListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
        noDataView = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "no_data_layout"));
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "head"));

        nodata = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "no_data"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "order_ing_title"));
        head.setLeftVisibility(View.VISIBLE);

        yes.setText(ZenriZaPwrdResourceUtil.getString(this, "order_success"));
        no.setText(ZenriZaPwrdResourceUtil.getString(this, "order_doing"));
        nodata.setText(ZenriZaPwrdResourceUtil.getString(this, "order_no_data"));
        // Load-more starts disabled; each response's hasMore flag switches it on or off.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        adapter = new OrderListAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        adapter.setOrderListener(new OrderListAdapter.OrderListLoadingInteerface() {

            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void hideLoading() {
                hideLoadingDialog();
            }

            @Override
            public void refresh() {
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUI("yes");
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUI("no");
            }
        });

        // Paints the tab colors for the default "yes" state and loads the first page of done
        // orders.
        handler.sendEmptyMessage(0);
        getOrderList("yes");
    }

    private void getOrderList(final String strType) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameId", getString(ZenriZaPwrdResourceUtil.getStringId(this, "game_app_id")));
        map.put("roleId", ZenriZaPwrdUserInfo.userInfo.roleId);
        map.put("serverId", ZenriZaPwrdUserInfo.userInfo.serverId);
        map.put("playerId", ZenriZaPwrdUserInfo.userInfo.playid);
        // The limit of 5 matches the step onLoadMore adds to num, so consecutive pages do not
        // overlap.
        map.put("limit", "5");
        map.put("skip", num + "");
        if (state.equals("yes")) {
            map.put("type", "done");
        } else {
            map.put("type", "doing");
        }
        // The encrypt field is the md5 helper's digest of a fixed action string.
        map.put("encrypt", md5("-1android"));

        ZenriZaPwrdNetWorkRoute.getInstance().postHttpRequest(ZenrizaPwrdOrderListView.this, url, map, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
            public void result(String resStr) {
                hideLoadingDialog();
                // A null result only hides the dialog and leaves the list unchanged.
                if (resStr != null) {
                    LogUtil.debugLog("活动记录  请求结果==" + resStr);
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    Gson gson = new Gson();
                    bean = gson.fromJson(resStr, Order.class);
                    // hasMore decides whether pull-up loading is offered for the next page.
                    if (bean.isHasMore()) {
                        listview.setPullLoadEnable(true);
                    } else {
                        listview.setPullLoadEnable(false);
                    }
                    hideLoadingDialog();
                    // This check ignores num, so an empty page reached by load-more also hides the
                    // list and shows the no-data view.
                    if (bean.getList() != null && bean.getList().size() != 0) {
                        showNoDataView(false);
                        // A positive num means a later page, which is appended; 0 means a refresh
                        // or tab switch, which replaces the rows. For example, after two
                        // load-mores num is 10, and those up to five orders are appended.
                        if (num > 0) {
                            adapter.addData(bean.getList());
                        } else {
                            adapter.refresh(bean.getList());
                        }
                    } else {
                        showNoDataView(true);
                    }


                }
            }

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Resetting num before fetching makes the new tab start from its first page and replace the
     * previous tab's rows.
     */
    protected void changeUI(String status) {
        state = status;
        num = 0;
        handler.sendEmptyMessage(0);
        getOrderList(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog("<<<<<<小助手显示广播>>>>>>>");
    }

    /**
     * The no-data view and the list are shown exclusively: exactly one of them is visible after
     * each call.
     */
    private void showNoDataView(boolean show) {
        if (show) {
            noDataView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }

    public static String MD5_KEY = "YOUR_MD5_KEY";
    public static String SHA1 = "";

    // 生成验证码
    public static String md5(String gAction) {

        String mds = gAction + "YOUR_APP_SECRET" + MD5_KEY;
        LogUtil.debugLog("mds==" + gAction);
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        byte[] btInput = mds.getBytes();
        String str = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str1[] = new char[j * 2];
            int k = 0;
            // Each byte gives two hex digits, the high nibble then the low. For byte 0xA3 (-93 as
            // a Java byte) the shift sign-extends, and the & 0xf mask brings the result back to
            // 10, giving 'a' then '3'.
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                str1[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str1[k++] = hexDigits[byte0 & 0xf];
            }
            str = new String(str1);
        } catch (Exception e) {
        }

        return str;
    }

    @Override
    public void onRefresh() {
        // Resetting num makes the response replace the adapter data instead of appending.
        num = 0;
        getOrderList(state);
    }

    @Override
    public void onLoadMore() {
        // Advances the offset by the page size: the first load-more requests skip 5, the second
        // skip 10.
        num += 5;
        getOrderList(state);
    }

}
