/*
 * Wraps an ORMLite RuntimeExceptionDao for Event rows keyed by Long, giving DBManager insert,
 * oldest-first paging, count and delete operations.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.Event;

import java.sql.SQLException;
import java.util.List;

public final class EventDao
{

	/**
	 * Returned by deleteEvent for a null event, so callers see a non-positive count.
	 */
	private final int invalidId = -1;

	private RuntimeExceptionDao<Event, Long> dao = null;

	private DBHelper helper;

	public EventDao(DBHelper helper)
	{
		this.helper = helper;

		if (dao == null)
		{
			dao = this.helper.getRuntimeExceptionDao(Event.class);
		}
	}

	public int deleteEvents(List<Event> uploadedEvents) 
	{

		return dao.delete(uploadedEvents);
	}

	public long countEvents() throws SQLException
	{
		return dao.countOf();
	}
	
	public Event createEvent(Event event) throws SQLException
	{
		return dao.createIfNotExists(event);
	}
	
	/**
	 * Ascending id order returns the oldest events first; a limit of 5 gives the five rows with
	 * the lowest ids.
	 */
	public List<Event> queryEvents(Long limit) throws SQLException
	{
		QueryBuilder<Event, Long> qb = dao.queryBuilder();
		qb.orderBy("id", true);
		qb.limit(limit);
		return qb.query();
	}
	
	public int deleteEvent(Event event)
	{
		if(event==null)
		{
			return invalidId;
		}
		return dao.delete(event);
	}
}
