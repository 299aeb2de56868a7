package de.weldetia.zennolin.voip.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import de.weldetia.zennolin.customs.views.ChatImageView;

/**
 * The large picture of the other party behind the call controls; blurred (here: dimmed) while
 * the controls lie above it.
 */
public class VoIPCallerImageView extends ChatImageView {

    public VoIPCallerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoIPCallerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlur(boolean blur) {
        if (blur) setColorFilter(Color.argb(0x99, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        else clearColorFilter();
    }
}
