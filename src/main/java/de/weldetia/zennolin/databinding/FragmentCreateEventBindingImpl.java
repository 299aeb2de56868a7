/*
 * Keeps the event-editing layout in step with an EventUIModel and a CreateEventsHandler. The
 * setters and the model's property notifications record stale parts of the screen as bits in
 * dirtyFlags, and requestRebind schedules executeBindings. That pass calls only the model getters
 * whose bits are set and writes the results into the views. The model is observed under local
 * field 0, and markDirtyForField maps each of its property ids onto one or more view bits. Text
 * inputs and switches send edits back through inverse listeners that call model setters, while
 * click listeners come from the handler and are rewired whenever it changes.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

/**
 * Binding slots 0–31 hold the root (0), the views written by expressions (1–19) and the id-only
 * views (20–31); the private constructor casts each slot to the field type the parent expects.
 */
public class FragmentCreateEventBindingImpl extends FragmentCreateEventBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots 20–31 for views that have an id but no expression, so mapBindings can
     * place them in the bindings array.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = (new SparseIntArray());

    static {
        viewsWithIds.put(R.id.svScroller, 20);
        viewsWithIds.put(R.id.tvName, 21);
        viewsWithIds.put(R.id.tvLocation, 22);
        viewsWithIds.put(R.id.dvDate, 23);
        viewsWithIds.put(R.id.tvRepeatLabel, 24);
        viewsWithIds.put(R.id.dvRepeat, 25);
        viewsWithIds.put(R.id.tvTypeLabel, 26);
        viewsWithIds.put(R.id.tvInviteLabel, 27);
        viewsWithIds.put(R.id.dvInvite, 28);
        viewsWithIds.put(R.id.tvNote, 29);
        viewsWithIds.put(R.id.clBottomBar, 30);
        viewsWithIds.put(R.id.dvBottomBar, 31);
    }

    /**
     * The root sits in slot 0 and is kept here because the parent class has no field for it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Inverse side of the allDaySwitch binding: each toggle writes the checked state to setAllDay,
     * and with no model bound the change stays in the view only.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = allDaySwitch.isChecked();
            // Copying the field into a local keeps the null check and the setter call on the same
            // model reference.
            EventUIModel eventModel1 = mEventModel;
            if ((eventModel1 != null)) {

                eventModel1.setAllDay(checked);
            }
        }
    };
    /**
     * Sends each text change in titleInput to setTitle, using the same null-model guard as the
     * switch listener.
     */
    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String firstTextInputValue = TextViewBindingAdapter.getTextString(titleInput);
            EventUIModel eventModel1 = mEventModel;
            if ((eventModel1 != null)) {

                eventModel1.setTitle(firstTextInputValue);
            }
        }
    };
    /**
     * Sends each toggle of reminderSwitch to setReminderEnabled; it does nothing while no model is
     * bound.
     */
    private InverseBindingListener secondCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = reminderSwitch.isChecked();
            EventUIModel eventModel1 = mEventModel;
            if ((eventModel1 != null)) {

                eventModel1.setReminderEnabled(checked);
            }
        }
    };
    /**
     * Sends each text change in descriptionInput to the model's setName.
     */
    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String secondTextInputValue = TextViewBindingAdapter.getTextString(descriptionInput);
            EventUIModel eventModel1 = mEventModel;
            if ((eventModel1 != null)) {

                eventModel1.setName(secondTextInputValue);
            }
        }
    };
    /**
     * Two-way binding: writes locationInput text into the model note.
     */
    private InverseBindingListener thirdTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String thirdTextInputValue = TextViewBindingAdapter.getTextString(locationInput);
            EventUIModel eventModel1 = mEventModel;
            if ((eventModel1 != null)) {

                eventModel1.setNote(thirdTextInputValue);
            }
        }
    };
    /**
     * Pending-work bitmask: 0x1 means the model object changed, 0x2 the handler, 0x4 through
     * 0x400000 single model properties, and 0x80000000 a full rebind. Starting at -1 sets every
     * bit until the constructor's invalidateAll replaces the value.
     */
    private long dirtyFlags = -1L;

    public FragmentCreateEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the bindings array at 32, the highest slot index 31 plus one, and lets mapBindings
        // walk the view tree once to fill every slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, includedLayouts, viewsWithIds));
    }

    private FragmentCreateEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only the model, registered at local field 0.
        super(bindingComponent, root, 1
                , (MaterialButton) bindings[18]
                , (MaterialButton) bindings[19]
                , (ConstraintLayout) bindings[30]
                , (ConstraintLayout) bindings[14]
                , (ConstraintLayout) bindings[8]
                , (ConstraintLayout) bindings[11]
                , (View) bindings[31]
                , (View) bindings[23]
                , (View) bindings[28]
                , (View) bindings[25]
                , (View) bindings[13]
                , (ScrollView) bindings[20]
                , (SwitchMaterial) bindings[3]
                , (SwitchMaterial) bindings[16]
                , (TextInputEditText) bindings[2]
                , (TextInputEditText) bindings[1]
                , (TextInputEditText) bindings[17]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[27]
                , (TextView) bindings[15]
                , (TextInputLayout) bindings[22]
                , (TextInputLayout) bindings[21]
                , (TextInputLayout) bindings[29]
                , (TextView) bindings[24]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[26]
                , (TextView) bindings[12]);

        // Slots 1–19 are located through their binding tags rather than viewsWithIds, and each tag
        // is cleared once the view is held in a field.
        this.saveButton.setTag(null);
        this.submitButton.setTag(null);

        this.timeLayout.setTag(null);

        this.detailsLayout.setTag(null);

        this.repeatLayout.setTag(null);

        this.divider5.setTag(null);

        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        this.allDaySwitch.setTag(null);

        this.reminderSwitch.setTag(null);

        this.titleInput.setTag(null);

        this.descriptionInput.setTag(null);

        this.locationInput.setTag(null);

        this.dateLabel.setTag(null);

        this.startTimeLabel.setTag(null);

        this.repeatLabel.setTag(null);

        this.subtitleLabel.setTag(null);

        this.footerLabel.setTag(null);

        this.infoLabel.setTag(null);

        this.warningLabel.setTag(null);

        this.captionLabel.setTag(null);

        // setRootTag links the root view to this binding, and invalidateAll then marks everything
        // stale so the first executeBindings fills every view and attaches the inverse listeners.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Entry point for setting a variable by id: 224 goes to the handler, 116 to the model, and any
     * other id returns false so the caller knows this layout has no such variable. A value of the
     * wrong type fails in the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (224 == variableId) {
            setEventsHandler(((CreateEventFragment.CreateEventsHandler) variable));
        } else if (116 == variableId) {

            setEventModel(((EventUIModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the new model under local field 0 before storing it, so its property changes reach
     * onFieldChange. Bit 0x1 then refreshes every model-derived view, because each getter mask in
     * executeBindings includes 0x1.
     */
    @Override
    public void setEventModel(@Nullable EventUIModel EventModel) {
        updateRegistration(0, EventModel);
        this.mEventModel = EventModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the variable changed, and requestRebind schedules
        // executeBindings rather than running it immediately.
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    /**
     * The handler is not observed, so only bit 0x2 is set; in executeBindings that bit refetches
     * the nine handler listeners and, through mask 0x80004003, the repeat layout listener.
     */
    @Override
    public void setEventsHandler(@Nullable CreateEventFragment.CreateEventsHandler EventsHandler) {
        this.mEventsHandler = EventsHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    /**
     * Returns true while any bit is set, including the full-rebind bit set during construction,
     * until executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // bit 0x80000000 forces a full rebind
            dirtyFlags = 0x80000000L;
        }
        requestRebind();
    }

    /**
     * Turns a model property id into view bits. Several ids share one bit, some set more than one,
     * and unknown ids return false so the change is ignored. For example, 188 sets 0xb8000 =
     * 0x8000 + 0x10000 + 0x20000 + 0x80000, which refreshes captionLabel, timeLayout with
     * divider5, repeatLabel and the reminderSwitch visibility together.
     */
    private boolean markDirtyForField(EventUIModel mEventModel, int fieldId) {
        switch (fieldId) {
            // Id 0 sets 0x1, the bit that every model mask shares, so all model-derived views are
            // read again.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // 0x4 refreshes the text of descriptionInput from getName.
            case 344: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            // 0x8 refreshes the text of titleInput from getTitle.
            case 305: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            // 0x90 = 0x10 + 0x80: the allDaySwitch checked state plus the visibility of
            // startTimeLabel and warningLabel.
            case 21: {
                synchronized (this) {
                    dirtyFlags |= 0x90L;
                }
                return true;
            }
            case 458: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            // 0x60 refreshes both infoLabel (0x20) and warningLabel (0x40) text.
            case 457: {
                synchronized (this) {
                    dirtyFlags |= 0x60L;
                }
                return true;
            }
            case 463: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 499: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            // 0x400100 covers the shared color of dateLabel and startTimeLabel (0x100) and the
            // isInputValid half of the submit-enabled check (0x400000).
            case 171: {
                synchronized (this) {
                    dirtyFlags |= 0x400100L;
                }
                return true;
            }
            case 160: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            // 0x600 refreshes dateLabel text (0x200) and startTimeLabel text (0x400).
            case 159: {
                synchronized (this) {
                    dirtyFlags |= 0x600L;
                }
                return true;
            }
            case 161: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
            case 167: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
            case 183: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
            // 0x1800 refreshes subtitleLabel text (0x800) and footerLabel visibility (0x1000).
            case 179: {
                synchronized (this) {
                    dirtyFlags |= 0x1800L;
                }
                return true;
            }
            case 184: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
            // Both ids map to 0x2000, the footerLabel text.
            case 518:
            case 519: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
            // 0x4000 drives the new-event branch: both button texts and, through mask 0x80004003,
            // the repeat layout listener.
            case 178:
            case 102: {
                synchronized (this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 192: {
                synchronized (this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 188: {
                synchronized (this) {
                    dirtyFlags |= 0xb8000L;
                }
                return true;
            }
            // 0x10000 refreshes the visibility shared by timeLayout and divider5.
            case 261: {
                synchronized (this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 258:
            case 260: {
                synchronized (this) {
                    dirtyFlags |= 0x20000L;
                }
                return true;
            }
            // 0xa0000 refreshes repeatLabel text (0x20000) and reminderSwitch visibility
            // (0x80000).
            case 257: {
                synchronized (this) {
                    dirtyFlags |= 0xa0000L;
                }
                return true;
            }
            // 0x40000 refreshes the reminderSwitch checked state.
            case 359: {
                synchronized (this) {
                    dirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 360: {
                synchronized (this) {
                    dirtyFlags |= 0x80000L;
                }
                return true;
            }
            // 0x100000 refreshes locationInput text from getNote.
            case 353: {
                synchronized (this) {
                    dirtyFlags |= 0x100000L;
                }
                return true;
            }
            // 0x200000 makes executeBindings read isInputComplete again for the submit-enabled
            // check; isInputValid is then fetched as well if that call returns true.
            case 103: {
                synchronized (this) {
                    dirtyFlags |= 0x200000L;
                }
                return true;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Only the model is registered, at local field 0, so any other local id returns false and
     * leaves the flags unchanged.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                return markDirtyForField(
                        (EventUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Snapshots and clears the flags under the lock, so changes arriving during the pass set fresh
     * bits for the next one. It then reads only the needed getters and writes only the views whose
     * bits are set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Local copies keep the model and handler fixed for this pass even if a setter replaces
        // them on another thread.
        CreateEventFragment.CreateEventsHandler mEventsHandler = this.mEventsHandler;
        EventUIModel mEventModel = this.mEventModel;
        View.OnClickListener dateClickListener;
        View.OnClickListener timeLayoutClickListener;
        View.OnClickListener footerClickListener;
        View.OnClickListener startTimeClickListener;
        View.OnClickListener warningClickListener;
        View.OnClickListener detailsClickListener;
        View.OnClickListener infoClickListener;
        View.OnClickListener deleteOrCancelClickListener;
        View.OnClickListener createOrSaveClickListener;
        // Handler listeners are fetched on a handler change or a full rebind; with no handler all
        // nine stay null, and the writes below then clear the views' click listeners.
        if ((dirtyFlags & 0x80000002L) != 0L && mEventsHandler != null) {
            dateClickListener = mEventsHandler.getEndDateClick();
            timeLayoutClickListener = mEventsHandler.getEventTypeClick();
            footerClickListener = mEventsHandler.getResetEndClick();
            startTimeClickListener = mEventsHandler.getEndTimeClick();
            warningClickListener = mEventsHandler.getStartTimeClick();
            detailsClickListener = mEventsHandler.getRepeatClick();
            infoClickListener = mEventsHandler.getStartDateClick();
            deleteOrCancelClickListener = mEventsHandler.getCancelClick();
            createOrSaveClickListener = mEventsHandler.getConfirmClick();
        } else {
            dateClickListener = null;
            timeLayoutClickListener = null;
            infoClickListener = null;
            footerClickListener = null;
            startTimeClickListener = null;
            warningClickListener = null;
            detailsClickListener = null;
            deleteOrCancelClickListener = null;
            createOrSaveClickListener = null;
        }
        boolean existingEvent;
        String deleteButtonText;
        String submitButtonText;
        boolean inputComplete;
        boolean inputValid;
        String footerText;
        int footerVisibility;
        String infoText;
        String captionText;
        String name;
        String warningText;
        boolean reminderEnabled;
        String title;
        String location;
        String startTimeText;
        int reminderVisibility;
        String repeatText;
        String subtitleText;
        int timeLayoutVisibility;
        String dateText;
        boolean allDay;
        int dateTextColor;
        int timeVisibility;
        // Mask 0xffffffff matches the full-rebind bit and any bit from 0x1 to 0x400000. When no
        // such bit is set, every model value keeps its default and none of the model-based writes
        // below runs.
        if ((dirtyFlags & 0xffffffffL) != 0L) {
            // Each value is read only if its own bit, 0x1 or the full bit is set and a model
            // exists. The later write tests the same mask, so with a null model the view receives
            // the default 0, false or null.
            dateTextColor = (dirtyFlags & 0x80000101L) != 0L && mEventModel != null ? mEventModel.getDateTextColor() : 0;
            dateText = (dirtyFlags & 0x80000201L) != 0L && mEventModel != null ? mEventModel.getDateText() : null;
            allDay = (dirtyFlags & 0x80000011L) != 0L && mEventModel != null ? mEventModel.isAllDay() : false;
            if ((dirtyFlags & 0x80002001L) != 0L && mEventModel != null) {
                footerText = mEventModel.getFooterText();
            } else {
                footerText = null;
            }
            if ((dirtyFlags & 0x80001001L) != 0L && mEventModel != null) {
                footerVisibility = mEventModel.getFooterVisibility();
            } else {
                footerVisibility = 0;
            }
            if ((dirtyFlags & 0x80000021L) != 0L && mEventModel != null) {
                infoText = mEventModel.getInfoText();
            } else {
                infoText = null;
            }
            if ((dirtyFlags & 0x80008001L) != 0L && mEventModel != null) {
                captionText = mEventModel.getCaptionText();
            } else {
                captionText = null;
            }
            timeLayoutVisibility = (dirtyFlags & 0x80010001L) != 0L && mEventModel != null ? mEventModel.getTimeLayoutVisibility() : 0;
            if ((dirtyFlags & 0x80000005L) != 0L && mEventModel != null) {
                name = mEventModel.getName();
            } else {
                name = null;
            }
            // This mask adds 0x2 to the button-text mask 0x80004001, because the repeat listener
            // depends on both isNewEvent and the handler.
            if ((dirtyFlags & 0x80004003L) != 0L) {
                boolean newEvent;
                if (mEventModel != null) {
                    newEvent = mEventModel.isNewEvent();
                } else {
                    newEvent = false;
                }
                if ((dirtyFlags & 0x80004001L) != 0L) {
                    if (newEvent) {
                        dirtyFlags = dirtyFlags | 0x200000000L | 0x800000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100000000L | 0x400000000L;
                    }
                }
                existingEvent = !newEvent;
                // For a new event, bit 0x1000000000 is set on the local copy so that getTypeClick
                // is fetched from the handler further down.
                if ((dirtyFlags & 0x80004003L) != 0L) {
                    if (existingEvent) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                if ((dirtyFlags & 0x80004001L) != 0L) {
                    // Example: isNewEvent true puts cancel on saveButton and create on
                    // submitButton; false gives delete and save. Each string is read from the
                    // button's own resources.
                    deleteButtonText = saveButton.getResources()
                            .getString(newEvent ? R.string.cancel : R.string.delete);
                    submitButtonText = newEvent ? submitButton.getResources().getString(R.string.create)
                            : submitButton.getResources().getString(R.string.save);
                } else {
                    submitButtonText = null;
                    deleteButtonText = null;
                }
            } else {
                submitButtonText = null;
                deleteButtonText = null;
                existingEvent = false;
            }
            subtitleText = (dirtyFlags & 0x80000801L) != 0L && mEventModel != null ? mEventModel.getSubtitleText() : null;
            timeVisibility = (dirtyFlags & 0x80000081L) != 0L && mEventModel != null ? mEventModel.getTimeVisibility() : 0;
            if ((dirtyFlags & 0x80000041L) != 0L && mEventModel != null) {
                warningText = mEventModel.getWarningText();
            } else {
                warningText = null;
            }
            if ((dirtyFlags & 0x80040001L) != 0L && mEventModel != null) {
                reminderEnabled = mEventModel.isReminderEnabled();
            } else {
                reminderEnabled = false;
            }
            // Submit enabling depends on 0x200000 (isInputComplete) and 0x400000 (isInputValid),
            // plus the shared 0x1 and full bits.
            long validityDirty = dirtyFlags & 0x80600001L;
            if (validityDirty != 0L) {
                if (mEventModel != null) {
                    inputComplete = mEventModel.isInputComplete();
                } else {
                    inputComplete = false;
                }
                if (validityDirty != 0L) {
                    // A true isInputComplete sets 0x8000000000, so isInputValid is fetched
                    // afterwards even when its own bit 0x400000 was clean.
                    if (inputComplete) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            } else {
                inputComplete = false;
            }
            if ((dirtyFlags & 0x80000009L) != 0L && mEventModel != null) {
                title = mEventModel.getTitle();
            } else {
                title = null;
            }
            if ((dirtyFlags & 0x80100001L) != 0L && mEventModel != null) {
                location = mEventModel.getNote();
            } else {
                location = null;
            }
            if ((dirtyFlags & 0x80000401L) != 0L && mEventModel != null) {
                startTimeText = mEventModel.getEndTimeText();
            } else {
                startTimeText = null;
            }
            if ((dirtyFlags & 0x80080001L) != 0L && mEventModel != null) {
                reminderVisibility = mEventModel.getReminderVisibility();
            } else {
                reminderVisibility = 0;
            }
            // Read directly when 0x400000 is dirty; otherwise it stays false here and may still be
            // filled through the 0x8000000000 bit.
            inputValid = (dirtyFlags & 0x80400001L) != 0L && mEventModel != null ? mEventModel.isInputValid() : false;
            if ((dirtyFlags & 0x80020001L) != 0L && mEventModel != null) {
                repeatText = mEventModel.getRepeatText();
            } else {
                repeatText = null;
            }
        } else {
            submitButtonText = null;
            timeLayoutVisibility = 0;
            deleteButtonText = null;
            allDay = false;
            subtitleText = null;
            timeVisibility = 0;
            dateText = null;
            dateTextColor = 0;
            existingEvent = false;
            inputComplete = false;
            inputValid = false;
            footerText = null;
            footerVisibility = 0;
            infoText = null;
            captionText = null;
            name = null;
            warningText = null;
            reminderEnabled = false;
            title = null;
            location = null;
            startTimeText = null;
            reminderVisibility = 0;
            repeatText = null;
        }
        View.OnClickListener repeatClickListener;
        // Only the 0x1000000000 bit, set above for a new event, fetches getTypeClick; otherwise
        // the listener stays null.
        if ((dirtyFlags & 0x1000000000L) != 0L && mEventsHandler != null) {
            repeatClickListener = mEventsHandler.getTypeClick();
        } else {
            repeatClickListener = null;
        }
        // Trace for a change to property 103 alone: inputValid above stayed false because 0x400000
        // was clean. If isInputComplete returned true, 0x8000000000 was set and the real
        // isInputValid is read here, so submitEnabled reflects it.
        if ((dirtyFlags & 0x8000000000L) != 0L && mEventModel != null) {
            inputValid = mEventModel.isInputValid();
        }
        long newEventFlags = dirtyFlags & 0x80004003L;
        // the repeat option is only clickable while a new event is created
        if (newEventFlags == 0L || existingEvent) {
            repeatClickListener = null;
        }
        long submitEnabledFlags = dirtyFlags & 0x80600001L;
        boolean submitEnabled;
        if (submitEnabledFlags != 0L) {
            // The submit button is enabled only when the input is both complete and valid.
            submitEnabled = inputComplete ? inputValid : false;
        } else {
            submitEnabled = false;
        }
        // Rewires every handler click listener on a handler change or full rebind; null values
        // remove the listeners.
        if ((dirtyFlags & 0x80000002L) != 0L) {
            this.saveButton.setOnClickListener(deleteOrCancelClickListener);
            this.submitButton.setOnClickListener(createOrSaveClickListener);
            this.timeLayout.setOnClickListener(timeLayoutClickListener);
            this.detailsLayout.setOnClickListener(detailsClickListener);
            this.dateLabel.setOnClickListener(dateClickListener);
            this.startTimeLabel.setOnClickListener(startTimeClickListener);
            this.footerLabel.setOnClickListener(footerClickListener);
            this.infoLabel.setOnClickListener(infoClickListener);
            this.warningLabel.setOnClickListener(warningClickListener);
        }
        // Button texts change only with bit 0x4000, 0x1 or the full bit, so a handler swap leaves
        // them alone.
        if ((dirtyFlags & 0x80004001L) != 0L) {
            TextViewBindingAdapter.setText(this.saveButton, deleteButtonText);
            TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
        }
        if (submitEnabledFlags != 0L) {
            this.submitButton.setEnabled(submitEnabled);
        }
        // timeLayout and divider5 share timeLayoutVisibility, so they show and hide together.
        if ((dirtyFlags & 0x80010001L) != 0L) {
            this.timeLayout.setVisibility(timeLayoutVisibility);
            this.divider5.setVisibility(timeLayoutVisibility);
        }
        // Uses the same mask as the repeat listener computation, so a model, handler or 0x4000
        // change reassigns it, to null for an existing event.
        if (newEventFlags != 0L) {
            this.repeatLayout.setOnClickListener(repeatClickListener);
        }
        if ((dirtyFlags & 0x80000011L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.allDaySwitch, allDay);
        }
        // The inverse listeners are attached only on a full rebind. They read mEventModel on each
        // change instead of holding a model, so a later model swap needs no reattachment.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.allDaySwitch, null, checkedListener);
            CompoundButtonBindingAdapter.setListeners(this.reminderSwitch, null, secondCheckedListener);
            TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, secondTextListener);
            TextViewBindingAdapter.setTextWatcher(this.locationInput, null, null, null, thirdTextListener);
        }
        if ((dirtyFlags & 0x80040001L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.reminderSwitch, reminderEnabled);
        }
        if ((dirtyFlags & 0x80080001L) != 0L) {
            this.reminderSwitch.setVisibility(reminderVisibility);
        }
        if ((dirtyFlags & 0x80000009L) != 0L) {
            // TextViewBindingAdapter.setText skips the write when the text is already equal, so an
            // edit echoed back through the model does not reset the field.
            TextViewBindingAdapter.setText(this.titleInput, title);
        }
        if ((dirtyFlags & 0x80000005L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionInput, name);
        }
        if ((dirtyFlags & 0x80100001L) != 0L) {
            TextViewBindingAdapter.setText(this.locationInput, location);
        }
        // dateLabel and startTimeLabel share the color from getDateTextColor.
        if ((dirtyFlags & 0x80000101L) != 0L) {
            this.dateLabel.setTextColor(dateTextColor);
            this.startTimeLabel.setTextColor(dateTextColor);
        }
        if ((dirtyFlags & 0x80000201L) != 0L) {
            TextViewBindingAdapter.setText(this.dateLabel, dateText);
        }
        if ((dirtyFlags & 0x80000401L) != 0L) {
            TextViewBindingAdapter.setText(this.startTimeLabel, startTimeText);
        }
        // startTimeLabel and warningLabel share the visibility from getTimeVisibility.
        if ((dirtyFlags & 0x80000081L) != 0L) {
            this.startTimeLabel.setVisibility(timeVisibility);
            this.warningLabel.setVisibility(timeVisibility);
        }
        if ((dirtyFlags & 0x80020001L) != 0L) {
            TextViewBindingAdapter.setText(this.repeatLabel, repeatText);
        }
        if ((dirtyFlags & 0x80000801L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleLabel, subtitleText);
        }
        // footerLabel visibility follows ids 184 and 179, which both set 0x1000.
        if ((dirtyFlags & 0x80001001L) != 0L) {
            this.footerLabel.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x80002001L) != 0L) {
            TextViewBindingAdapter.setText(this.footerLabel, footerText);
        }
        if ((dirtyFlags & 0x80000021L) != 0L) {
            TextViewBindingAdapter.setText(this.infoLabel, infoText);
        }
        if ((dirtyFlags & 0x80000041L) != 0L) {
            TextViewBindingAdapter.setText(this.warningLabel, warningText);
        }
        // captionLabel text follows ids 192 and 188, which both set 0x8000.
        if ((dirtyFlags & 0x80008001L) != 0L) {
            TextViewBindingAdapter.setText(this.captionLabel, captionText);
        }
    }
}
