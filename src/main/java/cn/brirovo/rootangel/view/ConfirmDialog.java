/*
 * Lays the dialog out in code: a vertical LinearLayout holds the message and two buttons, the
 * given label first and a fixed cancel label second. Each button's index in that order is the
 * which value passed to the callback.
 */
package cn.brirovo.rootangel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带确认和取消按钮的提示对话框
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, String title, String message, String buttonText, DialogCallback callback) {
		// The short form is cancelable, so Back or an outside touch can close the dialog without
		// calling the callback.
		this(context, title, message, buttonText, true, callback);
	}

	public ConfirmDialog(Context context, String title, String message, String buttonText, boolean cancelable,
			final DialogCallback callback) {
		super(context);
		setTitle(title);
		setCancelable(cancelable);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is given in raw pixels, not dp.
		layout.setPadding(24, 24, 24, 24);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		layout.addView(messageView);
		String[] texts = {buttonText, "取消"};
		for (int i = 0; i < texts.length; i++) {
			// A final copy of i is needed for the anonymous listener, and it freezes 0 for the
			// confirm button and 1 for cancel.
			final int which = i;
			Button button = new Button(context);
			button.setText(texts[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs, so it is already closed
					// even if the callback throws.
					dismiss();
					callback.onDialogClick(which);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
