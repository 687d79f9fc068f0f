/*
 * Runs the shake wallpaper's engine against a shadow accelerometer and reads one pixel of a drawn
 * frame to tell which placeholder image is shown. Shakes are spaced in time so that each one
 * counts.
 */
package ixtevio.callerid.location.gps.transparentscreen.ShakeWallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLiveWallSCServiceTest {

    // The colours of the placeholder images shake1.png to shake10.png.
    private static final int[] COLORS = {0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3,
            0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E};

    private void shake(SensorManager sensorManager, Sensor accelerometer, float x) throws InterruptedException {
        Thread.sleep(250); // shakes closer than 200 ms count once
        // Each event keeps gravity's 9.8 on z and varies only x, which sets how strong the shake
        // is; the timestamp comes from elapsedRealtimeNanos, the clock that sensor events use.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, 0, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private static int shownColor(MyLiveWallSCService.MyWallpaperEngine engine) {
        // A 4 by 4 frame is enough because only the one pixel at (2, 2) is compared against
        // COLORS.
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        engine.onDrawNotSelection(new Canvas(frame));
        return frame.getPixel(2, 2);
    }

    @Test
    public void eachShakeShowsTheNextImageAndTheTenthWraps() throws InterruptedException {
        // The counter is static, so a value left by another test in the same process would shift
        // which image shows first.
        MyLiveWallSCService.shakeCountNotSelection = 0;
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        MyLiveWallSCService service = Robolectric.setupService(MyLiveWallSCService.class);
        MyLiveWallSCService.MyWallpaperEngine engine = (MyLiveWallSCService.MyWallpaperEngine) service.onCreateEngine();
        // The engine is driven by hand: it is created, then made visible, before any event or
        // draw.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        assertEquals(COLORS[0], shownColor(engine));

        shake(sensorManager, accelerometer, 5f); // about 1.1 g: not a shake
        assertEquals(COLORS[0], shownColor(engine));
        // Shakes one to nine must each advance by one image, so after shake i the frame shows
        // COLORS[i].
        for (int i = 1; i < 10; i++) {
            shake(sensorManager, accelerometer, 25f);
            assertEquals(COLORS[i], shownColor(engine));
        }
        shake(sensorManager, accelerometer, 25f);
        shownColor(engine); // the tenth shake wraps: this frame draws nothing
        assertEquals(COLORS[0], shownColor(engine));
    }
}
