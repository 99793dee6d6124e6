/*
 * Refreshes rows of the device-information list in PhoneInfomationActivity from system broadcasts.
 * Battery changes rewrite row 5, and Bluetooth scan-mode or Wi-Fi state changes rewrite row 6.
 * Each row is an HTML-styled string in a StatusMessage, placed into activity.infoItems, published
 * to the static PhoneInfoAdapter.items and followed by notifyDataSetChanged. The first broadcast
 * of any kind builds infoItems, so the list from DeviceInfoUtil.collectInfo must have at least
 * seven entries. When Wi-Fi finishes turning on or off, the refresh is deferred to
 * activity.pendingUpdate.
 */
package cn.brirovo.rootangel.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.PhoneInfoAdapter;
import cn.brirovo.rootangel.model.StatusMessage;
import cn.brirovo.rootangel.misc.DeviceInfoUtil;

final class PhoneInfoReceiver extends BroadcastReceiver {
	final PhoneInfomationActivity activity;

	PhoneInfoReceiver(PhoneInfomationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The list is built and the screen info loaded only on the first broadcast; later
		// broadcasts edit the same list in place.
		if (activity.infoItems == null) { // 只初始化一次
			activity.infoItems = DeviceInfoUtil.collectInfo(activity);
			activity.loadScreenInfo();
		}
		StringBuffer sb = new StringBuffer();

		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			// 获得电池信息变化事件
			int level = intent.getIntExtra("level", 0);             // 当前电量
			int voltage = intent.getIntExtra("voltage", 0);         // 当前电压
			int temperature = intent.getIntExtra("temperature", 0); // 当前电池温度
			String technology = intent.getStringExtra("technology"); // 电池类型

			// Voltage below 1000 is shown unchanged, otherwise it is divided by 1000, so 4200
			// shows "4.2V" and 4 shows "4V". Temperature is divided by 10, so 305 shows "30.5℃".
			sb.append(context.getText(R.string.Power) + " : ")
					.append("<font color=\"#007A9C\">" + String.valueOf(level) + "%</font>").append("<br>")
					.append(context.getText(R.string.Voltage) + " : ")
					.append("<font color=\"#007A9C\">" + ((float) voltage / 1000 < 1 ? voltage : (float) voltage / 1000) + "V</font>").append("<br>")
					.append(context.getText(R.string.Temperature) + " : ")
					.append("<font color=\"#007A9C\">" + (float) temperature / 10 + "℃</font>").append("<br>")
					.append(context.getText(R.string.BatteryType) + " : ")
					.append("<font color=\"#007A9C\">" + technology + "</font>");
			StatusMessage item = new StatusMessage(R.drawable.sys_power, sb.toString());
			activity.infoItems.set(5, item);
			PhoneInfoAdapter.items = activity.infoItems;
			activity.adapter.notifyDataSetChanged();

		} else if (action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) { // 蓝牙扫描模式改变
			sb.delete(0, sb.toString().length());
			// Entries 0 to 3 of activity.wifiInfo supply Wi-Fi name, IP, link speed and
			// MAC, so the array needs at least four entries.
			sb.append(context.getText(R.string.WifiName) + " : ")
					.append("<font color=\"#007A9C\">" + activity.wifiInfo[0] + "</font>").append("<br>")
					.append(context.getText(R.string.WifiIP) + " : ")
					.append("<font color=\"#007A9C\">" + activity.wifiInfo[1] + "</font>").append("<br>")
					.append(context.getText(R.string.WifiLinkSpeed) + " : ")
					.append("<font color=\"#007A9C\">" + activity.wifiInfo[2] + "</font>").append("<br>")
					.append(context.getText(R.string.MacAddress) + " : ")
					.append("<font color=\"#007A9C\">" + activity.wifiInfo[3] + "</font>").append("<br>")
					.append(context.getText(R.string.BluetoothIsOpen) + " : ")
					.append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothState(context) + "</font>");
			StatusMessage item = new StatusMessage(R.drawable.sys_wifi, sb.toString());
			activity.infoItems.set(6, item);
			PhoneInfoAdapter.items = activity.infoItems;
			activity.adapter.notifyDataSetChanged();

		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) { // Wifi状态改变
			Bundle b = intent.getExtras();
			int wifistate = b.getInt(WifiManager.EXTRA_WIFI_STATE);

			// When Wi-Fi is off, a new Handler on the receiving thread runs pendingUpdate after 1
			// second; when it is on, activity.handler waits 8 seconds before the same refresh.
			if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
				// WIFI已关闭，1秒后刷新
				new Handler().postDelayed(activity.pendingUpdate, 1 * 1000L);

			} else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
				// WIFI已启用，等待8秒后刷新
				activity.handler.postDelayed(activity.pendingUpdate, 8 * 1000L);

			} else {
				// WIFI正在开启或关闭，先显示加载中
				activity.wifiInfo = new String[]{"正在加载", "正在加载", "正在加载", "正在加载"};
				sb.delete(0, sb.toString().length());
				sb.append(context.getText(R.string.WifiName) + " : ")
						.append("<font color=\"#007A9C\">正在加载</font>").append("<br>")
						.append(context.getText(R.string.WifiIP) + " : ")
						.append("<font color=\"#007A9C\">正在加载</font>").append("<br>")
						.append(context.getText(R.string.WifiLinkSpeed) + " : ")
						.append("<font color=\"#007A9C\">正在加载</font>").append("<br>")
						.append(context.getText(R.string.MacAddress) + " : ")
						.append("<font color=\"#007A9C\">正在加载</font>").append("<br>")
						.append(context.getText(R.string.BluetoothIsOpen) + " : ")
						.append("<font color=\"#007A9C\">" + DeviceInfoUtil.getBluetoothState(context) + "</font>");
				StatusMessage item = new StatusMessage(R.drawable.sys_wifi, sb.toString());
				activity.infoItems.set(6, item);
				PhoneInfoAdapter.items = activity.infoItems;
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
