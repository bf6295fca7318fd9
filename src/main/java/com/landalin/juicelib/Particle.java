/*
 * Drawable point with two modes. Without a bitmap it is a circle centred on (cx, cy), painted with
 * a coloured Paint that is blurred when blurSize is nonzero. With a bitmap it is the scaled image
 * drawn at its top-left corner (X, Y). setXY treats its arguments as the centre in circle mode and
 * as the corner in bitmap mode, while Move shifts both pairs together. MoveY moves up and MoveDown
 * moves down by speed per call.
 */
package com.landalin.juicelib;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Particle {


    public int size;
   public float speed, boost;

    Bitmap shadImg, img;

    int radius;

    int alpha, maxAlpha;



    Random rnd;
    Paint paint;

    protected float cx, cy;
    public float X, Y;
    public boolean falling;

    /**
     * The alpha argument sets the paint and maxAlpha; the alpha field itself starts at 0.
     */
    public Particle(float cX, float cY, int size, float speed, int color, int alpha, int blurSize) {

        img = null;


        cx = cX;
        cy = cY;
        // Integer size / 2: a size of 9 gives radius 4 and puts the corner 4 pixels up and left of
        // the centre.
        X = cX - size / 2;
        Y = cY - size / 2;
        this.size = size;
        radius = size / 2;
        this.speed = speed;
        this.maxAlpha = alpha;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAlpha(alpha);
        if (blurSize != 0)
            paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));

    }

    public Particle(Bitmap img, int size, float speed) {
        this.img = Bitmap.createScaledBitmap(img, size, size, true);
        this.speed = speed;
    }

    public Particle(Bitmap img, float x, float y, int size, float speed) {
        this.img = Bitmap.createScaledBitmap(img, size, size, true);

        X = x;
        Y = y;
        cx = x + this.img.getWidth() / 2;
        cy = y + this.img.getHeight() / 2;
        this.speed = speed;
    }

    /**
     * Fades by subtracting a from alpha (the compound assignment truncates to int) and wraps to
     * maxAlpha at zero or below; from 200 with a = 60 this gives 140, 80, 20, then -40 resets to
     * 200. Needs paint, which only the circle constructor creates.
     */
    public void setAlpha(float a) {
        alpha -= a;
        if (alpha <= 0.0) alpha = maxAlpha;
        paint.setAlpha(alpha);

    }

    public void setXY(float x, float y) {
        // Circle mode: the point given is the centre.
        if (img == null) {
            cx = x;
            cy = y;
            X = cx - size / 2;
            Y = cy - size / 2;
        } else {
            X = x;
            Y = y;
            cx = x + img.getWidth() / 2;
            cy = y + img.getHeight() / 2;
        }

    }

    public void Move(float x, float y) {
        X += x;
        Y += y;
        cx += x;
        cy += y;

    }


    public void MoveY() {
        Move(0f, -speed);
    }

    public void MoveDown() {
        Move(0f, speed);
    }

    public void Draw(Canvas canvas) {
        if (img == null)
            canvas.drawCircle(cx, cy, radius, paint);
        else
            canvas.drawBitmap(img, X, Y, null);
    }
}
