/*
 * Handles clicks on the back button by ignoring the clicked view and finishing the settings
 * activity it was built with.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

// 返回按钮监听
final class SettingCloseListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingCloseListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
