/*
 * AppCompat text view that calls setSingleLine(true) after each constructor's super call, so
 * inflated attributes cannot leave it multi-line, and it also stays single-line when built in
 * code.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SingleLineTextView extends AppCompatTextView {
    public SingleLineTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
    }
}
