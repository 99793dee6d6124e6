/*
 * Lists backed-up APK files, one row per DownloadTask in backups, each with a restore button.
 * getView reuses rows through a PermissionViewHolder kept as the view tag and binds a new
 * RestoreApkClickListener to each row. That listener reads the package-visible context and backups
 * fields and removes the restored entry by index.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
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
import cn.brirovo.rootangel.model.DownloadTask;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.DateUtils;
import cn.brirovo.rootangel.util.FileSizeUtils;

import java.util.List;

public final class BackupApkAdapter extends BaseAdapter {
	Context context;
	List backups;
	private LayoutInflater inflater;
	public BackupApkAdapter(Context context,List backups){
		this.context = context;
		this.backups = backups;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return backups.size();
	}

	@Override
	public Object getItem(int position) {
		return backups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PermissionViewHolder holder;
		Drawable icon;
		// A null convertView means a new row: inflate it and look up its views once, then store
		// the holder as the tag.
		if (convertView == null) {
			holder = new PermissionViewHolder();
			convertView = inflater.inflate(R.layout.item_backup_apk, null);
			holder.apkIcon = (ImageView) convertView.findViewById(R.id.apk_icon);
			holder.apkFile = (TextView) convertView.findViewById(R.id.apk_file);
			holder.apkCreateTime = (TextView) convertView.findViewById(R.id.apk_create_time);
			holder.restoreButton = (Button) convertView.findViewById(R.id.restore_apk);
			convertView.setTag(holder);
		}else{
			holder = (PermissionViewHolder) convertView.getTag();
		}
		DownloadTask backup = (DownloadTask) backups.get(position);
		holder.apkFile.setText(backup.getName());
		// The second line joins the backup's lastModified formatted as a date with its fileSize
		// formatted as a file size.
		holder.apkCreateTime.setText(DateUtils.formatDate(backup.getLastModified()) + " " + FileSizeUtils.formatFileSize(backup.getFileSize()));
		// The icon is read from the APK file at the task's url.
		icon = AppUtils.getApkIcon(context, backup.getUrl());
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
			holder.apkIcon.setBackground(icon);
		}else{
			holder.apkIcon.setBackgroundDrawable(icon);
		}
		holder.restoreButton.setOnClickListener(new RestoreApkClickListener(this, backup, position));
		return convertView;
	}
	

}
