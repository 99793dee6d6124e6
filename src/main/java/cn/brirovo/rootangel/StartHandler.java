/*
 * Handles the messages that the launch screen's background work posts back, on the thread that
 * created AppStart's handler field. What 1, from StartupThread, opens MainActivity and finishes
 * the launch screen. What 10, from VersionCheckTask, records the check time and whether an update
 * exists, then either shows an update dialog or starts the startup thread. Either way the loading
 * animation is stopped and hidden.
 */
package cn.brirovo.rootangel;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brirovo.rootangel.model.UpdateInfo;
import cn.brirovo.rootangel.ui.MainActivity;
import cn.brirovo.rootangel.view.ConfirmDialog;

final class StartHandler extends Handler {
	final AppStart activity;

	StartHandler(AppStart startActivity) {
		activity = startActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.openActivity(MainActivity.class);
			activity.finish();
			break;
		case 10:
			UpdateInfo updateInfo = (UpdateInfo) msg.obj;
			// A non-null UpdateInfo means an update is offered; null means none, and startup
			// continues at once.
			if (updateInfo != null) {
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putLong("update_time", System.currentTimeMillis());
				editor.putBoolean("needupdate", true);
				editor.commit();
				String updateMsg = updateInfo.getUpdateLog();
				// A null, empty or whitespace-only update log falls back to a default message.
				if (updateMsg == null || updateMsg.trim().equals("")) {
					updateMsg = "星鱼助手有新版本更新！";
				}
				activity.updateDialog = new ConfirmDialog(activity,
						"提示", updateMsg, "更新",
						new UpdateDialogListener(activity, updateInfo));
				// Outside touches and, through DialogKeyListener, all keys are blocked, so only
				// the dialog's callback moves startup on.
				activity.updateDialog.setCanceledOnTouchOutside(false);
				activity.updateDialog.setOnKeyListener(new DialogKeyListener(
						activity));
				// Back may have closed the launch screen while the check ran; the update stays recorded.
				if (!activity.isFinishing()) activity.updateDialog.show();
			} else {
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putLong("update_time", System.currentTimeMillis());
				editor.putBoolean("needupdate", false);
				editor.commit();
				activity.startStartupThread();
			}
			if (activity.loadImage != null) {
				AnimationDrawable animationDrawable = ((AnimationDrawable) activity.loadImage
						.getBackground());
				animationDrawable.stop();
			}
			if(activity.loadContainer!=null)activity.loadContainer.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
