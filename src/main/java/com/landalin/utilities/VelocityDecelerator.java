package com.landalin.utilities;

/** A fling that slows down by friction: one call of calculateFreezeFrameData per frame. */
public class VelocityDecelerator {
    private static final float FRICTION = 0.9f;
    private static final float FRAME_MS = 16f;
    private static final float REST = 0.01f;

    private float velocityX;
    private float deltaDistanceX;
    private boolean moving;

    /** Velocities in pixels per millisecond. */
    public VelocityDecelerator(float vx, float vy) {
        start(vx, vy);
    }

    public void start(float vx, float vy) {
        velocityX = vx;
        moving = Math.abs(vx) > REST;
    }

    public void stop() {
        moving = false;
        velocityX = 0;
        deltaDistanceX = 0;
    }

    public boolean isMoving() {
        return moving;
    }

    /** Works out this frame's distance and slows the fling; it comes to rest below REST. */
    public void calculateFreezeFrameData() {
        if (!moving) {
            deltaDistanceX = 0;
            return;
        }
        deltaDistanceX = Math.abs(velocityX) * FRAME_MS;
        velocityX *= FRICTION;
        if (Math.abs(velocityX) < REST) {
            moving = false;
        }
    }

    public float getDeltaDistanceX() {
        return deltaDistanceX;
    }

    public int getDirectionX() {
        return velocityX < 0 ? -1 : 1;
    }
}
