package cn.brirovo.rootangel.adapter;

import android.view.View;

import cn.brirovo.rootangel.listener.ItemClickCallback;

final class LogItemClickListener implements View.OnClickListener {
    final LogAdapter adapter;
    private final int position;

    LogItemClickListener(LogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        if (adapter.clickListener != null) {
            ItemClickCallback callback = adapter.clickListener;
            int clickedPosition = this.position;
            callback.onItemClick(clickedPosition);
        }
    }
}
