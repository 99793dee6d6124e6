/*
 * Watches the request's socket file once a second: when the daemon removes it, the request is
 * over and the screen closes with an unrecorded deny.
 */
package cn.brirovo.rootangel.ui;

import java.io.File;

final class RequestFileWatcher implements Runnable {
	final RequestActivity activity;

	RequestFileWatcher(RequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.responded) {
			return;
		}
		if (!new File(activity.socketName).exists()) {
			activity.respond(false, -1);
		} else {
			activity.mainHandler.postDelayed(this, 1000);
		}
	}
}
