package com.landalin.juiceobjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.landalin.utilities.Graphics;
import com.landalin.utilities.Mathematic;

/**
 * Object class is used to draw game objects and create a movement on the canvas of the current screen
 *
 *
 */

public class Object {
    // image
    public Bitmap img;
    // scaled image before any brightness change
    Bitmap sourceImg;

    /**
     * Values for movDirect read by Movement; any other value, including the default 0, leaves the
     * object still.
     */
    public static final int DOWN=1;
    public static final int DOWN_UP=2;

    // current angle
    public float angle;
    //speed
    public float speed;
    // scale
    public float scale;
    // direction
    public int direction;
    // visible area width and height
    int scrWidth, scrHeight;
    // center
    float center_x,center_y;

    // object movement parameters
    public int movDirect;

    /**
     * Vertical speeds computed once by calcMovSpeed and cycled by MoveDownUp through movIndex.
     */
    float[] movSpeed;
    int movIndex;
    public float X, Y;
    /**
     * anMov is the phase in degrees, starting at 250, so the first vertical speeds are negative
     * and the object first moves up.
     */
    public float anMov,mAngle;
    // angles
    double[] cosAnMov, sinAnMov;

    // current transparency
    int alpha;
    // change step transparency
    int alphaStep;
    // paint
    Paint paint;

    // Bubbles
    boolean isBubbles;
    /**
     * Created only when a particle image is given; isBubbles guards every use.
     */
    private Bubble[] bubbles;
    int[] bub_x,bub_y;

    public float offsetX,offsetMax,offsetSpeed;

    double movCentrX, movCentrY, movRadX, movRadY;
    int radCircle;

    Brightness brightness;

    Mathematic math;

    /**
     * Set by animateBrightness once the brightness animation has finished.
     */
    boolean animateStoped = false;

    // constructor 1
    public Object(Bitmap bmp, float pX, float pY, int size, float speedV, int step,
                  Bitmap particleImage, int numParticles)
    {
        setData(bmp, pX, pY, size, speedV, step, particleImage, numParticles);
    }

    // constructor 2
    public Object(Bitmap bmp, float brightness, float pX, float pY, int size,
                  float speedV, int step, Bitmap particleImage, int numParticles)
    {
        setData(bmp, pX, pY, size, speedV, step, particleImage, numParticles);
        // Applied after setData, so it acts on the already scaled sourceImg.
        setBrightness(brightness);
    }

    // method init brightness data
    public void setBrightnessData(float startValue, float destValue, float step)
    {
        // animateBrightness needs this call first, since brightness is otherwise null. Each
        // setBrightness starts again from sourceImg, so the steps do not compound.
        brightness = new Brightness(startValue, destValue, step);
        setBrightness(startValue);
    }

    // private method that initializes the input data
    private void setData(Bitmap bmp, float pX, float pY, int size, float speedV, int step,
                         Bitmap particleImage, int numParticles)
    {
        // resize image
        img=Bitmap.createScaledBitmap(bmp, size, size, true);
        sourceImg = img;
        // speed
        speed=speedV;
        // initial angle
        angle =0.0f;
        // initial offset
        anMov=250.0f;
        // init offset motion
        mAngle =0.0f;
        // spin direction
        direction=step;
        // set center coordinates
        center_x = pX + img.getWidth() / 2;
        // The image is size×size, and the integer half gives the centre.
        center_y = pY + img.getHeight() / 2;

        // specify coordinates
        X=pX; Y=pY;

        // saturation
        alpha=255;
        // change saturation step
        alphaStep=(int)(speed/0.05);

        // define a paint object
        paint=new Paint();
        paint.setAlpha(alpha);
        // create mathematic object
        math = new Mathematic();

        // проверка на отсутствие изображения для множественных капель
        if (particleImage!=null) {
            // radius of a circle
            radCircle = getRadius();
            // set bubbles
            setBubbles(particleImage, numParticles, 2, size / 20, speed);
        }

        // установка скоростей для перемещения объекта
        calcMovSpeed();
    }

    // method set brightness
    public void setBrightness(float brightness)
    {
        // Replaces img with the scaled source at this brightness; every later draw uses it.
        img = new Graphics().changeBmpCB(sourceImg, brightness, 1.0f);
    }

    // method animate brightness effect
    public void animateBrightness()
    {
        // animate
        brightness.Animate();
        // if brightness animated
        if (brightness.Animated())
        {
            // apply effect
            setBrightness(brightness.Get());
            // set new animation cycle
            animateStoped = false;
        }
        else animateStoped = true;
    }

    // method sets the X coordinate
    public void setX(float x)
    {
        X = x;
        center_x = x + img.getWidth() / 2;
    }

    // method sets the Y coordinate
    public void setY(float y)
    {
        Y = y;
        // Width is used for Y, which is correct here because img is square.
        center_y = y+img.getWidth()/2;
    }

    // method sets visible area size
    public void setScreenSize(int winWidth, int winHeight)
    {
        scrWidth = winWidth;
        scrHeight = winHeight;
    }

    // method sets the direction of movement of the objects
    public void setMovDirect(int moveDirect) {
        movDirect = moveDirect;
    }

    public void setOffsetX(int value)
    {
        offsetX=value;
    }

    public void setMaxOffset(int value) {
        offsetMax = value;
    }

    public void setOffsetSpeed(float value) {
        offsetSpeed = value;
    }

    // calculate the speeds of the object when moving
    private void calcMovSpeed()
    {
        movIndex=0;
        // One entry per 0.1·speed degrees over a full circle; speed 5 gives 0.5° steps and 720
        // entries. speed must be above 0 and at most 3600 so the array has at least one entry.
        int cycle = (int)(360.f/(speed*0.1f));
        movSpeed = new float[cycle];
        // calculate movement speeds
        int i=0;
        while (i<cycle)
        {
            // Ranges from -speed to speed, so MoveDownUp bobs the object up and down.
            movSpeed[i] =(float)(speed*Math.cos(Math.toRadians(anMov)));
            anMov+=speed*0.1f;
              i++;
        }
    }

    /**
     * The distance from the top-left corner to the centre, i.e. half the diagonal. Size 40 gives
     * sqrt(800), truncated to 28.
     */
    private int getRadius()
    {
        // расчитываем центр фигуры
        int x0=(int)(center_x-X);
        int y0=(int)(center_y-Y);
        // возвращаем радиус
        return (int)Math.abs(Math.sqrt(x0*x0+y0*y0));
    }

    // method setup particles
    private void setBubbles(Bitmap particleImage, int numParticles, int minSize, int maxSize, float speed)
    {
        // set flag
        isBubbles = true;

        // initialize particles array
        bub_x = new int[numParticles];
        bub_y = new int[numParticles];
        // initialize bubble array
        bubbles = new Bubble[numParticles];

        // A random integer multiplier from rndRange(1, 3), so the bubbles rise at different
        // speeds.
        int speedBoost;

        for (int i=0; i<bubbles.length;i++)
        {
            // Picks repeat until math.inCircle accepts the point for radCircle about the image
            // centre. bub_x and bub_y hold offsets from the object's top-left, used to reset
            // bubbles later.
            do {
                // get random position
                bub_x[i] = math.rndRange(0, img.getWidth());
                bub_y[i] = math.rndRange(0, img.getHeight());
            } while(!math.inCircle(radCircle, img.getWidth() / 2, img.getHeight() / 2, bub_x[i], bub_y[i]));
            // get bubble size
            int bubbleSize = math.rndRange(minSize, maxSize);
            // get speed boost
            speedBoost = math.rndRange(1, 3);
            // create bubble
            bubbles[i] = new Bubble(particleImage, X+bub_x[i], Y+bub_y[i], bubbleSize, speed*speedBoost);
        }
    }

    // method move bubbles upwards (used in raindrops)
    private void moveBubblesUp(double angle, float hipotenuza)
    {
        // A bubble that rises above the top is put back at its offset from the object's current
        // position.
        for (int i=0; i<bubbles.length;i++)
        {
            // move bubble
            bubbles[i].MoveAngle(angle, hipotenuza);
            // check bubble coordinates
            if (bubbles[i].Y < -bubbles[i].img.getHeight())
            {
                // set a new position
                bubbles[i].setXY(X+bub_x[i], Y+bub_y[i]);
            }
        }
    }

    // method sets transparency
    public void setAlpha(int alphValue)
    {
        alpha=alphValue;
        paint.setAlpha(alpha);
    }

    // method moves the object
    public void Move(float offsetX, float offsetY)
    {
        // Moves only the object; the four-argument Move also moves the bubbles.
        X+=offsetX;
        Y+=offsetY;
        // determine center coordinate
        center_x+=offsetX;
        center_y+=offsetY;
    }

    // method moves the object to its own bubbles
    public void Move(float offsetX, float offsetY, double angle, float hipotenuza)
    {
        // move object
        Move(offsetX, offsetY);
        if (isBubbles) moveBubblesUp(angle, hipotenuza);
    }

    // method moves the object at a given angle
    public void MoveAngle(double angle, float hipotenuza)
    {
        // determine angles
        X+= speed*Math.sin(angle*hipotenuza);
        // Adds, so the object moves down, while Bubble.MoveAngle subtracts and the bubbles rise.
        Y+= speed*Math.cos(angle*hipotenuza);
        // determine center coordinate
        center_x=X+(img.getWidth()/2);
        center_y=Y+(img.getHeight()/2);

        if (isBubbles) moveBubblesUp(angle, hipotenuza);
    }

    // method sets the coordinates of the object
    public void setXY(float x, float y)
    {
        // coordinates of the upper left corner
        X=x;
        Y=y;

        // determine center coordinate
        center_x =x+(img.getWidth()/2);
        center_y=y+(img.getHeight()/2);

        // Only bubbles already above the top are reset; the others stay where they are.
        if (isBubbles)
        {
            for (int i=0; i<bubbles.length;i++)
            {
                // check bubble coordinates
                if (bubbles[i].Y < -bubbles[i].img.getHeight())
                {
                    // set a new position
                    bubbles[i].setXY(X+bub_x[i], Y+bub_y[i]);
                }
            }
        }
    }

    // метод перемещает объект вниз помощью тригонометрических вычислений
    public void MoveDown(double angle, float hipotenuza)
    {
        // вызываем метод сдвига
        Move(0,speed, angle, hipotenuza);

        // если выпали за границу
        if (Y>scrHeight+img.getHeight())
           setXY(math.rndRange(0, scrWidth), -scrHeight);
    }

    // method moves the object up or down (used in snow)
    public void MoveDownUp(double angle, float hipotenuza)
    {
        // check offset speed
        ++movIndex;
        // Incremented before use, so movSpeed[0] is used only after a full cycle.
        if (movIndex>=movSpeed.length) movIndex=0;

        // define angles
        X+= speed*Math.sin(angle*hipotenuza);
        Y+= movSpeed[movIndex]*Math.cos(angle*hipotenuza);

        // determine center coordinate
        center_x=X+(img.getWidth()/2);
        center_y=Y+(img.getHeight()/2);

        // move bubbles together with the object
        if (isBubbles) moveBubblesUp(angle, hipotenuza);
        // check
        if (X<-img.getWidth() || X>scrWidth) {
            // setScreenSize must come first; with scrWidth 0 any X above 0 triggers a respawn. The
            // new Y is between -scrHeight/2 and minus the image height.
            setXY(math.rndRange(0, scrWidth - img.getWidth() / 2),
                    math.rndRange(img.getHeight(), scrHeight / 2) * -1);
        }
    }

    // method changes the coordinates of the object
    public void Movement(double angle, float hipotenuza)
    {
        // switch motion
        switch (movDirect)
        {
            case DOWN_UP: MoveDownUp(angle, hipotenuza);
                break;

            case DOWN: MoveAngle(angle, hipotenuza);
                break;
        }

    }

    // method offsets the images by value
    public boolean shiftX(int dir)
    {
        // if the current value of the offset has not reached the maximum
        if (offsetX < offsetMax)
        {
            // if the direction is not zero
            if (dir != 0)
            {
                // call the offset method
                Move(dir * offsetSpeed, 0);
                // increase the current value
                offsetX += offsetSpeed;
                // return positive result
                return true;
            }
        }
        // offsetX grows by offsetSpeed whatever the sign of dir, so shifts both ways share one
        // offsetMax budget. The check comes before the step, so offsetX can exceed offsetMax by
        // one step.
        return false;
    }

    // this method, moves the image to the value equal to the incoming one
    public boolean shiftX(float valMov)
    {
        // if the current value of the offset has not reached the maximum
        if (offsetX < offsetMax)
        {
            // call the offset method
            Move(valMov, 0);
            // increase the current value
            offsetX += valMov;
            // return positive result
            return true;
        }
        // valMov is added with its sign, so negative shifts lower offsetX and free budget again.
        return false;
    }

    // method draws the object on the canvas
    public void Draw(Canvas canvas)
    {
         canvas.drawBitmap(img, X, Y, paint);
    }

    public void ScaleRotate(Canvas c, float scale, float da)
    {
    //матрица для преобразований
        c.save();
    // масштаб
        c.scale(scale, scale, center_x, center_y);
    //вращение на угол da
        c.rotate(direction*da, center_x, center_y);
    // отображаем полигон
        Draw(c);
        c.restore();
    }

    // method for rotating the object
    public void Rotate(Canvas c, float da)
    {
        // рабочая матрица
        c.save();
        // rotate
        c.rotate(direction*da, center_x, center_y);
        // Bubbles are drawn after restore, so they are not rotated.
        Draw(c);
        c.restore();
        // check if there are particles
        if (isBubbles)
        {
            for (Bubble bub: bubbles) bub.Draw(c);
        }
    }

    /**
     * method выполняет масштабирование (растяжение) не зависимо от углового отклонения
     *
     * @param c канвас
     * @param scale коэффициент растяжения
     */
    public void Scale(Canvas c, float scale)
    {
        //матрица для преобразований
        c.save();
        // масштаб
        c.scale(scale, scale, center_x, center_y);
        Draw(c);
        c.restore();
    }

}
