package com.landalin.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** A button that can jump up and down to draw the eye. */
public class AnimatedButton extends androidx.appcompat.widget.AppCompatButton {
    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Jumps up by a third of its height and back, again and again. */
    public void jumping() {
        TranslateAnimation jump = new TranslateAnimation(0, 0, 0, -Math.max(getHeight(), 30) / 3f);
        jump.setDuration(400);
        jump.setRepeatMode(Animation.REVERSE);
        jump.setRepeatCount(Animation.INFINITE);
        startAnimation(jump);
    }
}
