/*
 * Consumes UpdateCheckTask's message on the silent path and, unlike SettingUpdateHandler, has no
 * loading dialog to close.
 */
package cn.brirovo.rootangel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brirovo.rootangel.model.UpdateInfo;

// 自动检查更新的结果：有更新时显示标记并弹出对话框，没有时不打扰用户
final class SettingUpdateResultHandler extends Handler {
	final SettingActivity activity;

	SettingUpdateResultHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A null obj means no update, so nothing is shown and updateTip keeps its current
		// visibility.
		if (msg.obj != null) {
			activity.updateTip.setVisibility(View.VISIBLE);
			SettingActivity.showUpdateDialog(activity, (UpdateInfo) msg.obj);
		}
	}
}
