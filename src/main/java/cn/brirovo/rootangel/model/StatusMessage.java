package cn.brirovo.rootangel.model;

import java.io.Serializable;

/**
 * 状态信息
 * 
 */
public final class StatusMessage implements Serializable{

	private int code;
	private String message; 

	public StatusMessage() {
	}

	public StatusMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
