/*
 * Loads the phone information items and screen info on this worker thread. It then sends an empty
 * message to updateHandler once both are done.
 */
package cn.brirovo.rootangel.ui;

import android.os.Message;

import cn.brirovo.rootangel.misc.DeviceInfoUtil;

// 手机信息加载线程
final class PhoneInfoLoadThread extends Thread {
	final PhoneInfomationActivity activity;

	PhoneInfoLoadThread(PhoneInfomationActivity pia) {
		this.activity = pia;
	}

	public final void run() {
		activity.infoItems = DeviceInfoUtil.collectInfo(activity);
		activity.loadScreenInfo();
		Message msg = new Message();
		activity.updateHandler.sendMessage(msg);
	}
}
