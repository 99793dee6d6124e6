/*
 * Holds a priority and a tag, and passes them to android.util.Log for printing and loggability
 * checks.
 */
package cn.brirovo.rootangel.download.log;

import android.util.Log;

final class LogWriter {

	int priority;
	String tag;

	static void println(LogWriter writer, String message) {
		Log.println(writer.priority, writer.tag, message);
	}

	static boolean isLoggable(LogWriter writer) {
		return Log.isLoggable(writer.tag, writer.priority);
	}
}
