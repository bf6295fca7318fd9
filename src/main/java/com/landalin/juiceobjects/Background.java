package com.landalin.juiceobjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.landalin.utilities.Graphics;

/**
 * Класс Background предназначен для рисования фона
 */

public class Background  {
    // картинка
    Bitmap backImg;
    // режим
    boolean land;
    // размеры области отображения
    int width, height;
    // положение блока
    int x, y;
    // границы
    public float left;
    public float right;
    public float top;
    public int pTop;
    // начальный сдвиг по X
    float offsetX;
    // максимальный сдвиг по X
    float offsetMax;
    // скорость сдвига по оси X
    float offsetSpeed;

    // краска отрисовки
    Paint paint;

    // конструктор 1
    public Background(Bitmap bmp, int pWidth, int pHeight, Paint p)
    {
        // устанавливаем режим
        if (pWidth > pHeight) land= true;
              else  land =false;

        // Without a source bitmap backImg stays null and Draw does nothing. In portrait the target
        // size is swapped, so the scaled image is pHeight wide and pWidth tall.
        if (bmp != null)
        {
            // изменяем размер битмапа
            if (land)  backImg = Bitmap.createScaledBitmap(bmp, pWidth, pHeight, true);
            else  backImg = Bitmap.createScaledBitmap(bmp, pHeight, pWidth, true);
        }
        else backImg = null;
        this.width = pWidth;
        this.height = pHeight;
        paint = new Paint(p);
    }

    // конструктор 2
    public Background(Bitmap bmp, int pWidth, int pHeight)
    {
        // устанавливаем режим
        if (pWidth > pHeight) land = true;
        else  land =false;

        // This constructor keeps the image's proportions. Landscape fits the width and centres
        // vertically; portrait fits the height and centres horizontally. It also sets left, top
        // and right for ShiftX.
        if (bmp != null)
        {
            // изменяем размер битмапа с сохранием пропорций
            if (land)
            {
                backImg=Graphics.widthScaledBitmap(bmp, pWidth);
                left=0;
                top=(pHeight/2)-(backImg.getHeight()/2);
                right=pWidth;
            }
            else
            {
                backImg=Graphics.heightScaledBitmap(bmp, pHeight);
                // Example: pWidth 480 and image width 1200 give left 240 - 600 = -360 and right
                // 840, so the image overhangs both edges.
                left=(pWidth/2)-(backImg.getWidth()/2);
                top=0;
                right=left+backImg.getWidth();
            }
        }
        else backImg = null;
        width = pWidth;
        height = pHeight;
    }

    // метод устанавливает смещение по X
    public void setOffsetInfo(float OffsetSpeed, float maxOffset)
    {
        offsetSpeed=OffsetSpeed;
        offsetMax=maxOffset;
    }

    // метод перемещает блок
    public void Move(float offsetX, float offsetY)
    {
        // Float bounds, so steps below one pixel add up.
        left+=offsetX;
        top+=offsetY;
        right+=offsetX;
    }

    // метод позволяет сдвигать блок по оси Х вместе с сдвигом окна просмотра
    public void ShiftX(int direction)
    {
         // Shifts only while the image still overhangs the side being revealed. The check comes
         // before the step, so the last step can pass the edge by up to offsetSpeed.
         if (left < 0 && direction > 0) Move(offsetSpeed, 0);
        else
        if (right > width && direction < 0) Move(offsetSpeed*-1,0);
    }

    // метод позволяет сдвигать блок по оси Х вместе с сдвигом окна просмотра
    public void ShiftX(int direction, float valueOffset)
    {
        if (left < 0 && direction > 0) Move(valueOffset, 0);
        else
        if (right > width && direction < 0) Move(valueOffset*-1,0);
    }

    // метод отрисовывает блок на канвасе
    public void Draw(Canvas canvas)
    {
         if (backImg!=null)  canvas.drawBitmap(backImg, left, top, null);
    }
}
