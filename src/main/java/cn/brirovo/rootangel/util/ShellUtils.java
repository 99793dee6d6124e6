/*
 * Starts sh or su, writes the command and an exit line to its stdin, then reads stdout and stderr
 * in full before waiting for the exit code. runCommand and hasRootPermission are shortcuts over
 * execCommand that always use su.
 */
package cn.brirovo.rootangel.util;

import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * 通过sh或su执行shell命令
 */
public final class ShellUtils {

	/**
	 * 执行命令，isRoot为true时通过su执行；isNeedResultMsg为true时收集输出
	 */
	public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
		int result = -1;
		String successMsg = null;
		String errorMsg = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// The command is sent as UTF-8 bytes so non-ASCII text survives; the exit line that
			// follows makes the shell end after this one command.
			os.write((command + "\n").getBytes("UTF-8"));
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			String out = AppUtils.readStream(process.getInputStream());
			String err = AppUtils.readStream(process.getErrorStream());
			// If starting the shell or reading its output throws, result keeps -1 because the
			// catch leaves it untouched.
			result = process.waitFor();
			if (isNeedResultMsg) {
				successMsg = out;
				errorMsg = err;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				// destroy runs on every path, including after an exception.
				process.destroy();
			}
		}
		return new CommandResult(result, successMsg, errorMsg);
	}

	/**
	 * 以root身份执行命令，不关心结果
	 */
	public static void runCommand(String command) {
		execCommand(command, true, false);
	}

	/**
	 * 设备是否可获得root权限
	 */
	public static boolean hasRootPermission() {
		// True only when su starts and exits with status 0; a refused su gives a nonzero code, and
		// a missing binary gives -1.
		return execCommand("echo root", true, false).result == 0;
	}
}
