/*
 * Handles install-result messages posted to NewsListAdapter's handler, keyed on msg.arg1. A value
 * of 0 refreshes the list and shows a dialog titled with the package name, with open and done
 * buttons. Values 1 and 2 show toasts, and other values are ignored.
 */
package cn.brirovo.rootangel.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class InstallHandlerCallback implements Handler.Callback {
    final NewsListAdapter adapter;

    InstallHandlerCallback(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean handleMessage(Message msg) {
        String packageName;
        switch (msg.arg1) {
            case 0:    //安装成功
                // For arg1 0, msg.obj must be the package name String, or this cast fails.
                packageName = (String) msg.obj;
                //更新数据
                adapter.notifyDataSetChanged();
                //创建打开对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setMessage("应用程序已安装");
                builder.setTitle(packageName);
                //设置打开按钮
                builder.setPositiveButton("打开", new OpenAppClickListener(this, packageName));
                //设置完成按钮
                builder.setNegativeButton("完成", new DismissClickListener(this));
                //创建对话框
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case 1:    //文件不存在
                Toast.makeText(adapter.context, "文件不存在", Toast.LENGTH_SHORT).show();
                break;
            case 2:    //安装失败
                Toast.makeText(adapter.context, "安装失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }
}
