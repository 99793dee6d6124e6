/*
 * Passes the clicked header's position to the activity adapter's toggleGroup and ignores the view
 * and id arguments.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

import cn.brirovo.rootangel.listener.ItemClickListener;

// 点击组头部时展开或收起该组的日志
final class RootAccessAdapterListener implements ItemClickListener {
	final RootAccessMgrActivity activity;

	RootAccessAdapterListener(RootAccessMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(View view, int position, long id) {
		activity.adapter.toggleGroup(position);
	}
}
