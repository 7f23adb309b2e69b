package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.util.IOUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the asset "channels.json", a list of {channelId, biName, channelName, channelDesc}; this app ships none,
 * so every lookup falls back to the channel's own name.
 */
public class ChannelsReader {
    private final Context mContext;

    public ChannelsReader(Context context) {
        mContext = context;
    }

    /** The channel with this id, or null when the asset is missing or does not list it. */
    public OneSDKChannel getChannel(int channelId) {
        try {
            JSONArray channels = new JSONArray(IOUtils.toStringFromStream(mContext.getAssets().open("channels.json")));
            for (int i = 0; i < channels.length(); i++) {
                JSONObject item = channels.getJSONObject(i);
                if (item.optInt("channelId") == channelId) {
                    OneSDKChannel channel = new OneSDKChannel();
                    channel.setBiName(item.optString("biName"));
                    channel.setChannelName(item.optString("channelName"));
                    channel.setChannelDesc(item.optString("channelDesc"));
                    return channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
