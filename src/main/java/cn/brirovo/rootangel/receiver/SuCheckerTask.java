/*
 * Carries a failed root check back onto the handler's thread, where it calls the receiver's
 * failure handling with the saved context.
 */
package cn.brirovo.rootangel.receiver;

import android.content.Context;

final class SuCheckerTask implements Runnable {

    private final Context context;
    final SuCheckerThread thread;

    SuCheckerTask(final SuCheckerThread thread, final Context context) {
        this.thread = thread;
        this.context = context;
    }

    public final void run() {
        SuCheckerReceiver.handleSuCheckFailure(context);
    }

}
