/*
 * Stores the chosen index directly as the notification mode, so the dialog's item order must match
 * the mode numbers, then refreshes the settings screen.
 */
package cn.brirovo.rootangel.ui;

import android.content.DialogInterface;

import cn.brirovo.rootangel.util.NotifyMode;

// 通知方式选项：0不通知，1提示框，2通知栏
final class NotificationChoiceListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	NotificationChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NotifyMode.setMode(activity, which);
		activity.refreshStatus();
	}
}
