/*
 * An AppCompatEditText subclass with no behaviour of its own; its three constructors pass straight
 * to the superclass, the two-argument one being the one XML inflation calls.
 */
package de.weldetia.zennolin.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the app's forms and dialogs.
 */
public class CustomAppCompatEditText extends AppCompatEditText {

    public CustomAppCompatEditText(Context context) {
        super(context);
    }

    public CustomAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
