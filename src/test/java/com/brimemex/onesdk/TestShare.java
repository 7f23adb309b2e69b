package com.brimemex.onesdk;

import android.content.Context;

import com.brimemex.onesdk.share.OneSDKShareBase;
import com.brimemex.onesdk.share.ShareParams;

/** The share implementation the tests hand in through ChannelLoader (META-INF/services): every share succeeds. */
public class TestShare extends OneSDKShareBase {
    @Override
    public void initShareSDK(Context context, String appId, String appKey) {
    }

    @Override
    public void share(ShareParams params) {
        shareSuccess(params.getShareTo().name(), params.getTitle());
    }
}
