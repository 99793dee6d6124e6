/*
 * Plain holder for an icon, file and time text views, and a restore button.
 */
package cn.brirovo.rootangel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class PermissionViewHolder {
    ImageView apkIcon;
    TextView apkFile;
    TextView apkCreateTime;
    Button restoreButton;
}
