/*
 * Loads only the notice layout and wires its close button to NotifyCloseListener;
 * SuCheckerReceiver starts it in a new task.
 */
package cn.brirovo.rootangel.ui;

import android.os.Bundle;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.ui.base.BaseActivity;

// su检查失败时的提示界面
public class NotifyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		findViewById(R.id.btn_close).setOnClickListener(new NotifyCloseListener(this));
	}
}
