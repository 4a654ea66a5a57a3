/*
 * Converts seconds since the Unix epoch into a Calendar, returning null for -1.
 */
package com.quavero.time;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeTools {
	private TimeTools() {
	}

	public static Calendar fromTimeT(long timeT) {
		if (timeT == -1) {
			return null;
		}
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(0L);
		// Splitting into whole days plus leftover seconds keeps both within int: 90000 gives 1 day
		// and 3600 seconds.
		int days = (int) (timeT / 86400);
		int seconds = (int) (timeT % 86400);
		cal.add(Calendar.DAY_OF_MONTH, days);
		cal.add(Calendar.SECOND, seconds);
		// Changing the zone keeps the same instant; only the fields read afterwards show GMT+8
		// local time.
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return cal;
	}

}
