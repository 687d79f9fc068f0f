/*
 * Shows the front camera's live preview as a live wallpaper. The engine opens the camera when the
 * wallpaper becomes visible and releases it when it is hidden or destroyed, so the camera is held
 * only while the wallpaper shows. Preview frames go to the engine's surface through a wrapping
 * holder, which passes on each call except setKeepScreenOn. The preview's rotation follows the
 * device orientation read at start: 90 degrees in portrait, 0 in landscape.
 */
package ixtevio.callerid.location.gps.transparentscreen;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyMirrorWallpaperService extends WallpaperService{
    /**
     * Read and written only through getHandler and setHandler; the service itself never posts to
     * it.
     */
    private Handler handler = null;
    public Handler getHandler()
    {
        return this.handler;
    }
    /**
     * Each call builds a new engine with its own camera field.
     */
    public Engine onCreateEngine()
    {
        return new MovieLiveWallpeperEngine();
    }
    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
    // The camera the preview comes from; MyWallpaperService takes the back one.
    int getCameraId()
    {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
    @SuppressLint("NewApi")
    public class MovieLiveWallpeperEngine extends Engine
    {
        /**
         * Null while no camera is open; startVideo assigns it and stopVideo clears it.
         */
        private Camera mCamera = null;

        public SurfaceHolder hold;
        private static final String TAG = "MovieLiveWallpeperEngine";
        public MovieLiveWallpeperEngine()
        {
            super();
        }

        public void onCreate(SurfaceHolder surfaceholder)
        {
            super.onCreate(surfaceholder);
            // The camera draws into the engine's own surface through this wrapper.
            hold = new VideoSurfaceHolder(getSurfaceHolder());

            // push-buffers surface type, as required for camera preview
            hold.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        /**
         * Size changes are ignored; the preview keeps the surface it already has.
         */
        public void onDesiredSizeChanged(int width, int height){
        }

        public void onDestroy()
        {
            // The camera is null here if the wallpaper never became visible or opening it failed.
            if(mCamera != null){
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
            }
            super.onDestroy();
        }

        public void onOrientationChanged(int orientation){
        }

        /**
         * Shown opens and starts the preview; hidden stops it and frees the camera for other apps.
         */
        public void onVisibilityChanged(boolean flag)
        {
            if(flag) {
                startVideo();
            } else {
                stopVideo();
            }
        }

        /**
         * Looks up setDisplayOrientation(int) by reflection, so a failed lookup is silently
         * swallowed and the preview keeps its default rotation; startVideo passes 90 for portrait.
         */
        public void setDisplayOrientation(Camera camera, int angle) {
            Method setDisplayOrientationMethod;
            try
            {
                setDisplayOrientationMethod = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
                if (setDisplayOrientationMethod != null)
                    try {
                        setDisplayOrientationMethod.invoke(camera, new Object[] { angle });
                    }catch(IllegalAccessException e){
                        e.printStackTrace();
                    }catch(IllegalArgumentException e){
                        e.printStackTrace();
                    }catch(InvocationTargetException e){
                        e.printStackTrace();
                    }
            }catch(Exception e1){

            }
        }

        @SuppressLint("LongLogTag")
        public void startVideo()
        {
            // Read once per start, so rotating while visible does not re-rotate the preview until
            // the next start.
            int orientation = MyMirrorWallpaperService.this.getResources().getConfiguration().orientation;
            try
            {
                // Above SDK 9 the service's camera is requested; otherwise the no-argument open
                // picks the default camera.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    // Camera.open can throw, for example while another app holds the camera; the
                    // catch below then logs the error and no preview starts.
                    mCamera = Camera.open(getCameraId());
                } else {
                    mCamera = Camera.open();
                }

                if(mCamera != null){
                    // Orientations other than portrait or landscape skip both branches and leave
                    // the default rotation.
                    if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setDisplayOrientation(mCamera,90);
                    }
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setDisplayOrientation(mCamera,0);
                    }

                    // The display must be attached before startPreview; an IOException from it
                    // lands in the catch below.
                    mCamera.setPreviewDisplay(hold);

                    mCamera.startPreview();

                }

            }
            catch(Exception e)
            {
                // Failures are only logged, so the wallpaper simply shows no preview.
                Log.e(TAG, "Error : " + e.getMessage());
            }


        }


        public void stopVideo()
        {
            if(mCamera != null) {
                mCamera.stopPreview();
                // The callback is cleared before release so no frame is delivered to a released
                // camera.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                // Nulling the field lets the next startVideo or onDestroy see that no camera is
                // held.
                mCamera = null;
            }
        }

    }

    /**
     * Wraps the engine's SurfaceHolder and forwards each call to it unchanged, except
     * setKeepScreenOn.
     */
    public class VideoSurfaceHolder implements SurfaceHolder{

        private SurfaceHolder surfaceHolder;

        public VideoSurfaceHolder(SurfaceHolder surfaceholder)
        {
            surfaceHolder = surfaceholder;
        }

        public void addCallback(Callback callback){
            surfaceHolder.addCallback(callback);
        }

        public Surface getSurface(){
            return surfaceHolder.getSurface();
        }

        public Rect getSurfaceFrame(){
            return surfaceHolder.getSurfaceFrame();
        }

        public boolean isCreating(){
            return surfaceHolder.isCreating();
        }

        public Canvas lockCanvas(){
            return surfaceHolder.lockCanvas();
        }

        public Canvas lockCanvas(Rect rect){
            return surfaceHolder.lockCanvas(rect);
        }
        public void removeCallback(Callback callback){
            surfaceHolder.removeCallback(callback);
        }
        public void setFixedSize(int width, int height){
            surfaceHolder.setFixedSize(width, height);
        }
        public void setFormat(int format){
            surfaceHolder.setFormat(format);
        }
        /**
         * Dropped instead of forwarded, so a keep-screen-on request has no effect.
         */
        public void setKeepScreenOn(boolean key){

        }

        public void setSizeFromLayout(){
            surfaceHolder.setSizeFromLayout();
        }
        public void setType(int type){
            surfaceHolder.setType(type);
        }
        public void unlockCanvasAndPost(Canvas canvas ){
            surfaceHolder.unlockCanvasAndPost(canvas);
        }


    }


}
