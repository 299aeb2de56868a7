package de.weldetia.zennolin.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of dots under the lock screen's PIN input.
 */
public class IndicatorDots extends LinearLayout {

    public IndicatorDots(Context context) {
        super(context);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
