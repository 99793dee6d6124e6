/*
 * App manager: lists installed apps through AppListAdapter and the recycle bin's backups through
 * BackupApkAdapter. A "cn.brirovo.rootangel.appnotify" broadcast, sent after a restore, reloads
 * both lists.
 */
package cn.brirovo.rootangel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.AppListAdapter;
import cn.brirovo.rootangel.adapter.BackupApkAdapter;
import cn.brirovo.rootangel.model.DownloadTask;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.util.AppConstants;

public class AppManagerActivity extends BaseActivity {
	private ListView appList;
	private ListView backupList;
	/**
	 * Reloads both lists on every matching broadcast. It is registered in onCreate after the first
	 * load and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadLists();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager);
		((TextView) findViewById(R.id.t_title)).setText("应用管理");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		appList = (ListView) findViewById(R.id.app_list);
		backupList = (ListView) findViewById(R.id.backup_list);
		loadLists();
		registerReceiver(receiver, new IntentFilter("cn.brirovo.rootangel.appnotify"));
	}

	final void loadLists() {
		// Each load builds new adapters instead of updating the old ones; the installed packages
		// are first copied into a new list.
		List packages = new ArrayList(getPackageManager().getInstalledPackages(0));
		appList.setAdapter(new AppListAdapter(this, packages, getPackageManager()));
		List backups = new ArrayList();
		// listFiles returns null when the recycle bin directory is missing or unreadable, which
		// leaves the backup list empty.
		File[] files = new File(AppConstants.RECYCLE_BIN_PATH).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only names ending in .apk count. Each becomes a DownloadTask model whose url and
				// path are both the file path, carrying the name, modification time and size.
				if (file.getName().endsWith(".apk")) {
					DownloadTask backup = new DownloadTask();
					backup.setName(file.getName());
					backup.setUrl(file.getPath());
					backup.setPath(file.getPath());
					backup.setLastModified(file.lastModified());
					backup.setFileSize(file.length());
					backups.add(backup);
				}
			}
		}
		backupList.setAdapter(new BackupApkAdapter(this, backups));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
