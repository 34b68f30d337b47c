package app.camera.enabler;

import android.content.DialogInterface;

/**
 * Shared stateless cancel action that only dismisses the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();
}
