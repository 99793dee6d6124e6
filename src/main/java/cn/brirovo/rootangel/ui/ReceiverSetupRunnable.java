/*
 * Binds a new adapter over the activity's current infoItems to its list view. It then registers
 * the activity's receiver for battery, Bluetooth scan-mode and Wi-Fi state broadcasts, creating
 * that receiver on first use.
 */
package cn.brirovo.rootangel.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import cn.brirovo.rootangel.adapter.PhoneInfoAdapter;

// 注册广播接收
final class ReceiverSetupRunnable implements Runnable {
	final PhoneInfomationActivity activity;

	ReceiverSetupRunnable(PhoneInfomationActivity infoActivity) {
		this.activity = infoActivity;
	}

	public final void run() {
		// This matches the tail of WifiInfoHandler.handleMessage but does not rebuild the Wi-Fi
		// entry or dismiss the dialog.
		activity.adapter = new PhoneInfoAdapter(activity, activity.infoItems);
		activity.listView.setAdapter(activity.adapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		if (activity.phoneStateReceiver == null) {
			activity.phoneStateReceiver = new PhoneInfoReceiver(activity);
		}
		activity.registerReceiver(activity.phoneStateReceiver, filter);
	}

}
