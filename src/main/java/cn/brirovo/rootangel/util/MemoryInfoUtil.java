/*
 * Rounding half up to a fixed number of decimal places.
 */
package cn.brirovo.rootangel.util;

import java.math.BigDecimal;

public final class MemoryInfoUtil {
	/**
	 * 以MB为单位的大小转为文字，不小于1024时以GB显示，保留digits位小数
	 */
	public static String getMemoryText(float sizeMb, int digits) {
		if (sizeMb >= 1024) {
			// For example, 2048 MB with 2 digits gives 2048 / 1024 = 2, printed as 2.00GB.
			return new BigDecimal(sizeMb / 1024).setScale(digits, BigDecimal.ROUND_HALF_UP) + "GB";
		}
		return new BigDecimal(sizeMb).setScale(digits, BigDecimal.ROUND_HALF_UP) + "MB";
	}

	/**
	 * 保留两位小数
	 */
	public static String formatDecimal(double value) {
		// Uses the exact binary value of the double, so 2.675 becomes 2.67 rather than 2.68.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}
}
