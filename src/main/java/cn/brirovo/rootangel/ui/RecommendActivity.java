/*
 * Shows the recommended-app list and keeps it in step with downloads and installs. onCreate binds
 * the static adapter to the static appList and registers two receivers: PackageAddedReceiver for
 * installs and MyReceiver for download progress. It then shows a loading dialog
 * and starts RecommendLoadThread, after which RecommendHandler refreshes the list and closes the
 * dialog. The receivers and handler read listView, adapter and appList through the class, so these
 * hold whatever the most recent onCreate set. Both receivers are unregistered in onDestroy, which
 * relies on onCreate having registered them.
 */
package cn.brirovo.rootangel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.NewsItemHolder;
import cn.brirovo.rootangel.adapter.NewsListAdapter;
import cn.brirovo.rootangel.model.AppInfo;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {
	// 返回按钮
	private ImageView backButton;
	private TextView titleText;
	// 推荐应用列表
	static ListView listView = null;

	// 数据适配器
	static NewsListAdapter adapter = null;
	static List appList = new ArrayList();
	LinearLayout noConnectLayout;
	// 下载进度的广播接收者
	private MyReceiver downloadReceiver;
	// 数据加载完成或应用安装后通知该Handler刷新列表
	Handler handler = new RecommendHandler(this);
	LoadingDialog loadingDialog;
	private BroadcastReceiver packageAddedReceiver = new PackageAddedReceiver(this);

	/**
	 * Static so RecommendHandler can close the dialog; the null check covers a message arriving
	 * before a dialog was created.
	 */
	static void dismissLoadingDialog(RecommendActivity activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("TestFragment-----onCreate", "onCreate");
		setContentView(R.layout.recommend_layout);
		noConnectLayout = (LinearLayout) findViewById(R.id.layout_network_noconnect);
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.t_title);
		listView = (ListView) findViewById(R.id.recommend_listview);
		adapter = new NewsListAdapter(RecommendActivity.this);
		// The list is bound with false before any data arrives; RecommendHandler later rebinds the
		// same appList with true once loading has finished.
		adapter.setList(appList, false);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		titleText.setText("推荐应用");
		backButton.setOnClickListener(new RecommendCloseListener(this));
		IntentFilter filter = new IntentFilter();
		System.out.println("-------监听注册广播");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		// Package-added broadcasts carry a "package:" data URI, and a filter with no data scheme
		// would not match them.
		filter.addDataScheme("package");
		registerReceiver(packageAddedReceiver, filter);

		downloadReceiver = new MyReceiver(this);
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("cn.brirovo.download.activities.DownloadActivity");
		registerReceiver(downloadReceiver, downloadFilter);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(RecommendActivity.this);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// 读取数据
		new RecommendLoadThread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers must be unregistered here, or the destroyed activity keeps receiving
		// broadcasts through them.
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(packageAddedReceiver);
		Log.d("TestFragment-----onDestroy", "destory");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Listens for download-status broadcasts and updates the matching row of the recommended list in
	 * place. A type 0 broadcast carries a progress value for the row whose view id equals game_id.
	 * Types 1, 3, 5 and 6 change a row's state and label, and that row is found by matching the "url"
	 * extra against each AppInfo's download URL. The list is reached only through RecommendActivity's
	 * static listView and adapter.
	 */
	public static class MyReceiver extends BroadcastReceiver {
		final RecommendActivity activity;
		public MyReceiver(
				RecommendActivity recommendActivity) {
			this.activity = recommendActivity;
		}

		/**
		 * The state mapping is 5 or 6 gives state 1 "下载中", 3 gives state 2 "已暂停", and 1 hides the
		 * progress bar and gives state 3 "安装". The AppInfo state changes only when the row's view is
		 * currently found by its id and has a holder.
		 */
		private static void updateItemState(String url, int state) {
			if (TextUtils.isEmpty(url) || RecommendActivity.adapter == null
					|| RecommendActivity.adapter.getCount() == 0) {
				return;
			}
			AppInfo info;
			for (int i = 0, n = RecommendActivity.adapter.getCount(); i < n; i++) {
				info = (AppInfo) RecommendActivity.adapter.getItem(i);
				if (info != null && info.getDownloadUrl().equals(url)) {
					View convertView = RecommendActivity.listView.findViewById(info.getId());
					if (convertView != null) {
						NewsItemHolder holder = (NewsItemHolder) convertView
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
					// The search stops at the first entry whose download URL matches, even when that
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
						int gameId = intent.getIntExtra(
								"game_id", 0);
						// The progress arrives as a string and is parsed, so a value of "42" sets the
						// bar to 42; a missing or non-numeric value throws here.
						int progress = Integer.parseInt(intent
								.getStringExtra("process_progress"));
						View convertView = RecommendActivity.listView.findViewById(gameId);
						if (convertView != null) {
							NewsItemHolder holder = (NewsItemHolder) convertView
									.getTag();
							holder.progressBar.setProgress(progress);
						}
						break;
					case 1 :
					case 3 :
					case 5 :
					case 6 :
						String url = intent
								.getStringExtra("url");
						updateItemState(url, type);
						break;
					default :
						break;
				}
			}
		}

	}
}
