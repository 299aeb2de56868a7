/*
 * Declares the views and two bindable variables for a poll answer date and time editing screen,
 * leaving all binding logic to a subclass. The subclass locates the views and passes them to the
 * constructor, which stores each one in a public final field. The subclass then sets mViewModel
 * and mActionHandler, and its bindings read from them. _localFieldCount is passed to
 * ViewDataBinding unchanged and fixes how many observable slots the subclass may register.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class FragmentEditPollAnswerDateBinding extends ViewDataBinding {
    // views
    @NonNull
    public final CustomAppCompatEditText endDateEditText;
    @NonNull
    public final MaterialButton dateButton;
    @NonNull
    public final TextView endDateLabel;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout endDateLayout;
    @NonNull
    public final CustomAppCompatEditText endTimeEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout endTimeLayout;
    @NonNull
    public final android.view.View firstDivider;
    @NonNull
    public final ImageView clearStartImage;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout startDateLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout startTimeLayout;
    @NonNull
    public final android.view.View fourthDivider;
    @Bindable
    protected de.weldetia.zennolin.fragments.polls.PollEditAnswerFragment.ViewModel mViewModel;
    @NonNull
    public final TextView timeLabel;
    @NonNull
    public final ImageView clearEndImage;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat allDaySwitch;
    @NonNull
    public final CustomAppCompatEditText startDateEditText;
    @NonNull
    public final android.view.View dateSeparator;
    @NonNull
    public final TextView startDateLabel;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final android.view.View thirdDivider;
    @NonNull
    public final MaterialButton timeButton;
    /**
     * The constructor sets neither this field nor mViewModel, so both stay null until a subclass
     * assigns them.
     */
    @Bindable
    protected de.weldetia.zennolin.fragments.polls.PollEditAnswerFragment.ActionHandler mActionHandler;
    @NonNull
    public final CustomAppCompatEditText startTimeEditText;
    @NonNull
    public final android.view.View secondDivider;

    /**
     * The parameter order differs from the field declaration order, so callers must follow this
     * list; swapping two arguments of the same type, such as two dividers or the two
     * MaterialButtons, still compiles but stores the wrong view in the field.
     */
    protected FragmentEditPollAnswerDateBinding(Object _bindingComponent, View _root, int _localFieldCount
                                                , android.view.View dateSeparator, MaterialButton dateButton, MaterialButton timeButton, android.view.View firstDivider, android.view.View secondDivider, android.view.View thirdDivider, android.view.View fourthDivider, ImageView clearEndImage, ImageView clearStartImage, androidx.appcompat.widget.SwitchCompat allDaySwitch, com.google.android.material.textfield.TextInputLayout endDateLayout, com.google.android.material.textfield.TextInputLayout endTimeLayout, com.google.android.material.textfield.TextInputLayout startDateLayout, com.google.android.material.textfield.TextInputLayout startTimeLayout, TextView endDateLabel, CustomAppCompatEditText endDateEditText, CustomAppCompatEditText endTimeEditText, TextView startDateLabel, TextView timeLabel, TextView titleTextView, CustomAppCompatEditText startDateEditText, CustomAppCompatEditText startTimeEditText) {
        // The binding component, root and slot count go to ViewDataBinding before any view field
        // is assigned, as Java requires the super call to come first.
        super(_bindingComponent, _root, _localFieldCount);
        this.endDateEditText = endDateEditText;
        this.dateButton = dateButton;
        this.endDateLabel = endDateLabel;
        this.endDateLayout = endDateLayout;
        this.endTimeEditText = endTimeEditText;
        this.endTimeLayout = endTimeLayout;
        this.firstDivider = firstDivider;
        this.clearStartImage = clearStartImage;
        this.startDateLayout = startDateLayout;
        this.startTimeLayout = startTimeLayout;
        this.fourthDivider = fourthDivider;
        this.timeLabel = timeLabel;
        this.clearEndImage = clearEndImage;
        this.allDaySwitch = allDaySwitch;
        this.startDateEditText = startDateEditText;
        this.dateSeparator = dateSeparator;
        this.startDateLabel = startDateLabel;
        this.titleTextView = titleTextView;
        this.thirdDivider = thirdDivider;
        this.timeButton = timeButton;
        this.startTimeEditText = startTimeEditText;
        this.secondDivider = secondDivider;
    }
}
