/*
 * Finishes the phone information activity when its close button is clicked.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

// 手机信息关闭按钮监听
final class PhoneInfoCloseListener implements View.OnClickListener {
	final PhoneInfomationActivity activity;

	PhoneInfoCloseListener(PhoneInfomationActivity pia) {
		activity = pia;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
