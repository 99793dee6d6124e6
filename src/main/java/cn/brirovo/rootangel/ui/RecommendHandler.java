/*
 * Runs RecommendActivity's list updates on the UI thread. Message 0 follows loading: it binds
 * appList to the adapter, or shows the no-connection layout when appList is empty. Message 1 only
 * redraws the list. Every message, including unknown codes, closes the loading dialog.
 */
package cn.brirovo.rootangel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RecommendHandler extends Handler {
	final RecommendActivity activity;

	RecommendHandler(RecommendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0 :
				// When the adapter is null but appList has entries, neither branch runs and the
				// layout keeps its current visibility.
				if ((RecommendActivity.adapter != null) && (RecommendActivity.appList.size() != 0)) {
					activity.noConnectLayout.setVisibility(View.GONE);
					RecommendActivity.adapter.setList(RecommendActivity.appList, true);
					RecommendActivity.adapter.notifyDataSetChanged();
				} else if (RecommendActivity.appList.size() == 0) {
					activity.noConnectLayout.setVisibility(View.VISIBLE);
				}
				break;

			case 1 :
				// 刷新列表
				if (RecommendActivity.adapter != null) {
					RecommendActivity.adapter.notifyDataSetChanged();
				}
				break;
			default :
				break;
		}
		RecommendActivity.dismissLoadingDialog(activity);
	}
}
