/*
 * Orders CameraInfo objects by cameraId as plain strings, so "10" sorts before "2". It is shared
 * through the single INSTANCE.
 */
package app.camera.info;

import java.util.Comparator;

public final class CameraIdComparator implements Comparator {
  public static final CameraIdComparator INSTANCE;

  static {
    INSTANCE = new CameraIdComparator();
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    // Arguments that are not CameraInfo fail these casts.
    CameraInfo cameraInfo = (CameraInfo) obj;
    CameraInfo cameraInfo2 = (CameraInfo) obj2;

    return cameraInfo.cameraId.compareTo(cameraInfo2.cameraId);
  }
}
