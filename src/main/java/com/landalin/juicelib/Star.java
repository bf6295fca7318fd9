/*
 * Keeps a bitmap scaled to a square, its top-left draw point and its center; Move shifts both, and
 * the scaled or rotated draws pivot on the center, each between save and restore so the canvas
 * transform does not leak into later drawing.
 */
package com.landalin.juicelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Star {
	int x, y, center_x, center_y;
	private Bitmap image;
	public float scale, angle, speed;
	public int direction, alpha, alphaStep;
	Paint paint;

  	public Star(Bitmap image, int x, int y, int size, float speed, int direction) {
  		this.image = Bitmap.createScaledBitmap(image, size, size, true);
  		this.speed = speed;
  		this.angle = 0;
  		this.direction = direction;
  		this.center_x = x;
  		this.center_y = y;
  		this.x = x - size / 2;
  		this.y = y - size / 2;
  		alpha = 255;
  		// The result is truncated to an int; for example, a speed of 0.1 gives 2.
  		alphaStep = (int)(speed / 0.05);
  		paint = new Paint();
  		paint.setAlpha(alpha);
  	}
  	
  	public void setAlpha(int _alpha) {
  		alpha =  _alpha;
  		paint.setAlpha(_alpha);
  	}

  	public void Move(int _x, int _y) {
  		x += _x;
  		y += _y;
  		center_x += _x;
  		center_y += _y;
  	}

  	public void Draw(Canvas canvas) {
  		canvas.drawBitmap(image, x, y, paint);
  	}
  	
  	public void ScaleRotate(Canvas canvas, float scale, float angle)
  	{
  		canvas.save();
  		canvas.scale(scale, scale, center_x, center_y);
  		// The direction multiplies the angle, so -1 turns the other way and 0 stops rotation.
  		canvas.rotate(direction*angle, center_x, center_y);
  		Draw(canvas);
  		canvas.restore();
  	}
  	
  	public void Scale(Canvas canvas, float scale)
  	{
  		canvas.save();
  		canvas.scale(scale, scale, center_x, center_y);
  		Draw(canvas);
  		canvas.restore();
  	}
  }
