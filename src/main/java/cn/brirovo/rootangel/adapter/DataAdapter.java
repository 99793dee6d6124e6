/*
 * Wraps a GroupedListAdapter so that each row from getView is a vertical LinearLayout holding the
 * source's row view, with the source's header view above it whenever a new group starts. Count,
 * items and ids come straight from the source. The constructor registers an AdapterDataObserver
 * built around this adapter on the source. The package-private notify methods forward to
 * BaseAdapter's notifications for callers in this package.
 */
package cn.brirovo.rootangel.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows a GroupedListAdapter's rows, each under its group's header when it is the first row of
 * that group. A click on a header goes to onItemClickListener with the row's position.
 */
public final class DataAdapter extends BaseAdapter {
	final GroupedListAdapter dataSource;
	final SparseArray<View> cachedViews = new SparseArray<View>();
	cn.brirovo.rootangel.listener.ItemClickListener onItemClickListener;

	public DataAdapter(GroupedListAdapter dataSource) {
		this.dataSource = dataSource;
		dataSource.registerDataSetObserver(new AdapterDataObserver(this));
	}

	public void setOnItemClickListener(cn.brirovo.rootangel.listener.ItemClickListener listener) {
		onItemClickListener = listener;
	}

	final void notifyDataChanged() {
		notifyDataSetChanged();
	}

	final void notifyDataInvalidated() {
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return dataSource.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return dataSource.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		// A header starts each group: with group ids 5, 5, 7 at positions 0 to 2, headers go above
		// positions 0 and 2 only.
		if (position == 0 || dataSource.getGroupId(position - 1) != dataSource.getGroupId(position)) {
			View cached = cachedViews.get(position);
			// Header views are cached by position and passed back as the convertView. One still
			// attached to an earlier row is detached first, because a View can have only one
			// parent.
			if (cached != null && cached.getParent() != null) {
				((ViewGroup) cached.getParent()).removeView(cached);
			}
			View header = dataSource.getHeaderView(position, cached, row);
			cachedViews.put(position, header);
			header.setOnClickListener(new ItemClickListener(this, position));
			row.addView(header);
		}
		// A new container is built on every call and convertView is never reused, so the source
		// row is also requested without one.
		row.addView(dataSource.getView(position, null, row));
		return row;
	}
}
