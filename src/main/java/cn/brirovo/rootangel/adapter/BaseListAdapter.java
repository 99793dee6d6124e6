/*
 * Base for list-backed adapters: setList keeps the given list itself and may call
 * notifyDataSetChanged, while getList hands out a copy, so changes to the returned list never
 * reach items.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以列表为数据的适配器基类
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected List items = new ArrayList();
	protected Context context;

	/**
	 * 设置数据，notify为true时立即刷新列表
	 */
	public void setList(List list, boolean notify) {
		items = list;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public ArrayList getList() {
		return new ArrayList(items);
	}
}
