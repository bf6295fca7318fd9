/*
 * Holds what the wallpaper draws: screen size, tilt angle, scroll and touch settings, all written
 * through synchronized methods so that calls from different threads never interleave on one
 * instance. draw prints the current angle as centered white text, and update calls shift only
 * while scrolling is on.
 */
package com.landalin.bin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Scene {
	Context context;
    boolean scroll;

	/**
	 * Both sizes stay 0 until setScreenSize runs, so draw then places the text at the canvas
	 * origin.
	 */
	int scr_width;
	int scr_height;
	float angle;
	Paint txtPaint;

	int touchEffect;
	boolean isGyro;

	public Scene(Context context) {

		this.context = context;
		touchEffect =0;
		scroll = false;
		setTextPaint();
	}
	
	/**
	 * Text is drawn only after this paint exists; the constructor makes it.
	 */
	private synchronized void setTextPaint(){
		txtPaint = new Paint();
	    txtPaint.setDither(true);
	    txtPaint.setAntiAlias(true);
        txtPaint.setAlpha(255);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setTextSize(60.f);
        txtPaint.setTextAlign(Paint.Align.CENTER);
	}

	public synchronized void Destroy() {
	}

	public synchronized void setScrolling(float dx, float dy) {
	}

	public synchronized void setScrolling(boolean b) {
		this.scroll = b;
	}

	public synchronized void setTouchEffect(int te) {
		this.touchEffect = te;
	}

	public synchronized void setGyrosope(boolean b) {
		this.isGyro = b;
	}

	public synchronized void setScreenSize(int width, int height) {
		this.scr_width = width;
		this.scr_height = height; 
		
	}

	public synchronized void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * A size change also runs an update pass, which shifts only when scroll is true.
	 */
	public synchronized void updateScreenSize(int width, int height) {
		setScreenSize(width, height);
		update();
	}

	private synchronized float getShiftX() {
		return angle * 5;
	}

	public synchronized void shift() {
	}

	public synchronized void runEffect(int px, int py) {

	}

	public synchronized void update() {
		if (scroll)
			shift();
	}

	public synchronized void draw(Canvas canvas) {
		canvas.save();

		if (txtPaint!=null){
			// With center alignment x is the text's middle and y its baseline; an angle of
			// -0.5235988 radians (30 degrees of roll) prints as "-0.5235988".
			canvas.drawText(Float.toString(angle), scr_width/2, scr_height/2, txtPaint);
		}
		
		canvas.restore();
	}
	
	private void drawTouchPoint(Canvas canvas){
		
	}

	public void setOffset(int offset) 
	{
	}
}
