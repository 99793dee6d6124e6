/*
 * Phone information: PhoneInfoLoadThread collects the grouped device list, WifiInfoHandler binds
 * it and registers PhoneInfoReceiver, and SignalStrengthListener keeps the first row current.
 * While the screen is paused the receiver is unregistered; ReceiverSetupRunnable registers it
 * again on resume.
 */
package cn.brirovo.rootangel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.PhoneInfoAdapter;
import cn.brirovo.rootangel.misc.DeviceInfoUtil;
import cn.brirovo.rootangel.model.StatusMessage;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.view.LoadingDialog;

public class PhoneInfomationActivity extends BaseActivity {
	List infoItems;
	PhoneInfoAdapter adapter;
	String[] wifiInfo;
	Runnable pendingUpdate = new WifiInfoRefreshRunnable(this);
	Handler handler = new Handler();
	Handler updateHandler = new WifiInfoHandler(this);
	Context context;
	ListView listView;
	BroadcastReceiver phoneStateReceiver;
	LoadingDialog loadingDialog;
	SharedPreferences sysSpecPrefs;
	SharedPreferences.Editor prefsEditor;
	TelephonyManager telephonyManager;
	private PhoneStateListener signalListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_info);
		context = this;
		((TextView) findViewById(R.id.t_title)).setText("设备信息");
		findViewById(R.id.btn_back).setOnClickListener(new PhoneInfoCloseListener(this));
		listView = (ListView) findViewById(R.id.phone_info_list);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		new PhoneInfoLoadThread(this).start();
		signalListener = new SignalStrengthListener(this);
		// Signal updates start here and stop only in onDestroy, so they keep arriving while the
		// screen is paused.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null until the first load has been bound, so the receiver is only set up
		// again after that. The null check on phoneStateReceiver keeps it from being registered
		// twice.
		if (adapter != null && phoneStateReceiver == null) {
			handler.post(new ReceiverSetupRunnable(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// It is cleared after unregistering so that onResume knows to register again and a second
		// pause does not unregister twice, which would throw.
		if (phoneStateReceiver != null) {
			unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// LISTEN_NONE removes the signal listener registered in onCreate.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
	}

	// 屏幕分辨率、密度和多点触控，写入第4项
	final void loadScreenInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		String text = getText(R.string.ScreenResolution) + " : <font color=\"#007A9C\">" + dm.widthPixels + " * " + dm.heightPixels + "</font><br>"
				+ getText(R.string.ScreenDPI) + " : <font color=\"#007A9C\">" + dm.densityDpi + " DPI</font><br>"
				+ getText(R.string.MultiTouch) + " : <font color=\"#007A9C\">" + DeviceInfoUtil.getMultiTouchSupport(this) + "</font>";
		// Index 3 is the fourth item, so infoItems must already hold at least four entries. The
		// text is HTML, with each value inside a colored font tag.
		infoItems.set(3, new StatusMessage(R.drawable.sys_screen, text));
	}

	final String getOperatorName(TelephonyManager tm, Context context) {
		// Compares the SIM operator code against fixed values: 46000 and 46002 share one name, and
		// an empty or unmatched code gives the null_ string.
		String operator = tm.getSimOperator();
		if ("46001".equals(operator)) {
			return context.getString(R.string.Operators_2);
		} else if ("46000".equals(operator) || "46002".equals(operator)) {
			return context.getString(R.string.Operators_1);
		} else if ("46003".equals(operator)) {
			return context.getString(R.string.Operators_3);
		}
		return context.getString(R.string.null_);
	}

	final String getNetworkTypeName(TelephonyManager tm, Context context) {
		// Groups the reported network type into a generation label. Any type not listed, unknown
		// included, gives the null_ string.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		}
		return context.getString(R.string.null_);
	}

	// dBm对应的信号等级
	final String getSignalLevelText(int dbm) {
		// Bands: -85 and above is strong, -100 to -86 is medium, and below -100 is weak; for
		// example, -90 dBm gives 中.
		if (dbm >= -85) {
			return "强";
		} else if (dbm >= -100) {
			return "中";
		}
		return "弱";
	}
}
