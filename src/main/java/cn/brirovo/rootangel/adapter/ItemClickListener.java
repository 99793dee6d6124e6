/*
 * Binds one row position at construction. On click, it forwards the view, that position and the
 * data source's id for it to the adapter's item listener; with no listener set, clicks are
 * ignored.
 */
package cn.brirovo.rootangel.adapter;

import android.view.View;

/**
 * An item view click listener.
 *
 */
final class ItemClickListener implements View.OnClickListener {
	final DataAdapter adapter;

	private final int position;

	/**
	 * Constructs a new item click listener.
	 */
	ItemClickListener(DataAdapter dataAdapter, int pos) {
		super();
		this.adapter = dataAdapter;
		this.position = pos;
	}

	/**
	 * Notifies the item has been clicked.
	 */
	@Override
	public final void onClick(View view) {
		if (this.adapter.onItemClickListener != null) {
			long itemId = this.adapter.dataSource.getItemId(this.position);
			this.adapter.onItemClickListener.onItemClick(view, this.position, itemId);
		}
	}

}
