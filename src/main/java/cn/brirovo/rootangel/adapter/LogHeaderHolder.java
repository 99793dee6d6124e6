/*
 * Holds a log header's views, cached in the view tag by LogAdapter.getHeaderView, plus the adapter
 * that created it.
 */
package cn.brirovo.rootangel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//日志头部视图
public final class LogHeaderHolder {
    final LogAdapter adapter;
    TextView name;
    TextView countText;
    ImageView arrowIcon;
    ImageView appIcon;
    TextView styleText;
    Button actionButton;

    public LogHeaderHolder(LogAdapter adapter) {
        this.adapter = adapter;
    }
}
