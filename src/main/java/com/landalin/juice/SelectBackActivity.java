/*
 * Shows a full-screen, horizontally scrollable row of colour cards, one per entry of
 * Theme.COLOR_THEME, and returns the tapped card's index to the caller under "back_index". The
 * activity only hosts BackView. Its onMeasure builds the CardSelector and paints, and onDraw
 * redraws every frame, feeding fling steps into the selector. Its onTouchEvent drags the row on
 * each move, detects taps and starts flings on release.
 */
package com.landalin.juice;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.adverts.Advert;
import com.landalin.juiceutils.BackCard;
import com.landalin.juiceutils.CardSelector;
import com.landalin.utils.Theme;
import com.landalin.utilities.VelocityDecelerator;

public class SelectBackActivity extends AppCompatActivity {
    private Advert advert;
    BackView backView;

    private void initAds(){
        advert=new Advert(this);
        advert.showBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window features must be requested before setContentView below, because requesting one
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFormat(PixelFormat.RGBA_8888);
        getIntent();
        backView=new BackView(this);
        setContentView(backView);
        initAds();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backView.Destroy();
    }

    /**
     * Holds both the card-row layout and the gesture state; the selector and paints are only
     * created in onMeasure, so drawing and touch handling rely on a measure pass having run.
     */
    private class BackView extends View {
        int width;
        int height;
        VelocityTracker mVelocity;
        Paint backPaint;
        Paint txtPaint;
        /**
         * xDown is the last seen x during a drag and is reset on every move, so each move yields
         * only the increment. xCardDown and xCardUp are the press and release x used for tap
         * detection, and mDeltaX is the per-frame fling step.
         */
        float xDown,xMove,mDeltaX,xCardDown,xCardUp;
        CardSelector cardSelector;
        float leftLimit,rightLimit,zeroCardCX,lastCardCX,cardsDeltaCX;
        int backIndex;

        float velocity_x = 0;
        protected VelocityDecelerator mVelocityDecelerator;
        /**
         * Per-move drag step in whole pixels, truncated from the float difference.
         */
        int deltaX=0;

        public BackView(Context context) {
            super(context);
        }

        public void Destroy(){
            cardSelector.Destroy();
            backPaint=null;
        }

        /**
         * Lays the cards out in one row around the view centre with 40 px gaps. For example, a
         * 1000 px tall view with five colours gives card_height 600 and card_width 360, so centres
         * are 400 px apart. Since 5/2 is 2, the first centre is cx-800 and the last is cx+800,
         * giving cardsDeltaCX 1600 and limits cx-800 to cx+800. Because of the integer division,
         * an even count shifts the row half a step to the left.
         */
        private void initCards(int width, int height){
            TypedArray back_ary = getResources().obtainTypedArray(com.landalin.juicelib.R.array.back);
            float center_x=width/2;
            float center_y=height/2;
            cardSelector=new CardSelector(center_x, center_y,width,height);
            int card_height= (int) (height*0.6F);
            int card_width= (int) (0.6F*card_height);
            int themesColorCount=Theme.COLOR_THEME.length;
            float card_center_x=center_x-card_width*(float)(themesColorCount/2)-40*(float)(themesColorCount/2);
            for(int i=0;i<themesColorCount;i++){
                BackCard bk=new BackCard(card_center_x+i*(float)card_width+i*40f,center_y,card_width, card_height,Theme.COLOR_THEME[i]);
                bk.setID(i);
                cardSelector.Add(bk);
            }
            back_ary.recycle();
            cardSelector.zero_cx=card_center_x;
            // Half the total span of all cards including gaps; in the example above, 5*400/2 =
            // 1000.
            cardSelector.maxOffset=themesColorCount*(card_width+40f)/2;
            zeroCardCX=cardSelector.Get(0).center_x;
            lastCardCX=cardSelector.Get(themesColorCount-1).center_x;
            cardsDeltaCX=lastCardCX-zeroCardCX;
            leftLimit=this.width/2-cardsDeltaCX/2;
            rightLimit=this.width/2+cardsDeltaCX/2;
            cardSelector.setLimits(leftLimit,rightLimit);
        }


        /**
         * Runs on every measure pass and replaces the selector and both paints each time, so a
         * remeasure resets the row to its initial layout.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            height= MeasureSpec.getSize(heightMeasureSpec);
            width=MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width,height);
            initCards(width,height);
            txtPaint=new Paint();
            txtPaint.setColor(Color.WHITE);
            txtPaint.setStyle(Paint.Style.FILL);
            txtPaint.setTextSize(40F);
            txtPaint.setStrokeWidth(1);
            txtPaint.setTextAlign(Paint.Align.CENTER);
            int cx=width/2;
            int cy=height/2;
            // Radius is 0.6 of the longer side, e.g. 1152 px on a 1080x1920 screen.
            int radius=(int) (0.6F*(width>height?width:height));
            backPaint=new Paint();
            backPaint.setDither(true);
            backPaint.setAntiAlias(true);
            backPaint.setStyle(Paint.Style.FILL);
            backPaint.setAlpha(255);
            int colorOut=0xff606060;
            int colorIn=Color.BLACK;
            // RadialGradient puts its first colour at the centre, so this fades from grey in the
            // middle to black at the radius; CLAMP keeps everything beyond it black.
            Shader shader=new RadialGradient(cx,cy,radius,colorOut,colorIn, Shader.TileMode.CLAMP);
            backPaint.setShader(shader);

        }

        /**
         * Calls invalidate on every draw, so the view redraws continuously while it is visible,
         * advancing any fling each frame.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, 0, width, height, backPaint);
            updatePosition();
            invalidate();
            // Once the selector reports a limit, the fling step is dropped so the row is not
            // pushed further.
            if(cardSelector.isLimit)
                mDeltaX=0;
            cardSelector.MoveLimitX(mDeltaX);
            cardSelector.Draw(canvas);
        }

        /**
         * Converts the decelerator's current frame into a signed whole-pixel step; steps of
         * magnitude 1 or less become zero.
         */
        public void updatePosition() {
            if (mVelocityDecelerator != null) {
                if (mVelocityDecelerator.isMoving()) {
                    mVelocityDecelerator.calculateFreezeFrameData();
                    mDeltaX = Math.round(mVelocityDecelerator.getDeltaDistanceX()) * mVelocityDecelerator.getDirectionX();
                    if (Math.abs(mDeltaX) <= 1) {
                        mDeltaX = 0;
                    }
                }
            }
        }

        /**
         * Only sets the result; the touch handler calls finish right after.
         */
        private void returnResult(int index){
            Intent back_index_intent = new Intent();
            back_index_intent.putExtra("back_index", index);
            setResult(RESULT_OK, back_index_intent);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    xCardDown=event.getX();
                    // A new press clears the limit flag so the row can be dragged away from a
                    // bound again.
                    cardSelector.isLimit=false;
                    if (mVelocityDecelerator != null) {
                        mVelocityDecelerator.stop();
                    }
                    // The last fling step is dropped, so the row stays under the finger.
                    mDeltaX=0;
                    mVelocity=VelocityTracker.obtain();
                    mVelocity.addMovement(event);
                    xDown=event.getX();
                }
                break;
                case MotionEvent.ACTION_MOVE:{
                    xMove=event.getX();
                    mVelocity.addMovement(event);
                    // This is the step since the previous event, not since the press; e.g. a press
                    // at x=100 followed by a move to 112.7 gives 12.
                    deltaX= (int) (xMove-xDown);
                    if(cardSelector.isLimit)
                        deltaX=0;
                    cardSelector.MoveLimitX(deltaX);
                    xDown=event.getX();
                    invalidate();
                }
                break;
                case MotionEvent.ACTION_UP:{
                    xCardUp=event.getX();
                    // A release within 5 px of the press counts as a tap; only a non-negative
                    // index from Click is treated as a hit card.
                    if(Math.abs(xCardUp-xCardDown)<5){
                        backIndex=cardSelector.Click(event.getX(),event.getY());
                        if(backIndex>=0){
                            returnResult(backIndex);
                            finish();
                        }

                    }
                    xCardDown=xCardUp;
                    mVelocity.addMovement(event);
                    // With units of 1 the velocity is in pixels per millisecond; the same value is
                    // passed as both decelerator arguments.
                    mVelocity.computeCurrentVelocity(1);
                    if (mVelocityDecelerator == null) {
                        velocity_x = mVelocity.getXVelocity();
                        mVelocityDecelerator = new VelocityDecelerator(velocity_x, mVelocity.getXVelocity());
                    }else{
                        velocity_x = mVelocity.getXVelocity();
                        mVelocityDecelerator.start(velocity_x, mVelocity.getXVelocity());
                     }
                     // The tracker is recycled here; the next ACTION_DOWN obtains a fresh one.
                     mVelocity.recycle();
                }break;
                case MotionEvent.ACTION_CANCEL:{
                    if(mVelocity!=null)
                        mVelocity.recycle();
                }break;
            }
            return true;
        }

     }
}
