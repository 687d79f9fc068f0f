/*
 * Runs a live wallpaper that shows one of ten bundled images across the whole screen and moves to
 * the next image each time a shake is detected. The service and its engine both listen to the
 * accelerometer and pass readings to getAccelerometer, which raises static shake counters shared
 * by the whole class. The engine's draw loop reposts itself every 10 ms while visible. Each frame
 * it reads the "Settings" preference from the "SharedData" file to pick a draw mode, and uses
 * shakeCountNotSelection as the image index. The canvas, rect and preferences live in
 * outer-service fields that doDraw sets before it calls the draw methods, so those methods depend
 * on doDraw running first.
 */
package ixtevio.callerid.location.gps.transparentscreen.ShakeWallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import ixtevio.callerid.location.gps.transparentscreen.R;

@SuppressLint({"NewApi"})
public class MyLiveWallSCService extends WallpaperService implements SensorEventListener {
    // Name of the preferences file that doDraw loads. The "Settings" and "time" keys are read from
    // it.
    public static final String FILENAME = "SharedData";
    public static final String TAG = "Activity";
    // Each flag is set back to true by its task's onPostExecute. onDrawNotSelection sets
    // asyntaskStausNotSelection to false on the first default-mode frame that finds it true.
    public static boolean asyntaskStausNotSelection = true;
    public static boolean asyntaskStausOnSelection = true;
    // Goes from 0 to 1 on the first default-mode draw and stays at 1. doDraw resets it to 0
    // whenever selection mode is active.
    public static int initilization = 0;
    public static MyAsynTask myAsynTask = null;
    public static MyAsynTaskDefault myAsynTaskDefault = null;
    public static int sensorcount = 0;
    // These counters are static, so the service and every engine instance read and write the same
    // values. shakeCountNotSelection is the image index in default mode.
    public static int shakeCountOnSelection = 0;
    public static int shakeCountNotSelection = 0;
    private Bitmap[] bitmapss;
    Bitmap[] bitmap = null;
    Canvas c = null;
    private boolean canvasLocked = true;
    private boolean color = false;
    // Time of the last counted shake, used for the 200 ms debounce. It is seeded at creation, so a
    // shake within 200 ms of startup is dropped.
    private long lastUpdate;
    private int mCanvasHeight;
    private int mCanvasWidth;
    public SensorManager mSensorManager;
    Paint pt = new Paint();
    Rect rect;
    SharedPreferences sharedPreferences;
    private SensorManager sensorManager;
    boolean shake = true;
    float[] values;
    private View view;

    // Sleeps off the main thread for the number of milliseconds stored under "time" (default
    // "1000"), then sets the selection-mode flag to true. The stored value must parse as a long.
    class MyAsynTask extends AsyncTask {
        MyLiveWallSCService service;

        MyAsynTask() {
        }

        protected Object doInBackground(Object[] objects) {
            try {
                Thread.sleep(Long.parseLong(this.service.sharedPreferences.getString("time", "1000")));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Object obj) {
            MyLiveWallSCService.asyntaskStausOnSelection = true;
            super.onPostExecute(obj);
        }
    }

    // Same delay as MyAsynTask, but on completion it sets the default-mode flag instead.
    class MyAsynTaskDefault extends AsyncTask {
        MyLiveWallSCService service;

        MyAsynTaskDefault() {
        }

        protected Object doInBackground(Object[] objects) {
            try {
                Thread.sleep(Long.parseLong(this.service.sharedPreferences.getString("time", "1000")));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Object obj) {
            MyLiveWallSCService.asyntaskStausNotSelection = true;
            super.onPostExecute(obj);
        }
    }

    // Prepares the white paint and a full-canvas rect, and resets shakeCountOnSelection to 0. It
    // draws nothing on the canvas itself, and any exception is ignored.
    public void onDrawSelection(Canvas canvas) {
        try {
            this.pt.setColor(Color.WHITE);
            this.mCanvasHeight = canvas.getHeight();
            this.mCanvasWidth = canvas.getWidth();
            this.rect = new Rect(0, 0, this.mCanvasWidth, this.mCanvasHeight);
            shakeCountOnSelection = 0;
        } catch (Exception e) {
        }
    }

    // Halves both sides until the width is at most 1080, then until the height is. Integer
    // division truncates each time. Example: 4000x3000 becomes 2000x1500, then 1000x750. Example:
    // 1000x2500 passes the width check and becomes 500x1250, then 250x625.
    public static Bitmap getResizedBitmap(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        while (width > 1080) {
            height /= 2;
            width /= 2;
        }
        while (height > 1080) {
            height /= 2;
            width /= 2;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private void getAccelerometer(SensorEvent event) {
        this.values = event.values;
        float x = this.values[0];
        float y = this.values[1];
        float z = this.values[2];
        long currentTime = System.currentTimeMillis();
        // Squared acceleration relative to squared gravity
        if ((((x * x) + (y * y)) + (z * z)) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH) >= 6.0f) {
            // At rest the ratio is about 1. A reading counts only when the ratio reaches 6, which
            // is a magnitude of about 2.45 g.
            this.shake = false;
            Log.d(TAG, "getAccelerometer: first shake");
            // A reading less than 200 ms after lastUpdate is dropped without counting.
            if (currentTime - this.lastUpdate < 200) {
                Log.d(TAG, "getAccelerometer: 0000");
                return;
            }
            // The service and a visible engine are both registered for the accelerometer, so one
            // physical jolt reaches this method more than once. lastUpdate moves only on a counted
            // shake, so the 200 ms window above keeps each jolt to a single count.
            this.lastUpdate = currentTime;
            Log.d(TAG, "getAccelerometer: 0001");
            // Both shared shake counters count the shake. Each is reset to 0 by whichever draw mode is
            // active.
            shakeCountOnSelection++;
            shakeCountNotSelection++;
            Log.d(TAG, "getAccelerometer:  New WallPaper Changed");
            Log.d(TAG, "getAccelerometer: 0002");
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // The accelerometer listener is removed in onDestroy.
    public void onCreate() {
        super.onCreate();
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.lastUpdate = System.currentTimeMillis();
        // Registers the service itself as a listener. The engine registers its own listeners
        // separately.
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public Engine onCreateEngine() {
        // A new engine is built on each call, but the counters and flags it uses are static and
        // therefore shared.
        return new MyWallpaperEngine();
    }

    public void onDestroy() {
        super.onDestroy();
        this.sensorManager.unregisterListener(this);
    }

    public void onSensorChanged(SensorEvent event) {
        Log.d(TAG, "onSensorChanged:");
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            getAccelerometer(event);
        }
    }

    class MyWallpaperEngine extends Engine implements SensorEventListener {
        /**
         * Filled in onCreate from images in the same order. Index n holds the image shown after n
         * counted shakes.
         */
        public Bitmap[] bitmaps = new Bitmap[10];
        private final int[] images = {R.drawable.shake1, R.drawable.shake2, R.drawable.shake3, R.drawable.shake4,
                R.drawable.shake5, R.drawable.shake6, R.drawable.shake7, R.drawable.shake8, R.drawable.shake9,
                R.drawable.shake10};

        private final Runnable drawRunner = new Runnable() {
            public void run() {
                MyWallpaperEngine.this.doDraw();
            }
        };
        private final Handler handler = new Handler();

        /**
         * Receives accelerometer readings but ignores them. It is registered and unregistered
         * together with visibility changes.
         */
        private final SensorEventListener mCompassListener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            public void onSensorChanged(SensorEvent sensorEvent) {
            }
        };
        /**
         * Set by onVisibilityChanged and onSurfaceDestroyed. doDraw reposts the loop only while
         * this is true.
         */
        private boolean visible = true;

        public MyWallpaperEngine() {
            MyLiveWallSCService.this.pt.setColor(Color.WHITE);
        }

        /**
         * The canvas is unlocked and posted on both the normal and the throwing path, so the lock
         * is released either way.
         */
        public void doDraw() {
            SurfaceHolder holder = getSurfaceHolder();
            // When the surface is invalid, nothing is drawn and the loop is not reposted. It stays
            // stopped until onVisibilityChanged or onOffsetsChanged calls doDraw again.
            if (holder.getSurface().isValid()) {
                // lockCanvas can return null. In that case this frame draws nothing, but the loop
                // is still reposted below.
                MyLiveWallSCService.this.c = holder.lockCanvas();
                try {
                    if (MyLiveWallSCService.this.c != null) {
                        MyLiveWallSCService.this.canvasLocked = false;
                        // The preferences are reloaded every frame, so a change to "Settings"
                        // takes effect on the next draw.
                        MyLiveWallSCService.this.sharedPreferences = MyLiveWallSCService.this.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
                        // Only the stored value "Default", or no stored value, takes the default
                        // path. Any other value clears initilization and shakeCountNotSelection
                        // instead.
                        if (MyLiveWallSCService.this.sharedPreferences.getString("Settings", "Default").equals("Default")) {
                            MyLiveWallSCService.shakeCountOnSelection = 0;
                            onDrawNotSelection(MyLiveWallSCService.this.c);
                        } else {
                            MyLiveWallSCService.initilization = 0;
                            MyLiveWallSCService.shakeCountNotSelection = 0;
                            MyLiveWallSCService.this.onDrawSelection(MyLiveWallSCService.this.c);
                        }
                    }
                    // Removing pending callbacks before posting keeps at most one drawRunner
                    // queued, even when onOffsetsChanged also calls doDraw.
                    this.handler.removeCallbacks(this.drawRunner);
                    if (this.visible) {
                        // A 10 ms delay allows up to about 100 frames per second.
                        this.handler.postDelayed(this.drawRunner, 10);
                    }
                } finally {
                    try {
                        if (MyLiveWallSCService.this.c != null) {
                            Log.d("TAG", "doDraw: ");
                            MyLiveWallSCService.this.canvasLocked = true;
                            holder.unlockCanvasAndPost(MyLiveWallSCService.this.c);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        public Bitmap getResizedBitmap(Bitmap image) {
            int width = image.getWidth();
            int height = image.getHeight();
            while (width > 1080) {
                height /= 2;
                width /= 2;
            }
            while (height > 1080) {
                height /= 2;
                width /= 2;
            }
            return Bitmap.createScaledBitmap(image, width, height, true);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Decodes and scales each of the ten drawables in order, at engine creation.
            for (int i = 0; i < this.bitmaps.length; i++) {
                this.bitmaps[i] = getResizedBitmap(BitmapFactory.decodeResource(getResources(), this.images[i]));
            }
            MyLiveWallSCService.this.mSensorManager = (SensorManager) MyLiveWallSCService.this.getSystemService(Context.SENSOR_SERVICE);
            MyLiveWallSCService.this.sensorManager = (SensorManager) MyLiveWallSCService.this.getSystemService(Context.SENSOR_SERVICE);
            MyLiveWallSCService.this.lastUpdate = System.currentTimeMillis();
            // This registration is in addition to the service's own listener, so both objects feed
            // getAccelerometer.
            MyLiveWallSCService.this.sensorManager.registerListener(this, MyLiveWallSCService.this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }

        public void onDestroy() {
            super.onDestroy();
            // Cancels any queued frame so the loop stops once the engine is destroyed.
            this.handler.removeCallbacks(this.drawRunner);
        }

        /**
         * shakeCountNotSelection picks which of the 10 bitmaps fills the whole canvas. Once the
         * shake count reaches 10 it wraps to 0, and that frame draws nothing.
         */
        public void onDrawNotSelection(Canvas canvas) {
            MyLiveWallSCService.this.pt.setColor(Color.WHITE);
            MyLiveWallSCService.this.mCanvasHeight = canvas.getHeight();
            MyLiveWallSCService.this.mCanvasWidth = canvas.getWidth();
            MyLiveWallSCService.this.rect = new Rect(0, 0, MyLiveWallSCService.this.mCanvasWidth, MyLiveWallSCService.this.mCanvasHeight);
            if (MyLiveWallSCService.initilization == 0) {
                MyLiveWallSCService.initilization++;
            }
            try {
                // Example: with a count of 3, bitmaps[3] fills the rect. With a count of 10, the
                // count is reset to 0 below.
                if (MyLiveWallSCService.shakeCountNotSelection < this.bitmaps.length) {
                    canvas.drawBitmap(this.bitmaps[MyLiveWallSCService.shakeCountNotSelection], null, MyLiveWallSCService.this.rect, null);
                    // sharedPreferences is assigned in doDraw, which is why this method expects
                    // doDraw to run first.
                    Log.d("SLEPT", MyLiveWallSCService.shakeCountNotSelection + "onDrawSelection:1 " + Long.parseLong(MyLiveWallSCService.this.sharedPreferences.getString("time", "1000")));
                    // This block only cancels and drops a pending default task. No task is started
                    // here.
                    if (MyLiveWallSCService.asyntaskStausNotSelection) {
                        Log.d("SLEPT", "onDrawNotSelection:2.2 ");
                        MyLiveWallSCService.asyntaskStausNotSelection = false;
                        if (MyLiveWallSCService.myAsynTaskDefault != null) {
                            MyLiveWallSCService.myAsynTaskDefault.cancel(true);
                            MyLiveWallSCService.myAsynTaskDefault = null;
                        }
                    }
                    Log.d("SLEPT", "onDrawSelection: 3");
                    return;
                }
                MyLiveWallSCService.shakeCountNotSelection = 0;
            } catch (Exception e) {
            }
        }

        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Redraws right away when the home screen scrolls, outside the 10 ms loop.
            doDraw();
        }

        public void onSensorChanged(SensorEvent event) {
            Log.d(MyLiveWallSCService.TAG, "onSensorChanged:");
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                MyLiveWallSCService.this.getAccelerometer(event);
            }
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible keeps any doDraw still running from reposting the loop.
            this.visible = false;
            this.handler.removeCallbacks(this.drawRunner);
        }

        public void onTouchEvent(MotionEvent event) {
            event.getAction();
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // When shown, both listeners are registered and the loop starts. When hidden, the loop
            // stops and both listeners are removed.
            if (visible) {
                MyLiveWallSCService.this.sensorManager.registerListener(this, MyLiveWallSCService.this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                this.handler.post(this.drawRunner);
                MyLiveWallSCService.this.mSensorManager.registerListener(this.mCompassListener, MyLiveWallSCService.this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                return;
            }
            this.handler.removeCallbacks(this.drawRunner);
            MyLiveWallSCService.this.mSensorManager.unregisterListener(this.mCompassListener);
            MyLiveWallSCService.this.sensorManager.unregisterListener(this);
        }
    }
}
