package com.landalin.juiceutils;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/** A row of colour cards that moves sideways between two limits and tells which card is hit. */
public class CardSelector {
    public float zero_cx;
    public float maxOffset;
    public boolean isLimit;
    private float leftLimit = -Float.MAX_VALUE;
    private float rightLimit = Float.MAX_VALUE;
    private final List<BackCard> cards = new ArrayList<>();

    public CardSelector(float cx, float cy, int width, int height) {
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

    /**
     * The middle of the row may move between left and right, which keeps the view centre between
     * the first and the last card.
     */
    public void setLimits(float left, float right) {
        leftLimit = left;
        rightLimit = right;
    }

    /**
     * Moves the row by dx unless that would take its middle past a limit; then the row stays and
     * isLimit is set.
     */
    public void MoveLimitX(float dx) {
        if (cards.isEmpty() || dx == 0) return;
        float middle = (cards.get(0).center_x + cards.get(cards.size() - 1).center_x) / 2 + dx;
        if (middle < leftLimit || middle > rightLimit) {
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
