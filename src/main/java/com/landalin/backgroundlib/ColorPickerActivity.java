/*
 * Shows a HoloColorPicker wheel joined to a saturation/value bar, starting at the colour passed
 * in. Pressing the button returns the chosen colour with RESULT_OK.
 */
package com.landalin.backgroundlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

/** Picks a colour, starting from the "color" extra; the button returns it as "color". */
public class ColorPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_activity);
        ColorPicker picker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);
        picker.addSVBar(svBar);
        // Black when the caller sent no "color" extra.
        int color = getIntent().getIntExtra("color", Color.BLACK);
        picker.setOldCenterColor(color);
        picker.setColor(color);
        findViewById(R.id.changeColorButton).setOnClickListener(v -> {
            // Leaving by Back sets no result, so the caller gets Activity's default
            // RESULT_CANCELED and no colour.
            setResult(RESULT_OK, new Intent().putExtra("color", picker.getColor()));
            finish();
        });
    }
}
