/*
 * Finishes the notification activity when its close button is clicked.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

// 通知对话关闭按钮监听
final class NotifyCloseListener implements View.OnClickListener {

	final NotifyActivity activity;

	NotifyCloseListener(NotifyActivity na) {
		this.activity = na;
	}

	public void onClick(View view) {
		activity.finish();
	}
	
}
