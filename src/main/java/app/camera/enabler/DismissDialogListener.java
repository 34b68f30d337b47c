package app.camera.enabler;

import android.content.DialogInterface;

import com.taldalix.camera2wizardenabler.ApiApps;

/**
 * Shared stateless cancel action that only dismisses the dialog. The mode local is never used.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = ApiApps.MODE_USER;
        dialog.dismiss();
    }

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();
}
