/*
 * Forwards a log row click, with its row position, to the adapter's ItemClickCallback; it does
 * nothing if none is set.
 */
package cn.brirovo.rootangel.adapter;

import android.view.View;

final class LogItemClickListener implements View.OnClickListener {
    final LogAdapter adapter;
    private final int position;

    LogItemClickListener(LogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(position);
        }
    }
}
