/*
 * A LinearLayoutManager subclass with no behaviour of its own; both constructors pass straight to
 * the superclass, the one-argument one giving a vertical, non-reversed list.
 */
package de.weldetia.zennolin.customs;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the app's lists.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
