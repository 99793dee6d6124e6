/*
 * Robolectric tests pinning the text formats of the size, memory and date helpers, with worked
 * values at each unit boundary.
 */
package cn.brirovo.rootangel.util;

import static org.junit.Assert.*;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {
	@Test
	public void fileSizeStepsUpAtEach1024() {
		assertEquals("0B", FileSizeUtils.formatFileSize(0));
		assertEquals("1023B", FileSizeUtils.formatFileSize(1023));
		assertEquals("1.00KB", FileSizeUtils.formatFileSize(1024));
		// 1536 / 1024 = 1.5, printed with two decimals.
		assertEquals("1.50KB", FileSizeUtils.formatFileSize(1536));
		assertEquals("1.00MB", FileSizeUtils.formatFileSize(1024 * 1024));
		assertEquals("1.00GB", FileSizeUtils.formatFileSize(1024 * 1024 * 1024));
		assertEquals("5.00GB", FileSizeUtils.formatFileSize(5L * 1024 * 1024 * 1024));
	}

	@Test
	public void memoryTextTurnsToGbFrom1024Mb() {
		// The second argument sets the decimals: 512.25 rounds to 512.3.
		assertEquals("512.3MB", MemoryInfoUtil.getMemoryText(512.25f, 1));
		assertEquals("1.0GB", MemoryInfoUtil.getMemoryText(1024f, 1));
		assertEquals("15.00", MemoryInfoUtil.formatDecimal(15));
	}

	@Test
	public void dateShowsDayAndMinuteInLocalTime() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Pins UTC+8 so the expected text does not depend on the machine's zone; the epoch
			// shows as 08:00.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			assertEquals("1970-01-01 08:00", DateUtils.formatDate(0));
			assertEquals("2023-11-15 06:13", DateUtils.formatDate(1700000000000L));
		} finally {
			// Restores the zone so later tests in the same JVM keep the machine's default.
			TimeZone.setDefault(zone);
		}
	}
}
