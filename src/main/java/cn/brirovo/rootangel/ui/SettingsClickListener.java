/*
 * Routes clicks from the main screen's buttons by view id. Most buttons open another activity, and
 * the clear button starts a background cache-clearing thread. Every handled button also records a
 * statistics event with a fixed id and label.
 */
package cn.brirovo.rootangel.ui;

import android.content.Intent;
import android.view.View;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.util.BatteryUtils;

import com.baidu.mobstat.StatService;

// 主界面按钮点击监听
final class SettingsClickListener implements View.OnClickListener {

	final MainActivity activity;

	// 对象初始化
    SettingsClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

	public final void onClick(View view) {
		// Ids that are not listed fall through with no action and no event.
		switch (view.getId()) {
		case R.id.recommend:
			activity.startActivity(new Intent(activity, RecommendActivity.class));
			StatService.onEvent(activity, "event_recommend", "推荐应用");
			break;
		case R.id.setting_btn:
			activity.startActivity(new Intent(activity, SettingActivity.class));
			StatService.onEvent(activity, "event_setting", "设置");
			break;
		case R.id.clear_btn:
			// The UI changes and thread start happen only while hasChecked is false, but the
			// statistics event is recorded on every click.
			if (!activity.hasChecked) {
				activity.clearButton.setVisibility(View.GONE);
				activity.percentTipText.setVisibility(View.GONE);
				activity.percentText.setText("清理中");
				// Set before the thread starts, so the timestamp is already stored when the
				// thread's message reaches the activity handler.
				activity.timestamp = BatteryUtils.getTimestamp(activity);
				new CacheClearThread(this).start();
			}
			StatService.onEvent(activity, "event_clearing", "清除缓存");
			break;
		case R.id.root_mgr:
			activity.startActivity(new Intent(activity, RootAccessMgrActivity.class));
			StatService.onEvent(activity, "event_root_mgr", "root管理");
			break;
		case R.id.app_mgr:
			activity.startActivity(new Intent(activity, AppManagerActivity.class));
			StatService.onEvent(activity, "event_app_mgr", "应用管理");
			break;
		case R.id.phone_info:
			activity.startActivity(new Intent(activity, PhoneInfomationActivity.class));
			StatService.onEvent(activity, "event_phone_info", "设备信息");
			break;
		}
	}
	
}
