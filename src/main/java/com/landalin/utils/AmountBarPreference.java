/*
 * A preference row with a seek bar widget that stores an int between minValue and maxValue. The
 * bar works in offsets from minValue: onBindView sets its max to the range width and its progress
 * to the stored value minus minValue, and user moves store minValue plus progress. getValue falls
 * back to the XML value, or to minValue, while nothing is stored.
 */
package com.landalin.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.landalin.juice.R;

/**
 * A setting that stores an int chosen on a seek bar, between the minValue and maxValue given in
 * the preference XML (plain attributes, so no attr resource is needed).
 */
public class AmountBarPreference extends Preference {
    private final int minValue;
    private final int maxValue;
    private int defaultValue;

    public AmountBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read with no namespace; missing ones default to 0, 100 and minValue.
        minValue = attrs.getAttributeIntValue(null, "minValue", 0);
        maxValue = attrs.getAttributeIntValue(null, "maxValue", 100);
        defaultValue = attrs.getAttributeIntValue(null, "value", minValue);
        setWidgetLayoutResource(R.layout.amount_layout);
    }

    public int getValue() {
        return getPersistedInt(defaultValue);
    }

    public void setValue(int value) {
        // Out-of-range input is clamped: 150 with a 0–100 range stores 100. notifyChanged runs
        // only when persisting succeeded.
        int clamped = Math.max(minValue, Math.min(maxValue, value));
        if (persistInt(clamped)) notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = view.findViewById(R.id.seekbar);
        // With min 10 and max 50 the bar runs 0–40, and a stored 25 shows as progress 15.
        bar.setMax(maxValue - minValue);
        bar.setProgress(getValue() - minValue);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves are stored; unlike setValue, this neither clamps nor calls
                // notifyChanged.
                if (fromUser) persistInt(minValue + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
