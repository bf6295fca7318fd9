package com.landalin.juiceobjects;

import android.graphics.Canvas;

import com.landalin.utilities.Mathematic;

/**
 * Dot class provides round particles
 *
 */
public class Dot extends Shape {

    /**
     * Used only by Expanse; after Destroy sets it to null, Expanse must not be called.
     */
    private Mathematic math;
    public double explodeAngle;
    public float maxExplodeRadius, curExplodeRadius, explodeSpeed;

    public double sinExplodeAngle, cosExplodeAngle;

    private float x0,y0;

    float radius;

    /**
     * Constructor
     * @param ctrX center X coordinate
     * @param ctrY center Y coordinate
     * @param speed particle speed
     * @param maxSize maximum of scales
     * @param color particle color
     * @param alpha alpha channel value
     */
    public Dot(float ctrX, float ctrY, float speed, float maxSize, int color, int alpha)
    {
        // Shape sets size to maxSize, so the first Expanse calls fade alpha before any growth.
        super(ctrX, ctrY, speed, maxSize, color, alpha);
        // initialization
        radius = maxSize/2;
        // particle center coordinates
        center_x=ctrX;
        center_y=ctrY;
        // Spawn point kept so MoveAngle can send the dot back once it leaves the top.
        x0=ctrX;
        y0=ctrY;
        // create mathematic object
        math = new Mathematic();
    }

    /**
    *  destructor
    */
    public void Destroy()
    {
        // recovery
        math = null;
    }

    /**
     * setColor method changes the particle color
     * @param color color
     */
    public void setColor(int color)
    {
        // particle color
        this.color = color;
        // changes the color of charcoal
        paint.setColor(this.color);
    }

    /**
     * Move method moves the particle to the center coordinates specified
     * @param xMove X offset
     * @param yMove Y offset
     */
    public void Move(float xMove, float yMove)
    {
        center_x += xMove;
        center_y += yMove;
    }

    /**
     * MoveUp method moves the particle top
     */
    public void MoveUp(int WinHeight)
    {
        // movement by Y
        Move(0, -speed);
        // if the particle is out of the visible area
        if (center_y < 0) {
            // offset Y by the value of the size of the window
            Move(0,WinHeight);
        }
    }

    /**
     * Same angle cap and upward motion as Bubble.MoveAngle, but the dot returns to x0,y0 instead
     * of leaving the screen.
     */
    public void MoveAngle(double angel, float hipotenuza)
    {
        // correction angle
        if (angel > Math.PI / 2) angel = Math.PI / 2;
        // determine cathet
        center_x -= speed * Math.sin(angel * hipotenuza);
        center_y -= speed * Math.cos(angel * hipotenuza);
        // getting out of the visible area
        if (center_y < 0)
        {
            center_x=x0;
            center_y = y0;
        }
    }

    /**
     * Expanse implements the particle scaling
     * @param winWidth visible area Width
     * @param winHeight visible area Height
     */
    public void Expanse(int winWidth, int winHeight)
    {
        // if size is over
        if (size >= maxSize)
        {
            // reduce alpha channel
            alpha = (int) (alpha - speed);
            // if alpha <= 0
            if (alpha <= 0)
            {
                // get center coordinates
                center_x = math.rndRange(0,winWidth);
                // Respawn happens only once alpha reaches 0 or below. Alpha drops by speed
                // truncated to int, e.g. 255 with speed 2.5 gives 252. Size then restarts at 0 and
                // grows by speed per call.
                center_y = math.rndRange(0, winHeight);
                // alpha set to --> new cycle
                alpha = maxAlpha;
                // new circle scale cycle
                size = 0;
            }
        }
        else
            size += speed;

        // alpha channel setup
        paint.setAlpha(alpha);

        // calculate current radius
        radius = size/2;
    }

    /**
     * Draw показывает объект на холсте
     * @param canvas холст для отрисовки
     */
    public void Draw(Canvas canvas)
    {
        // radius is maxSize/2 until the first Expanse recomputes it.
        canvas.drawCircle(center_x, center_y,radius,paint);
    }
}
