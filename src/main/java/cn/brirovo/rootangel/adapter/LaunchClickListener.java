/*
 * Opens a listed app through the package manager's launch intent. Any exception, such as when the
 * package has no launcher activity and the intent is null, is caught and reported in a long toast.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

final class LaunchClickListener implements View.OnClickListener {
	final AppListAdapter adapter;

	private final PackageInfo packageInfo;

	LaunchClickListener (AppListAdapter adapter,
			PackageInfo packageInfo) {
		this.adapter = adapter;
		this.packageInfo = packageInfo;
	}

	@Override
	public final void onClick(View view) {
		String packageName = this.packageInfo.packageName;
		Context context = this.adapter.context;
		try {
			context.startActivity(context.getPackageManager()
					.getLaunchIntentForPackage(packageName));
		}catch(Exception e){
			Toast.makeText(context, "无法启动，或该应用没有界面", Toast.LENGTH_LONG).show();
		}
	  
	}
}
