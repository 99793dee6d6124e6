/*
 * Every broadcast it receives starts a SuCheckerThread with a Handler made on the receiving
 * thread. handleSuCheckFailure opens NotifyActivity in a new task, which starting from a
 * non-activity context requires.
 */
package cn.brirovo.rootangel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.brirovo.rootangel.ui.NotifyActivity;

/**
 * 开机后检查su是否可用，不可用时打开提示界面
 */
public class SuCheckerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new SuCheckerThread(this, context, new Handler()).start();
	}

	static void handleSuCheckFailure(Context context) {
		Intent intent = new Intent(context, NotifyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
