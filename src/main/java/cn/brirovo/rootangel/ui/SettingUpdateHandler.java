/*
 * Receives the message that UpdateCheckTask sends on the manual path, where msg.obj holds an
 * UpdateInfo or null.
 */
package cn.brirovo.rootangel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.brirovo.rootangel.model.UpdateInfo;

// 手动检查更新的结果：有更新弹出对话框，否则提示已是最新
final class SettingUpdateHandler extends Handler {
	final SettingActivity activity;

	SettingUpdateHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The loading dialog is dismissed first, so it closes whether or not an update was found.
		activity.loadingDialog.dismiss();
		if (msg.obj != null) {
			SettingActivity.showUpdateDialog(activity, (UpdateInfo) msg.obj);
		} else {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
