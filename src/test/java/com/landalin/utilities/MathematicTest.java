/*
 * Checks Mathematic's random range and its point-in-circle test on fixed inputs, including the
 * boundary values.
 */
package com.landalin.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathematicTest {
    private final Mathematic math = new Mathematic();

    @Test
    public void rndRangeReachesBothEndsAndToleratesSwappedEnds() {
        boolean low = false, high = false;
        for (int i = 0; i < 1000; i++) {
            // Over 1000 draws, both 0 and 3 are all but sure to turn up, so both ends are
            // included. Reversed ends of 10 and 5 still give values from 5 to 10.
            int value = math.rndRange(0, 3);
            assertTrue(value >= 0 && value <= 3);
            low |= value == 0;
            high |= value == 3;
            int swapped = math.rndRange(10, 5);
            assertTrue(swapped >= 5 && swapped <= 10);
        }
        assertTrue(low && high);
        assertEquals(0, math.rndRange(0, 0));
    }

    @Test
    public void inCircleIncludesTheRim() {
        // (3,4) is exactly 5 from the origin and counts as inside, while (4,4), about 5.66 away,
        // does not.
        assertTrue(math.inCircle(5, 0, 0, 3, 4));
        assertFalse(math.inCircle(5, 0, 0, 4, 4));
    }
}
