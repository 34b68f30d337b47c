/*
 * Plain holder for one camera's id, support level and side. The constructor sets all three, and
 * CameraInfoAdapter shows them as text.
 */
package app.camera.info;

public class CameraInfo {
    public String cameraId = null;
    public String supportLevel = null;
    public String side = null;

    public CameraInfo(String cameraId, String supportLevel, String side) {
        this.cameraId = cameraId;
        this.supportLevel = supportLevel;
        this.side = side;
    }
}
