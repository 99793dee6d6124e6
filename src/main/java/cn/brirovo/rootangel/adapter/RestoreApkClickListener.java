/*
 * Restores a backed-up APK into /system/app with root shell commands: remount /system read-write,
 * cat the file there, then remount read-only. On success it deletes the backup file, drops the row
 * by its bound position, shows a toast and broadcasts "cn.brirovo.rootangel.appnotify". Any failed
 * step shows a retry toast instead.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.rootangel.model.DownloadTask;
import cn.brirovo.rootangel.util.CommandResult;
import cn.brirovo.rootangel.util.ShellUtils;

import java.io.File;

final class RestoreApkClickListener implements View.OnClickListener{
	
	final BackupApkAdapter adapter;
	private final DownloadTask backup;
	private final int position;
	
	RestoreApkClickListener(BackupApkAdapter adapter,DownloadTask backup,int position){
		this.adapter = adapter;
		this.backup = backup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		boolean result = false;
		String targetPath = "/system/app/";
		String apkPath = this.backup.getUrl();
		String command = "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system";
		CommandResult commandResult = ShellUtils.execCommand(command, true, true);
		if(commandResult.result==0){
			// The target keeps the backup's file name: /x/y/Foo.apk is written to
			// /system/app/Foo.apk.
			command = "cat " + quote(apkPath) + " > " + quote(targetPath + apkPath.substring(apkPath.lastIndexOf("/")+1));
			commandResult = ShellUtils.execCommand(command, true, true);
			if(commandResult.result==0){
				ShellUtils.runCommand("mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system");
				result = true;
			}
		}
		if(result){
			File f = new File(this.backup.getUrl());
			if(f.exists()){
				f.delete();
			}
			adapter.backups.remove(position);
			adapter.notifyDataSetChanged();
			Toast.makeText(adapter.context, "恢复成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("cn.brirovo.rootangel.appnotify");
			adapter.context.sendBroadcast(intent);
		}else{
			Toast.makeText(adapter.context, "恢复失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	// 用单引号包住路径，避免shell解析其中的特殊字符
	private static String quote(String path) {
		// Example: it's.apk becomes 'it'\''s.apk'.
		return "'" + path.replace("'", "'\\''") + "'";
	}

}
