package cn.brirovo.rootangel.receiver;

import android.content.Context;

final class SuCheckerTask implements Runnable {

    private final Context context;
    final SuCheckerThread thread;

    SuCheckerTask(final SuCheckerThread sucheckerthread, final Context context) {
        this.thread = sucheckerthread;
        this.context = context;
    }

    public final void run() {
        SuCheckerReceiver.handleSuCheckFailure(context);
    }

}
