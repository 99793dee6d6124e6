/*
 * Does startup work off the main thread: opens and closes the writable permission database,
 * initialises the image loader, waits one second, then posts what 1 so StartHandler opens the main
 * screen.
 */
package cn.brirovo.rootangel;

import android.os.Message;

import cn.brirovo.rootangel.db.PermissionStore;

final class StartupThread  extends Thread {
	final AppStart activity;

	StartupThread (AppStart startActivity) {
		activity = startActivity;
	}
	
	@Override
	public final void run() {
		PermissionStore permissionStore = new PermissionStore(activity);
		permissionStore.getWritableDatabase().close();
		activity.initImageLoader(activity);
		
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message m = new Message();
		m.what = 1;
		activity.handler.sendMessage(m);
	}
}
