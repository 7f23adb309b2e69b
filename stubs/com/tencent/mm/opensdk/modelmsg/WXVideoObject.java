// Stand-in for WeChat's video content (com.tencent.mm.opensdk.modelmsg.WXVideoObject).
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    @Override
    public String toString() {
        return "video " + videoUrl;
    }
}
