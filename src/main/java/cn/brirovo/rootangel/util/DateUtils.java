/*
 * Formats epoch milliseconds to the minute, using the default time zone and locale.
 */
package cn.brirovo.rootangel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
