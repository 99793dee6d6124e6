/*
 * Swallows every key, whatever its code or event.
 */
package cn.brirovo.rootangel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 更新对话框屏蔽所有按键，只能通过按钮关闭
final class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
	final SettingActivity activity;

	UpdateDialogKeyListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the event as consumed, so Back never reaches the dialog's default
		// cancel.
		return true;
	}
}
