/*
 * When a package is installed, finds the recommended entry whose package name equals the installed
 * package and passes it to AppUtils.updateStatus. It then sends message 1 to RecommendActivity's
 * handler to redraw the list. The message is sent even when no entry matches.
 */
package cn.brirovo.rootangel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import cn.brirovo.rootangel.model.AppInfo;
import cn.brirovo.rootangel.util.AppUtils;

import java.util.ArrayList;

final class PackageAddedReceiver extends BroadcastReceiver {
	final RecommendActivity activity;

	PackageAddedReceiver(RecommendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("action", "action-------2" + action);
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// 去掉"package:"前缀
			String pkg = intent.getDataString().substring(8);
			ArrayList list = RecommendActivity.adapter.getList();
			for (int i = 0; i < list.size(); i++) {
				AppInfo bean = (AppInfo) list.get(i);
				// Entries are matched on their package name, and only the first match is updated.
				if (bean.getPackageName().equals(pkg)) {
					AppUtils.getInstance().updateStatus(activity, bean);
					break;
				}
			}
			Message m = new Message();
			m.what = 1;
			activity.handler.sendMessage(m);
		}
	}
}
