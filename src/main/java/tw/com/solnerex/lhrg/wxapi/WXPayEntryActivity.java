package tw.com.solnerex.lhrg.wxapi;

import com.brimemex.sdk.vx.Share;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's pay entry: Share starts it with the order in its extras (tag pay), which it sends to WeChat; WeChat
 * starts it again with its answer, whose errCode goes to Share's callback, as for WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
	@Override
	protected void send(Share share) {
		// Share names the fields partnerId, prepayId, … or as the server's partnerid, prepayid, …; the package is
		// WeChat's fixed Sign=WXPay.
		Map<String, String> order = new HashMap<>();
		for (String key : getIntent().getExtras().keySet()) {
			order.put(key.toLowerCase(), getIntent().getStringExtra(key));
		}
		share.pay(share.iwxapi, order, share.getCallBack());
	}
}
