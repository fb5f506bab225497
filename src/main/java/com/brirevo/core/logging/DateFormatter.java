package com.brirevo.core.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the log lines and of the targeting info. A new format object is made on each
 * call, because log lines are written from several threads.
 */
public class DateFormatter {

	/**
	 * Log line timestamp in local time, for example "2026-12-17 23:10:41.123".
	 */
	public static String format(final Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
	}

	/**
	 * The calendar day, for example "2026-12-17".
	 */
	public static String getDay(final Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/**
	 * The English name of the weekday, for example "Thursday".
	 */
	public static String getDayOfWeek(final Date date) {
		return new SimpleDateFormat("EEEE", Locale.US).format(date);
	}
}
