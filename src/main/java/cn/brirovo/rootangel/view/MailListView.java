/*
 * Wraps the given LogAdapter in a DataAdapter, installs that wrapper as the ListView's real
 * adapter, and keeps both adapters to route click callbacks. setAdapter must run before either
 * listener setter, because both setters use the stored adapters.
 */
package cn.brirovo.rootangel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.brirovo.rootangel.adapter.DataAdapter;
import cn.brirovo.rootangel.adapter.LogAdapter;
import cn.brirovo.rootangel.listener.ItemClickCallback;
import cn.brirovo.rootangel.listener.ItemClickListener;

/**
 * 按应用分组显示日志的列表：每组第一行上方显示该组的头部
 */
public class MailListView extends ListView {
	private LogAdapter logAdapter;
	private DataAdapter dataAdapter;

	public MailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(LogAdapter adapter) {
		logAdapter = adapter;
		dataAdapter = new DataAdapter(adapter);
		super.setAdapter(dataAdapter);
	}

	public void setItemClickListener(ItemClickCallback callback) {
		logAdapter.setClickListener(callback);
	}

	public void setAdapterListener(ItemClickListener listener) {
		dataAdapter.setOnItemClickListener(listener);
		// The same listener goes to both adapters, so header clicks arrive at it from either one.
		logAdapter.setRefreshListener(listener);
	}
}
