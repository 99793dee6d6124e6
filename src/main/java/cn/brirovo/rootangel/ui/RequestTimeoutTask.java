/*
 * When it fires, it calls the activity's respond with false and -1, the same call
 * RequestFileWatcher makes.
 */
package cn.brirovo.rootangel.ui;

/**
 * 超时未回答时拒绝请求，不记录
 */
final class RequestTimeoutTask implements Runnable {
	final RequestActivity activity;

	RequestTimeoutTask(RequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.respond(false, -1);
	}
}
