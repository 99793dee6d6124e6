/*
 * Asks the system to kill the background processes of every running app, waits half a second, then
 * posts a message with what set to 1 to the main activity's handler.
 */
package cn.brirovo.rootangel.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

// 清除缓存线程
final class CacheClearThread extends Thread {
	final SettingsClickListener listener;

	CacheClearThread(SettingsClickListener scl) {
		this.listener = scl;
	}

	@Override
	public final void run() {
		ActivityManager am = (ActivityManager) listener.activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> apps = am.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> it = apps.iterator();
		while (it.hasNext()) {
			am.killBackgroundProcesses(it.next().processName);
		}
		try {
			// The pause runs on this worker thread, not the UI thread. An interrupt only cuts the
			// wait short, and the message is still sent.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 1;
		listener.activity.handler.sendMessage(msg);
	}
}
