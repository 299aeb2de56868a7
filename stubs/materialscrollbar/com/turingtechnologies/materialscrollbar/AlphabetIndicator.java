package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for com.turingtechnologies.materialscrollbar's AlphabetIndicator (not served): shows the character the list's
 * {@link INameableAdapter} gives for the item at the handle of a {@link DragScrollBar}.
 */
public class AlphabetIndicator {

    private final int color;

    public AlphabetIndicator(Context context) {
        color = Color.DKGRAY;
    }

    int getColor() {
        return color;
    }

    /** The adapter's character for the position, or null if the adapter names no items. */
    String textFor(Object adapter, int position) {
        if (!(adapter instanceof INameableAdapter) || position < 0) {
            return null;
        }
        Character c = ((INameableAdapter) adapter).getCharacterForElement(position);
        return c == null ? null : c.toString();
    }
}
