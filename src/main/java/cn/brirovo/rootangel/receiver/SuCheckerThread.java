/*
 * Checks for root access off the calling thread. When the check says no or throws, it posts a
 * failure task to the given handler, so the failure is handled on that handler's thread.
 */
package cn.brirovo.rootangel.receiver;

import android.content.Context;
import android.os.Handler;

import cn.brirovo.rootangel.util.ShellUtils;

final class SuCheckerThread extends Thread {

	private final Context context;
	private final Handler handler;
	final SuCheckerReceiver receiver;

	SuCheckerThread(final SuCheckerReceiver receiver, final Context context, final Handler handler) {
		this.receiver = receiver;
		this.context = context;
		this.handler = handler;
	}

	public final void run() {
		try {
			if (!ShellUtils.hasRootPermission()) {
				handler.post(new SuCheckerTask(this, context));
			}
		} catch (Exception e) {
			handler.post(new SuCheckerTask(this, context));
		}
	}

}
