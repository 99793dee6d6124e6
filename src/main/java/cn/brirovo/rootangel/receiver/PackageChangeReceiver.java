/*
 * On every broadcast it receives, this starts a separate thread that checks the stored permission
 * entries against the installed packages.
 */
package cn.brirovo.rootangel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        new PackageVerifyThread(this, context).start();
    }
    
}
