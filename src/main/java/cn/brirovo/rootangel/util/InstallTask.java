/*
 * Runnable that installs an APK off the main thread and reports the outcome to an optional
 * Handler. A result of 1 deletes the APK and sends arg1 0; any other result sends arg1 2, and both
 * messages carry the payload in obj.
 */
package cn.brirovo.rootangel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.PackageUtils;

import java.io.File;

final class InstallTask implements Runnable {

  private final Context context;

  private final String apkPath;
  private final Handler handler;
  private final String payload;

  final AppUtils outer;

  InstallTask(AppUtils outer, Context context, String apkPath, Handler handler,
      String payload) {
	this.outer = outer;
	this.context = context;
	this.apkPath = apkPath;
	this.handler = handler;
	this.payload = payload;
  }

  @Override
  public final void run() {
    // This call blocks until installation ends, which is why the task runs on its own thread.
    int result = PackageUtils.install(context, apkPath);
	if(result == 1){//安装成功
		if(handler != null) {
			File apkFile = new File(apkPath);
			if (apkFile.exists()) {
				apkFile.delete();
			}
			Message m = handler.obtainMessage();
			m.arg1 = 0;
			m.obj = payload;
			handler.sendMessage(m);
		}
	} else {//安装失败
		if(handler != null) {
			Message m = handler.obtainMessage();
			m.arg1 = 2;
			m.obj = payload;
			handler.sendMessage(m);
		}
	}
  }
}
