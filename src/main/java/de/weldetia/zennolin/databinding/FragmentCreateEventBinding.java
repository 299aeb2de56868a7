/*
 * Declares the abstract binding for the create-event screen. It holds final references to the
 * screen's buttons, layouts, dividers, switches, text inputs and labels, all stored once by the
 * constructor. It also holds two bindable variables, an event model and an events handler.
 * Subclasses must implement both setters; only the model gets a getter here.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

public abstract class FragmentCreateEventBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final ConstraintLayout dateLayout;
    @NonNull
    public final ConstraintLayout timeLayout;
    @NonNull
    public final ConstraintLayout detailsLayout;
    @NonNull
    public final ConstraintLayout repeatLayout;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final SwitchMaterial allDaySwitch;
    @NonNull
    public final SwitchMaterial reminderSwitch;
    @NonNull
    public final TextInputEditText titleInput;
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final TextInputEditText locationInput;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final TextView startTimeLabel;
    @NonNull
    public final TextView endTimeLabel;
    @NonNull
    public final TextView repeatLabel;
    @NonNull
    public final TextInputLayout titleLayout;
    @NonNull
    public final TextInputLayout descriptionLayout;
    @NonNull
    public final TextInputLayout reminderLayout;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView footerLabel;
    @NonNull
    public final TextView infoLabel;
    @NonNull
    public final TextView warningLabel;
    @NonNull
    public final TextView helperLabel;
    @NonNull
    public final TextView captionLabel;
    /**
     * Protected so a subclass setter can store it; unlike the model it has no getter.
     */
    @Bindable
    protected CreateEventFragment.CreateEventsHandler mEventsHandler;
    /**
     * Read through getEventModel and written by implementations of setEventModel.
     */
    @Bindable
    protected EventUIModel mEventModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observable fields to
     * track. The views follow in a fixed order that any caller must match argument by argument.
     */
    protected FragmentCreateEventBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton saveButton
        , MaterialButton submitButton
        , ConstraintLayout dateLayout
        , ConstraintLayout timeLayout
        , ConstraintLayout detailsLayout
        , ConstraintLayout repeatLayout
        , View divider1
        , View divider2
        , View divider3
        , View divider4
        , View divider5
        , ScrollView contentScroll
        , SwitchMaterial allDaySwitch
        , SwitchMaterial reminderSwitch
        , TextInputEditText titleInput
        , TextInputEditText descriptionInput
        , TextInputEditText locationInput
        , TextView dateLabel
        , TextView startTimeLabel
        , TextView endTimeLabel
        , TextView repeatLabel
        , TextInputLayout titleLayout
        , TextInputLayout descriptionLayout
        , TextInputLayout reminderLayout
        , TextView titleLabel
        , TextView subtitleLabel
        , TextView footerLabel
        , TextView infoLabel
        , TextView warningLabel
        , TextView helperLabel
        , TextView captionLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.submitButton = submitButton;
        this.dateLayout = dateLayout;
        this.timeLayout = timeLayout;
        this.detailsLayout = detailsLayout;
        this.repeatLayout = repeatLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.contentScroll = contentScroll;
        this.allDaySwitch = allDaySwitch;
        this.reminderSwitch = reminderSwitch;
        this.titleInput = titleInput;
        this.descriptionInput = descriptionInput;
        this.locationInput = locationInput;
        this.dateLabel = dateLabel;
        this.startTimeLabel = startTimeLabel;
        this.endTimeLabel = endTimeLabel;
        this.repeatLabel = repeatLabel;
        this.titleLayout = titleLayout;
        this.descriptionLayout = descriptionLayout;
        this.reminderLayout = reminderLayout;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.footerLabel = footerLabel;
        this.infoLabel = infoLabel;
        this.warningLabel = warningLabel;
        this.helperLabel = helperLabel;
        this.captionLabel = captionLabel;
    }

    public abstract void setEventsHandler(@Nullable CreateEventFragment.CreateEventsHandler eventsHandler);

    public abstract void setEventModel(@Nullable EventUIModel eventModel);

    /**
     * Returns mEventModel as stored, which is null until a model has been set.
     */
    @Nullable
    public EventUIModel getEventModel() {
        return mEventModel;
    }

}
