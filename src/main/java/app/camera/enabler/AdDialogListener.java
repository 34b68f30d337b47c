package app.camera.enabler;

import android.app.AlertDialog;

/**
 * Ad callbacks for the apps warning dialog. d and k both dismiss the dialog and show the warning;
 * z notifies the holder and calls the listener.
 */
public final class AdDialogListener extends c.b.b.a.a.c_2 {

    @Override
    public void d() {
        this.dialog.dismiss();
        this.holder.showWarning();
    }

    @Override
    public void z() {
        this.holder.onDismissed();
        this.listener.e();
    }

    @Override
    public void k(c.b.b.a.a.l error) {
        this.dialog.dismiss();
        this.holder.showWarning();
    }

    /**
     * @param dialog:
     *            AlertDialog
     * @param holder:
     *            AppsWarningHost
     */
    public AdDialogListener(AlertDialog dialog, AppsWarningHost holder, c.b.b.a.a.k listener) {
        super();
        this.dialog = dialog;
        this.holder = holder;
        this.listener = listener;
    }

    public final AlertDialog dialog;
    public final AppsWarningHost holder;
    public final c.b.b.a.a.k listener;
}
