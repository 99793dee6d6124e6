/*
 * Only holds a MainActivity reference and has no behaviour of its own.
 */
package cn.brirovo.rootangel.ui;

// 持有主界面，供ToggleRunnable选择要显示的对话框
final class ToggleHost {
	final MainActivity activity;

	ToggleHost(MainActivity activity) {
		this.activity = activity;
	}
}
