/*
 * Runs as its own thread. It fetches the list, updates each AppInfo's status, stores the list in
 * the static RecommendActivity.appList and sends message 0 to the activity's handler. Every item
 * must be an AppInfo or the cast fails.
 */
package cn.brirovo.rootangel.ui;

import java.util.List;

import cn.brirovo.rootangel.api.AppApi;
import cn.brirovo.rootangel.model.AppInfo;
import cn.brirovo.rootangel.util.AppUtils;

// 加载推荐应用列表，完成后通知RecommendHandler
final class RecommendLoadThread extends Thread {
	final RecommendActivity activity;

	RecommendLoadThread(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List list = AppApi.loadAppList();
		for (Object item : list) {
			AppUtils.updateStatus(activity, (AppInfo) item);
		}
		RecommendActivity.appList = list;
		activity.handler.sendEmptyMessage(0);
	}
}
