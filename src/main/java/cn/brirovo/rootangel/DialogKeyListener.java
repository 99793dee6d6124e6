/*
 * Consumes every key event, including Back, by returning true, so the update dialog can't be
 * dismissed from the keys.
 */
package cn.brirovo.rootangel;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final AppStart activity;

	DialogKeyListener(AppStart startActivity) {
		activity = startActivity;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
