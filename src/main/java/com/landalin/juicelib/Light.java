/*
 * Particle that blinks: DrawAndSwitch counts calls and flips isOn every switchTime calls, drawing
 * only while on, whereas Draw paints regardless of isOn.
 */
package com.landalin.juicelib;

import android.graphics.Canvas;

public class Light extends Particle {
    boolean isOn;
    long switchTime, times;

    public Light(float cX, float cY, int size, float speed, int color, int alpha, int blurSize, boolean isOn, long switchTime) {

        super(cX, cY, size, speed, color, alpha, blurSize);
        this.isOn = isOn;
        times = 0;
        this.switchTime = switchTime;
    }

    public void On() {
        isOn = true;

    }

    public void Off() {
        isOn = false;

    }

    public void shift() {
        isOn = !isOn;

    }


    public void Draw(Canvas canvas) {
        if (img == null)
            canvas.drawCircle(cx, cy, radius, paint);
        else
            canvas.drawBitmap(img, X, Y, null);
    }

    public void DrawAndSwitch(Canvas canvas) {

        // With switchTime 3 and starting on, calls 1 and 2 draw, call 3 flips to off and skips
        // drawing, calls 4 and 5 skip, and call 6 flips back on and draws.
        times++;
        if (times >= switchTime) {
            times = 0;
            shift();
        }


        if (isOn)
            if (img == null)
                canvas.drawCircle(cx, cy, radius, paint);
            else
                canvas.drawBitmap(img, X, Y, null);
    }
}
