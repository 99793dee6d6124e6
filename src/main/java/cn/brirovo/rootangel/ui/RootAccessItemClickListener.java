/*
 * Does the same toggle as RootAccessAdapterListener, reached through ItemClickCallback, which
 * supplies only a position and no view.
 */
package cn.brirovo.rootangel.ui;

import cn.brirovo.rootangel.listener.ItemClickCallback;

// 点击日志项时收起或展开所在的组
final class RootAccessItemClickListener implements ItemClickCallback {
	final RootAccessMgrActivity activity;

	RootAccessItemClickListener(RootAccessMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int position) {
		activity.adapter.toggleGroup(position);
	}
}
