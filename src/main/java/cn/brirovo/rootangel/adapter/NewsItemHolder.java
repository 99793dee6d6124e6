/*
 * Caches one news row's views in the view tag for NewsListAdapter.getView; gameId records the id
 * of the AppInfo last bound.
 */
package cn.brirovo.rootangel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//基础数据视图持有者
public final class NewsItemHolder {
    public ImageView icon;
    public LinearLayout installLayout;
    public TextView name;
    public TextView size;
    public TextView desc;
    public TextView installText;
    public ProgressBar progressBar;
    public int gameId;
}
