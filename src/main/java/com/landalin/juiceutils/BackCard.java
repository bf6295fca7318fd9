package com.landalin.juiceutils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** One colour card of the Manual theme: a rounded rectangle in its theme's gradient. */
public class BackCard {
    public float center_x;
    public float center_y;
    final int width;
    final int height;
    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int id;

    /** colors is a Theme.COLOR_THEME row: dark, light, back light, back dark. */
    public BackCard(float cx, float cy, int width, int height, int[] colors) {
        this.center_x = cx;
        this.center_y = cy;
        this.width = width;
        this.height = height;
        this.colors = colors;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    RectF rect() {
        return new RectF(center_x - width / 2f, center_y - height / 2f, center_x + width / 2f, center_y + height / 2f);
    }

    void Draw(Canvas canvas) {
        RectF rect = rect();
        paint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom, colors[2], colors[3], Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, width / 10f, width / 10f, paint);
    }
}
