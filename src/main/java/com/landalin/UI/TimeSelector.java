/*
 * Draws a vertical time scale for picking a time of day in 15-minute steps and keeps the picked
 * time in three linked forms: the scroll offset, the hours and minutes pair, and the total minutes
 * in value. setValue and setOffset convert between these forms. Closer is called repeatedly after
 * a scroll to creep the offset onto the nearest 15-minute mark, and Draw paints the scale shifted
 * by the offset, with the time shown in a band at mid-screen. The public butOk and butAlarm fields
 * must be assigned before Draw or buttonClick is called, since both use them without a null check.
 */
package com.landalin.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.landalin.utilities.Mathematic;

public class TimeSelector {

    public  OnOffButton butAlarm;
    public Button butOk, butCancel;

    public  static final int SCALE = 4;

    public  static final int STEP = 15; // 15 minutes

    /**
     * The scale is SCALE*MAX_OFFSET = 4*960 = 3840 offset units long, which is 24 hours at 160
     * units an hour, or 96 steps of 40 units, each step 15 minutes.
     */
    public  static final int MAX_OFFSET = 24*SCALE*10;


    float offset; // current position of scroller

    /**
     * Picked time in total minutes since 0:00, kept in step with hours and minutes by both
     * setters.
     */
    long value ;
    Paint txtPaint;
    int hours; // hours on dial
    int minutes; // minutes on dial

    float digLeft;
    float digRight;

    int scrWidth;
    int scrHeight;

    int genTop;
    int genLeft;
    String strValue;

    int closeTo;
    int closeOffset;

    /**
     * Text shown in the band; Draw only refreshes it when the offset sits exactly on a mark, so
     * while scrolling it keeps the last snapped time.
     */
    String txtTime = "0:00";

    int spaceVal ; // space between dial and value text

    float center_x ;
    float center_y ;
    float radius ;

    Mathematic math = new Mathematic();
    Paint skinPaint;
    Paint fivePaint;
    int textSize ;
    int valSize ;

    Paint digPaint;
    Rect bounds, dRect, fiveBounds;

    Paint backPaint;
    Paint riskPaint;

    Paint valPaint;
    Paint valRectPaint;
    Paint valRectBorderPaint;
    Paint arrowPaint;

    public long getValue() {
        return value;
    }

    /**
     * Maps total minutes onto the scale, from -3840 for 0:00 up to 0 for 24:00. For 465 minutes
     * (7:45): 7*160 + 45*40/15 - 3840 = 1120 + 120 - 3840 = -2600. The minute part uses integer
     * division, so a minute count that is not a multiple of 15 lands between marks: 7 minutes
     * gives 280/15 = 18 units.
     */
    public void setValue(int value) {
        this.value = value;
        int hour = value/60;
        hours = hour;
        minutes = value - hour*60;
        // 160 offset units per hour, 40 per 15-minute step
        offset = hour*160 + (value - hour*60)*40/STEP - SCALE*MAX_OFFSET;
    }

    /**
     * Inverse of setValue. It takes the absolute value of offset, so it expects offset to be zero
     * or below. For -3600: hours = (-90+96)/4 = 1 and minutes = (96-90)*15 - 60 = 30, so value is
     * 90. 96 is the number of 15-minute steps in 24 hours.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        value  = ((int)offset/40 + 96)/SCALE;
        // value first holds only the hour count, then is rebuilt as total minutes once minutes is
        // known.
        hours = (int)value;
        minutes = (int) ((96.0f - Math.abs(offset)/40.0f)*STEP) - hours*60;
        value = hours*60 + minutes;
    }

    public int getTime(){
        return hours*60+minutes;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public float getOffset() {
        return offset;
    }

    public String getStrValue(){
        return strValue;
    }

    public void setButtons(Context context ,int btnWidth, int btnHeight, int scrWidth){

        int yAdd = scrHeight/5;

        int step2OfHeight = scrHeight/10;
        int buttonWidth = this.scrWidth/10;
        int buttonWidth2Width = (this.scrWidth > scrHeight)?buttonWidth:step2OfHeight;
        int buttonHeight4Size = buttonWidth2Width/2;

    }

    /**
     * Returns 1 when the point hits butOk, 3 when it hits butAlarm and 0 otherwise; butOk is
     * tested first, so it wins where the two overlap.
     */
    public int buttonClick(float x, float y){
        if(butOk.Click(x,y)){
            return 1; // time changed
        }else if(butAlarm.Click(x,y)){
            return 3; // set alarm clicked
        }
        return 0;
    } // buttonClick

    /**
     * Builds all paints once so Draw allocates none; sizes come from the passed text sizes and
     * screen size, and spaceVal pads the value band above and below its text.
     */
    public TimeSelector(ColorTheme theme, Typeface typeface, int textSize, int valSize, int scrWidth, int scrHeight){

        this.textSize = textSize;
        this.valSize = valSize;
        this.scrWidth = scrWidth;
        this.scrHeight = scrHeight;

        digPaint = new Paint();
        digPaint.setColor(theme.titleTxtColor);
        digPaint.setTextSize(this.textSize);
        digPaint.setTextAlign(Paint.Align.CENTER);
        digPaint.setTypeface(typeface);
        bounds = new Rect();
        dRect = new Rect();
        fiveBounds = new Rect();

        arrowPaint = new Paint();
        arrowPaint.setColor(theme.softLightColor);
        arrowPaint.setStrokeWidth(5);

        valPaint = new Paint();
        valPaint.setColor(theme.titleTxtColor);
        valPaint.setStyle(Paint.Style.FILL);
        valPaint.setTextSize(valSize);
        valPaint.setTypeface(typeface);

        valRectPaint = new Paint();
        valRectPaint.setColor(theme.hilightText);
        valRectPaint.setStyle(Paint.Style.FILL);
        valRectPaint.setAlpha(150);
        valRectBorderPaint = new Paint();
        valRectBorderPaint.setColor(theme.softLightColor);
        valRectBorderPaint.setStyle(Paint.Style.STROKE);
        valRectBorderPaint.setStrokeWidth(3);

        spaceVal = scrWidth/30; // space between dial and value text

        riskPaint = new Paint();
        riskPaint.setColor(theme.softLightColor);
        riskPaint.setTextSize(30);
        riskPaint.setStrokeWidth(2);

        backPaint = new Paint();
        // Vertical gradient from darkColor at the top to lightColor at scrHeight, clamped beyond
        // that range.
        backPaint.setShader(new LinearGradient(0, 0, 0, scrHeight,
                theme.darkColor, theme.lightColor, Shader.TileMode.CLAMP));
        backPaint.setStyle(Paint.Style.FILL);

        digPaint.getTextBounds("1", 0, 1, bounds);

        radius = 1.5f*scrHeight;
        center_x = scrWidth/2;
        center_y = scrHeight/2;

    } // TimeSelector()

    /**
     * Snap step meant to be called once per frame until it returns true. If the offset rounds to a
     * multiple of 40 it is set to that mark and true is returned; otherwise it moves 0.1 further
     * in the direction of its sign. Zero already rounds to a mark, so the division by its own
     * magnitude is never reached with zero. From -3610 the offset creeps down until it rounds to
     * -3640, the 1:15 mark, after about 300 calls.
     */
    public boolean Closer(){
        float rounded = Math.round(offset);
        if(rounded % 40 == 0){ // make closed
            offset = rounded;
            return true;
        }
        float addit = offset/Math.abs(offset);
        offset += 0.1f*addit;
        return false;
    } // Closer


    /**
     * A mark at scale position pos lands at y = pos + scrHeight/2 - 3840 - offset, so the mark at
     * mid-screen is pos = 3840 + offset; for offset -3600 that is 240, one and a half hours,
     * matching 1:30 in the band.
     */
    public void Draw(Canvas canvas) {

        int hour = 0;
        float value_x = scrWidth *0.75f;
        float dig_x = scrWidth/4;
        float value_y = scrHeight/2;

        float offset0 = scrHeight /2 - SCALE * MAX_OFFSET;

        canvas.drawRect(0, 0, scrWidth, scrHeight, backPaint);

        // Every 160 units gives an hour label with a long tick, 25 labels from 0 to 24, and every
        // 40 units gives a shorter tick; all 3841 positions are walked on each call whether or not
        // they are on screen.
        for (int pos = 0; pos <= SCALE * MAX_OFFSET; ++pos) {
            float yOffset = pos + offset0 - offset;
            if (pos % 160 == 0) {
                String digStr = Integer.toString(hour);
                digPaint.getTextBounds(digStr, 0, digStr.length(), bounds);
                canvas.drawText(digStr, dig_x, yOffset + bounds.height() / 2, digPaint);
                canvas.drawLine(0, yOffset, scrWidth / 6, yOffset, riskPaint);
                hour++;
            }
            if(pos % 40 == 0){
                canvas.drawLine(0, yOffset, scrWidth/8, yOffset, riskPaint);
            }
        }

        strValue = Long.toString(value);
        if(offset % 40 == 0){
            txtTime = String.format("%d:%02d", hours, minutes);
        }
        // The band spans the full width, centred on mid-screen with spaceVal above and below the
        // text, and the text is centred at three quarters of the width.
        valPaint.getTextBounds(txtTime, 0, txtTime.length(), bounds);
        canvas.drawRect(0, value_y-bounds.height()/2-spaceVal,scrWidth,value_y+bounds.height()/2+spaceVal,
                valRectPaint);
        canvas.drawText(txtTime, value_x-bounds.width()/2, value_y + bounds.height()/2, valPaint);

        // Buttons are drawn last so they sit over the scale and the band.
        butOk.Draw(canvas);
        butAlarm.Draw(canvas);

    } // public void Draw()

}
