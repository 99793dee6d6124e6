/*
 * Handles the delete button of an app row, choosing a path by whether the target is a system app.
 * A non-system app goes through uninstallSilent. That method runs pm uninstall in a shell when
 * this app is a system app or root is available, and otherwise opens the platform uninstall
 * screen. A system app instead gets a confirmation dialog handled by UninstallConfirmListener.
 * Rows are removed by the position captured when the row was bound.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.rootangel.util.CommandResult;
import cn.brirovo.rootangel.util.ShellUtils;
import cn.brirovo.rootangel.util.SystemAppUtils;
import cn.brirovo.rootangel.view.ConfirmDialog;

final class UninstallClickListener implements View.OnClickListener {
	final AppListAdapter adapter;

	private final PackageInfo packageInfo;
	private final int position;
	
	UninstallClickListener (AppListAdapter adapter,
			PackageInfo packageInfo,int position) {
		this.adapter = adapter;
		this.packageInfo = packageInfo;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ApplicationInfo appInfo = this.packageInfo.applicationInfo;
		String packageName = appInfo.packageName;
		if(!SystemAppUtils.isSystemApp(adapter.packageManager, packageName)){
			Toast.makeText(adapter.context, "正在删除", Toast.LENGTH_SHORT).show();
			int returnCode = uninstallSilent(adapter.context, packageName);
			// The row is dropped only when root is present; after the platform uninstall screen
			// opens, returnCode is also 1, but the list stays unchanged and no toast follows.
			if (returnCode == 1) {
				if (ShellUtils.hasRootPermission()) {
					adapter.packages.remove(position);
					adapter.notifyDataSetChanged();
					Toast.makeText(adapter.context,
							"删除" + packageInfo.applicationInfo.loadLabel(adapter.packageManager)  + "成功",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			ConfirmDialog dialog = new ConfirmDialog(adapter.context, "提示",
					"是否确定删除此应用？", "确认", false,
					new UninstallConfirmListener(this, packageInfo, position));
			dialog.show();
		}
	}
	
	
	// 本应用为系统应用或有root权限时静默卸载，否则打开系统卸载界面
	private int uninstallSilent(Context context,String packageName) {
		// Return codes: 1 for success or for the uninstall screen being opened, -1 for a shell
		// failure, -4 when the error output says permission denied, and -3 when nothing ran
		// because the package name was null or empty.
		int returnCode = -3;
		if (SystemAppUtils.isSelfSystemApp(context) || ShellUtils.hasRootPermission()) {
			if (packageName != null && packageName.length() != 0) {
				StringBuilder command = new StringBuilder();
				command.append("LD_LIBRARY_PATH=/vendor/lib:/system/lib ");
				command.append("pm uninstall -k ");
				// Spaces are backslash-escaped so the shell keeps the name as one argument.
				command.append(packageName.replace(" ", "\\ "));
				// The second argument is true exactly when this branch was reached through root
				// permission rather than through this app being a system app.
				boolean isRoot = !SystemAppUtils.isSelfSystemApp(context);
				CommandResult commandResult = ShellUtils.execCommand(command.toString(), isRoot, true);
				// Success is judged by standard output containing "Success" or "success"; anything
				// else is logged with both outputs.
				if ((commandResult.successMsg != null) && ((commandResult.successMsg.contains("Success")) || ((commandResult.successMsg.contains("success"))))) {
					returnCode = 1;
				} else {
					Log.e("PackageUtils", "uninstallSilent successMsg:" + commandResult.successMsg + ", ErrorMsg:" + commandResult.errorMsg);
					if ((commandResult.errorMsg != null) && (commandResult.errorMsg.contains("Permission denied"))) {
						returnCode = -4;
					} else {
						returnCode = -1;
					}
				}
			}
		} else {
			boolean isSucess = false;
			if (packageName != null && packageName.length() != 0) {
			    Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName));
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    context.startActivity(intent);
			    isSucess = true;
			}
			if (isSucess) {
				returnCode = 1;
			}
		}
		return returnCode;
	}
}
