// Small stand-in for the pin lock view library (com.andrognito.pinlockview), which no registry serves:
// shows how many digits of the PIN are in.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IndicatorDots extends TextView {
    static final int PIN_LENGTH = 4;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        updateDot(0);
    }

    void updateDot(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            builder.append(i < count ? '\u25CF' : '\u25CB');
        }
        setText(builder.toString());
    }
}
