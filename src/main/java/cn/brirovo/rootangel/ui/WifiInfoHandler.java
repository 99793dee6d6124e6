/*
 * Handles the message that follows loading. It rebuilds the Wi-Fi list entry, binds a fresh
 * adapter to the list view, registers the broadcast receiver and then dismisses the loading
 * dialog.
 */
package cn.brirovo.rootangel.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.PhoneInfoAdapter;
import cn.brirovo.rootangel.misc.DeviceInfoUtil;
import cn.brirovo.rootangel.model.StatusMessage;

// 刷新WiFi信息、设置适配器并注册广播接收
final class WifiInfoHandler extends Handler {
	final PhoneInfomationActivity activity;

	WifiInfoHandler(PhoneInfomationActivity pia) {
		this.activity = pia;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		StringBuffer sb = new StringBuffer();
		// Indexes 0 to 3 are read as name, IP, link speed and MAC address, so getWifiInfo must
		// return at least four entries.
		activity.wifiInfo = DeviceInfoUtil.getWifiInfo(activity.context);

		sb.delete(0, sb.toString().length());
		// Each line is a localized label, then the value wrapped in an HTML font colour tag, then
		// a br tag, so the finished string carries HTML markup.
		sb.append(activity.context.getText(R.string.WifiName) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[0] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.WifiIP) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[1] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.WifiLinkSpeed) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[2] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.MacAddress) + " : ").append("<font color=\"#007A9C\">" + activity.wifiInfo[3] + "</font>").append("<br>");
		sb.append(activity.context.getText(R.string.BluetoothIsOpen) + " : ").append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothState(activity.context) + "</font>");
		StatusMessage wifiItem = new StatusMessage(R.drawable.sys_wifi, sb.toString());
		// Overwrites slot 6, so infoItems must already hold at least seven entries or set throws.
		activity.infoItems.set(6, wifiItem);
		activity.adapter = new PhoneInfoAdapter(activity, activity.infoItems);
		activity.listView.setAdapter(activity.adapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The receiver is created once and reused afterwards, so repeated messages register the
		// same instance again instead of creating a new one.
		if (activity.phoneStateReceiver == null) activity.phoneStateReceiver = new PhoneInfoReceiver(activity);
		activity.registerReceiver(activity.phoneStateReceiver, filter);
		// Skipped when no loading dialog exists.
		if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
	}
}
