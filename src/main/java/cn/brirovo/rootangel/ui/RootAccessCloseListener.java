/*
 * Handles clicks on the back button by ignoring the clicked view and finishing the access manager
 * activity it holds.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

// 返回按钮监听
final class RootAccessCloseListener implements View.OnClickListener {
	final RootAccessMgrActivity activity;

	RootAccessCloseListener(RootAccessMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
