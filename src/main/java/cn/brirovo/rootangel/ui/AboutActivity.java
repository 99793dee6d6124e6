/*
 * Loads the about layout and fills the title and a text made of the app name, the version from
 * AppUtils and a fixed description. The back button is wired to CloseClickListener.
 */
package cn.brirovo.rootangel.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.util.AppUtils;

// 关于界面
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.t_title)).setText("关于");
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " " + AppUtils.getVersionName(this)
				+ "\n管理应用的ROOT权限，清理内存，管理应用和查看设备信息。");
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
	}
}
