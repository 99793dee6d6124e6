/*
 * Asks the user whether to grant a root request, which arrives with the name of a local socket.
 * The answer is written to localSocket as "socket:ALLOW" or "socket:DENY" and can be stored
 * through PermissionDao. onCreate starts RequestSocketThread, runs RequestFileWatcher and
 * RequestCountdownTask, and posts RequestTimeoutTask for 15 seconds later; the buttons lead to
 * allowRequest or denyRequest. respond acts only once, so the unrecorded deny sent from onDestroy
 * does nothing after the user has answered.
 */
package cn.brirovo.rootangel.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.AccessRecord;
import cn.brirovo.rootangel.db.PermissionDao;
import cn.brirovo.rootangel.ui.base.BaseActivity;

import java.util.HashMap;

public class RequestActivity extends BaseActivity {

	/**
	 * Maps command strings to Integer codes, filled from CommandMap when the class loads.
	 */
	final static HashMap PERMISSION_CODES;

	/**
	 * Set on the first respond call so that only one answer is ever written and recorded.
	 */
	boolean responded;
	Handler mainHandler = new Handler();
	int timeoutSeconds;
	String socketName;
	LocalSocket localSocket;

	int requestCode;
	String command;
	int flags;
	int uid;

	View appIconView;
	RelativeLayout allowButton;
	RelativeLayout denyButton;
	TextView tipText;
	TextView denyText;

	static {
		PERMISSION_CODES = new CommandMap();
	}

	public RequestActivity() {
		// Matches the 15000 ms delay that onCreate uses for RequestTimeoutTask.
		this.timeoutSeconds = 15;
		this.responded = false;
	}

	// 未登记的命令返回256
	static int getCommandCode(String command) {
		// For example, a command absent from the map yields 256.
		Integer code = (Integer) PERMISSION_CODES.get(command);
		return code == null ? 256 : code.intValue();
	}

	final void allowRequest() {
		this.allowButton.setEnabled(false);
		this.denyButton.setEnabled(false);
		// Both buttons are disabled before answering so further taps do nothing; respond also
		// ignores repeat calls.
		this.respond(true, 0);
	}

	// timeout为-1时不记录本次请求
	final void respond(boolean policy, int timeout) {
		if (!this.responded) {
			this.responded = true;
			try {
				// A write failure, including a localSocket that was never set, is swallowed, and
				// the record and finish still follow.
				this.localSocket.getOutputStream()
						.write((policy ? "socket:ALLOW" : "socket:DENY").getBytes());
				this.localSocket.close();
			} catch (Exception ignored) {
				// ignored;
			}

			// A timeout of 0 from the buttons is stored with the record, while -1 skips storage.
			if (timeout != -1) {
				try {
					AccessRecord accessRequest = new AccessRecord();

					String type;
					if (policy) {
						type = "allow";
					} else {
						type = "deny";
					}
					accessRequest.type = type;
					accessRequest.uid = this.uid;

					// The record identifies the request by uid and requestCode only and stores no
					// command text.
					accessRequest.command = null;
					accessRequest.timeout = timeout;
					accessRequest.requestCode = this.requestCode;
					PermissionDao.addRecord(this, accessRequest);
				} catch (Exception ignored) {
					// ignored;
				}
			}
			this.finish();
			System.out.println("########### RequestActivity finish 04");
		}
	}

	final void denyRequest() {
		this.allowButton.setEnabled(false);
		this.denyButton.setEnabled(false);
		this.respond(false, 0);
	}

	final void showAppInfo() {
		PackageManager packageManager = this.getPackageManager();
		// A shared uid can map to several packages; the loop shows the first one whose info loads
		// and falls through to the next when loading throws.
		String[] packageList = packageManager.getPackagesForUid(this.uid);
		int index = 0;
		if (packageList != null && packageList.length > 0) {
			int count;
			for (count = packageList.length; index < count; ++index) {
				String packageName = packageList[index];
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
					if (this.tipText != null) {
						this.tipText.setText(String.format("%s正在申请ROOT权限",
								packageInfo.applicationInfo.loadLabel(
										packageManager)));
					}
					if (this.appIconView != null) {
						// API 17 and later use setBackground, and older releases use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
							this.appIconView.setBackground(
									packageInfo.applicationInfo.loadIcon(packageManager));
						} else {
							this.appIconView.setBackgroundDrawable(
									packageInfo.applicationInfo.loadIcon(packageManager));
						}
					}

					break;
				} catch (Exception ignored) {
					// ignored;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("########### RequestActivity start");
		Intent intent = this.getIntent();
		// With no intent or no socket name there is nowhere to send an answer, so the screen
		// closes at once; the onDestroy that follows calls respond with -1, which writes nothing
		// that succeeds and stores no record.
		if (intent == null) {
			this.finish();
			System.out.println("########### RequestActivity finish 01");
			return;
		}

		this.socketName = intent.getStringExtra("socket");
		if (this.socketName == null) {
			this.finish();
			System.out.println("########### RequestActivity finish 02");
			return;
		}
		this.setContentView(R.layout.request_layout);
		this.allowButton = (RelativeLayout) this.findViewById(R.id.allow);
		this.denyButton = (RelativeLayout) this.findViewById(R.id.deny);
		this.tipText = (TextView) this.findViewById(R.id.request_tip);
		this.denyText = (TextView) this.findViewById(R.id.deny_text);
		this.appIconView = this.findViewById(R.id.app_icon);
		this.allowButton.setOnClickListener(new RequestAllowListener(this));
		this.denyButton.setOnClickListener(new RequestDenyListener(this));

		new RequestSocketThread(this).start();
		new RequestFileWatcher(this).run();
		this.mainHandler.postDelayed(new RequestTimeoutTask(this), 15000);
		new RequestCountdownTask(this).run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing without an answer, for example with the back key, sends a deny that is not
		// stored.
		this.respond(false, -1);
	}
}
