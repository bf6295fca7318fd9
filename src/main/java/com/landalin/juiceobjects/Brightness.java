package com.landalin.juiceobjects;

/**
 * Brightness class provides a brightness object
 */
public class Brightness {
    // brightness value
    float value;
    // starting brightness value
    float startValue;
    // destination value of brightness
    float destValue;
    // brightness change step
    float speed;
    // animation finished flag
    boolean finish;

    /**
     * Constructor
     */
    public Brightness()
    {}

    /**
     * Constructor
     *
     * @param value brihgtness value
     */
    public Brightness(float value, float destValue, float speed)
    {
        // startValue is fixed here, and Animate picks its direction by comparing it with
        // destValue, not with the current value.
        this.value = value;
        this.startValue = value;
        this.destValue=destValue;
        this.speed = speed;
    }

    /**
     * method Animated return value animation flag
     *
     * @return animation status
     */
    public boolean Animated()
    {
        // True until an Animate call reaches destValue, including before Animate is first called.
        return !finish;
    }

    /**
     * method Set set brightness value
     *
     * @param value brightness value
     */
    public void Set(float value)
    {
        this.value = value;
    }

    /**
     * method Get returns current brightness value
     *
     * @return current brightness value
     */
    public float Get()
    {
        return value;
    }

    /**
     * method Animate brightness animation
     */
    public void Animate()
    {
        // initialization
        finish = false;
        // if starting value < destination
        if (startValue < destValue) {
            // Not clamped, so the value overshoots. From 0 to 1 with speed 0.3 it finishes at 1.2.
            value+=speed;
            if (value>=destValue) finish = true;
        }
        else
        if (startValue>destValue)
        {
            value -= speed;
            if (value <= destValue) finish = true;
        }
        // startValue equal to destValue: nothing to animate.
        else finish = true;
    }

}
