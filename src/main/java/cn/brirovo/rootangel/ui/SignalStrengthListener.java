/*
 * Rebuilds the first entry of the phone information list on each signal strength change. The entry
 * is HTML text holding the model, Android version, device id, operator, network type, root check
 * result and signal strength in dBm.
 */
package cn.brirovo.rootangel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.PhoneInfoAdapter;
import cn.brirovo.rootangel.model.StatusMessage;
import cn.brirovo.rootangel.util.AppUtils;

// 电话信号强度变化监听（运营商等相关信息）
final class SignalStrengthListener extends PhoneStateListener {

	final PhoneInfomationActivity activity;
	
	SignalStrengthListener(PhoneInfomationActivity pia) {
		activity = pia;
	}

	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		// The preferences and their editor are created on the first callback and reused after
		// that.
		if (activity.sysSpecPrefs == null) {
			activity.sysSpecPrefs = activity.context.getSharedPreferences("sysspec_text", Context.MODE_PRIVATE);
			activity.prefsEditor = activity.sysSpecPrefs.edit();
		}
		int signalStrengths = 0;
		// 99 is the GSM value for unknown strength. Mapping it to -1 routes it to the no-signal
		// branch below.
		if (signalStrength.getGsmSignalStrength() == 99) {
			signalStrengths = -1;
		} else {
			signalStrengths = signalStrength.getGsmSignalStrength();
		}

		final StringBuffer sb = new StringBuffer();
		activity.sysSpecPrefs.getString("sysspec_info", null);

		SharedPreferences settings = activity.context.getSharedPreferences("savemodel", Context.MODE_PRIVATE);
		
		// 手机型号
		sb.append(activity.context.getText(R.string.MobileModel) + " : ");
		// A model saved under "model" in the savemodel preferences takes priority, and Build.MODEL
		// is only the fallback.
		sb.append("<font color=\"#007A9C\">" + settings.getString("model", Build.MODEL) + "</font>");
		sb.append("<br>");
		// 系统版本
		sb.append(activity.context.getText(R.string.SysVer) + " : ");
		sb.append("<font color=\"#007A9C\">Android " + Build.VERSION.RELEASE + "</font>");
		sb.append("<br>");
		// IMEI
		sb.append(activity.context.getText(R.string.MobileNumber) + " : ");
		sb.append("<font color=\"#007A9C\">" + activity.telephonyManager.getDeviceId() + "</font>");
		sb.append("<br>");
		
		// The stored text holds only model, version and device id, because it is taken before the
		// remaining lines are appended.
		activity.prefsEditor.putString("sysspec_info", sb.toString());

		// 运营商
		sb.append(activity.context.getText(R.string.Operators) + " : ");
		sb.append("<font color=\"#007A9C\">" + activity.getOperatorName(activity.telephonyManager, activity.context) + "</font>");
		sb.append("<br>");
		
		// 网络类型
		sb.append(activity.context.getText(R.string.NetType) + " : ");
		sb.append("<font color=\"#007A9C\">" + activity.getNetworkTypeName(activity.telephonyManager, activity.context) + "</font>");
		sb.append("<br>");
		
		// 判断系统是否已经Root
		sb.append("是否已root : ");
		// The root line shows whatever runAsRoot returns for an ls command, and this runs on every
		// signal callback.
		sb.append("<font color=\"#007A9C\">" + AppUtils.getInstance().runAsRoot("ls") + "</font>");
		sb.append("<br>");
		
		// 信号强度
		if (signalStrengths > 0) {
			sb.append("信号强度 : ");
			sb.append("<font color=\"#007A9C\">" + String.valueOf(signalStrengths * 2 - 113) + "dBm" + "(" + activity.getSignalLevelText(signalStrengths * 2 - 113) + ")" + "</font>");
		} else {
			sb.append("信号强度 : ");
			sb.append("<font color=\"#007A9C\">" + "无" + "</font>");
		}
		
		final StatusMessage cellStateView = new StatusMessage(
				R.drawable.sys_info, sb.toString());
		// Failures updating slot 0 are swallowed, such as a null list or adapter, and the entry
		// keeps its old content.
		try {
			activity.infoItems.set(0, cellStateView);
			PhoneInfoAdapter.items = activity.infoItems;
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// 更新失败时忽略
		}
	}
	
}
