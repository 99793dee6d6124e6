/*
 * Static helpers for an app-download client. They parse server JSON into AppInfo objects, format
 * sizes, pick a download directory, and read manifest meta-data and streams. They also derive each
 * AppInfo's display state from the download database, the installed packages and the download
 * folder. Installation goes through the shared instance from getInstance: with root it hands the
 * APK to an InstallTask on a new thread, which reports back through a Handler; without root it
 * opens the system package installer. runAsRoot runs one command through su and reports only
 * whether su exited with status zero.
 */
package cn.brirovo.rootangel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.util.DownloadUtils;
import cn.brirovo.rootangel.model.AppInfo;

public final class AppUtils {
	
	private static AppUtils instance = null;
    private static int count = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
  	 * 获得apk文件程序图标
  	 * @param context 上下文
  	 * @param apkFilePath  apk文件路径
  	 */
  	public static Drawable getApkIcon(Context context, String apkFilePath) {
  		PackageManager pm = context.getPackageManager();
  		PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
  		if(info != null) {
  			ApplicationInfo appInfo = info.applicationInfo;
  			// loadIcon reads resources from sourceDir/publicSourceDir, and an uninstalled archive
  			// has neither set, so both are pointed at the file first.
  			appInfo.sourceDir = apkFilePath;
  			appInfo.publicSourceDir = apkFilePath;
  			try {
  				// Decoding a large icon can exhaust memory; that error is caught and the method
  				// falls through to return null.
  				return appInfo.loadIcon(pm);
  			} catch (OutOfMemoryError e) {
  				e.printStackTrace();
  			}
  		}
  		return null;
  	}
  	
  	/**
  	 * Every key read below is required. If the text is not a JSON object, null is returned. If a
  	 * later key is missing or has the wrong type, a partly filled AppInfo is returned without
  	 * markSelected having run.
  	 */
  	public static AppInfo parseAppInfo(String input) {
  		AppInfo app = null;
  		try {
			JSONObject json = new JSONObject(input);
			app = new AppInfo();
			app.setId(json.getInt("id"));
			app.setName(json.getString("name"));
			app.setPackageName(json.getString("packageName"));
			app.setAuthor(json.getString("developer"));
			app.setIconUrl(json.getString("iconUrl"));
			app.setScore(json.getLong("score"));
			app.setVersion(json.getString("versionName"));
			app.setVersionNumber(json.getInt("versionNumber"));
			app.setDatetime(json.getString("datetime"));
			app.setDownloadCount(json.getInt("count"));
			app.setDescription(json.getString("summary"));
			app.setRecommend(json.getInt("recommend"));
			app.setDownloadUrl(json.getString("path"));
			app.setSize(json.getInt("size"));
			// Each JSON array is turned back into text and handed to parseStringArray, which
			// yields one String per element.
			app.setImages(parseStringArray(json.getJSONArray("imagePath").toString()));
			app.setBigImagePaths(parseStringArray(json.getJSONArray("bigImagePath").toString()));
			app.markSelected();
		} catch (JSONException e) {
			e.printStackTrace();
		}
  		
  		return app;
  	}
  	
  	/**
  	 * Returns null when the text is not a JSON array; if reading an element throws, the array is
  	 * returned with that slot and all later slots left null.
  	 */
  	private static String[] parseStringArray(String input) {
		String[] strArray = null;
		try {
		JSONArray jsonArray = new JSONArray(input); 
		strArray = new String[jsonArray.length()];
		for(int i = 0; i < jsonArray.length(); i++){ 
			    strArray[i] = jsonArray.getString(i); 
			}  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return strArray;
	}
	
  	/**
  	 * Creates the shared instance on the first call and returns that same object on every later
  	 * call.
  	 */
  	public static AppUtils getInstance() {
  		if(instance == null) {
  			instance = new AppUtils();
  		}
  		return instance;
  	}
  	
  	/**
  	 * size is in bytes and is first truncated to whole kilobytes. Below 1024 KB the result is
  	 * whole KB, so 500 bytes gives "0KB". Otherwise it is MB to one decimal: 5,500,000 bytes gives
  	 * 5371 KB, then 5.245, then round(52.45) = 52, so "5.2MB".
  	 */
  	public static String formatSize(int size) {
		String lengthStr = null;
		String str = null;
		float temp = 0;
		int total = size / 1024;

		if(total < 1024) {
			lengthStr = String.valueOf(total);
			str = new StringBuilder(lengthStr).append("KB")
					.toString();
		} else {
			temp = (float) total / 1024;
			temp = Math.round(temp * 10) / 10.0f;
			lengthStr = String.valueOf(temp);
			str = new StringBuilder(lengthStr).append("MB")
					.toString();
		}
		return str;
	}
	
	/**
	 * Prefers a fixed folder on mounted external storage, otherwise an app-private directory from
	 * getDir. Both results end in a slash so a file name can be appended directly.
	 */
	public static String getDownloadDir(Context context) {
		String mDownloadDir;
		//sd卡是否存在
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if(hasSDCard){
			mDownloadDir = new StringBuilder(Environment.getExternalStorageDirectory().getPath() ).append("/qitu/ver/").toString();
			//创建目录
			File localFile = new File(mDownloadDir);
			if (!localFile.exists()){
				Log.i("Utils", "创建在SD卡");
				localFile.mkdirs();
			}
		}else{
			Log.i("Utils", "无SD卡");
			// getDir creates the directory when it is absent, so the exists check below normally
			// finds it present.
			File localFile = context.getDir("qitu", Context.MODE_WORLD_READABLE);
			mDownloadDir = new StringBuilder(localFile.getPath()).append("/").toString();
			Log.i("Utils", localFile.getAbsolutePath());
			if (!localFile.exists()){
				Log.i("Utils", "创建在/data/data/com.qitu.rootangel/app_qitu");
				localFile.mkdirs();
			}
		}
		
		return mDownloadDir;
	}
	
	/**
     * Gets a meta data value defined under the Application Label, or the
     * default value if it is null.
     * 
     * @return the meta data defined under the Application Label or defaultValue
     */
    public static String getMetaDataOrDefault(Context context, String name,
            String defaultValue) {

        // Only a missing or null meta-data value falls back to defaultValue; an empty string is
        // returned as is.
        String value = readMetaData(context, name);
        if (value != null)
            return value;

        return defaultValue;
    }
    /**
     * Reads a meta-data parameter defined in the Android manifest file.
     * 
     * @param name the name of the meta-data parameter
     * @return the value of the parameter in the manifest file, or null when it is not defined
     */
    private static String readMetaData(Context context, String name) {
        // Meta-data Bundle values can be numbers or booleans as well as strings, so the raw Object
        // is read and converted with toString.
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the failure is rethrown unchecked instead
            // of being reported as an absent value.
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            return null;
        }

        return value.toString();
    }

	/**
	 * 读取输入流转换为字符串
	 */
	public static String readStream(InputStream is)
	{

		// Returns "" for a null stream, and also when an I/O error occurs mid-read, because
		// decoding happens only after the loop completes.
		String text="";
		byte[] buf=new byte[1024];
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		if(is==null) return text;
		try
		{
			int len=0;
			// read returns -1 at end of stream; the loop also stops if a read returns 0.
			while ((len=is.read(buf))>0)
			{
				out.write(buf,0,len);
			}
			out.flush();
			// All bytes are collected before decoding as UTF-8, so multi-byte characters split
			// across 1024-byte chunks still decode correctly.
			text=out.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed in every case, so callers must not reuse it.
			try
			{
				if(is != null){
					is.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return text;
	}
	
	/**
	 * Sets a numeric state on appInfo. With no database record for its download URL, the state is
	 * 5 if the package is installed, 3 if the downloaded file exists in AppConstants.downloadDir,
	 * and 0 otherwise. With a record, a stored state of 2 is kept and any other value becomes 1.
	 */
	public static void updateStatus(Context context, AppInfo appInfo) {
        if(appInfo != null){
            String fileName = DownloadUtils.fileNameFor(appInfo.getId());
            if(DownloadDao.getInstance(context).isMissing(appInfo.getDownloadUrl())) {
                String packageName = appInfo.getPackageName();
                // Installed packages are scanned linearly by exact package name; system packages
                // count as installed like any other.
                List<PackageInfo> installedApps = context.getPackageManager().getInstalledPackages(0);
                boolean isInstalled = false;
                for (PackageInfo app : installedApps) {
                    if (app.packageName.equals(packageName)) {
                        if ((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                            // 系统应用
                        }
                        isInstalled = true;
                        break;
                    }
                }
                if (isInstalled){
                    appInfo.setState(5);
                }else {
                    if (new File(AppConstants.downloadDir + fileName).exists()) {
                        appInfo.setState(3);
                    } else {
                        appInfo.setState(0);
                    }
                }
            }else{
            	// Relies on findByUrl returning the record that isMissing just reported as
            	// present.
            	int downloadState = DownloadDao.getInstance(context).findByUrl(appInfo.getDownloadUrl()).getDownloadState();
            	if(downloadState == 2){
                    appInfo.setState(2);
            	}else{
                    appInfo.setState(1);
            	}
            }
        }
    }
	
	/**
	 * Below 350, param snaps to the nearest value in the list, keeping the earlier entry on ties:
	 * 90 is 10 from both 80 and 100 and returns 80. From 350 up, it rounds to hundreds by the tens
	 * digit alone and rounds up only when that digit exceeds 5: 450 gives 400, 460 gives 500.
	 */
	public static int roundSize(int param) {
		int[] sizes = new int[]{30, 80, 100, 130, 200, 300, 320};
		int currentInput = 0;
		if ( param < 350 ) {
			int pickup = 0;
			int mindiff = 0;
			for ( int i = 0; i < sizes.length; i ++ ) {
				int diff = Math.abs(param-sizes[i]);
				if ( i == 0 || (i > 0 && diff < mindiff ) ) {
					mindiff = diff;
					pickup = sizes[i];
				}
			}
			
			return pickup;
		}
		else
		{
			int currentNum = ( param % 100 / 10 );
			if ( currentNum > 5 )
				currentInput = ( param / 100 + 1 ) * 100;
			else
				currentInput = param / 100  * 100 ;
		}
		return currentInput;
	}
	
	/**
	 * 获取sdcard的剩余空间
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableSdSize(){
		// Returns free space in kilobytes, or 0 when external storage is not mounted.
		long size = 0;
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File filePath = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(filePath.getPath());
			
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			
			// Both factors are longs, so the product cannot overflow int before the division to
			// kilobytes.
			size = availableBlocks * blockSize/1024;
		}
		
		return size;
	}
    
    /**
	 * 判断网络状态
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true if any network is CONNECTED or CONNECTING, so a link still being set up
		// counts as connected.
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (mgr != null) {
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED 
							|| info[i].getState() == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
			}
		}

		return false;
	}
    
    /**
     * 获取当前应用的包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Never returns null; on lookup failure callers get an empty PackageInfo whose fields,
        // versionName included, hold their defaults.
        PackageInfo pi = null;
        
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        if(pi == null) {
        	pi = new PackageInfo();
        }
        
        return pi;
    }
    
	/**
	 * With root, installation runs on a new thread and the toast appears at once, before it
	 * finishes. Without root, the system installer activity is launched and handler and data go
	 * unused.
	 */
	public void installApk(Context context, String apkPath, Handler handler, String data) {
			if(ShellUtils.hasRootPermission()){
				new Thread(new InstallTask(this, context, apkPath, handler, data)).start();
				Toast.makeText(context, "正在后台安装", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);    
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW"); 
				intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive"); 
				context.startActivity(intent);
			}
	}
	
	/**
	 * Writes the command and then exit to su's stdin and waits for the shell. Only exit status 0
	 * yields "已获取"; any exception, including su being absent, yields "未获取". The finally block
	 * closes the stream again and destroys the process in every case.
	 */
	public static String runAsRoot(String command) {
		DataOutputStream os = null;
		Process process = null;
		
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");

			// Close the terminal
			os.writeBytes("exit\n");
			os.flush();
			// Closing stdin gives the shell end of input, so waitFor can return.
			os.close();
			
			return process.waitFor() == 0 ? "已获取" : "未获取";
		} catch (Exception e) {
			
		} 
		finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
			
			if (process != null){
				try {
					process.destroy();
				} catch (Exception e) {
				}
			}
		}

		return "未获取";
	}
	
	public static String getVersionName(Context context) {
        String ver = "0.0.0.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver = pi.versionName;
            if (ver == null || ver.length() <= 0){
                return "";
            }
        } catch (Exception e) {
        }
        return ver;
    }
}
