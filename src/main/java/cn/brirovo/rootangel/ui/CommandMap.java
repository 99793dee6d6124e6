/*
 * Full paths and bare names map to the same code, e.g. "mount" and "/system/bin/mount" both to 2.
 */
package cn.brirovo.rootangel.ui;

import java.util.HashMap;

/**
 * 常见su命令对应的请求码；未登记的命令由RequestActivity.getCommandCode给出256
 */
final class CommandMap extends HashMap<String, Integer> {
	CommandMap() {
		put("/system/bin/sh", 1);
		put("sh", 1);
		put("/system/bin/mount", 2);
		put("mount", 2);
		put("/system/bin/pm", 3);
		put("pm", 3);
		put("/system/bin/reboot", 4);
		put("reboot", 4);
	}
}
