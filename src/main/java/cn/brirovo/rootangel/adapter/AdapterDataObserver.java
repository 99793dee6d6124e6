/*
 * Relays DataSetObserver callbacks to its DataAdapter. On invalidation it first clears the
 * adapter's cachedViews, so no view cached from the old data outlives it, then passes the notice
 * on.
 */
package cn.brirovo.rootangel.adapter;

import android.database.DataSetObserver;

/**
 * A data adapter observer.
 *
 */
final class AdapterDataObserver extends DataSetObserver {
	final DataAdapter adapter;

	/**
	 * Constructs a new adapter data observer.
	 */
	AdapterDataObserver(DataAdapter dataAdapter) {
		super();
		this.adapter = dataAdapter;
	}

	/**
	 * Notifies data has changed.
	 */
	@Override
	public final void onChanged() {
		this.adapter.notifyDataChanged();
	}

	/**
	 * Notifies data has invalidated.
	 */
	@Override
	public final void onInvalidated() {
		this.adapter.cachedViews.clear();
		this.adapter.notifyDataInvalidated();
	}

}
