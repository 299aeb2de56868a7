/*
 * Inflates a confirmation layout into this ConstraintLayout and turns clicks on its accept and
 * decline buttons into calls on a ConfirmationListener. Every constructor runs init, so the
 * buttons are wired however the view is created.
 */
package de.weldetia.calendar.ui.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldetia.calendar.R;

public class EventConfirmationView extends ConstraintLayout {

    private ConfirmationListener listener;

    public EventConfirmationView(Context context) {
        super(context);
        init(context);
    }

    public EventConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventConfirmationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clicks that come before setListener, or after it has been given null, are ignored.
     */
    private void onAcceptClicked(View view) {
        if (listener != null) {
            listener.onAccept();
        }
    }

    private void onDeclineClicked(View view) {
        if (listener != null) {
            listener.onDecline();
        }
    }

    public void init(Context context) {
        // The layout is attached to this view, and the returned view is this one, so findViewById
        // finds the buttons inside the inflated layout.
        View view = LayoutInflater.from(context).inflate(R.layout.appointment_confirm_dialog, this, true);

        Button accept = view.findViewById(R.id.scCal_confirm_box_accept);
        Button decline = view.findViewById(R.id.scCal_confirm_box_decline);

        accept.setOnClickListener(this::onAcceptClicked);
        decline.setOnClickListener(this::onDeclineClicked);
    }

    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }
}
