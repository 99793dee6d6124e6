/*
 * Records each root request result that is broadcast to it, then tells the user. The intent must
 * carry a command, the requesting uid, the desired uid and an action, or nothing is saved. The
 * entry is saved with a timestamp and its stored permission is looked up. The message is then
 * shown as a toast or a notification, following the notify mode. This is skipped when the entry
 * has no package name, when the request came from this app's own package, or when the stored
 * permission turns notifications off.
 */
package cn.brirovo.rootangel.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.AccessLogEntry;
import cn.brirovo.rootangel.db.AccessLogLoader;
import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.util.NotifyMode;

public class SuReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("########### SuReceiver start");	
		if (intent == null) {
			return;
		}

		// get attributes
		final String command = intent.getStringExtra("command");
		if (command == null) {
			return;
		}

		final int fromUid = intent.getIntExtra("uid", -1);
		if (fromUid == -1) {
			return;
		}

		final int desiredUid = intent.getIntExtra("desired_uid", -1);
		if (desiredUid == -1) {
			return;
		}

		final String action = intent.getStringExtra("action");
		if (action == null) {
			return;
		}

		final String fromName = intent.getStringExtra("from_name");
		final String desiredName = intent.getStringExtra("desired_name");

		AccessLogEntry entry = new AccessLogEntry();
		entry.uid = fromUid;
		entry.command = command;
		entry.action = action;
		entry.desiredUid = desiredUid;
		entry.desiredName = desiredName;
		entry.fromName = fromName;
		// Time is stored as whole seconds since the epoch, cast to int.
		entry.time = (int) (System.currentTimeMillis() / 1000);
		entry.save(context);
		
		AppPermissionEntry permission = AccessLogLoader.loadPermission(context, entry);

		String msg;
		// Any action other than exactly "allow", including a different letter case, is reported as
		// denied.
		if ("allow".equals(action)) {
			msg = context.getString(R.string.superuser_granted, entry.getLabel());
		} else {
			msg = context.getString(R.string.superuser_denied, entry.getLabel());
		}
		if(entry.packageName == null){
			System.out.println("########### SuReceiver packageName = null");
		}else{
			// A missing permission entry counts as notifications being allowed.
			if(!entry.packageName.equals("cn.brirovo.rootangel") && (permission == null || permission.notifyUser)){
				// Notify mode values other than 1 and 2 show nothing.
				switch(NotifyMode.getNotifyMode(context)){
				case 1: //toast
					Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
					toast.show();
					break;
				case 2:
					Notification notification = new NotificationCompat.Builder(context)
							.setTicker(msg)
							.setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
							.setContentTitle(context.getString(R.string.superuser))
							.setContentText(msg)
							.setSmallIcon(R.drawable.ic_stat_notification)
							.getNotification();
					NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The fixed id 4545 makes each new notification replace the previous one
					// instead of adding another.
					notifyMgr.notify(4545, notification);
					break;
				}
			}
		}
	}
}
