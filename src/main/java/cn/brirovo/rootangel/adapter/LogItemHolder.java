/*
 * Caches a log row's container and two text views in the view tag for LogAdapter.getView.
 */
package cn.brirovo.rootangel.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

//日志项目视图对象
public final class LogItemHolder {
    RelativeLayout container;
    TextView timerText;
    TextView desiredText;
    final LogAdapter adapter;

    public LogItemHolder(LogAdapter adapter) {
        this.adapter = adapter;
    }
}
