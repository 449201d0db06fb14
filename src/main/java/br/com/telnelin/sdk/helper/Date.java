/*
 * Holds one static formatter for Calendar values.
 */
package br.com.telnelin.sdk.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formats calendars for display.
 */
public class Date {

	/**
	 * Formats the calendar in its own time zone with a SimpleDateFormat pattern. A null calendar
	 * gives null.
	 */
	public static String parse(Calendar calendar, String pattern) {
		if (calendar == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Using the calendar's own zone means a calendar set to 10:00 prints 10:00 whatever the
		// device's zone. A new SimpleDateFormat per call keeps threads from sharing one.
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}
}
