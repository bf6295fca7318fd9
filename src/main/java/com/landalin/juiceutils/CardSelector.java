package com.landalin.juiceutils;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/** A row of colour cards that moves sideways between two limits and tells which card is hit. */
public class CardSelector {
    public float zero_cx;
    public float maxOffset;
    public boolean isLimit;
    private final float center_x;
    private float leftLimit = -Float.MAX_VALUE;
    private float rightLimit = Float.MAX_VALUE;
    private final List<BackCard> cards = new ArrayList<>();

    public CardSelector(float cx, float cy, int width, int height) {
        this.center_x = cx;
    }

    public void Add(BackCard card) {
        cards.add(card);
    }

    public BackCard Get(int index) {
        return cards.get(index);
    }

    public void Destroy() {
        cards.clear();
    }

    /** The view centre may move between left and right: no card row end passes it. */
    public void setLimits(float left, float right) {
        leftLimit = left;
        rightLimit = right;
    }

    /**
     * Moves the row by dx unless that would take the first card past the right limit or the last
     * past the left one; then the row stays and isLimit is set.
     */
    public void MoveLimitX(float dx) {
        if (cards.isEmpty() || dx == 0) return;
        float first = cards.get(0).center_x + dx;
        float last = cards.get(cards.size() - 1).center_x + dx;
        if (first > rightLimit || last < leftLimit) {
            isLimit = true;
            return;
        }
        for (BackCard card : cards) card.center_x += dx;
    }

    public void Draw(Canvas canvas) {
        for (BackCard card : cards) card.Draw(canvas);
    }

    /** The id of the card under the point, or -1 when none is. */
    public int Click(float x, float y) {
        for (BackCard card : cards) {
            if (card.rect().contains(x, y)) return card.getID();
        }
        return -1;
    }
}
