/*
 * Main screen: shows memory use, clears background processes through SettingsClickListener and
 * CacheClearThread, and opens the other screens. On start it offers to install an update that
 * was already downloaded, or tells what is new after the app was updated.
 */
package cn.brirovo.rootangel.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.BatteryUtils;
import cn.brirovo.rootangel.util.PathUtils;
import cn.brirovo.rootangel.view.ConfirmDialog;
import cn.brirovo.rootangel.view.DialogCallback;

public class MainActivity extends BaseActivity {
	boolean hasChecked;
	View clearButton;
	TextView percentTipText;
	TextView percentText;
	long timestamp;
	/**
	 * Message 1 ends a clear run: it shows the memory figure again, makes the tip and clear button
	 * visible and reports the difference between BatteryUtils.getTimestamp now and timestamp.
	 * Other message codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hasChecked = true;
				showMemoryPercent();
				percentTipText.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				Toast.makeText(MainActivity.this,
						"清理完成，用时" + (BatteryUtils.getTimestamp(MainActivity.this) - timestamp) + "毫秒",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		clearButton = findViewById(R.id.clear_btn);
		percentTipText = (TextView) findViewById(R.id.percent_tip);
		percentText = (TextView) findViewById(R.id.percent_text);
		SettingsClickListener listener = new SettingsClickListener(this);
		// One shared listener serves all six buttons, the clear button included.
		int[] buttons = {R.id.recommend, R.id.setting_btn, R.id.clear_btn, R.id.root_mgr, R.id.app_mgr, R.id.phone_info};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(listener);
		}
		showMemoryPercent();

		SharedPreferences prefs = getSharedPreferences("qitu_root", Context.MODE_PRIVATE);
		int versionCode = AppUtils.getPackageInfo(this).versionCode;
		// With no stored value, lastVersion equals versionCode, so a first run shows no what's-new
		// dialog. The current code is saved at once; for example, stored 3 and now 4 makes
		// lastVersion smaller.
		int lastVersion = prefs.getInt("version_code", versionCode);
		prefs.edit().putInt("version_code", versionCode).commit();
		// An update counts as downloaded only when the needupdate flag is set and the APK file
		// exists.
		boolean downloaded = prefs.getBoolean("needupdate", false)
				&& new File(PathUtils.getApkPath(getString(R.string.app_name), this)).exists();
		if (downloaded || lastVersion < versionCode) {
			// Posting runs ToggleRunnable after onCreate returns; it receives whether a downloaded
			// update was found.
			handler.post(new ToggleRunnable(new ToggleHost(this), downloaded));
		}
	}

	// 显示内存占用百分比
	final void showMemoryPercent() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Used share of total RAM: with 4000 total and 1000 available, (4000 - 1000) * 100 / 4000
		// gives 75. A zero total shows 0%.
		long percent = info.totalMem > 0 ? (info.totalMem - info.availMem) * 100 / info.totalMem : 0;
		percentText.setText(percent + "%");
	}

	// 已下载的新版本安装包，询问是否安装
	final void showInstallDialog() {
		final String apkPath = PathUtils.apkFile.getPath();
		new ConfirmDialog(this, "提示", "新版本已下载完成，是否安装？", "安装", new DialogCallback() {
			@Override
			public void onDialogClick(int which) {
				// 0 is the install button; any other answer does nothing.
				if (which == 0) {
					AppUtils.getInstance().installApk(MainActivity.this, apkPath, null, getString(R.string.app_name));
				}
			}
		}).show();
	}

	// 更新后首次启动，告知当前版本
	final void showWhatsNewDialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("已更新到" + AppUtils.getVersionName(this)).setPositiveButton("确定", null).show();
	}
}
