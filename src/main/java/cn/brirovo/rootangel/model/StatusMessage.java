/*
 * Pairs an icon resource id with a message text. Both are set only through the two-argument
 * constructor; the no-argument constructor leaves 0 and null.
 */
package cn.brirovo.rootangel.model;

import java.io.Serializable;

/**
 * 状态信息
 * 
 */
public final class StatusMessage implements Serializable{

	private int iconResId;
	private String message; 

	public StatusMessage() {
	}

	public StatusMessage(int iconResId, String message) {
		this.iconResId = iconResId;
		this.message = message;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getMessage() {
		return message;
	}

}
