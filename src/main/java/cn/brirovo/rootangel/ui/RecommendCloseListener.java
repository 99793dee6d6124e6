/*
 * Finishes RecommendActivity on any click of the view it is attached to.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

// 返回按钮监听
final class RecommendCloseListener implements View.OnClickListener {
	final RecommendActivity activity;

	RecommendCloseListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
