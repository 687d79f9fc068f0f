/*
 * Checks that each camera wallpaper opens its camera when shown, previews into the engine's
 * holder, and releases the camera when hidden. showAndHide runs that cycle for one service class
 * and returns the camera so a test can check more on it, such as the portrait turn.
 */
package ixtevio.callerid.location.gps.transparentscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.android.internal.os.HandlerCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static Camera showAndHide(Class<? extends MyMirrorWallpaperService> service, int cameraId) {
        MyMirrorWallpaperService.MovieLiveWallpeperEngine engine =
                (MyMirrorWallpaperService.MovieLiveWallpeperEngine) Robolectric.setupService(service).onCreateEngine();
        // What the host sets when it attaches an engine; the preview's holder reports through it.
        ReflectionHelpers.setField(engine, "mCaller",
                new HandlerCaller(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), message -> { }, true));
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The last opened id is what tells the two services apart: the back camera for the
        // transparent screen, the front camera for the mirror.
        assertEquals(cameraId, ShadowCamera.getLastOpenedCameraId());
        Camera camera = ReflectionHelpers.getField(engine, "mCamera");
        ShadowCamera shadowCamera = shadowOf(camera);
        // assertSame rather than assertEquals: the preview must be attached to the engine's own
        // holder object.
        assertSame(engine.hold, shadowCamera.getPreviewDisplay());
        assertTrue(shadowCamera.isPreviewing());
        engine.onVisibilityChanged(false);
        // Hiding must release the camera, not merely stop the preview.
        assertTrue(shadowCamera.isReleased());
        return camera;
    }

    @Test
    public void transparentScreenPreviewsTheBackCameraWhileVisible() {
        showAndHide(MyWallpaperService.class, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Test
    @Config(qualifiers = "port")
    public void mirrorPreviewsTheFrontCameraTurnedForPortrait() {
        Camera camera = showAndHide(MyMirrorWallpaperService.class, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Under the port qualifier, the front camera's preview must be turned 90 degrees.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
    }
}
