package com.landalin.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landalin.utilities.Graphics;

public class BitmapUtils {
    private final int PORT_SCREEN_PORT_BMP = 0;
    private final int LAND_SCREEN_LAND_BMP = 1;
    private final int LAND_SCREEN_PORT_BMP = 2;
    private final int PORT_SCREEN_LAND_BMP = 3;


    public BitmapUtils(){
    }

    /**
     * Square screens (height equal to width) take the landscape branch, and square bitmaps take
     * the crop branches.
     */
    public Bitmap fitBitmapToScreen(Bitmap bitmap, int width, int height){
        Bitmap newbmp = null;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        float bmp_screen_ratio;

        if (height > width) {   // Портрет
            if (bitmap.getHeight() > bitmap.getWidth()) {        // *bmp on portrait screen portrait
                // Example: screen 1080x1920 gives 1.78, bitmap 1000x1500 gives 1.5, so the ratio
                // is 0.84.
                float screen_hh = (float) height / width;
                float bh = (float) bitmap.getHeight() / bitmap.getWidth();
                bmp_screen_ratio = bh / screen_hh;
            } else {                                            //* bmp on portrait screen landscape
                // scale to screen height and crop to screen size
                return Bitmap.createBitmap(Graphics.heightScaledBitmap(bitmap, height), 0, 0, width, height);
            }
        } else {                                                // Ландшафт
            if (bitmap.getWidth() > bitmap.getHeight()) {       // *bmp on landscape screen landscape
                float screen_ww = (float) width / height;
                float bw = (float) bitmap.getWidth() / bitmap.getHeight();
                bmp_screen_ratio = screen_ww / bw;
            } else {                                            // *bmp on landscape screen portrait
                // scale to screen width and crop to screen size
                return Bitmap.createBitmap(Graphics.widthScaledBitmap(bitmap, width), 0, 0, width, height);
            }
        }

        // A ratio above 1 means the bitmap scaled to the screen width still covers the screen
        // height, so the width-scaled branch is taken. Otherwise the height-scaled one covers it.
        if (bmp_screen_ratio > 1)
            newbmp = Graphics.widthScaledBitmap(bitmap, width);
        else
            newbmp = Graphics.heightScaledBitmap(bitmap, height);

        canvas.drawBitmap(newbmp, 0, 0, null);
        return bmp;
    }


    /**
     * Returns a power of two, and 1 when the image already fits. Example: 3000x2000 at 500x500
     * gives half sizes 1500x1000. The loop runs once, then stops because 500 is not above 500, so
     * the result is 2.
     */
    static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth){
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Uses half sizes so that both decoded sides stay at least the requested size.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth){
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    static public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only outWidth and outHeight and allocates no pixels, so the sample size
        // can be chosen before decoding.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset before the second decode, otherwise it again returns no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


    static public Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inDither = true;
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
