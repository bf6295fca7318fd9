package com.landalin.juiceobjects;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Particle class provides particles for various effects
 *
 */
public class Particle {
    // bitmap with particle image
    Bitmap img;
    Random rnd;
    Bitmap shadImg;

    public float X, Y;
    protected float cx, cy;
    public int size;
    public float speed;

    // current alpha channel value
    int alpha;

    // alpha channel maximum value
    int maxAlpha;

    // paint for particle drawing
    Paint paint;

    /**
     * Only the circle constructor sets radius; Draw uses it for circles.
     */
    int radius;

    public boolean falling;

    public float boost;


    /**
     * Constructor
     * @param centrX center X coordinate
     * @param centrY center Y coordinate
     * @param size particle size
     * @param speed particle speed
     * @param color particle color
     * @param alpha alpha channel value
     * @param shadow shadow value
     */
    public Particle(float centrX, float centrY, int size, float speed, int color,
                     int alpha, int shadow)
    {
        // A null img marks circle mode for setXY and Draw. The alpha field stays 0 here, so the
        // first setAlpha call resets it to maxAlpha.
        img =null;
        // particle center coordinates
        cx =centrX;
        cy =centrY;
        // upper left coordinates of the rectangle
        X = centrX - size/2;
        // Integer half size: size 5 with centre 10 gives X 8.
        Y = centrY - size/2;
        // set scale
        this.size = size;
        // circle radius
        this.radius = size/2;
        // particle speed
        this.speed = speed;
        // alpha channel
        this.maxAlpha = alpha;

        // initialization of paint
        paint = new Paint();
        // smooth drawing enabled
        paint.setDither(true);
        // anti-aliasing mode enabled
        paint.setAntiAlias(true);
        // image color install
        paint.setColor(color);
        // alpha channel
        paint.setAlpha(alpha);
        // check shadow for charcoal
        if (shadow != 0)
            paint.setMaskFilter(new BlurMaskFilter(shadow, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Constructor
     * @param bitmap particle image
     * @param cx upper left X coordinate
     * @param cy upper left Y coordinate
     * @param size particle scale
     * @param speed speed particle
     */
    public Particle(Bitmap bitmap, float cx, float cy, int size, float speed)
    {
        // image resize
        this.img = Bitmap.createScaledBitmap(bitmap, size, size, true);
        // angle coordinates get
        X = cx;
        // Here the cx and cy parameters are the top-left corner, while the fields hold the centre.
        // paint stays null, so setAlpha needs the circle constructor.
        Y = cy;
        // particle center coordinates
        this.cx = cx+(this.img.getWidth()/2);
        this.cy = cy+(this.img.getHeight()/2);
        // particle speed
        this.speed = speed;
    }

    /**
     * Constructor
     * @param bitmap object Bitmap
     * @param size particle size
     * @param speed particle speed
     */
    public Particle(Bitmap bitmap, int size, float speed)
    {
        // image resize
        this.img = Bitmap.createScaledBitmap(bitmap, size, size, true);
        // particle speed
        this.speed = speed;
    }

    /**
     * method setAlpha fades the alpha channel
     * @param speed fading step
     */
    public void setAlpha(float speed)
    {
        // alpha channel fading
        this.alpha = (int)(this.alpha-speed);

        // if alpha = 0
        if (this.alpha<=0)
        {
            // reset alpha channel
            this.alpha = this.maxAlpha;
        }
        // alpha channel set
        paint.setAlpha(this.alpha);
    }

    /**
     * method setXY sets the particle coordinates (center without image, top left with image)
     * @param centrX X coordinate
     * @param centrY Y coordinate
     */
    public void setXY(float centrX, float centrY)
    {
        // if no image is set
        if (img == null)
        {
            // particle center coordinates
            cx =centrX;
            // Circle mode: the arguments are the centre.
            cy =centrY;
            // upper left coordinates of the rectangle
            X = centrX - size/2;
            Y = centrY - size/2;
        }
        else
        {
            // upper-left coordinates
            X=centrX;
            // Image mode: the arguments are the top-left corner.
            Y=centrY;
            // center coordinates
            cx =X+(img.getWidth()/2);
            cy =Y+(img.getHeight()/2);
        }
    }

    /**
     * method Move method moves the particle to the center coordinates specified
     * @param xMove X offset
     * @param yMove Y offset
     */
    public void Move(float xMove, float yMove)
    {
        // move object
        X+=xMove;
        // Corner and centre move together, so both stay valid for either draw mode.
        Y+=yMove;
        // particle center coordinates
        cx +=xMove;
        cy +=yMove;
    }

    /**
     * method MoveY method moves the particle top
     */
    public void MoveY()
    {
        // movement by Y
        Move(0, -speed);
    }

    /**
     * method MoveDown method moves the particle down.
     */
    public void MoveDown()
    {
        // movement by Y
        Move(0, speed);
    }


    /**
     * method Draw показывает частицу на холсте
     * @param canvas холст для отрисовки объекта
     */
    public void Draw(Canvas canvas)
    {
        // Bitmaps are drawn without paint, so alpha and blur affect only circles.
        if (img == null)
            canvas.drawCircle(cx, cy, radius, paint);
        else
            canvas.drawBitmap(img, X, Y, null);
    }

}
