/*
 * Process-wide singleton facade over the device and event tables. Each public method first calls
 * ensureDaos, then runs one DAO query or write, and turns any SQLException or RuntimeException
 * into a logged error plus a sentinel result (null, false or -1). getInstance and all public
 * methods are synchronized, so calls through the single instance run one at a time. getInstance
 * must run before any other call, because it sets the context that ensureDaos needs to build the
 * database helper.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public final class DBManager
{

	private static DBManager instance;

	private Context context;

	private WeakReference<DBHelper> helperRef;

	private DeviceDao deviceDao;

	private EventDao eventDao;

	public static synchronized DBManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DBManager();
		}

		// Reassigned on every call, so the instance keeps the latest caller's application context
		// rather than an Activity.
		instance.context = context.getApplicationContext();

		return instance;
	}

	/**
	 * Creates the helper only once, holds it weakly, and rebuilds both DAOs from it on every call;
	 * if the weak reference has been cleared, the DAOs from an earlier call stay in place.
	 */
	private synchronized void ensureDaos() throws SQLException
	{
		if (helperRef == null)
		{
			DBHelper helper = new DBHelper(context);
			helperRef = new WeakReference<DBHelper>(helper);
		}

		DBHelper helper = helperRef.get();

		if (helper != null)
		{
			this.deviceDao = new DeviceDao(helper);

			this.eventDao = new EventDao(helper);
		}
	}

	/**
	 * Reads the row with the highest id, then sets the admonitor id from preferences and this
	 * app's package name on the returned object only; nothing here writes them back. Returns null
	 * when the table is empty or any step fails.
	 */
	public final synchronized DeviceInfo getUnUploadDeviceInfo()
	{
		DeviceInfo deviceInfo = null;
		try
		{
			ensureDaos();

			List<DeviceInfo> deviceInfos = deviceDao.queryLatestDevice();

			if (deviceInfos != null && !deviceInfos.isEmpty())
			{
				deviceInfo = deviceInfos.get(0);
				deviceInfo.setAdmonitor(PreferencesManager.getInstance(context)
						.getAdmonitorId());
				deviceInfo.setPackageName(context.getPackageName());
				Logger.debug("DBManager", "packageName----------"
						+ context.getPackageName());
			}
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when getUnUploadDeviceInfos : "
					+ e.getMessage());
		}

		return deviceInfo;
	}

	/**
	 * Returns up to limit events, oldest first, or null on any failure, so callers must tell null
	 * apart from an empty list.
	 */
	public final synchronized List<Event> getUnUploadEvents(Long limit)
	{
		List<Event> events = null;
		try
		{
			ensureDaos();

			events = eventDao.queryEvents(limit);
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when getUnUploadEvents : "
					+ e.getMessage());
		}

		return events;
	}

	/**
	 * True only when createIfNotExists returned a non-null object; any exception gives false.
	 */
	public final synchronized boolean saveDevice(DeviceInfo deviceInfo)
	{
		DeviceInfo deviceInfo2 = null;
		try
		{
			ensureDaos();
			deviceInfo2 = deviceDao.createDevice(deviceInfo);
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when saveDevice : "
					+ e.getMessage());

			return false;
		}

		return deviceInfo2 != null;
	}

	public final synchronized boolean saveEvent(Event event)
	{
		Event event2 = null;
		try
		{
			ensureDaos();
			event2 = eventDao.createEvent(event);
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when saveEvent : " + e.getMessage());

			return false;
		}

		return event2 != null;

	}

	/**
	 * A count of zero also yields false, for example for an empty list or events already deleted,
	 * so false does not always mean an exception occurred.
	 */
	public final synchronized boolean deleteUploadedEvents(List<Event> events)
	{
		int deletedCount = -1;

		try
		{
			ensureDaos();

			deletedCount = eventDao.deleteEvents(events);
		} catch (SQLException | RuntimeException e)
		{
			Logger.error(
					"DBManager",
					"error when deleteUploadedEvents : "
							+ e.getMessage());

			return false;
		}
		return deletedCount > 0;

	}

	/**
	 * Empties the whole device table, not only uploaded rows; an already empty table yields false.
	 */
	public final synchronized boolean deleteUploadedDevices()
	{
		int deletedCount = -1;

		try
		{
			ensureDaos();

			deletedCount = deviceDao.deleteAllDevices();
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when deleteUploadedDevices : "
					+ e.getMessage());

			return false;
		}

		return deletedCount > 0;

	}

	/**
	 * A null event makes EventDao return -1, which reports false without any exception.
	 */
	public final synchronized boolean deleteEvent(Event event)
	{
		int deletedCount = -1;

		try
		{
			ensureDaos();

			deletedCount = eventDao.deleteEvent(event);
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when saveEvent : " + e.getMessage());

			return false;
		}

		return deletedCount > 0;
	}
	
	/**
	 * Returns the row count, 0 for an empty table, or -1 when counting fails.
	 */
	public final synchronized long countEvents(){
		long innerEventCount = 0;
		
		try
		{
			ensureDaos();
			
			innerEventCount = eventDao.countEvents();	
		} catch (SQLException | RuntimeException e)
		{
			Logger.error("DBManager", "error when saveEvent : " + e.getMessage());

			return -1;
		}
		
		return innerEventCount;
	}
}
