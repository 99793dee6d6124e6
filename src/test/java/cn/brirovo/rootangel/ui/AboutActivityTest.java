/*
 * Launches AboutActivity through Host and checks that the screen shows the app name with version
 * 1.0 and that the back button finishes the activity.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirovo.rootangel.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void showsNameAndVersionAndCloses() {
		Host host = new Host();
		AboutActivity activity = host.launch(AboutActivity.class, new Intent());
		assertTrue(host.screen(), host.screen().contains("ROOT天使 1.0"));
		activity.findViewById(cn.brirovo.rootangel.R.id.btn_back).performClick();
		// The check is isFinishing on the activity itself, right after the click.
		assertTrue(activity.isFinishing());
	}
}
