/*
 * Handles clicks on the deny button by calling the activity's denyRequest, keeping no state of its
 * own.
 */
package cn.brirovo.rootangel.ui;

import android.view.View;

final class RequestDenyListener implements View.OnClickListener {
	final RequestActivity activity;

	RequestDenyListener(RequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.denyRequest();
	}
}
