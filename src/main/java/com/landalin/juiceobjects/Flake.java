package com.landalin.juiceobjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Класс Flake предназначен для рисования вращающегося изображения
 */

public class Flake  {

    // текущее вращение
    public float angle;
    //скорость
    public float speed;
    // масштаб
    public float scale;
    // направление вращения
    public int direction;
    // изображение
    private Bitmap img;

    // центр
    float center_x,center_y;
    // положение блока
    float x, y;

    // краска отрисовки
    Paint paint;

    // текущая прозрачность
    int alpha;
    // шаг изменения прозрачности
    int alphaStep;

    // конструктор 1
    public Flake(Bitmap bmp, int pX, int pY, int size, float speedVel, int step)
    {
        // изменяем размер битмапа
        img=Bitmap.createScaledBitmap(bmp, size, size, true);
        // скорость
        speed=speedVel;
        angle =0.0f;
        // The sign and size of step scale the rotation angle in ScaleRotate.
        direction=step;

        // инициализация центра
        center_x=pX;
        center_y=pY;

        // расчитываем координаты прямоугольника
        int offset=size/2;
        // Integer half size: size 31 gives offset 15.
        x=center_x-offset;
        y=center_y-offset;

        // максимальная прозрачность
        alpha=255;
        //шаг изменения прозрачности
        alphaStep=(int)(speed/0.05);


        // установка начальных значений канваса
        paint=new Paint();
        paint.setAlpha(alpha);
    }

    // метод устанавливает прозрачность
    public void setAlpha(int value)
    {
        alpha=value;
        paint.setAlpha(alpha);
    }

    // метод устанавливает смещение
    public void Move(float offsetX, float offsetY)
    {
        // Float fields, so offsets below 1 add up over calls.
        x+=offsetX;
        y+=offsetY;
        // расчитываем центр
        center_x+=offsetX;
        center_y+=offsetY;
    }

    // метод устанавливает координату Y
    public void setY(int pY)
    {
        y=pY;
        center_y=pY+img.getHeight()/2;
    }

    // метод перемещает блок вниз
    public void MoveDown(float freqMov)
    {
        Move(0,freqMov);
    }

    // метод отрисовывает блок на канвасе
    public void Draw(Canvas canvas)
    {
         canvas.drawBitmap(img, x, y, paint);
    }

    /**
     * save and restore confine the scale and rotation, both about the centre, to this bitmap.
     */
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
