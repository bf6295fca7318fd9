/*
 * Manages one Camera instance bound to a preview SurfaceHolder. Open releases any camera already
 * held and then opens one; startPreview attaches the holder, sets the display orientation from the
 * current screen rotation and starts frames. The camera field is the shared state: it is null
 * until Open succeeds and after Release, and startPreview does nothing while it is null. Failures
 * are shown to the user as a long toast built from a localized message.
 */
package com.landalin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.landalin.juicelib.R;

import java.io.IOException;

/**
 * Opens, releases and orients the camera for a preview surface.
 */

public class WallpaperCamera {
    Context context;
    SurfaceHolder holder;
    Camera camera = null;
    String errorMessage;
    Resources resources;


    /**
     * The error text is read once here and reused by every toast in this class.
     */
    WallpaperCamera(Context _context, SurfaceHolder _holder){
        context = _context;
        resources = context.getResources();
        errorMessage = context.getResources().getString(R.string.camera_is_not_accessible);
        holder = _holder;
    }


    private void Release(){
        try{
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                // Nulling the field lets a repeated Release, or a later startPreview, skip the
                // stopped camera.
                camera = null;
            }
        }
        catch (Exception e){
            Toast.makeText(context, errorMessage + "releaseCameraAndPreview",
                    Toast.LENGTH_LONG).show();
        }
    }


    public void Open(){
        try
        {
            // Releasing first keeps at most one camera handle held by this object at a time.
            Release();
            try
            {
                // The back-facing constant is passed as the camera id; if opening it throws, the
                // default camera is tried instead.
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            catch (Exception e) {
                camera = Camera.open();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, errorMessage + "releaseCameraAndPreview",
                    Toast.LENGTH_LONG).show();
        }
    }



    public void startPreview() {
        try {
            if (camera == null)
                return;

            camera.setPreviewDisplay(holder);
            // Orientation is set after the surface is attached and before frames start.
            setOrientation();
            camera.startPreview();

        } catch (IOException e) {
            // The orientation is still applied when attaching the surface fails.
            setOrientation();
            Log.e("MovLWPEngine", "Error: " + e.getMessage());
            Toast.makeText(context, errorMessage + "releaseCameraAndPreview",
                    Toast.LENGTH_LONG).show();
        }
    }


    private void setOrientation() {
        Camera.CameraInfo rInfo = new Camera.CameraInfo();
        // Sensor info is always read for camera id 0, whichever camera was opened.
        Camera.getCameraInfo(0, rInfo);
        int rotation = 0;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch(display.getRotation()){
            case Surface.ROTATION_0: {
                rotation = 0;
                break;
            }
            case Surface.ROTATION_90: {
                rotation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                rotation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                rotation = 270;
                break;
            }
        }
        int result;
        if (rInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front sensor at 270 with the screen at 90 gives 0 here, then (360 - 0) %
            // 360 = 0.
            result = (rInfo.orientation + rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Example: a back sensor at 90 with the screen at 90 gives (90 - 90 + 360) % 360 = 0;
            // adding 360 keeps the value non-negative.
            result = (rInfo.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
