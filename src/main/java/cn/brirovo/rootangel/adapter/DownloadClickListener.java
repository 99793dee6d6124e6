/*
 * Click handler for a news row's action area. It first lets AppUtils.updateStatus refresh the
 * entity's state, then branches on that state. The outcomes are: send a download-service intent
 * (type 3 for state 1, type 5 for state 2), install the downloaded file through
 * AppUtils.installApk, launch the installed app (state 5), or, by default, run network and storage
 * checks before queueing a new download (type 6). The install branch writes NewsListAdapter's
 * static currentPackage, currentName and downloadPath. Its result comes back through
 * adapter.handler to InstallHandlerCallback.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.util.DownloadUtils;
import cn.brirovo.rootangel.download.util.SdCardUtils;
import cn.brirovo.rootangel.model.AppInfo;
import cn.brirovo.rootangel.util.AppConstants;
import cn.brirovo.rootangel.util.AppUtils;

import java.io.File;
import java.io.IOException;

final class DownloadClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;
    private final AppInfo entity;

    DownloadClickListener(NewsListAdapter adapter, AppInfo entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    public final void onClick(View view) {
        // The clicked view's parent must be a RelativeLayout holding icon_progressBar, or the cast
        // fails.
        RelativeLayout layout = (RelativeLayout) view.getParent();
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.icon_progressBar);

        AppUtils.getInstance();
        // The switch reads the state only after this call, so the branch follows whatever state
        // updateStatus leaves on the entity.
        AppUtils.updateStatus(adapter.context, entity);
        switch (entity.getState()) {
            case 1://添加到下载队列
                // The service intent is sent only when isMissing returns false for this URL;
                // otherwise the click does nothing.
                if (!DownloadDao.getInstance(adapter.context).isMissing(entity.getDownloadUrl())) {
                    Intent downloadIntent = new Intent("cn.brirovo.rootangel.download.services.IDownloadService");
                    // Setting the package makes the service intent explicit, which Android 5.0 and
                    // later require for startService.
                    downloadIntent.setPackage(adapter.context.getPackageName());
                    downloadIntent.putExtra("type", 3);
                    downloadIntent.putExtra("url", entity.getDownloadUrl());
                    adapter.context.startService(downloadIntent);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // Of the service branches, only state 2 checks the network first and shows a toast
                // when it is down.
                if (DownloadUtils.isNetworkAvailable(adapter.context)) {
                    if (!DownloadDao.getInstance(adapter.context).isMissing(entity.getDownloadUrl())) {
                        Intent startIntent=new Intent("cn.brirovo.rootangel.download.services.IDownloadService");
                        startIntent.setPackage(adapter.context.getPackageName());
                        startIntent.putExtra("type", 5);
                        startIntent.putExtra("url", entity.getDownloadUrl());
                        adapter.context.startService(startIntent);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                String packageName = entity.getPackageName();
                adapter.currentPackage = entity.getPackageName();
                adapter.currentName = entity.getName();
                // This path uses the same downloadDir plus fileNameFor(id) rule as the default
                // branch, so it names the file that branch saves.
                adapter.downloadPath = AppConstants.downloadDir + DownloadUtils.fileNameFor(entity.getId());
                // The install outcome arrives later as a message on adapter.handler, which
                // InstallHandlerCallback handles.
                AppUtils.getInstance().installApk(adapter.context, adapter.downloadPath, adapter.handler, packageName);
                break;
            case 5:
                PackageManager pm = adapter.context.getPackageManager();
                boolean installed = false;
                try {
                    //查找是否安装该应用
                    PackageInfo packageInfo = pm.getPackageInfo(entity.getPackageName(), PackageManager.GET_META_DATA);
                    //获取包名
                    String pkName = packageInfo.applicationInfo.packageName;
                    //判断是否相等，即判断是否安装
                    installed = pkName.equals(entity.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    // When the package is not found, installed stays false and nothing is
                    // launched.
                    e.printStackTrace();
                }
                //如果该应用已经安装
                if (installed) {
                    //获取打开的启动器
                    Intent intent = pm.getLaunchIntentForPackage(entity.getPackageName());
                    //启动该活动，没有启动界面的应用无从打开
                    if (intent != null) adapter.context.startActivity(intent);
                }
                break;
            default:
                // Covers every state other than 1, 2, 3 and 5, including the plain download state.
                if (DownloadUtils.isNetworkAvailable(adapter.context)) {
                    AppUtils.getInstance();
                    long size = AppUtils.getAvailableSdSize();
                    // An available size of 0 is reported as a missing SD card.
                    if (size != 0) {
                        // The entity size is integer-divided by 1024 before comparing; for
                        // example, a size of 2048000 gives 2000, so the download goes ahead only
                        // if more than 2000 is available.
                        if (size > (entity.getSize() / 1024)) {
                            // The bar is shown before the card checks. getView hides it again on
                            // the row's next bind.
                            progressBar.setVisibility(View.VISIBLE);
                            Context context = adapter.context;
                            if (!SdCardUtils.isSdCardMounted()) {
                                Toast.makeText(context, "未发现SD卡", Toast.LENGTH_SHORT).show();
                                // This break leaves the whole switch, so no file check or service
                                // intent follows.
                                break;
                            } else if (!SdCardUtils.isSdCardWritable()) {
                                Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                try {
                                    // If creating the directory throws IOException, its message is
                                    // shown and the switch is left.
                                    SdCardUtils.createDownloadDir();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                            // has stays true only when no saved file exists and isMissing reports
                            // true for the URL.
                            boolean has = true;
                            String fileNameFor = DownloadUtils.fileNameFor(entity.getId());
                            File saveFile = new File(AppConstants.downloadDir + fileNameFor);
                            // If the file is already on the card, it is opened for install instead
                            // of being downloaded again.
                            if (saveFile.exists()) {
                                String saveFilePath = AppConstants.downloadDir + fileNameFor;
                                Intent installIntent = new Intent("android.intent.action.VIEW");
                                // NEW_TASK is needed because the context here need not be an
                                // Activity.
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setAction(Intent.ACTION_VIEW);
                                installIntent.setDataAndType(Uri.fromFile(new File(saveFilePath)), "application/vnd.android.package-archive");
                                context.startActivity(installIntent);
                                has = false;
                            } else if (!DownloadDao.getInstance(context).isMissing(entity.getDownloadUrl())) {

                                Toast.makeText(context,  entity.getName() + "不能重复添加到下载列表", Toast.LENGTH_SHORT).show();
                                has = false;
                            }
                            if (has) {
                                // Type 6 carries the URL, name, icon URL and game id that the
                                // service receives.
                                Intent downloadIntent2 = new Intent("cn.brirovo.rootangel.download.services.IDownloadService");
                                downloadIntent2.setPackage(context.getPackageName());
                                downloadIntent2.putExtra("type", 6);
                                downloadIntent2.putExtra("url", entity.getDownloadUrl());
                                downloadIntent2.putExtra("download_name", entity.getName());
                                downloadIntent2.putExtra("download_icon", entity.getIconUrl());
                                downloadIntent2.putExtra("game_id", entity.getId());
                                context.startService(downloadIntent2);
                                // Setting state 1 locally makes getView label the row as
                                // downloading on its next bind.
                                entity.setState(1);
                                Toast.makeText(context,  entity.getName() + "已添加到下载列表", Toast.LENGTH_LONG).show();
                                Log.i("", "---- entity.getName()startDownload:" + entity.getName());
                            }
                        } else {
                            Toast.makeText(adapter.context, "sd空间不足,无法下载", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(adapter.context, "找不到sd卡", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
