/*
 * Lists installed packages for the app manager screen, one row per PackageInfo in packages.
 * getView reuses rows through an AppViewHolder stored as the view tag, fills in the label, APK
 * size and icon, and gives each row fresh open and delete listeners. Those listeners reach back
 * into the package-visible packages, packageManager and context fields. The uninstall listeners
 * remove entries from packages by index and then call notifyDataSetChanged.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.util.FileSizeUtils;

import java.io.File;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView casts to PackageInfo.
	 */
	List packages;
	private LayoutInflater inflater;
	PackageManager packageManager;
	Context context;

	public AppListAdapter (Context context,List packages,PackageManager packageManager) {
		super();
		this.packages = packages;
		this.inflater = LayoutInflater.from(context);
		this.packageManager = packageManager;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.packages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids don't tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Drawable icon;
		final PackageInfo packageInfo;
		AppViewHolder holder;
		// A null convertView means there is no recycled row: inflate it and cache the child views
		// once; otherwise reuse the cached holder.
		if (convertView == null) {
			holder = new AppViewHolder();
			convertView = inflater.inflate(R.layout.item_app_manager, null);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appSize = (TextView) convertView.findViewById(R.id.app_size);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			holder.openButton = (Button) convertView.findViewById(R.id.btn_open);
			convertView.setTag(holder);
		}else{
			holder = (AppViewHolder) convertView.getTag();
		}
		packageInfo = (PackageInfo) this.packages.get(position);
		holder.appName.setText(packageInfo.applicationInfo.loadLabel(this.packageManager));
		// The size is the byte length of the APK at publicSourceDir, formatted by FileSizeUtils.
		holder.appSize.setText(FileSizeUtils.formatFileSize(new File(packageInfo.applicationInfo.publicSourceDir).length()));
		// 此处会加载安装包中的图标
		icon = packageInfo.applicationInfo.loadIcon(this.packageManager);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
			holder.icon.setBackground(icon);
		}else{
			holder.icon.setBackgroundDrawable(icon);
		}
		// Listeners are rebuilt on every bind so a recycled row acts on its current package and
		// position.
		holder.openButton.setOnClickListener(new LaunchClickListener(this,packageInfo));
		holder.deleteButton.setOnClickListener(new UninstallClickListener(this,packageInfo,position));
		return convertView;
	}
}
