package com.landalin.utilities;

import java.util.Random;

/** Random ranges and hit tests for the drawing code. */
public class Mathematic {
    private final Random random = new Random();

    /**
     * A random int from min to max, both ends included. The ends may come in either order (an
     * image taller than half a small screen gives min above max): the result then lies between them.
     */
    public int rndRange(int min, int max) {
        int low = Math.min(min, max);
        int high = Math.max(min, max);
        return low + random.nextInt(high - low + 1);
    }

    /** True when (x, y) lies within radius of the centre (cx, cy). */
    public boolean inCircle(int radius, int cx, int cy, int x, int y) {
        long dx = x - cx;
        long dy = y - cy;
        return dx * dx + dy * dy <= (long) radius * radius;
    }
}
