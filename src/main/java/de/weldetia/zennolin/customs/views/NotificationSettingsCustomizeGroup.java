/*
 * A ConstraintLayout that, on construction, creates a title TextView, two FullRowIconSubtextSwitch
 * rows and a FullRowIconSubtextButton row, and gives each a freshly generated view id.
 * Constructors that take an AttributeSet obtain platform and styled attribute arrays, run
 * initViews, and then recycle the arrays, so initViews is the only point where those arrays can be
 * read.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldetia.zennolin.R;

public class NotificationSettingsCustomizeGroup extends ConstraintLayout {

    private TextView titleText;
    private FullRowIconSubtextSwitch notificationSwitch;
    private FullRowIconSubtextButton buttonRow;
    private FullRowIconSubtextSwitch secondSwitch;

    /**
     * Both stay null in the one-argument constructor and are recycled right after initViews, so
     * they must not be read later.
     */
    private TypedArray platformAttributes;
    private TypedArray styledAttributes;

    public NotificationSettingsCustomizeGroup(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public NotificationSettingsCustomizeGroup(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text});
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NotificationSettingsCustomizeGroup, 0, 0);
        initViews(context);
        platformAttributes.recycle();
        styledAttributes.recycle();
    }

    public NotificationSettingsCustomizeGroup(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text}, defStyleAttr, 0);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NotificationSettingsCustomizeGroup, defStyleAttr, 0);
        initViews(context);
        platformAttributes.recycle();
        styledAttributes.recycle();
    }

    protected void initViews(@NonNull Context context) {
        titleText = new TextView(context);
        notificationSwitch = new FullRowIconSubtextSwitch(context);
        buttonRow = new FullRowIconSubtextButton(context);
        secondSwitch = new FullRowIconSubtextSwitch(context);

        // View.generateViewId returns ids that don't clash with other generated ids, so each child
        // can serve as a distinct constraint target.
        titleText.setId(View.generateViewId());
        notificationSwitch.setId(View.generateViewId());
        buttonRow.setId(View.generateViewId());
        secondSwitch.setId(View.generateViewId());


    }
}
