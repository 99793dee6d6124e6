/*
 * ConfirmDialog calls this once for each button press and UpdateConfirmListener implements it.
 */
package cn.brirovo.rootangel.view;

/**
 * 对话框按钮回调：which为0表示确认，1表示取消
 */
public interface DialogCallback {
	void onDialogClick(int which);
}
