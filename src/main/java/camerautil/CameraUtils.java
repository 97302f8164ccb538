package camerautil;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/** Camera helpers for the video recorder. */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * The rotation, in degrees, that makes camera {@code cameraId}'s preview upright on the
     * activity's current screen rotation (mirrored for a front camera).
     */
    @SuppressWarnings("deprecation")
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
