/*
 * DataAdapter keeps one of these as its onItemClickListener.
 */
package cn.brirovo.rootangel.listener;

import android.view.View;

/**
 * 列表项点击监听：视图、位置和数据源给出的id
 */
public interface ItemClickListener {
	void onItemClick(View view, int position, long id);
}
