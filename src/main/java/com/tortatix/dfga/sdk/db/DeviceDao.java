/*
 * Wraps an ORMLite RuntimeExceptionDao for DeviceInfo rows keyed by Long, offering
 * insert-if-absent, a newest-row query and delete-all; database errors surface as RuntimeException
 * rather than the declared SQLException.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.DeviceInfo;

import java.sql.SQLException;
import java.util.List;

public final class DeviceDao
{

	private RuntimeExceptionDao<DeviceInfo, Long> dao = null;

	private DBHelper helper;

	public DeviceDao(DBHelper helper)
	{
		this.helper = helper;

		if (dao == null)
		{
			dao = this.helper.getRuntimeExceptionDao(DeviceInfo.class);
		}
	}

	public DeviceInfo createDevice(DeviceInfo deviceInfo) throws SQLException
	{
		return dao.createIfNotExists(deviceInfo);
	}

	/**
	 * Sorts by id descending and caps the result at one row, so the list holds the newest device
	 * or is empty.
	 */
	public List<DeviceInfo> queryLatestDevice() throws SQLException
	{
		QueryBuilder<DeviceInfo, Long> qb = dao.queryBuilder();
		qb.orderBy("id", false);
		qb.limit(1L);
		return qb.query();
	}

	public int deleteAllDevices() throws SQLException
	{
		DeleteBuilder<DeviceInfo, Long> db = dao.deleteBuilder();

		return db.delete();
	}
}
