/*
 * Builds a three-card row and checks how CardSelector limits its movement and maps a touch to a
 * card, then steps VelocityDecelerator frame by frame until it stops. row places cards 80 by 120
 * with centres at x 100, 200 and 300, IDs 0 to 2, and limits of 150 to 250 for the row's middle,
 * 200 at the start.
 */
package com.landalin.juiceutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landalin.utilities.VelocityDecelerator;
import com.landalin.utils.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The colour-card row's limits and hit test, and the fling that moves it. */
@RunWith(RobolectricTestRunner.class)
public class CardRowTest {
    private static CardSelector row() {
        CardSelector selector = new CardSelector(200, 200, 400, 400);
        for (int i = 0; i < 3; i++) {
            BackCard card = new BackCard(100 + i * 100, 200, 80, 120, Theme.COLOR_THEME[i]);
            card.setID(i);
            selector.Add(card);
        }
        selector.setLimits(150, 250);
        return selector;
    }

    @Test
    public void rowMovesUntilItsMiddleReachesALimit() {
        CardSelector selector = row();
        // Moving by 40 takes the first card from 100 to 140 and the middle from 200 to 240, inside
        // 250. A further 20 would bring the middle to 260, so the move is refused, isLimit is set
        // and the cards stay put.
        selector.MoveLimitX(40);
        assertEquals(140, selector.Get(0).center_x, 0);
        assertFalse(selector.isLimit);
        selector.MoveLimitX(20);
        assertTrue(selector.isLimit);
        assertEquals("the row stays", 140, selector.Get(0).center_x, 0);
    }

    @Test
    public void clickTellsTheCardOrAMiss() {
        CardSelector selector = row();
        // (200,200) hits card 1. x 150 falls in the gap between card 0, spanning 60 to 140, and
        // card 1, spanning 160 to 240. y 300 lies below 260, the bottom of cards 120 tall centred
        // at 200.
        assertEquals(1, selector.Click(200, 200));
        assertEquals(-1, selector.Click(150, 200));
        assertEquals(-1, selector.Click(200, 300));
    }

    @Test
    public void flingSlowsDownAndComesToRest() {
        // A start velocity of -2 on x alone gives direction -1. Each frame's delta is smaller than
        // the last, and once stopped the delta is exactly 0. The 1000-frame cap keeps a fling that
        // never stops from hanging the test.
        VelocityDecelerator fling = new VelocityDecelerator(-2f, 0f);
        assertTrue(fling.isMoving());
        assertEquals(-1, fling.getDirectionX());
        fling.calculateFreezeFrameData();
        float first = fling.getDeltaDistanceX();
        fling.calculateFreezeFrameData();
        assertTrue(fling.getDeltaDistanceX() < first);
        int frames = 0;
        while (fling.isMoving() && frames < 1000) {
            fling.calculateFreezeFrameData();
            frames++;
        }
        assertFalse(fling.isMoving());
        fling.calculateFreezeFrameData();
        assertEquals(0f, fling.getDeltaDistanceX(), 0f);
    }
}
