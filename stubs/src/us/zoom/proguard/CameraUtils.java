/*
 * Stand-in for the meeting host's camera helpers (renamed us.zoom.proguard.CameraUtils): the id of the device's front
 * or back camera (the system camera service's), null when it has none.
 */
package us.zoom.proguard;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import com.belrozo.videobox.VideoBoxApplication;

public final class CameraUtils {
    private CameraUtils() {}

    public static String getCameraId(boolean front) {
        CameraManager manager = (CameraManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) return null;
        int facing = front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : manager.getCameraIdList()) {
                Integer lens = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) return id;
            }
        } catch (CameraAccessException e) {
            LogUtils.logError(e.toString());
        }
        return null;
    }
}
