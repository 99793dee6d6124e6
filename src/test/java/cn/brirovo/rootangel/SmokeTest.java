package cn.brirovo.rootangel;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		AppStart a = Robolectric.buildActivity(AppStart.class).setup().get();
		assertNotNull(a.findViewById(R.id.load_container));
	}
}
