/*
 * Dialog button listener that only dismisses its dialog; it holds the InstallHandlerCallback that
 * built the dialog.
 */
package cn.brirovo.rootangel.adapter;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final InstallHandlerCallback parent;

    DismissClickListener(InstallHandlerCallback parent) {
        this.parent = parent;
    }

    //按钮单击监听器
    public final void onClick(DialogInterface dialogInterface, int i) {
        //取消当前对话框
        dialogInterface.dismiss();
    }
}
