package tw.com.solnerex.lhrg.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brimemex.sdk.vx.Share;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's share entry: Share starts it with the share in its extras (tag text, img or music), which it sends
 * to WeChat; WeChat starts it again with its answer, whose errCode goes to Share's callback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Share share = Share.getInstance();
		if (!share.iwxapi.handleIntent(getIntent(), this)) {
			send(share);
			finish();
		}
	}

	/** Sends the request in Share's extras to WeChat. */
	protected void send(Share share) {
		String tag = getIntent().getStringExtra("tag");
		String desc = getIntent().getStringExtra("desc");
		// Share puts the scene as a String for text and images, as an int for music.
		int type = Integer.parseInt("" + getIntent().getExtras().get("type"));
		if ("text".equals(tag)) {
			share.shareText(share.iwxapi, getIntent().getStringExtra("text"), desc, type);
		} else if ("img".equals(tag)) {
			share.shareImage(share.iwxapi, desc, share.bitmap, type);
		} else if ("music".equals(tag)) {
			share.shareMusic(share.iwxapi, getIntent().getStringExtra("title"), desc, share.bitmap,
					getIntent().getStringExtra("musicDataUrl"), type);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Share.getInstance().getCallBack().result(resp.errCode);
		finish();
	}
}
