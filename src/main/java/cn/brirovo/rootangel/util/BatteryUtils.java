/*
 * Ignores the context; elapsedRealtime keeps counting through deep sleep, so spans include sleep
 * time.
 */
package cn.brirovo.rootangel.util;

import android.content.Context;
import android.os.SystemClock;

public final class BatteryUtils {
	/**
	 * 开机以来的毫秒数，用于计算操作耗时
	 */
	public static long getTimestamp(Context context) {
		return SystemClock.elapsedRealtime();
	}
}
