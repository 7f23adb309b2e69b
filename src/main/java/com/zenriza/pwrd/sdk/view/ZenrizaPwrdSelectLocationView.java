/*
 * Lets the player pick a location from a list passed in through the starting Intent. The Response
 * stored under the "data_result" extra supplies location_list, which fills a
 * SelectionLocalAdapter. Tapping a row stores its position as qid in the shared user info and
 * saves the row's number through setLocation, then closes. The back view closes without saving
 * anything. On resume and stop the platform's token hooks are notified.
 */
package com.zenriza.pwrd.sdk.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectionLocalAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.List;

public class ZenrizaPwrdSelectLocationView extends ZenrizaPwrdBaseActivity {

    private View back;
    private ListView listView;
    private SelectionLocalAdapter adapter;
    private Response data;
    private List<PlayerBean> playerList;

    @Override
    protected void initData() {
        // The starting Intent must carry a Response under "data_result"; otherwise data is null
        // and the next line throws NullPointerException.
        data = (Response) getIntent().getSerializableExtra("data_result");
        playerList = data.getLocation_list();
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_select_location_view"));

        back = findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
        listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
        adapter = new SelectionLocalAdapter(this);
    }



    @Override
    protected void initAction() {
        listView.setAdapter(adapter);
        adapter.refresh(playerList);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter tagging each row view with its ViewHolder, whose
                // data supplies the number saved below.
                SelectionLocalAdapter.ViewHolder   holder = (SelectionLocalAdapter.ViewHolder) view.getTag();
                LogUtil.debugLog("location = " + position);
                // qid gets the list position while the preference gets the row's getNum value, so
                // the two need not be equal.
                ZenriZaPwrdUserInfo.getIntantce().qid = position;
                ZenrizaPwrdSharePreferencUtil.setLocation(ZenrizaPwrdSelectLocationView.this, holder.data.getNum());
                finish();
            }
        });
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

}
