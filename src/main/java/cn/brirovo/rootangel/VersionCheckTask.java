/*
 * Checks for a newer version on a background thread. It sends the current versionCode and a
 * numeric channel id to AppApi.checkAppUpdate and posts the returned UpdateInfo, possibly null, to
 * the handler as what 10.
 */
package cn.brirovo.rootangel;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import cn.brirovo.rootangel.api.AppApi;
import cn.brirovo.rootangel.model.UpdateInfo;
import cn.brirovo.rootangel.util.AppUtils;

final class VersionCheckTask  implements Runnable {
	final AppStart activity;
	private final Handler handler;

	VersionCheckTask  (AppStart startActivity,Handler handler) {
		activity = startActivity;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		PackageInfo packageInfo = AppUtils.getInstance().getPackageInfo(activity);
		// The channel comes from manifest meta-data, with "1111" as the default; a non-numeric
		// value makes parseInt throw.
		int channel_id = Integer.parseInt(AppUtils.getInstance().getMetaDataOrDefault(activity, "BaiduMobAd_CHANNEL", "1111"));
    	UpdateInfo updateInfo = AppApi.checkAppUpdate(packageInfo.versionCode, channel_id);
    	Message m = new Message();
		m.what = 10;
		m.obj = updateInfo;
		handler.sendMessage(m);
	}
}
