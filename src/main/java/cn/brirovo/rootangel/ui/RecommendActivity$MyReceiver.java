/*
 * Listens for download-status broadcasts and updates the matching row of the recommended list in
 * place. A type 0 broadcast carries a progress value for the row whose view id equals game_id.
 * Types 1, 3, 5 and 6 change a row's state and label, and that row is found by matching the "url"
 * extra against each AppInfo's version name. The list is reached only through RecommendActivity's
 * static listView and adapter.
 */
package cn.brirovo.rootangel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.brirovo.rootangel.model.AppInfo;

public class RecommendActivity$MyReceiver extends BroadcastReceiver {
	final RecommendActivity activity;
	public RecommendActivity$MyReceiver(
			RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	/**
	 * The state mapping is 5 or 6 gives state 1 "下载中", 3 gives state 2 "已暂停", and 1 hides the
	 * progress bar and gives state 3 "安装". The AppInfo state changes only when the row's view is
	 * currently found by its id and has a holder.
	 */
	private static void updateItemState(String versionname, int state) {
		if (TextUtils.isEmpty(versionname) || RecommendActivity.adapter == null
				|| RecommendActivity.adapter.getCount() == 0) {
			return;
		}
		AppInfo info;
		for (int i = 0, n = RecommendActivity.adapter.getCount(); i < n; i++) {
			info = (AppInfo) RecommendActivity.adapter.getItem(i);
			if (info != null && info.getVersionName().equals(versionname)) {
				View convertView = RecommendActivity.listView.findViewById(info.getId());
				if (convertView != null) {
					cn.brirovo.rootangel.adapter.NewsItemHolder holder = (cn.brirovo.rootangel.adapter.NewsItemHolder) convertView
							.getTag();
					if (holder != null) {
						if (state == 5 || state == 6) {
							info.setState(1);
							holder.installText.setText("下载中");
						} else if (state == 3) {
							info.setState(2);
							holder.installText.setText("已暂停");
						} else if (state == 1) {
							holder.progressBar.setVisibility(View.GONE);
							holder.installText.setText("安装");
							info.setState(3);
						}
					}
				}
				// The search stops at the first entry whose version name matches, even when that
				// entry's row view was not found.
				return;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction()
				.equals("cn.brirovo.download.activities.DownloadActivity")) {
			int type = intent
					.getIntExtra("type", -1);
			switch (type) {
				case 0 :
					String url = intent
							.getStringExtra("url");
					int temp = intent.getIntExtra(
							"game_id", 0);
					// The progress arrives as a string and is parsed, so a value of "42" sets the
					// bar to 42; a missing or non-numeric value throws here.
					int process = Integer.parseInt(intent
							.getStringExtra("process_progress"));
					View convertView = RecommendActivity.listView.findViewById(temp);
					if (convertView != null) {
						cn.brirovo.rootangel.adapter.NewsItemHolder holder = (cn.brirovo.rootangel.adapter.NewsItemHolder) convertView
								.getTag();
						holder.progressBar.setProgress(process);
					}
					break;
				case 1 :
				case 3 :
				case 5 :
				case 6 :
					String versionid = intent
							.getStringExtra("url");
					updateItemState(versionid, type);
					break;
				default :
					break;
			}
		}
	}

}
