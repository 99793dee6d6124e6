/*
 * Connects to the su daemon's socket named by the request and reads the request as "name=value"
 * lines up to "end": uid, command and flags. The screen then shows the asking app.
 */
package cn.brirovo.rootangel.ui;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class RequestSocketThread extends Thread {
	final RequestActivity activity;

	RequestSocketThread(RequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			LocalSocket socket = new LocalSocket();
			socket.connect(new LocalSocketAddress(activity.socketName, LocalSocketAddress.Namespace.FILESYSTEM));
			activity.localSocket = socket;
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null && !line.equals("end")) {
				int split = line.indexOf('=');
				String name = line.substring(0, split);
				String value = line.substring(split + 1);
				if (name.equals("uid")) {
					activity.uid = Integer.parseInt(value);
				} else if (name.equals("command")) {
					activity.command = value;
				} else if (name.equals("flags")) {
					activity.flags = Integer.parseInt(value);
				}
			}
			activity.requestCode = RequestActivity.getCommandCode(activity.command);
			activity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.showAppInfo();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
