/*
 * Holds a square scaled particle image with its top-left X,Y and a center cx,cy that most moves
 * keep in step. It moves up by a fixed speed, at an angle, or with a speed that grows each call,
 * and draws at its top-left corner.
 */
package com.landalin.juiceobjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Bubble {
    Bitmap img;
    Random rnd;
    Bitmap shadImg;
    public float X;
    public float Y;
    private float cx;
    private float cy;
    public int size;
    public float speed;
    public float boost,speed0;

    public Bubble(Bitmap bmp, float topLeftX, float topLeftY, int size, float speed)
    {
        // resize image
        img=Bitmap.createScaledBitmap(bmp, size, size, true);
        // determine coordinates
        X=topLeftX;
        Y=topLeftY;
        cx =topLeftX+(img.getWidth()/2);
        cy =topLeftY+(img.getHeight()/2);
        this.speed =speed;
    }

    public Bubble(Bitmap bmp, float topLeftX, float topLeftY, int size, float speed0, float boost)
    {
        // resize image
        img=Bitmap.createScaledBitmap(bmp, size, size, true);
        // determine coordinates
        X=topLeftX;
        Y=topLeftY;
        cx =topLeftX+(img.getWidth()/2);
        cy =topLeftY+(img.getHeight()/2);
        this.speed0 =speed0;
        this.boost=boost;
        this.speed =0;
    }

    /**
     * Leaves X, Y and the center at zero, so setXY must place the bubble before it is drawn where
     * intended.
     */
    public Bubble(Bitmap bmp, int size, float speed)
    {
        // resize image
        img=Bitmap.createScaledBitmap(bmp, size, size, true);
        // speed
        this.speed=speed;
    }

    public void setXY(float topLeftX, float topLeftY)
    {
        // set coordinates
        X=topLeftX;
        Y=topLeftY;
        cx =topLeftX+(img.getWidth()/2);
        cy =topLeftY+(img.getHeight()/2);
    }

    public void Move(float moveX, float moveY)
    {
        X+=moveX;
        Y+=moveY;
        cx+=moveX;
        cy+=moveY;
    }

    /**
     * The angle is capped at pi/2 and multiplied by hipotenuza inside sin and cos; with an angle
     * of 0 the step is straight up, Y falling by speed.
     */
    public void MoveAngle(double angel, float hipotenuza)
    {
        // коррекция значения угла
        if (angel > Math.PI / 2) angel = Math.PI / 2;
        // определение катетов
        X -= speed * Math.sin(angel * hipotenuza);
        Y -= speed * Math.cos(angel * hipotenuza);
        // determine center coordinates
        cx =X+(img.getWidth()/2);
        cy =Y+(img.getHeight()/2);
    }

    public void MoveUp()
    {
        Move(0, -speed);
    }

    /**
     * Speed grows by speed0+boost per call and the step is (speed²−speed0²)/(2·boost); with
     * speed0=1, boost=1 and speed 0, the first call gives speed 2 and moves up 1.5, the second
     * gives speed 4 and 7.5. Boost must be nonzero.
     */
    public void MoveUpBoost()
    {
        speed+= speed0+boost;
        Move(0,-((speed*speed-speed0*speed0) /(2*boost)));
    }

    public void MoveAngleBoost(double angel, float hipotenuza)
    {
        // get speed boost
        speed+= speed0+boost;
        // коррекция значения угла
        if (angel > Math.PI / 2) angel = Math.PI / 2;
        // определение катетов
        X -= ((speed * speed - speed0 * speed0) / (2 * boost)) * Math.sin(angel * hipotenuza);
        Y -= ((speed * speed - speed0 * speed0) / (2 * boost)) * Math.cos(angel * hipotenuza);
    }

    public void Draw(Canvas canvas)
    {
        canvas.drawBitmap(img, X,Y,null);
    }

}
