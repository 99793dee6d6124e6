/*
 * Stand-in for the analytics service's StatService (not served by any registry here): it only
 * writes each event to the log, so the app's statistics calls run without the service.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void onEvent(Context context, String eventId, String label) {
		Log.i("StatService", eventId + " " + label);
	}
}
