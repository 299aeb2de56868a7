package de.weldetia.zennolin.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for message input; AppCompat's edit text already shows emoji through emoji2.
 */
public class CustomEmojiAppCompatEditText extends AppCompatEditText {

    public CustomEmojiAppCompatEditText(Context context) {
        super(context);
    }

    public CustomEmojiAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEmojiAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
