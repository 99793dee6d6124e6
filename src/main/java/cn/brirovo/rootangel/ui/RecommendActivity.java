/*
 * Shows the recommended-app list and keeps it in step with downloads and installs. onCreate binds
 * the static adapter to the static appList and registers two receivers: PackageAddedReceiver for
 * installs and RecommendActivity$MyReceiver for download progress. It then shows a loading dialog
 * and starts RecommendLoadThread, after which RecommendHandler refreshes the list and closes the
 * dialog. The receivers and handler read listView, adapter and appList through the class, so these
 * hold whatever the most recent onCreate set. Both receivers are unregistered in onDestroy, which
 * relies on onCreate having registered them.
 */
package cn.brirovo.rootangel.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.NewsListAdapter;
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
	private RecommendActivity$MyReceiver r;
	// 数据加载完成或应用安装后通知该Handler刷新列表
	Handler handler = new RecommendHandler(this);
	LoadingDialog loadingDialog;
	private BroadcastReceiver rec = new PackageAddedReceiver(this);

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
		registerReceiver(rec, filter);

		r = new RecommendActivity$MyReceiver(this);
		IntentFilter i = new IntentFilter();
		i.addAction("cn.brirovo.download.activities.DownloadActivity");
		registerReceiver(r, i);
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
		unregisterReceiver(r);
		unregisterReceiver(rec);
		Log.d("TestFragment-----onDestroy", "destory");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
