/*
 * Lets subclasses start another activity by class in one call, with no extras.
 */
package cn.brirovo.rootangel.ui.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {
	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
