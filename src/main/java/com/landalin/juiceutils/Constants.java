package com.landalin.juiceutils;

import com.landalin.juicelib.R;

/** Shared constants of the juice screens. */
public class Constants {
    /**
     * The pages of the background picture picker, in the order of juicelib's array back: index 0
     * is no picture, 1 the camera photo, then the built-in pictures.
     */
    public static final int[] backImgs = {
            R.drawable.back0, R.drawable.back01, R.drawable.back1, R.drawable.back2, R.drawable.back3,
            R.drawable.back4, R.drawable.back5, R.drawable.back6, R.drawable.back7, R.drawable.back8,
            R.drawable.back9, R.drawable.back10, R.drawable.back11, R.drawable.back12, R.drawable.back13,
            R.drawable.back14, R.drawable.back15, R.drawable.back16, R.drawable.back17, R.drawable.back18,
            R.drawable.back19, R.drawable.back20, R.drawable.back21, R.drawable.back22};
}
