/*
 * Formats the current moment in the device's time zone; Locale.US keeps the digits ASCII whatever
 * the user's language.
 */
package com.eldevan.common.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/** The current local time as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentFormatTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
