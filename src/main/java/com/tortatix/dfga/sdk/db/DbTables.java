/*
 * Holds the two entity classes, device info and events, for ORMLite's config utility to build
 * table configs from.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;

public final class DbTables extends OrmLiteConfigUtil
{

	public static Class<?>[] tables = new Class<?>[] { DeviceInfo.class, Event.class };


}
