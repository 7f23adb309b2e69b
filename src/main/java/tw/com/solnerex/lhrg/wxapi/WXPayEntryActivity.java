package tw.com.solnerex.lhrg.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brimemex.sdk.vx.Share;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's pay entry: Share starts it with the order in its extras (tag pay), which it sends to WeChat; WeChat
 * starts it again with its answer, whose errCode goes to Share's callback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Share share = Share.getInstance();
		if (!share.iwxapi.handleIntent(getIntent(), this)) {
			// Share names the fields partnerId, prepayId, … or as the server's partnerid, prepayid, …; the package is
			// WeChat's fixed Sign=WXPay.
			Map<String, String> order = new HashMap<>();
			for (String key : getIntent().getExtras().keySet()) {
				order.put(key.toLowerCase(), getIntent().getStringExtra(key));
			}
			share.pay(share.iwxapi, order, share.getCallBack());
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Share.getInstance().getCallBack().result(resp.errCode);
		finish();
	}
}
