/*
 * Settings screen for notification mode, logging, the about page and update checks. refreshStatus
 * reads the current choices from NotifyMode and writes their summaries. checkUpdate runs
 * UpdateCheckTask on a new thread, which reports to the handler it is given: manualCheckHandler
 * for the version button, with the loading dialog shown first, or autoCheckHandler for the
 * automatic check in onCreate. showUpdateDialog stores update_time in the "qitu_root" preferences,
 * and onCreate compares that time against the automatic-check interval.
 */
package cn.brirovo.rootangel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.model.UpdateInfo;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.NotifyMode;
import cn.brirovo.rootangel.view.ConfirmDialog;
import cn.brirovo.rootangel.view.LoadingDialog;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private ImageView backButton;
	private TextView titleText;
	private RelativeLayout notifyItem;
	private TextView notifyTip;
	private RelativeLayout logItem;
	private TextView loggingTip;
	private RelativeLayout aboutItem;
	private RelativeLayout versionCheckItem;
	private TextView versionText;
	ImageView updateTip;
	SharedPreferences preferences;
	LoadingDialog loadingDialog;
	//应用程序更新对话框
	ConfirmDialog updateDialog;

	/**
	 * The two handlers let manual and automatic checks treat the same result differently.
	 */
	public Handler manualCheckHandler = new SettingUpdateHandler(this);
	public Handler autoCheckHandler = new SettingUpdateResultHandler(this);

	/**
	 * Mode 0 shows no_notification, 1 formats notifications_summary with the toast string, and 2
	 * formats it with the notification string; any other value leaves the text unchanged.
	 */
	final void refreshStatus() {
		int notifyFlag = NotifyMode.getMode(this);
		if (notifyFlag == 0) {
			this.notifyTip.setText(R.string.no_notification);
		} else if (notifyFlag == 1) {
			this.notifyTip.setText(
					this.getString(R.string.notifications_summary, new Object[]{this.getString(R.string.toast)}));
		} else if (notifyFlag == 2) {
			this.notifyTip.setText(
					this.getString(R.string.notifications_summary, new Object[]{this.getString(R.string.notification)}));
		}

		if (NotifyMode.isEnabled(this, "logging")) {
			this.loggingTip.setText("日志已启用");
		} else {
			this.loggingTip.setText("日志已禁用");
		}

	}

	private void checkUpdate(final Handler handler) {
		new Thread(new UpdateCheckTask(this, handler)).start();
	}

	// 记录检查时间并弹出更新对话框
	static void showUpdateDialog(SettingActivity activity, UpdateInfo info) {
		// The check time is saved before the dialog appears, so the automatic check in onCreate
		// waits a full interval even if the user declines.
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putLong("update_time", System.currentTimeMillis());
		editor.commit();
		String description = info.getUpdateLog();
		// A null, empty or whitespace-only description falls back to the fixed message.
		String message = description == null || description.trim().equals("") ? "示例助手有新版本更新！" : description;
		activity.updateDialog = new ConfirmDialog(activity, "提示", message, "更新", new UpdateConfirmListener(activity, info));
		// The dialog cannot be dismissed by touching outside it, and key presses go to
		// UpdateDialogKeyListener.
		activity.updateDialog.setCanceledOnTouchOutside(false);
		activity.updateDialog.setOnKeyListener(new UpdateDialogKeyListener(activity));
		activity.updateDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings);

		// The same preferences file holds needupdate, update_time and comple.
		this.preferences = this.getSharedPreferences("qitu_root", Context.MODE_PRIVATE);
		this.backButton = (ImageView) this.findViewById(R.id.btn_back);
		this.titleText = (TextView) this.findViewById(R.id.t_title);

		this.notifyItem = (RelativeLayout) this.findViewById(R.id.set_notify);
		this.notifyTip = (TextView) this.findViewById(R.id.notify_tip);

		this.logItem = (RelativeLayout) this.findViewById(R.id.set_log);
		this.loggingTip = (TextView) this.findViewById(R.id.logging_tip);

		this.aboutItem = (RelativeLayout) this.findViewById(R.id.set_about);
		this.versionCheckItem = (RelativeLayout) this.findViewById(R.id.set_vercheck);
		this.updateTip = (ImageView) this.findViewById(R.id.updata_tip);
		this.versionText = (TextView) this.findViewById(R.id.vercode);
		this.notifyItem.setOnClickListener(this);
		this.logItem.setOnClickListener(this);
		this.aboutItem.setOnClickListener(this);
		this.versionCheckItem.setOnClickListener(this);
		this.titleText.setText("设置");
		this.versionText.setText(AppUtils.getInstance().getVersionName(this));
		// The needupdate flag only controls the update marker at start-up; this class never
		// changes it.
		if (this.preferences.getBoolean("needupdate", false)) {
			this.updateTip.setVisibility(View.VISIBLE);
		} else {
			this.updateTip.setVisibility(View.GONE);
		}
		this.backButton.setOnClickListener(new SettingCloseListener(this));
		this.loadingDialog = new LoadingDialog(this);
		this.refreshStatus();
		if (AppUtils.getInstance().isNetworkConnected(this)) {
			long updateTime = this.preferences.getLong("update_time", 0);
			int comple = this.preferences.getInt("comple", 0);
			// 43200000 ms is 12 hours: a last check 13 hours ago triggers a new one, while a check
			// 2 hours ago triggers one only if comple is 1. A stored time of 0 means the first
			// launch always checks.
			if (System.currentTimeMillis() - updateTime > 43200000 || 1 == comple) {
				this.checkUpdate(this.autoCheckHandler);
			}
		}

	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder;
		Intent intent;
		switch (view.getId()) {
			case R.id.set_log :
				builder = new AlertDialog.Builder(this);
				builder.setTitle("日志");
				builder.setItems(new String[]{"启用", "禁用"}, new LoggingChoiceListener(this));
				builder.create().show();
				break;
			case R.id.set_notify :
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.notifications);
				builder.setItems(new String[]{this.getString(R.string.none), this.getString(R.string.toast),
						this.getString(R.string.notification)}, new NotificationChoiceListener(this));
				builder.create().show();
				break;
			case R.id.set_about :
				intent = new Intent(this, AboutActivity.class);
				this.startActivity(intent);
				break;
			case R.id.set_vercheck :
				// A manual check needs a network; without one, only a toast appears and no loading
				// dialog is shown.
				if (!AppUtils.getInstance().isNetworkConnected(this)) {
					Toast.makeText(this, "网络连接错误,请检查网络设置", Toast.LENGTH_SHORT).show();
				} else {
					this.loadingDialog.show();
					this.checkUpdate(this.manualCheckHandler);
				}
				break;
		}
	}
}
