/*
 * Shows a spinning ProgressBar and a fixed label side by side, laid out in code with no XML.
 * Cancelability stays at the Dialog default, and SettingUpdateHandler dismisses the dialog when
 * the update answer arrives.
 */
package cn.brirovo.rootangel.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("正在加载");
		layout.addView(text);
		setContentView(layout);
	}
}
