package com.landalin.juiceobjects;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Shape class provides basic shapes to implement a wide variety of effects
 *
 */
public abstract class Shape {
    /**
     * Subclasses draw and move around this centre.
     */
    public float center_x,center_y;
    /**
     * size starts equal to maxSize; subclasses such as Dot shrink and grow it.
     */
    float size, maxSize;
    public float speed;
    int color;
    int strokeWidth;
    //smoothing
    int blur;
    //transparency
    int maxAlpha;
    // current alpha channel value
    int alpha;
    // paint for particle drawing
    public Paint paint;

    /**
     * Constructor
     * @param centrX center X coordinate
     * @param centrY center Y coordinate
     * @param speed particle speed
     * @param size particle size
     * @param color particle color
     * @param alpha alpha channel value
     */
    public Shape(float centrX, float centrY, float speed, float size, int color, int alpha)
    {
        // particle center coordinates
        center_x=centrX;
        center_y=centrY;
        // particle speed
        this.speed=speed;
        // circle maximum scale
        maxSize=size;
        // initial size
        this.size=size;
        // particle color
        this.color=color;
        // alpha
        this.maxAlpha=alpha;
        // Alpha is set on paint after setColor because setColor also takes the colour's own alpha;
        // a later setColor replaces the faded value.
        this.alpha=alpha;

        // initialize paint
        paint = new Paint();
        // enable smooth
        paint.setDither(true);
        // anti-aliasing
        paint.setAntiAlias(true);
        // set style to fill
        paint.setStyle(Paint.Style.FILL);
        // set particle color
        paint.setColor(this.color);
        // set the desired alpha channel value
        paint.setAlpha(this.alpha);
    }

    /**
     * setXY method sets the coordinates of the particle
     * @param centrX center X coordinate
     * @param centrY center Y coordinate
     */
    public void setXY(float centrX, float centrY)
    {
        // set center
        center_x=centrX;
        center_y=centrY;
    }

    /**
     * setColor method changes the particle color
     * @param color color
     */
    public void setColor(int color)
    {
        // particle color
        this.color=color;
        // changes the color of the charcoal
        paint.setColor(color);
    }

    /**
     * Move method moves the particle to the center coordinates specified
     * @param xMove X offset
     * @param yMove Y offset
     */
    public void Move(float xMove, float yMove)
    {
        center_x+=xMove;
        center_y+=yMove;
    }

    /**
     * Expanse implements the particle scaling within boundaries specified
     * @param wWidth visible area Width
     * @param wHeight visible area Height
     */
    public abstract void Expanse(int wWidth, int wHeight);

    /**
     * Subclasses draw at center_x and center_y with paint.
     */
    public abstract void Draw(Canvas canvas);

}
