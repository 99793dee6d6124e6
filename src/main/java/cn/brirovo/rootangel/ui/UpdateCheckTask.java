/*
 * Builds the update query from the installed versionCode and a channel number, then hands AppApi's
 * answer to the given handler as msg.obj.
 */
package cn.brirovo.rootangel.ui;

import android.os.Handler;
import android.os.Message;

import cn.brirovo.rootangel.api.AppApi;
import cn.brirovo.rootangel.util.AppUtils;

// 检查更新，把结果（可能为null）交给handler
final class UpdateCheckTask implements Runnable {
	final SettingActivity activity;
	private final Handler handler;

	UpdateCheckTask(SettingActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int versionCode = AppUtils.getPackageInfo(activity).versionCode;
		// Missing meta-data falls back to "1111", which parses to 1111, before the request is
		// built.
		int channel = Integer.parseInt(AppUtils.getMetaDataOrDefault(activity, "BaiduMobAd_CHANNEL", "1111"));
		Message m = handler.obtainMessage();
		// A null result passes through unchanged, and both handlers read null as no update.
		m.obj = AppApi.checkAppUpdate(versionCode, channel);
		handler.sendMessage(m);
	}
}
