package app.camera.enabler;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taldalix.camera2wizardenabler.MainActivity;

/** Click listener that sets FirstLaunch=false and cancels the dialog. */
public final class FirstLaunchDismissListener implements View.OnClickListener {

    public final MainActivity activity;
    public final CameraUtils.AlertDialogHolder dialogHolder;

    public FirstLaunchDismissListener(MainActivity ctx, CameraUtils.AlertDialogHolder dialogHolder) {
        this.activity = ctx;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View v) {
        Activity host;
        CameraUtils.AlertDialogHolder holder;
        host = this.activity;
        holder = this.dialogHolder;
        // apply() writes asynchronously, so a read right after may not yet
        // see the stored false.
        host.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("FirstLaunch", false).apply();
        // The holder's dialog must be set before any click, or this throws NullPointerException.
        holder.dialog.cancel();
    }
}
