package cn.brirovo.rootangel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class PermissionViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    Button actionButton;
}
