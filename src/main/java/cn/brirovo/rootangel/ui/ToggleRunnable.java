/*
 * Runs to open one of two dialogs on the host's activity, choosing the install dialog when the
 * stored flag is true and otherwise the what's new dialog.
 */
package cn.brirovo.rootangel.ui;

// 根据标志显示对应的对话框
final class ToggleRunnable implements Runnable {

    private final boolean downloaded;
    final ToggleHost host;

    ToggleRunnable(ToggleHost host, boolean downloaded) {
        this.host = host;
        this.downloaded = downloaded;
    }

    @Override
    public final void run() {
        if (this.downloaded)
            this.host.activity.showInstallDialog();
        else
            this.host.activity.showWhatsNewDialog();
    }
}
