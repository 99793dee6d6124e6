/*
 * Carries out the confirmed removal of a system app by moving its APK into the recycle bin with
 * root shell commands. It remounts /system read-write, copies the APK with cat into
 * AppConstants.RECYCLE_BIN_PATH, deletes the original with rm, and remounts read-only. Each step
 * runs only if the previous one returned 0. Only when all of them succeed is the row removed from
 * the parent adapter's list and a success toast shown.
 */
package cn.brirovo.rootangel.adapter;

import android.content.pm.PackageInfo;
import android.widget.Toast;

import cn.brirovo.rootangel.util.AppConstants;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.CommandResult;
import cn.brirovo.rootangel.util.ShellUtils;
import cn.brirovo.rootangel.view.DialogCallback;

import java.io.File;

final class UninstallConfirmListener implements DialogCallback{
	final UninstallClickListener parent;
	private final PackageInfo packageInfo;
	private final int position;
	
	UninstallConfirmListener(UninstallClickListener uninstallClickListener,
			PackageInfo packageInfo,int position){
		this.parent = uninstallClickListener;
		this.packageInfo = packageInfo;
		this.position = position;
	}

	@Override
	public void onDialogClick(int which) {
		boolean result = false;
		// Only which 0 acts; any other answer does nothing.
		if(which==0){
			long availableSize = AppUtils.getInstance().getAvailableSdSize();
			// Zero available SD space is taken to mean no SD card and aborts before any command
			// runs.
			if(availableSize==0){
				Toast.makeText(parent.adapter.context, "找不到sd卡", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(parent.adapter.context, "正在删除", Toast.LENGTH_SHORT).show();
			String command = "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system";
			CommandResult commandResult = ShellUtils.execCommand(command, true, true);
			if(commandResult.result==0){
				String apkPath = packageInfo.applicationInfo.publicSourceDir;
				// Keeps the text after the last slash: /system/app/Foo.apk gives Foo.apk, which is
				// appended directly to RECYCLE_BIN_PATH.
				String apkFile = apkPath.substring(apkPath.lastIndexOf("/") + 1);
				File rootPath = new File(AppConstants.RECYCLE_BIN_PATH);
				if(!rootPath.exists()){
					rootPath.mkdirs();
				}
				commandResult = ShellUtils.execCommand("cat " + quote(apkPath) + " > " + quote(AppConstants.RECYCLE_BIN_PATH + apkFile), true, true);
				if(commandResult.result==0){
					commandResult = ShellUtils.execCommand("rm " + quote(apkPath), true, true);
					if(commandResult.result==0){
						ShellUtils.runCommand("mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system");
						result = true;
					}
				}
			}
			if(result){
				parent.adapter.packages.remove(position);
				parent.adapter.notifyDataSetChanged();
				Toast.makeText(parent.adapter.context,
						"成功将" + packageInfo.applicationInfo.loadLabel(parent.adapter.packageManager)  + "移动到回收站",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(parent.adapter.context,
						"删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 用单引号包住路径，避免shell解析其中的特殊字符
	private static String quote(String path) {
		// Example: a'b becomes 'a'\''b', which closes the quote, adds an escaped quote and reopens
		// it.
		return "'" + path.replace("'", "'\\''") + "'";
	}

}
