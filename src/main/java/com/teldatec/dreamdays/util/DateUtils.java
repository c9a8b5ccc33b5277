package com.teldatec.dreamdays.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day counts between calendar dates.
 */
public class DateUtils {

	/**
	 * Whole calendar days from today to the date: 0 today, 1 tomorrow, -1 yesterday. The time of
	 * day is ignored.
	 */
	public static long daysUntil(Date date) {
		return dayNumber(date) - dayNumber(new Date());
	}

	// Days since 1970-01-01 of the local calendar date, counted in UTC so daylight saving does
	// not shorten or lengthen a day.
	private static long dayNumber(Date date) {
		Calendar local = Calendar.getInstance();
		local.setTime(date);
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the hour, minute, second and millisecond, so the UTC time is exactly
		// midnight and the division below leaves no remainder.
		utc.clear();
		utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
		// floorDiv keeps dates before 1970 on the right day: one millisecond before the epoch
		// gives day -1, not 0.
		return Math.floorDiv(utc.getTimeInMillis(), 86400000L);
	}
}
