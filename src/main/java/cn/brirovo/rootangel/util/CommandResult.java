/*
 * Mutable holder filled by ShellUtils.execCommand; result stays -1 and both messages stay null
 * when the shell fails.
 */
package cn.brirovo.rootangel.util;

/**
 * 命令执行结果：退出码、标准输出和错误输出
 */
public final class CommandResult {
	public int result;
	public String successMsg;
	public String errorMsg;

	public CommandResult(int result, String successMsg, String errorMsg) {
		this.result = result;
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}
}
