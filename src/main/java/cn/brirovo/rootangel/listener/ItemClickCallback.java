/*
 * Single callback that receives only the clicked position.
 */
package cn.brirovo.rootangel.listener;

/**
 * 日志列表项点击回调
 */
public interface ItemClickCallback {
	void onItemClick(int position);
}
