package com.brimemex.sdk.vx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.com.solnerex.lhrg.wxapi.WXEntryActivity;
import tw.com.solnerex.lhrg.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Share share = Share.getInstance();
    private final List<Integer> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        WXAPIFactory.sent.clear();
        share.init(RuntimeEnvironment.getApplication(), "wx-app");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the entry activity last started: by Share with a request, or by WeChat with its answer. */
    void openStarted(Class<? extends Activity> entry) {
        Robolectric.buildActivity(entry, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void payOrderIsSentToWeChatWithItsFieldsAndThePaymentReachesTheCallback() {
        share.pay(activity, Map.of("partnerid", "p1", "prepayid", "pre9", "noncestr", "n", "timestamp", "1700000000",
                "sign", "s"), results::add);
        WXAPIFactory.confirmNextRequest();
        openStarted(WXPayEntryActivity.class);
        PayReq req = (PayReq) WXAPIFactory.sent.get(0);
        assertEquals(List.of("wx-app", "p1", "pre9", "n", "1700000000", "Sign=WXPay", "s"),
                List.of(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
        assertEquals(List.of(), results);
        openStarted(WXPayEntryActivity.class);
        assertEquals(List.of(0), results);
    }

    @Test
    public void textShareTheUserBacksOutOfAndImageShareCarryTheirSceneAndAThumbnailWithinWeChatsLimit() {
        share.shareText(activity, "hello", "desc", Share.WECHAT_SHARE_TYPE_FRENDS, results::add);
        openStarted(WXEntryActivity.class);
        openStarted(WXEntryActivity.class);
        assertEquals(List.of(-2), results);
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 1200 * 900; i++) {
            photo.setPixel(i % 1200, i / 1200, 0xFF000000 | i * 40503);
        }
        share.shareImage(share.iwxapi, "a photo", photo, Share.WECHAT_SHARE_TYPE_TALK);

        SendMessageToWX.Req text = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);
        assertEquals(1, text.scene);
        assertTrue(text.transaction.startsWith("text"));
        SendMessageToWX.Req image = (SendMessageToWX.Req) WXAPIFactory.sent.get(1);
        assertEquals(0, image.scene);
        assertTrue(image.message.thumbData.length > 0 && image.message.thumbData.length <= 32000);
    }

    @Test
    public void anImageSmallerThanAThumbnailIsSharedAtItsOwnSize() {
        share.shareImage(activity, "a badge", Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), Share.WECHAT_SHARE_TYPE_TALK,
                results::add);
        assertEquals(List.of(100, 50), List.of(share.bitmap.getWidth(), share.bitmap.getHeight()));
        openStarted(WXEntryActivity.class);
        assertTrue(((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.thumbData.length > 0);
    }

    @Test
    public void musicShareCarriesItsTitleAndMusicUrl() {
        share.shareMusic(activity, "a song", "desc", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888),
                "https://music.example/song.mp3", Share.WECHAT_SHARE_TYPE_TALK, results::add);
        openStarted(WXEntryActivity.class);
        SendMessageToWX.Req music = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(List.of("a song", "desc", "https://music.example/song.mp3"), List.of(music.message.title,
                music.message.description, ((WXWebpageObject) music.message.mediaObject).webpageUrl));
    }
}
