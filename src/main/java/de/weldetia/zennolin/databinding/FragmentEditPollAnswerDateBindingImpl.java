/*
 * Binds the date-and-time answer editor screen to a PollEditAnswerFragment view model and action
 * handler. Setting either variable, or a property notification from the registered view model,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and updates only the views whose masks match. Texts, colors and visibilities flow from the
 * view model into the date and time fields, labels and buttons, and the handler's click and focus
 * listeners are attached to the same views. The all-day switch works the other way: its checked
 * change is sent back to the view model through handleCheckedChanged.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.fragments.polls.PollEditAnswerFragment;
import de.weldetia.zennolin.generated.callback.OnCheckedChangeListener;

/**
 * Implements the checked-change listener interface so the switch callback created with id 1 ends
 * up in handleCheckedChanged.
 */
public class FragmentEditPollAnswerDateBindingImpl extends FragmentEditPollAnswerDateBinding implements OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Views that have an id but no binding expression go into slots 15 to 22 of the bindings
        // array. Slots 0 to 14 hold the root and the views that take part in bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_clear_start, 15);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_clear_end, 16);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_settings, 17);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_options, 18);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_selection_label, 19);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_selection, 20);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_bottom, 21);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.bg_action_area, 22);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mAllDayCallback;

    public FragmentEditPollAnswerDateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array: the root at slot 0 up to the last id-only view at
        // slot 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentEditPollAnswerDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the view model is registered, in slot
        // 0, by setViewModel. Each view's array index is fixed by the static id map above and by
        // the layout's binding markers.
        super(bindingComponent, root, 1
            , (View) bindings[22]
            , (MaterialButton) bindings[13]
            , (MaterialButton) bindings[14]
            , (View) bindings[10]
            , (View) bindings[21]
            , (View) bindings[20]
            , (View) bindings[17]
            , (ImageView) bindings[16]
            , (ImageView) bindings[15]
            , (SwitchCompat) bindings[11]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[7]
            , (TextInputLayout) bindings[1]
            , (TextInputLayout) bindings[3]
            , (TextView) bindings[9]
            , (CustomAppCompatEditText) bindings[6]
            , (CustomAppCompatEditText) bindings[8]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[12]
            , (CustomAppCompatEditText) bindings[2]
            , (CustomAppCompatEditText) bindings[4]
            );
        // Clearing the tags removes the markers that mapBindings read to locate each bound view.
        this.dateButton.setTag(null);
        this.timeButton.setTag(null);
        this.timeLabel.setTag(null);
        // The root ScrollView is held only in this class; the superclass has no field for it.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.allDaySwitch.setTag(null);
        this.endDateLayout.setTag(null);
        this.endTimeLayout.setTag(null);
        this.startDateLayout.setTag(null);
        this.startTimeLayout.setTag(null);
        this.startDateLabel.setTag(null);
        this.endDateEditText.setTag(null);
        this.endTimeEditText.setTag(null);
        this.titleTextView.setTag(null);
        this.startDateEditText.setTag(null);
        this.startTimeEditText.setTag(null);
        // Links this binding to its root view so the binding can be found again from that view.
        setRootTag(root);
        // listeners
        mAllDayCallback = new OnCheckedChangeListener(this, 1);
        // Requests the first full pass; hasPendingBindings reports true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 17 alone is enough because every mask tested in
                // executeBindings includes 0x20000, so all views are refreshed. Earlier bits,
                // including the all-ones start value, are dropped.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits added by property notifications.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 536 are the generated ids for mActionHandler and mViewModel; any other id returns
        // false so the caller can try another binding.
        if (11 == variableId) {
            setActionHandler((PollEditAnswerFragment.ActionHandler) variable);
        }
        else if (536 == variableId) {
            setViewModel((PollEditAnswerFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only replacing the handler object triggers a rebind of the listeners. The handler is not
     * registered for notifications, so reassigning its listener fields has no effect until the
     * handler is set again or everything is invalidated.
     */
    public void setActionHandler(@Nullable PollEditAnswerFragment.ActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports a change of the actionHandler property (id 11) to anyone observing this binding.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setViewModel(@Nullable PollEditAnswerFragment.ViewModel ViewModel) {
        // Registers the new view model as observed field 0, which replaces the subscription to any
        // previous one, so its notifications reach onFieldChange. A null value only drops the old
        // registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model. Other ids have no observable here and return false,
        // meaning nothing was marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PollEditAnswerFragment.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PollEditAnswerFragment.ViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a change of the whole object. It sets the same bit as replacing
        // the view model, and that bit 0 is part of every view-model mask, so every
        // view-model-driven view refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 459) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 460) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 466) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 464) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 465) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 164) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 162) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 421) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // Unknown property ids are ignored, so notifications for properties this layout doesn't
        // read cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and resetting the flags happens under the lock. A notification that arrives while
        // the views are being updated therefore sets fresh bits for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PollEditAnswerFragment.ActionHandler mActionHandler = this.mActionHandler;
        PollEditAnswerFragment.ViewModel mViewModel = this.mViewModel;
        View.OnClickListener actionHandlerCancelListener = null;
        View.OnClickListener actionHandlerStartTimeListener = null;
        View.OnFocusChangeListener actionHandlerFocusListener = null;
        View.OnClickListener actionHandlerOptionSettingsListener = null;
        View.OnClickListener actionHandlerEndTimeListener = null;
        View.OnClickListener actionHandlerEndDateListener = null;
        View.OnClickListener actionHandlerSaveListener = null;
        View.OnClickListener actionHandlerResetDatesListener = null;
        View.OnClickListener actionHandlerStartDateListener = null;
        // These defaults are what the views receive when the view model is null: 0 for ints
        // (View.VISIBLE for visibilities, a transparent color for text colors), null for texts and
        // false for the switch.
        int viewModelEndTimeColor = 0;
        int viewModelDateHintVisibility = 0;
        String viewModelParticipantsText = null;
        String viewModelDoneText = null;
        String viewModelDeleteOrCancelText = null;
        int viewModelEndDateColor = 0;
        int viewModelStartTimeVisibility = 0;
        int viewModelTimeHintVisibility = 0;
        String viewModelEndDateText = null;
        int viewModelStartTimeColor = 0;
        String viewModelEndTimeText = null;
        int viewModelStartDateColor = 0;
        String viewModelStartDateText = null;
        int viewModelEndTimeVisibility = 0;
        int viewModelEndDateVisibility = 0;
        String viewModelStartTimeText = null;
        boolean viewModelAllDay = false;

        // 0x20002 is the mActionHandler bit plus invalidate-all; with a null handler all listeners
        // stay null and are removed from the views.
        if ((dirtyFlags & 0x20002L) != 0) {
                if (mActionHandler != null) {
                    actionHandlerCancelListener = mActionHandler.cancelListener;
                    actionHandlerStartTimeListener = mActionHandler.startTimeListener;
                    actionHandlerFocusListener = mActionHandler.focusListener;
                    actionHandlerOptionSettingsListener = mActionHandler.optionSettingsListener;
                    actionHandlerEndTimeListener = mActionHandler.endTimeListener;
                    actionHandlerEndDateListener = mActionHandler.endDateListener;
                    actionHandlerSaveListener = mActionHandler.saveListener;
                    actionHandlerResetDatesListener = mActionHandler.resetDatesListener;
                    actionHandlerStartDateListener = mActionHandler.startDateListener;
                }
        }
        // 0x3fffd is every bit except the handler bit 1, so a pass caused only by a new handler
        // skips all view-model getters.
        if ((dirtyFlags & 0x3fffdL) != 0) {
                if (mViewModel != null) {
                    if ((dirtyFlags & 0x21001L) != 0) {
                        viewModelEndTimeColor = mViewModel.getEndTimeColor();
                    }
                    if ((dirtyFlags & 0x22001L) != 0) {
                        viewModelDateHintVisibility = mViewModel.getDateHintVisibility();
                    }
                    if ((dirtyFlags & 0x30001L) != 0) {
                        viewModelParticipantsText = mViewModel.getParticipantsText();
                    }
                    if ((dirtyFlags & 0x20001L) != 0) {
                        // These two texts have no property bit of their own. They refresh only on
                        // a new view model, a field id 0 notification or a full invalidation.
                        viewModelDoneText = mViewModel.getDoneText();
                        viewModelDeleteOrCancelText = mViewModel.getDeleteOrCancelText();
                    }
                    if ((dirtyFlags & 0x20201L) != 0) {
                        viewModelEndDateColor = mViewModel.getEndDateColor();
                    }
                    if ((dirtyFlags & 0x20011L) != 0) {
                        viewModelStartTimeVisibility = mViewModel.getStartTimeVisibility();
                    }
                    if ((dirtyFlags & 0x24001L) != 0) {
                        viewModelTimeHintVisibility = mViewModel.getTimeHintVisibility();
                    }
                    if ((dirtyFlags & 0x20101L) != 0) {
                        viewModelEndDateText = mViewModel.getEndDateText();
                    }
                    if ((dirtyFlags & 0x20041L) != 0) {
                        viewModelStartTimeColor = mViewModel.getStartTimeColor();
                    }
                    if ((dirtyFlags & 0x20801L) != 0) {
                        viewModelEndTimeText = mViewModel.getEndTimeText();
                    }
                    if ((dirtyFlags & 0x20009L) != 0) {
                        viewModelStartDateColor = mViewModel.getStartDateColor();
                    }
                    if ((dirtyFlags & 0x20005L) != 0) {
                        viewModelStartDateText = mViewModel.getStartDateText();
                    }
                    if ((dirtyFlags & 0x20401L) != 0) {
                        viewModelEndTimeVisibility = mViewModel.getEndTimeVisibility();
                    }
                    if ((dirtyFlags & 0x20081L) != 0) {
                        viewModelEndDateVisibility = mViewModel.getEndDateVisibility();
                    }
                    if ((dirtyFlags & 0x20021L) != 0) {
                        viewModelStartTimeText = mViewModel.getStartTimeText();
                    }
                    if ((dirtyFlags & 0x28001L) != 0) {
                        // Bit 0x8000 comes from field id 21.
                        viewModelAllDay = mViewModel.isAllDay();
                    }
                }
        }
        if ((dirtyFlags & 0x20002L) != 0) {
            // dateButton carries the cancel action and timeButton the save action, matching the
            // texts set below. Each edit text gets the same click listener as its surrounding
            // layout, so tapping either one reaches the same handler. All four edit texts share
            // one focus listener.
            this.dateButton.setOnClickListener(actionHandlerCancelListener);
            this.timeButton.setOnClickListener(actionHandlerSaveListener);
            this.endDateLayout.setOnClickListener(actionHandlerEndDateListener);
            this.endTimeLayout.setOnClickListener(actionHandlerEndTimeListener);
            this.startDateLayout.setOnClickListener(actionHandlerStartDateListener);
            this.startTimeLayout.setOnClickListener(actionHandlerStartTimeListener);
            this.startDateLabel.setOnClickListener(actionHandlerResetDatesListener);
            Databinder.setFocusChangeListener(this.endDateEditText, actionHandlerFocusListener);
            this.endDateEditText.setOnClickListener(actionHandlerEndDateListener);
            Databinder.setFocusChangeListener(this.endTimeEditText, actionHandlerFocusListener);
            this.endTimeEditText.setOnClickListener(actionHandlerEndTimeListener);
            this.titleTextView.setOnClickListener(actionHandlerOptionSettingsListener);
            Databinder.setFocusChangeListener(this.startDateEditText, actionHandlerFocusListener);
            this.startDateEditText.setOnClickListener(actionHandlerStartDateListener);
            Databinder.setFocusChangeListener(this.startTimeEditText, actionHandlerFocusListener);
            this.startTimeEditText.setOnClickListener(actionHandlerStartTimeListener);
        }
        if ((dirtyFlags & 0x20001L) != 0) {
            TextViewBindingAdapter.setText(this.dateButton, viewModelDeleteOrCancelText);
            TextViewBindingAdapter.setText(this.timeButton, viewModelDoneText);
        }
        if ((dirtyFlags & 0x24001L) != 0) {
            this.timeLabel.setVisibility(viewModelTimeHintVisibility);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            // Bit 15, from field id 21, drives the checked state. If the view model fires that id
            // after setAllDay, this sets the switch again to the value it already shows.
            CompoundButtonBindingAdapter.setChecked(this.allDaySwitch, viewModelAllDay);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // The checked listener is attached only during a full invalidation because
            // mAllDayCallback never changes. From then on, each toggle calls handleCheckedChanged.
            CompoundButtonBindingAdapter.setListeners(this.allDaySwitch, mAllDayCallback, null);
            // the date and time fields open pickers instead of the keyboard
            if (getBuildSdkInt() >= 3) {
                // Input type 0 is InputType.TYPE_NULL. It is applied only on a full pass because
                // it depends on no variable.
                this.endDateEditText.setInputType(0);
                this.endTimeEditText.setInputType(0);
                this.startDateEditText.setInputType(0);
                this.startTimeEditText.setInputType(0);
            }
        }
        if ((dirtyFlags & 0x20081L) != 0) {
            // Visibilities are passed straight to setVisibility, so the view model must return
            // View.VISIBLE, INVISIBLE or GONE.
            this.endDateLayout.setVisibility(viewModelEndDateVisibility);
        }
        if ((dirtyFlags & 0x20401L) != 0) {
            this.endTimeLayout.setVisibility(viewModelEndTimeVisibility);
        }
        if ((dirtyFlags & 0x20011L) != 0) {
            this.startTimeLayout.setVisibility(viewModelStartTimeVisibility);
        }
        if ((dirtyFlags & 0x22001L) != 0) {
            this.startDateLabel.setVisibility(viewModelDateHintVisibility);
        }
        if ((dirtyFlags & 0x20101L) != 0) {
            TextViewBindingAdapter.setText(this.endDateEditText, viewModelEndDateText);
        }
        if ((dirtyFlags & 0x20201L) != 0) {
            // Colors are applied as ARGB color ints, not as resource ids.
            this.endDateEditText.setTextColor(viewModelEndDateColor);
        }
        if ((dirtyFlags & 0x20801L) != 0) {
            TextViewBindingAdapter.setText(this.endTimeEditText, viewModelEndTimeText);
        }
        if ((dirtyFlags & 0x21001L) != 0) {
            this.endTimeEditText.setTextColor(viewModelEndTimeColor);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            // Field id 421 sets bit 16, which is part of mask 0x30001, so the participants text
            // shows in titleTextView.
            TextViewBindingAdapter.setText(this.titleTextView, viewModelParticipantsText);
        }
        if ((dirtyFlags & 0x20005L) != 0) {
            TextViewBindingAdapter.setText(this.startDateEditText, viewModelStartDateText);
        }
        if ((dirtyFlags & 0x20009L) != 0) {
            this.startDateEditText.setTextColor(viewModelStartDateColor);
        }
        if ((dirtyFlags & 0x20021L) != 0) {
            TextViewBindingAdapter.setText(this.startTimeEditText, viewModelStartTimeText);
        }
        if ((dirtyFlags & 0x20041L) != 0) {
            this.startTimeEditText.setTextColor(viewModelStartTimeColor);
        }
    }

    @Override
    public final void handleCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Reads the current view model at toggle time, so after the view model is replaced,
        // toggles go to the new one. With no view model, the change is dropped and the switch
        // simply keeps its new state.
        PollEditAnswerFragment.ViewModel mViewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (mViewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            mViewModel.setAllDay(callbackArg_1);
        }
    }
    // dirty flags: bit 0 mViewModel, bit 1 mActionHandler, bits 2-16 view model properties, bit 17 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
