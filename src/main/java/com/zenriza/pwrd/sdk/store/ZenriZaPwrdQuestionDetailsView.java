/*
 * Shows one support question's conversation. update(id) fetches the thread for that id through
 * WalletManager.questionDetail, fills the list adapter, and shows the time of the last entry. The
 * continue button opens the submit-question screen in ZenriZaPwrdBigRActivity with the current id
 * as an "id" extra. That button is visible only when the returned status equals "palyerReply".
 * resume re-runs update when WalletManager's haveAnsewr flag is set and then clears the flag, so
 * id must already have been set by an earlier update call.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.adapter.QuestionDetailAdapter;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdQuestionDetailsView extends RelativeLayout {

    public Activity context;
    SdkHeadTitleView head;
    public DisplayImageOptions avatarOptions;


    public ZenriZaPwrdQuestionDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdQuestionDetailsView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    private ListView lv;
    TextView continue_submit;
    private QuestionDetailAdapter adapter;
    TextView time;
    /**
     * Replaced wholesale by each successful response's QA list rather than appended to.
     */
    private List<QA> list = new ArrayList<>();


    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        // The adapter is created before inflation so it is ready to attach to the ListView found
        // below.
        adapter = new QuestionDetailAdapter(context);


        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_question_detail"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customquestiondetailcell_detail"));
        lv = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "lv"));
        lv.setAdapter(adapter);
        time = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "time"));
        continue_submit = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "continue_submit"));

        continue_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_submit_question");
                // id is read when the button is clicked, so it reflects the most recent update
                // call.
                intent.putExtra("id", "" + id);
                context.startActivity(intent);
            }
        });


    }

    public void update(String id) {
        // The id is stored before the request, so resume and the continue button can use it even
        // if the request fails.
        this.id = id;
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
        Map<String,String> map = new HashMap<>();
        map.put("playerProblemId",""+id);
        WalletManager.getInstance().questionDetail(context, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                if (null != response
                        && (Integer.parseInt(response.getCode()) == 200 || Integer.parseInt(response.getCode()) == 0)) {
                    // Continue is offered only for the exact status string "palyerReply". Any
                    // other status hides the button.
                    if (response.getStatus().equals("palyerReply")){
                        continue_submit.setVisibility(View.VISIBLE);
                    }else{
                        continue_submit.setVisibility(View.GONE);
                    }
                    list = response.getQaList();
                    LogUtil.debugLog("" + list);
                    // The adapter is refreshed only for a non-empty list, so an empty result keeps
                    // showing the rows from the previous response.
                    if (null != list && list.size() > 0) {
                        LogUtil.debugLog("  刷新适配器 ");
                        // The displayed time is taken from the last QA entry's createTime and
                        // formatted as "yyyy/MM/dd/HH:mm".
                        time.setText("" + WalletManager.getInstance().getTime(list.get(list.size() - 1).getCreateTime(), "yyyy/MM/dd/HH:mm"));
                        adapter.refresh(list);
                    } else {
                        LogUtil.debugLog("  没有详情数据 ");

                        // defaultTime is a public field that stays 0 unless a caller sets it
                        // before the response arrives.
                        time.setText("" + WalletManager.getInstance().getTime(defaultTime, "yyyy/MM/dd/HH:mm"));
                    }
                }
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

            }
            @Override
            public void failByDialog(Response response) {
                // Clearing haveAnsewr on failure stops resume from retrying the fetch until
                // something sets the flag again.
                WalletManager.getInstance().haveAnsewr = false;
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }
        });
    }

    public void resume() {
        // The flag is set elsewhere on the WalletManager singleton. Each time it is set, this view
        // re-fetches once and then clears it.
        if (WalletManager.getInstance().haveAnsewr) {
            update(id);
            // The button is hidden right away. The pending update response sets its visibility
            // again from the returned status.
            continue_submit.setVisibility(View.GONE);
            WalletManager.getInstance().haveAnsewr = false;
        }
    }
    /**
     * Question id from the last update call. It is null until update has been called.
     */
    public String id;
    /**
     * Time used when the response carries no QA entries.
     */
    public long defaultTime;
}
