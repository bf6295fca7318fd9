/*
 * Sprite that holds a square scaled bitmap and tracks both its top-left corner (X, Y) and its
 * centre (cx, cy), which setXY and Move keep in step. MoveY shifts it up by speed on each call,
 * and Draw paints the bitmap at the top-left corner.
 */
package com.landalin.juicelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Drop {
    public int size;
    public float speed, boost;
    public float X, Y;
    Bitmap shadImg, img;

    private float cx, cy;
    Random rnd;


    /**
     * Position and centre stay at 0 until setXY is called.
     */
    public Drop(Bitmap img, int size, float speed) {
        this.img = Bitmap.createScaledBitmap(img, size, size, true);
        this.speed = speed;
    }


    public Drop(Bitmap img, float x, float y, int size, float speed) {
        this.img = Bitmap.createScaledBitmap(img, size, size, true);

        X = x;
        Y = y;
        // Integer division: a 25-pixel image gives a centre offset of 12.
        cx = x + this.img.getWidth() / 2;
        cy = y + this.img.getHeight() / 2;
        this.speed = speed;
    }

    public void setXY(float x, float y) {
        X = x;
        Y = y;
        cx = x + this.img.getWidth() / 2;
        cy = y + this.img.getHeight() / 2;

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


    public void Draw(Canvas canvas) {
        canvas.drawBitmap(img, X, Y, null);
    }
}
