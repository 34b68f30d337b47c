/*
 * Click handler that makes the information activity go back by calling its onBackPressed.
 */
package app.camera.info;

import android.view.View;

import com.taldalix.camera2wizardenabler.camera2Information.Camera2InformationActivity;

public final class CameraInfoBackListener implements View.OnClickListener {
  public final Camera2InformationActivity activity;

  public CameraInfoBackListener(Camera2InformationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackPressed();
  }
}
