/*
 * Caches one app row's child views so AppListAdapter looks them up only once per inflated row.
 */
package cn.brirovo.rootangel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
	TextView appName;
	TextView appSize;
	ImageView icon;
	Button openButton;
	Button deleteButton;
}
