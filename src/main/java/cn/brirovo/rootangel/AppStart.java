/*
 * Runs the launch screen. It decides whether to check for an app update, then hands off to the
 * startup work that opens the main screen. When the network is up and more than twelve hours have
 * passed since the last recorded check, it shows a loading animation and runs VersionCheckTask on
 * a new thread; otherwise it goes straight to StartupThread. Both background paths report back
 * through the StartHandler in handler. That handler reads the package-visible fields prefs,
 * loadImage, loadContainer and updateDialog, so those are set in onCreate before any thread
 * starts.
 */
package cn.brirovo.rootangel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.view.ConfirmDialog;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppStart extends BaseActivity {

	RelativeLayout loadContainer;
	ImageView loadImage;
	Handler handler = new StartHandler(this);
	
	ConfirmDialog updateDialog;
	
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up);
		loadContainer = (RelativeLayout)findViewById(R.id.load_container);
		loadImage = (ImageView)findViewById(R.id.load_img);
		prefs = getSharedPreferences("qitu_root", Context.MODE_PRIVATE);
		long lastUpdateTime = prefs.getLong("update_time", 0);
		// 3600000 * 12 is 43,200,000 ms, twelve hours; a missing key reads as 0, so a first launch
		// checks whenever the network is up.
		boolean needUpdate = System.currentTimeMillis() - lastUpdateTime > 3600000 * 12;
		if(AppUtils.getInstance().isNetworkConnected(this) && needUpdate){// 在有网络的情况下
			if(loadContainer != null)loadContainer.setVisibility(View.VISIBLE);
			if(loadImage != null){
				AnimationDrawable animationDrawable = (AnimationDrawable)loadImage.getBackground();
				animationDrawable.start();
			}
			new Thread(new VersionCheckTask(this, handler)).start();
		}else{// 无网络或无需检查更新
			startStartupThread();
		}
	}
	
	/**
	 * Each call starts a fresh StartupThread; it is reached from here, from StartHandler when no
	 * update is offered, and from UpdateDialogListener after the dialog is answered.
	 */
	final void startStartupThread(){
		new StartupThread(this).start();
	}
	
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.enableLogging() // Not necessary in common
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
}
