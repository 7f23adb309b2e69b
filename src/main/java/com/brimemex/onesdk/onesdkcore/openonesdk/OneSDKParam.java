package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

import java.util.HashMap;

/**
 * Named arguments that the game passes through the common call functions to the channel.
 */
public class OneSDKParam extends HashMap<String, Object> implements IProguard {
}
