/*
 * Thresholds are powers of 1024, and every unit above bytes shows two fixed decimals.
 */
package cn.brirovo.rootangel.util;

import java.text.DecimalFormat;

public final class FileSizeUtils {
	/**
	 * 字节数转为B、KB、MB或GB
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1536 bytes gives 1536 / 1024.0 = 1.5, printed as 1.50KB; values below
			// 1024 show no decimals.
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
