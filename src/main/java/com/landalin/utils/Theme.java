package com.landalin.utils;

import android.graphics.Color;

/**
 * Colour themes of the juice. Each COLOR_THEME row is {dark, light, back light, back dark}, in
 * the colours of the wallpaper theme whose bubbles and ice the engine's chooseBack loads for it.
 * The light-colour arrays are the colours of the light particles.
 */
public class Theme {
    public static final int[][] COLOR_THEME = {
            {Color.BLACK, -46775, -129530, Color.BLACK},    // 0 red: Cherry
            {Color.BLACK, -4521918, -195749, Color.BLACK},  // 1 blackberry: Blackberry
            {Color.BLACK, -1178002, -130100, -8583875},     // 2 crimson: Raspberries
            {Color.BLACK, -5095684, -260964, -9895568},     // 3 violet: Unreal
            {Color.BLACK, -4915716, -16585985, -16640203},  // 4 blue: Lemon
            {Color.BLACK, -16323585, -15139864, -11796126}, // 5 blue: Strawberry rainbow
            {Color.BLACK, -16586358, -16652643, -16776424}, // 6 mix: Fruit mix
            {Color.BLACK, -7143675, -6226100, Color.BLACK}, // 7 green: Lime
            {Color.BLACK, -3219456, -1769728, -8289535},    // 8 yellow-green: Citrus mix
            {Color.BLACK, -69883, -2558, -4784128},         // 9 yellow: Grapefruit
            {Color.BLACK, -143100, -177660, -10878976},     // 10 orange: Orange
            {Color.BLACK, -1974559, -263941, Color.BLACK},  // 11 black: Strawberry in water
            {Color.BLACK, -1974559, -263941, Color.BLACK},  // 12 black: Strawberry in water
            {Color.BLACK, -1127936, -132607, -8048128},     // 13 white (no theme has white bubbles): Apple
    };

    public static final int[] Orange = {0xFFFFA726, 0xFFFFB74D, 0xFFFFCC80, 0xFFFF9800};
    public static final int[] Blue = {0xFF42A5F5, 0xFF64B5F6, 0xFF90CAF9, 0xFF2196F3};
    public static final int[] Green = {0xFF66BB6A, 0xFF81C784, 0xFFA5D6A7, 0xFF4CAF50};
    public static final int[] Red = {0xFFEF5350, 0xFFE57373, 0xFFEF9A9A, 0xFFF44336};
    public static final int[] Violet = {0xFFAB47BC, 0xFFBA68C8, 0xFFCE93D8, 0xFF9C27B0};
}
