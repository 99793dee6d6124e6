/*
 * Handles the open button of the install-success dialog. It looks the package up through
 * PackageManager and starts its launch intent when the lookup returns the same package name. When
 * the lookup fails or the name differs, it shows a not-installed toast instead. The dialog is
 * dismissed after every outcome.
 */
package cn.brirovo.rootangel.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

final class OpenAppClickListener implements DialogInterface.OnClickListener {
    final InstallHandlerCallback parent;
    private final String packageName;

    OpenAppClickListener(InstallHandlerCallback parent, String packageName) {
        this.parent = parent;
        this.packageName = packageName;
    }

    //按钮单击监听器
    public final void onClick(DialogInterface dialog, int which) {
        //获取包管理器
        PackageManager pm = parent.adapter.context.getPackageManager();
        //尝试
        try {
            //查找是否安装该应用
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            //获取包名
            String pkName = packageInfo.applicationInfo.packageName;
            //判断是否相等，即判断是否安装
            boolean installed = pkName.equals(packageName);
            //如果该应用已经安装
            if (installed) {
                //获取打开的启动器
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                //启动该活动，没有启动界面的应用无从打开
                if (intent != null) parent.adapter.context.startActivity(intent);
            } else {
                //提示无此应用
                Toast.makeText(parent.adapter.context, "此应用未安装", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gets the same not-installed toast as a name mismatch, and the dialog
            // is still dismissed afterwards.
            e.printStackTrace();
            Toast.makeText(parent.adapter.context, "此应用未安装", Toast.LENGTH_LONG).show();
        }
        //取消当前对话框
        dialog.dismiss();
    }
}
