/*
 * Draws a filled rounded rectangle with a white label centred in it on a canvas, and tests points
 * against the same rectangle. The paints are made once and reused on each Draw; subclasses may
 * change label and backPaint's colour before calling it.
 */
package com.landalin.UI;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** A button drawn on a canvas: a rounded rectangle with a centred label. */
public class Button {
    protected final RectF rect;
    protected String label;
    protected final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public Button(float left, float top, float right, float bottom, String label, int color) {
        rect = new RectF(left, top, right, bottom);
        this.label = label;
        backPaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is a third of the box height, so a 90-pixel-high button gets 30-pixel text.
        textPaint.setTextSize(rect.height() / 3);
    }

    public void Draw(Canvas canvas) {
        float corner = rect.height() / 5;
        canvas.drawRoundRect(rect, corner, corner, backPaint);
        // drawText takes a baseline, so half the measured glyph height is added to the centre Y to
        // centre the text vertically.
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, rect.centerX(), rect.centerY() + textBounds.height() / 2f, textPaint);
    }

    /** True when the point is inside the button. */
    public boolean Click(float x, float y) {
        return rect.contains(x, y);
    }
}
