/*
 * Rebuilds the Wi-Fi summary entry from fresh readings and pushes it into the already bound list.
 * It creates no adapter and registers no receiver.
 */
package cn.brirovo.rootangel.ui;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.PhoneInfoAdapter;
import cn.brirovo.rootangel.misc.DeviceInfoUtil;
import cn.brirovo.rootangel.model.StatusMessage;

final class WifiInfoRefreshRunnable implements Runnable {
	final PhoneInfomationActivity activity;

	WifiInfoRefreshRunnable(PhoneInfomationActivity infoActivity) {
		activity = infoActivity;
	}

	public final void run() {
		StringBuffer sb = new StringBuffer();
		// Wi-Fi values are read again on every run, and indexes 0 to 3 must exist in the returned
		// array.
		activity.wifiInfo = DeviceInfoUtil.getWifiInfo(activity.context);
		sb.delete(0, sb.toString().length());
		sb.append(activity.context.getText(R.string.WifiName) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[0] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.WifiIP) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[1] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.WifiLinkSpeed) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[2] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.MacAddress) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[3] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.BluetoothIsOpen) + " : ").append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothState(activity.context) + "</font>");
		StatusMessage wifiItem = new StatusMessage(R.drawable.sys_wifi, sb.toString());
		// Any failure here is swallowed and the refresh is dropped. Examples are infoItems being
		// null or shorter than seven entries, or adapter not yet created.
		try {
			activity.infoItems.set(6, wifiItem);
			// items is static on PhoneInfoAdapter, so this assignment affects every adapter
			// instance and not only activity.adapter.
			PhoneInfoAdapter.items = activity.infoItems;
			activity.adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			// 更新失败时忽略
		}
	}
	
}
