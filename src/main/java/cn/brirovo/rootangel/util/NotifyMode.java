/*
 * Wraps the "qitu_root" preferences: an int mode read from "notify_mode" with a default of 1, plus
 * named boolean switches that default to true.
 */
package cn.brirovo.rootangel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 超级用户通知方式（0不通知，1提示框，2通知栏）和日志开关
 */
public final class NotifyMode {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("qitu_root", Context.MODE_PRIVATE);
	}

	public static int getMode(Context context) {
		return prefs(context).getInt("notify_mode", 1);
	}

	/**
	 * An alias of getMode that reads the same key.
	 */
	public static int getNotifyMode(Context context) {
		return getMode(context);
	}

	public static void setMode(Context context, int mode) {
		// commit writes synchronously, so the next read sees the new value at once.
		prefs(context).edit().putInt("notify_mode", mode).commit();
	}

	/**
	 * A key that was never written reads as enabled; SuReceiverTest writes "logging" as false to
	 * turn logging off.
	 */
	public static boolean isEnabled(Context context, String key) {
		return prefs(context).getBoolean(key, true);
	}

	public static void setEnabled(Context context, String key, boolean enabled) {
		prefs(context).edit().putBoolean(key, enabled).commit();
	}
}
