package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small badge with a count or a sign (e.g. unread messages); a count of zero hides it.
 */
public class BadgeView extends AppCompatTextView {

    public static final int MAX_COUNT = 99;

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /**
     * Shows the count ("99+" above {@link #MAX_COUNT}), or hides the badge when it is zero or less.
     */
    public void setCount(int count) {
        if (count <= 0) {
            setText(null);
            setVisibility(GONE);
        } else {
            setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
