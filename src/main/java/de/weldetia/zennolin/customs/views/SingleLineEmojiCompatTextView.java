/*
 * Emoji-aware AppCompat text view forced to show a single line.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.emoji.widget.EmojiAppCompatTextView;

/**
 * A single line {@link android.widget.TextView}. See {@link android.R.attr#singleLine} and {@link android.widget.TextView#setSingleLine(boolean)}.
 */
public class SingleLineEmojiCompatTextView extends EmojiAppCompatTextView {
    /**
     * Each constructor enables single-line mode after the superclass has applied its attributes,
     * so a line setting from XML is overridden.
     */
    public SingleLineEmojiCompatTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public SingleLineEmojiCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public SingleLineEmojiCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
    }
}
