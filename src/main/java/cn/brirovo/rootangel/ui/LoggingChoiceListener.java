/*
 * which == 0 turns the "logging" setting on and any other index turns it off; the settings status
 * is then redrawn.
 */
package cn.brirovo.rootangel.ui;

import android.content.DialogInterface;

import cn.brirovo.rootangel.util.NotifyMode;

// 日志选项：0启用，1禁用
final class LoggingChoiceListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	LoggingChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NotifyMode.setEnabled(activity, "logging", which == 0);
		activity.refreshStatus();
	}
}
