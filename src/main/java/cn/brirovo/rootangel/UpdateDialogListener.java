/*
 * Answers the update dialog: which 0 starts UpdateService with the app's name under "app_name" and
 * the download path under "url". Every answer then continues startup, so declining never blocks
 * the app.
 */
package cn.brirovo.rootangel;

import android.content.Intent;

import cn.brirovo.rootangel.model.UpdateInfo;
import cn.brirovo.rootangel.service.UpdateService;
import cn.brirovo.rootangel.view.DialogCallback;

final class UpdateDialogListener implements DialogCallback{
	final AppStart activity;
	private final UpdateInfo updateInfo;
	
	UpdateDialogListener(AppStart startActivity,UpdateInfo updateInfo){
		this.activity = startActivity;
		this.updateInfo = updateInfo;
	}
	
	@Override
	public void onDialogClick(int which) {
		if(which==0){
			Intent intentService = new Intent(activity, UpdateService.class);
			intentService.putExtra("app_name", activity.getString(R.string.app_name));
			intentService.putExtra("url", updateInfo.getPath());
			activity.startService(intentService);
		}
		activity.startStartupThread();
	}
}
