/*
 * Acts on the update prompt's buttons: on confirm it starts UpdateService with the app's display
 * name and the download path taken from the UpdateInfo.
 */
package cn.brirovo.rootangel.ui;

import android.content.Intent;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.model.UpdateInfo;
import cn.brirovo.rootangel.service.UpdateService;
import cn.brirovo.rootangel.view.DialogCallback;

// 确认更新时启动UpdateService下载新版本
final class UpdateConfirmListener implements DialogCallback {
	final SettingActivity activity;
	private final UpdateInfo info;

	UpdateConfirmListener(SettingActivity activity, UpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onDialogClick(int which) {
		// ConfirmDialog passes 0 for its first button, the confirm label, and 1 for cancel, so
		// cancel does nothing here.
		if (which == 0) {
			Intent intent = new Intent(activity, UpdateService.class);
			intent.putExtra("app_name", activity.getString(R.string.app_name));
			intent.putExtra("url", info.getPath());
			activity.startService(intent);
		}
	}
}
