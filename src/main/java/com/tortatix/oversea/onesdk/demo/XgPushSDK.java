/*
 * Schedules local notifications from date strings through AlarmReceiver, which is given the delay
 * in seconds from now and an int id. Dates use six colon-separated fields,
 * year:month:day:hour:minute:second, and are rebuilt into the "yyyy-MM-dd HH:mm:ss" pattern for
 * parsing. Times already past, strings without exactly six fields, and parse errors are silently
 * skipped. The loop variant repeats one date on consecutive days, each with a derived id.
 */
package com.tortatix.oversea.onesdk.demo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XgPushSDK {
	private MainActivity m_Activity = null;

	public XgPushSDK(MainActivity activity) {
		m_Activity = activity;
	}

	/**
	 * Parses with the device's default time zone and locale.
	 */
	SimpleDateFormat mDateFormat=
			new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

	/**
	 * Clears notifications and then schedules nine, ids 1 to 9, one minute apart.
	 */
	public void Test() {
		ClearLocalNotification();
		PushLocalNotification(1,"title1","content1","2018:01:10:21:00:00");
		PushLocalNotification(2,"title2","content1","2018:01:10:21:01:00");
		PushLocalNotification(3,"title3","content1","2018:01:10:21:02:00");
		PushLocalNotification(4,"title4","content1","2018:01:10:21:03:00");
		PushLocalNotification(5,"title5","content1","2018:01:10:21:04:00");
		PushLocalNotification(6,"title6","content1","2018:01:10:21:05:00");
		PushLocalNotification(7,"title7","content1","2018:01:10:21:06:00");
		PushLocalNotification(8,"title8","content1","2018:01:10:21:07:00");
		PushLocalNotification(9,"title9","content1","2018:01:10:21:08:00");
	}

	public void PushLocalNotification(long id,String content,String title,String date)
	{
		String [] data = date.split(":");
		if(data.length==6)
		{
			try
			{
				String datestr = data[0]+"-"+data[1]+"-"+data[2]+" "+ data[3]+":"+data[4]+":"+data[5];
				Date d = mDateFormat.parse(datestr);
				long realtime = d.getTime();
				long nowtime = System.currentTimeMillis();
				if(realtime<nowtime)
					return;
				// Example: a time 90.5 s ahead gives a delay of 90 seconds, since the division
				// truncates.
				AlarmReceiver.startAlarm(m_Activity, content, title, (int)((realtime-nowtime)/1000),(int)id);
			}
			catch(Exception e)
			{
				return;
			}

		}

	}

	public void PushLocalNotificationLoop(long id,String content,String title,String date,int loopdate)
	{
		String [] data = date.split(":");
		if(data.length==6)
		{
			try
			{
				String datestr = data[0]+"-"+data[1]+"-"+data[2]+" "+ data[3]+":"+data[4]+":"+data[5];
				Date d = mDateFormat.parse(datestr);


				Calendar calendar =Calendar.getInstance();
				for(int i=0;i<loopdate;++i)
				{
					calendar.clear();
					calendar.setTime(d);
					// Day i is the parsed date plus i calendar days.
					calendar.add(Calendar.DATE, i);
					Date d2 = calendar.getTime();

					// Derives a new id per day from the previous one: starting at 1 gives 102,
					// then 10303, then 1040604; the int cast keeps only the low 32 bits once the
					// id grows larger.
					id+=id*100+1;

					long realtime = d2.getTime();
					long nowtime = System.currentTimeMillis();
					// Past days are skipped, but the id still advances.
					if(realtime<nowtime)
						continue;
					AlarmReceiver.startAlarm(m_Activity, content, title, (int)((realtime-nowtime)/1000),(int)id);
				}


			}
			catch(Exception e)
			{
				return;
			}

		}
	}

	public void ClearLocalNotification()
	{
		AlarmReceiver.clearNotification(m_Activity);
	}
}
