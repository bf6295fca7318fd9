package com.landalin.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Bitmap scaling and colour adjustments for the drawing code. */
public class Graphics {

    /** Scales to the given width, keeping the aspect ratio. */
    public static Bitmap widthScaledBitmap(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scales to the given height, keeping the aspect ratio. */
    public static Bitmap heightScaledBitmap(Bitmap bitmap, int height) {
        int width = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A copy with the given saturation: 0 grey, 1 unchanged. */
    public static Bitmap adjustSaturation(Bitmap bitmap, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return filtered(bitmap, matrix);
    }

    /**
     * A copy with the brightness factor and contrast applied (1.0 leaves each unchanged): each
     * channel c becomes (c - 128) * contrast + 128, then times brightness.
     */
    public Bitmap changeBmpCB(Bitmap bitmap, float brightness, float contrast) {
        float scale = contrast * brightness;
        float translate = 128f * (1f - contrast) * brightness;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        return filtered(bitmap, matrix);
    }

    private static Bitmap filtered(Bitmap bitmap, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
