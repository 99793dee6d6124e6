/*
 * Reposts itself on the activity's main handler every 1000 ms until the request is answered or the
 * count runs out.
 */
package cn.brirovo.rootangel.ui;

/**
 * 在拒绝按钮上显示剩余秒数，每秒更新一次
 */
final class RequestCountdownTask implements Runnable {
	final RequestActivity activity;

	RequestCountdownTask(RequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.responded || activity.timeoutSeconds <= 0) {
			return;
		}
		activity.denyText.setText("拒绝(" + activity.timeoutSeconds + ")");
		// The count drops after it is shown, so a count of 3 shows 3, 2 and 1, then stops.
		activity.timeoutSeconds--;
		activity.mainHandler.postDelayed(this, 1000);
	}
}
