/*
 * Forwards any click to allowRequest on the RequestActivity it was built with.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

final class RequestAllowListener implements View.OnClickListener {
	final RequestActivity activity;

	RequestAllowListener(RequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.allowRequest();
	}
}
