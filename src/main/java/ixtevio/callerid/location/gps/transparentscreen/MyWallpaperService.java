package ixtevio.callerid.location.gps.transparentscreen;

import android.hardware.Camera;

/**
 * The transparent-screen wallpaper: the mirror wallpaper's camera preview taken from the back
 * camera, so the screen shows what is behind the phone.
 */
public class MyWallpaperService extends MyMirrorWallpaperService {

    @Override
    int getCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }
}
