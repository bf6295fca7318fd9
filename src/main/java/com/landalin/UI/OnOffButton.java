/*
 * A Button that keeps an on flag: Click flips the flag only when the point falls inside, and Draw
 * rebuilds the colour and label from the flag before the base class paints.
 */
package com.landalin.UI;

import android.graphics.Canvas;
import android.graphics.Color;

/** A canvas button with an on/off state: a click inside switches it, Draw shows it. */
public class OnOffButton extends Button {
    private final String name;
    private final int onColor;
    private boolean on;

    public OnOffButton(float left, float top, float right, float bottom, String name, int onColor, boolean on) {
        super(left, top, right, bottom, name, onColor);
        this.name = name;
        this.onColor = onColor;
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    @Override
    public boolean Click(float x, float y) {
        if (!super.Click(x, y)) {
            return false;
        }
        on = !on;
        return true;
    }

    @Override
    public void Draw(Canvas canvas) {
        // Off is always drawn grey, whatever onColor is, and the stored name gets " ON" or " OFF"
        // appended, e.g. "Sound OFF".
        backPaint.setColor(on ? onColor : Color.GRAY);
        label = name + (on ? " ON" : " OFF");
        super.Draw(canvas);
    }
}
