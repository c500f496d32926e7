/* Stand-in for the AndBase library's AbDateUtil (com.ab.util): the current time, optionally shifted, as text. */
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {
	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(calendarField, offset);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
}
