/*
 * Click listener that closes the AboutActivity passed to its constructor by calling finish on
 * every click.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
	final AboutActivity activity;
	CloseClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
