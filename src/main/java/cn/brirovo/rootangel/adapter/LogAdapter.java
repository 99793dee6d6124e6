/*
 * Flattens the AppPermissionEntry list into one row list of AccessLogEntry objects. Each row is
 * tagged with its owning entry's index as group id. getHeaderView draws a row's owning entry
 * (icon, name, request count, policy and toggle button). getView draws the log row itself and
 * hides its text while that entry is collapsed. toggleGroup flips the entry's expanded flag and
 * refreshes the list. Rows are built only in the constructor, so the row list does not follow
 * later changes to the entries.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.AccessLogEntry;
import cn.brirovo.rootangel.db.AccessLogLoader;
import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.listener.ItemClickCallback;
import cn.brirovo.rootangel.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//日志对应ListView适配器
public final class LogAdapter extends BaseAdapter implements GroupedListAdapter {
    /**
     * Stays null when entries is null or empty; getCount then returns 0.
     */
    private List rows;    //日志ListView列表项
    ItemClickCallback clickListener;
    Context context;
    /**
     * Group ids are indexes into this list, so its order must not change after rows are built.
     */
    private List entries;
    /**
     * Stored and returned here but not invoked by this class.
     */
    private ItemClickListener refreshListener;
    private boolean loaded;

    public LogAdapter(Context context, List entries) {
        this.context = context;
        this.entries = entries;
        loaded = false;
        // Building is skipped for a null or empty list, leaving rows null.
        if (this.entries != null && this.entries.size() > 0) {
            buildRows();
        }
    }

    //创建格式化日志数据
    @SuppressWarnings("unchecked")
    private void buildRows() {
        rows = new ArrayList();   //创建结果视图数据列表
        //for循环轮询每个应用
        for (int i = 0; i < entries.size(); i++) {
            // Null entries are skipped, but i still advances, so group ids keep matching positions
            // in entries.
            final AppPermissionEntry pe = (AppPermissionEntry) entries.get(i);
            if (pe != null) {
                //获取该应用的日志数据
                final List accessEntries = AccessLogLoader.loadEntries(context, pe);
                //循环获取每个列表项目
                for (Object accessEntry : accessEntries) {
                    final AccessLogEntry lpe = (AccessLogEntry) accessEntry;
                    // Null log entries are not added as rows.
                    if (lpe != null) {
                        lpe.setGroupId(i);    //设置组Id
                        rows.add(lpe);    //添加列表项到视图数据列表
                    }
                }
                // The count is the size of the loaded list, nulls included; for example, 3 loaded
                // entries with one null give a count of 3 but only 2 rows.
                pe.setRequestCount(accessEntries.size());    //设置组请求数量
            }
        }
    }

    //日志列表头部视图获取
    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        //声明日志表头视图持有者
        LogHeaderHolder holder;
        //判断列表项容器是否为空
        if (convertView == null) {
            //新建日志列表头视图持有者
            holder = new LogHeaderHolder(this);
            //转换布局文件为视图
            convertView = LayoutInflater.from(context).inflate(R.layout.log_item_header, parent, false);
            //获取视图各组件Id
            holder.name = (TextView) convertView.findViewById(R.id.text_item_header_name);
            // The holder caches every header child view, so recycled headers skip the findViewById
            // lookups.
            holder.countText = (TextView) convertView.findViewById(R.id.text_item_header_count);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.img_item_header);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.styleText = (TextView) convertView.findViewById(R.id.style_txt);
            holder.actionButton = (Button) convertView.findViewById(R.id.arrow_btn);
            //设置视图持有者
            convertView.setTag(holder);
        } else {
            //如果列表不为空，获取已有日志列表头视图持有者
            holder = (LogHeaderHolder) convertView.getTag();
        }
        //获取当前应用权限实体
        AppPermissionEntry entry = (AppPermissionEntry) entries.get(((AccessLogEntry) rows.get(position)).getGroupId());
        //获取当前上下文包管理器
        PackageManager pm = context.getPackageManager();
        //尝试
        try {
            //创建包管理对象
            PackageInfo info = context.getPackageManager().getPackageInfo(entry.packageName, 0);
            //判断当前环境版本
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                //添加应用图标
                holder.appIcon.setBackground(info.applicationInfo.loadIcon(pm));
            } else {
                //添加应用图标
                holder.appIcon.setBackgroundDrawable(info.applicationInfo.loadIcon(pm));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            //已卸载的应用显示默认图标，不沿用复用视图上的图标
            holder.appIcon.setBackgroundDrawable(pm.getDefaultActivityIcon());
        }


        //设置头部视图内容
        holder.name.setText(entry.getName());
        // Shows the count that buildRows stored on the entry.
        holder.countText.setText("请求" + entry.getRequestCount() + "次");
        // The arrow follows the entry's expanded flag, which toggleGroup flips.
        if (entry.expanded) {
            holder.arrowIcon.setImageResource(R.drawable.arrow_open);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.arrow_close);
        }
        if ("allow".equals(entry.policy)) {
            // Opaque green ARGB for allowed; the other two policies use opaque red.
            holder.styleText.setTextColor(0xFF008000);
            holder.styleText.setText("已允许");
            holder.actionButton.setText("禁用");
        } else if ("deny".equals(entry.policy)) {
            holder.styleText.setTextColor(0xFFFF0000);
            holder.styleText.setText("未允许");
            holder.actionButton.setText("询问");
        } else if ("interactive".equals(entry.policy)) {
            holder.styleText.setTextColor(0xFFFF0000);
            holder.styleText.setText("询问");
            holder.actionButton.setText("启用");
        }
        // A new listener is bound on each bind to the entry currently shown, so a recycled button
        // never acts on an earlier entry.
        holder.actionButton.setOnClickListener(new PermissionToggleListener(this, entry));
        return convertView;
    }

    /**
     * Returns the listener set by setRefreshListener, or null if none was set.
     */
    public final ItemClickListener getRefreshListener() {
        return refreshListener;
    }

    //切换视图
    public final void toggleGroup(int position) {
        // The position is a row position, and its entry is found through that row's group id.
        AppPermissionEntry pe = (AppPermissionEntry) entries.get(((AccessLogEntry) rows.get(position)).getGroupId());
        pe.expanded = !pe.expanded;
        // The refresh rebinds the rows, so getView applies the new visibility to every row of the
        // group.
        notifyDataSetChanged();
    }

    //设置点击监听器
    public final void setClickListener(ItemClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    //设置刷新回调监听器
    public final void setRefreshListener(ItemClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    //组Id获取方法
    @Override
    public final long getGroupId(int position) {
        // The group id is the index of the row's owning AppPermissionEntry.
        return ((AccessLogEntry) rows.get(position)).getGroupId();
    }

    //列表项总数获取方法
    @Override
    public final int getCount() {
        // Null-safe because rows is never built for an empty entry list.
        return rows == null ? 0 : rows.size();
    }

    //获取列表中的项实体
    @Override
    public final Object getItem(int position) {
        // Returns the AccessLogEntry row, not its owning permission entry.
        return rows.get(position);
    }

    //获取列表中的项中的值对应适配器id
    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across rebuilds.
        return position;
    }

    //获取值
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        //创建日志款持有者
        LogItemHolder holder;
        //如果当前容器为空
        if (convertView == null) {
            //新建日志款持有者
            holder = new LogItemHolder(this);
            //转换布局文件为视图
            convertView = LayoutInflater.from(context).inflate(R.layout.log_item, null);
            //获取各组件id
            holder.container = (RelativeLayout) convertView.findViewById(R.id.log_item);
            holder.timerText = (TextView) convertView.findViewById(R.id.timer_txt);
            holder.desiredText = (TextView) convertView.findViewById(R.id.desired_txt);
            //添加日志项持有者
            convertView.setTag(holder);
        } else {
            //如果容器已经存在，获取已有日志项容器
            holder = (LogItemHolder) convertView.getTag();
        }
        //设置视图内容
        holder.timerText.setText(new Date(((AccessLogEntry) rows.get(position)).time * (long) 1000).toLocaleString());
        // "allow" maps to R.string.allow and "interactive" to R.string.interactive; any other
        // action, null included, maps to R.string.deny.
        holder.desiredText.setText("allow".equals(((AccessLogEntry) rows.get(position)).action) ? R.string.allow : "interactive".equals(((AccessLogEntry) rows.get(position)).action) ? R.string.interactive : R.string.deny);
        //根据所属分组是否展开决定是否显示
        final int visibility = ((AppPermissionEntry) entries.get(((AccessLogEntry) rows.get(position)).getGroupId())).expanded ? View.VISIBLE : View.GONE;
        // Collapsed groups hide only the two text views; the row itself still takes part in the
        // list.
        holder.timerText.setVisibility(visibility);
        holder.desiredText.setVisibility(visibility);
        //设置监听器
        convertView.setOnClickListener(new LogItemClickListener(this, position));
        return convertView;
    }
}
