/*
 * Binds AppInfo items from the inherited items list into news rows: name, formatted size,
 * description and an icon loaded by ImageLoader. The action label comes from the item's state, and
 * states 1 and 2 also show progress read from DownloadDao by download URL. Clicks on the action
 * area go to DownloadClickListener. That listener uses this adapter's context and handler, and
 * fills the static currentPackage, currentName and downloadPath. Messages posted to the handler
 * reach InstallHandlerCallback, which shows a dialog or a toast.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.db.DownloadInfo;
import cn.brirovo.rootangel.model.AppInfo;
import cn.brirovo.rootangel.util.AppUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class NewsListAdapter extends BaseListAdapter {
    /**
     * Static, so this and the two fields below are shared by every adapter instance;
     * DownloadClickListener sets all three before installing.
     */
    public static String currentPackage = null;
    public static String downloadPath = null;
    public static String currentName = null;
    private LayoutInflater inflater = null;
    private int lastPosition = 0;
    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the adapter must be created
     * on a thread that has one.
     */
    Handler handler = new Handler(new InstallHandlerCallback(this));

    public NewsListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public final int getCount() {
        // Requires the inherited items list to be non-null.
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        NewsItemHolder newsItemHolder;
        // Only a new view is inflated and scanned for children; recycled views reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.news_list_item_layout, parent, false);
            newsItemHolder = new NewsItemHolder();
            newsItemHolder.name = (TextView) convertView.findViewById(R.id.name);

            newsItemHolder.size = (TextView) convertView.findViewById(R.id.size);

            newsItemHolder.desc = (TextView) convertView.findViewById(R.id.desc);

            newsItemHolder.icon = (ImageView) convertView.findViewById(R.id.icon);

            newsItemHolder.installText = (TextView) convertView.findViewById(R.id.installtext);
            newsItemHolder.installLayout = (LinearLayout) convertView.findViewById(R.id.installlayout);

            newsItemHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.icon_progressBar);

            convertView.setTag(newsItemHolder);
        } else {
            newsItemHolder = (NewsItemHolder) convertView.getTag();
        }
        AppInfo appInfo = (AppInfo) items.get(position);
        newsItemHolder.name.setText(appInfo.getName());
        AppUtils.getInstance();
        newsItemHolder.size.setText(AppUtils.formatSize(appInfo.getSize()));
        newsItemHolder.desc.setText(appInfo.getDescription());


        // Clears any background left on a recycled view before the new icon loads.
        newsItemHolder.icon.setBackground(null);
        ImageLoader.getInstance().displayImage(appInfo.getIconUrl(), newsItemHolder.icon);

        int state = appInfo.getState();
        DownloadInfo downloadInfo;
        // Hidden on every bind and shown again only for states 1 and 2, so recycled rows never
        // keep a stale bar.
        newsItemHolder.progressBar.setVisibility(View.GONE);
        if (state == 5) {
            newsItemHolder.installText.setText("打开");
        } else if (state == 3) {
            newsItemHolder.installText.setText("安装");
        } else if (state == 1) {
            // The int cast drops any fraction, so for example 42.9 percent shows as 42.
            downloadInfo = DownloadDao.getInstance(context).findByUrl(appInfo.getDownloadUrl());
            if (downloadInfo != null) {
                newsItemHolder.progressBar.setProgress((int) downloadInfo.getDownloadPercent());
            } else {
                // With no download record for the URL, the bar starts at 0.
                newsItemHolder.progressBar.setProgress(0);
            }
            newsItemHolder.progressBar.setVisibility(View.VISIBLE);
            newsItemHolder.installText.setText("下载中");
        } else if (state == 2) {
            downloadInfo = DownloadDao.getInstance(context).findByUrl(appInfo.getDownloadUrl());
            if (downloadInfo != null) {
                newsItemHolder.progressBar.setProgress((int) downloadInfo.getDownloadPercent());
            } else {
                newsItemHolder.progressBar.setProgress(0);
            }
            newsItemHolder.progressBar.setVisibility(View.VISIBLE);
            newsItemHolder.installText.setText("已暂停");
        } else {
            newsItemHolder.installText.setText("下载");
        }
        // The listener is bound to this bind's AppInfo, replacing any listener from an earlier
        // item on a recycled view.
        newsItemHolder.installLayout.setOnClickListener(new DownloadClickListener(this, appInfo));
        newsItemHolder.gameId = appInfo.getId();
        // Both the row's view id and the holder's gameId take the app id.
        convertView.setId(appInfo.getId());
        return convertView;
    }
}
