package de.weldetia.zennolin.databinding;

import android.text.InputType;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;

/**
 * Binds the poll base-data form to a PollBaseDataViewModel in both directions: the subject,
 * description and both switches write back to the mModel, and the date and time fields only display
 * text and forward clicks and focus to the action handler.
 */
public class PollsBaseDataFragmentBindingImpl extends PollsBaseDataFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The two TextInputLayouts stored at binding slots 13 and 14 are located by view id and
        // not by binding tag, so they must keep these ids in the layout.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.til_subject, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.til_description, 14);
    }
    // views
    @NonNull
    private final ScrollView rootScrollView;
    // listeners
    private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
        // Writes the switch state back into the mModel. When no mModel is set, the change is dropped
        // and the switch keeps its own state.
        @Override
        public void onChange() {
            // Inverse of mModel.isAllowVotes()
            //         is mModel.setAllowVotes((boolean) callbackArg_0)
            boolean callbackArg_0 = allowVotesSwitch.isChecked();
            // localize variables for thread safety
            // mModel
            PollBaseDataViewModel mModel = PollsBaseDataFragmentBindingImpl.this.mModel;
            // mModel != null
            boolean modelJavaLangObjectNull = (mModel) != (null);
            if (modelJavaLangObjectNull) {
                mModel.setAllowVotes(callbackArg_0);
            }
        }
    };
    /**
     * Same write-back as the first switch, for the anonymous flag. It reads anonymousSwitch and
     * calls setAnonymous, so the two listeners must not be swapped.
     */
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mModel.isAnonymous()
            //         is mModel.setAnonymous((boolean) callbackArg_0)
            boolean callbackArg_0 = anonymousSwitch.isChecked();
            // localize variables for thread safety
            // mModel
            PollBaseDataViewModel mModel = PollsBaseDataFragmentBindingImpl.this.mModel;
            // mModel != null
            boolean modelJavaLangObjectNull = (mModel) != (null);
            if (modelJavaLangObjectNull) {
                mModel.setAnonymous(callbackArg_0);
            }
        }
    };
    /**
     * Copies the description text into the mModel on every text change. Nothing is written while
     * the mModel is null.
     */
    private InverseBindingListener descriptionTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mModel.getPollDescription()
            //         is mModel.setPollDescription((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(descriptionEdit);
            // localize variables for thread safety
            // mModel
            PollBaseDataViewModel mModel = PollsBaseDataFragmentBindingImpl.this.mModel;
            // mModel != null
            boolean modelJavaLangObjectNull = (mModel) != (null);
            if (modelJavaLangObjectNull) {
                mModel.setPollDescription(callbackArg_0);
            }
        }
    };
    /**
     * Copies the subject text into the mModel on every text change. Nothing is written while the
     * mModel is null.
     */
    private InverseBindingListener subjectTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mModel.getPollName()
            //         is mModel.setPollName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(titleEdit);
            // localize variables for thread safety
            // mModel
            PollBaseDataViewModel mModel = PollsBaseDataFragmentBindingImpl.this.mModel;
            // mModel != null
            boolean modelJavaLangObjectNull = (mModel) != (null);
            if (modelJavaLangObjectNull) {
                mModel.setPollName(callbackArg_0);
            }
        }
    };
    // Dirty Flags
    private long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mModel
        flag 1 (0x2L): mActionHandler
        flag 2 (0x4L): mModel.getPollName()
        flag 3 (0x8L): mModel.getTitleResId()
        flag 4 (0x10L): mModel.isAllowVotes()
        flag 5 (0x20L): mModel.isAnonymous()
        flag 6 (0x40L): mModel.getDetailsVisibility()
        flag 7 (0x80L): mModel.getStartDateText()
        flag 8 (0x100L): mModel.getStartTimeText()
        flag 9 (0x200L): mModel.getEndDateText()
        flag 10 (0x400L): mModel.getEndTimeText()
        flag 11 (0x800L): mModel.getPollDescription()
        flag 12 (0x1000L): all
    flag mapping end*/

    public PollsBaseDataFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of binding slots, indices 0 to 14, filled from the tagged views and the
        // two views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PollsBaseDataFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the mModel, as field 0, is observed.
        // The mActionHandler is not observed, so changing its fields later does not rebind.
        super(bindingComponent, root, 1
            , (SwitchCompat) bindings[2]
            , (SwitchCompat) bindings[3]
            , (TextInputLayout) bindings[14]
            , (TextInputLayout) bindings[8]
            , (TextInputLayout) bindings[10]
            , (TextInputLayout) bindings[4]
            , (TextInputLayout) bindings[6]
            , (TextInputLayout) bindings[13]
            , (CustomAppCompatEditText) bindings[12]
            , (CustomAppCompatEditText) bindings[9]
            , (CustomAppCompatEditText) bindings[11]
            , (CustomAppCompatEditText) bindings[5]
            , (CustomAppCompatEditText) bindings[7]
            , (CustomAppCompatEditText) bindings[1]
            );
        // Slot 0 is the root view. Tags are cleared once the views have been collected so the
        // binding tags don't stay on the views.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.allowVotesSwitch.setTag(null);
        this.anonymousSwitch.setTag(null);
        this.endLayout.setTag(null);
        this.limitLayout.setTag(null);
        this.startLayout.setTag(null);
        this.optionLayout.setTag(null);
        this.descriptionEdit.setTag(null);
        this.endEdit.setTag(null);
        this.limitEdit.setTag(null);
        this.startEdit.setTag(null);
        this.optionEdit.setTag(null);
        this.titleEdit.setTag(null);
        setRootTag(root);
        // Queues a first full bind through the "all" flag. Until that runs, the views show their
        // layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the "all" bit, 0x1000. Every mask in executeBindings includes 0x1000,
                // so this one bit refreshes every view.
                dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 536 are binding ids for mActionHandler and mModel. Any other id is ignored and
        // reported as not set by returning false.
        if (11 == variableId) {
            setActionHandler((PollBaseDataViewModel.ActionHandler) variable);
        }
        else if (536 == variableId) {
            setModel((PollBaseDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionHandler(@Nullable PollBaseDataViewModel.ActionHandler mActionHandler) {
        this.mActionHandler = mActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setModel(@Nullable PollBaseDataViewModel mModel) {
        // Moves observation to the new mModel, so later property changes of the old mModel no longer
        // mark this binding dirty.
        updateRegistration(0, mModel);
        this.mModel = mModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((PollBaseDataViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(PollBaseDataViewModel mModel, int fieldId) {
        // Field 0 means the whole mModel changed, which marks flag 0x1. That flag is part of every
        // mModel mask, so all mModel-bound views refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 480) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 481) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 295) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 498) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 459) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 464) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 162) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock. Changes that arrive during this pass set
        // new bits and are handled by the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // mActionHandler
        PollBaseDataViewModel.ActionHandler mActionHandler = this.mActionHandler;
        // mModel
        PollBaseDataViewModel mModel = this.mModel;
        // 0x1002 is the mActionHandler bit plus "all". Listeners are reapplied only when the
        // handler was replaced or on a full bind.
        long actionHandlerFlags = dirtyFlags & 0x1002L;
        // mActionHandler.endTimeClickListener
        View.OnClickListener actionHandlerEndTimeClickListener = null;
        // mActionHandler.startTimeClickListener
        View.OnClickListener actionHandlerStartTimeClickListener = null;
        // mActionHandler.endDateClickListener
        View.OnClickListener actionHandlerEndDateClickListener = null;
        // mActionHandler.focusChangeListener
        View.OnFocusChangeListener actionHandlerFocusChangeListener = null;
        // mActionHandler.startDateClickListener
        View.OnClickListener actionHandlerStartDateClickListener = null;
        // mModel.isAllowVotes()
        boolean modelAllowVotes = false;
        // mModel.isAnonymous()
        boolean modelAnonymous = false;
        // mModel.getEndTimeText()
        String modelEndTimeText = null;
        // mModel.getStartDateText()
        String modelStartDateText = null;
        // mModel.getPollName()
        String modelPollName = null;
        // mModel.getPollDescription()
        String modelPollDescription = null;
        // mModel.getEndDateText()
        String modelEndDateText = null;
        // mModel.getStartTimeText()
        String modelStartTimeText = null;
        // mModel.getDetailsVisibility()
        int modelDetailsVisibility = 0;
        // mModel.getTitleResId()
        int modelTitleResId = 0;

        // With a null handler the listeners stay null, so the click and focus listeners below are
        // cleared, not left in place.
        if (actionHandlerFlags != 0 && mActionHandler != null) {
            actionHandlerEndTimeClickListener = mActionHandler.endTimeClickListener;
            actionHandlerStartTimeClickListener = mActionHandler.startTimeClickListener;
            actionHandlerEndDateClickListener = mActionHandler.endDateClickListener;
            actionHandlerFocusChangeListener = mActionHandler.focusChangeListener;
            actionHandlerStartDateClickListener = mActionHandler.startDateClickListener;
        }
        // 0x1ffd covers every mModel flag except actionHandler (0x2). With a null mModel the getters
        // are skipped and the views receive false, null or 0.
        if ((dirtyFlags & 0x1ffdL) != 0) {
            if ((dirtyFlags & 0x1021L) != 0 && mModel != null) {
                modelAnonymous = mModel.isAnonymous();
            }
            if ((dirtyFlags & 0x1401L) != 0 && mModel != null) {
                modelEndTimeText = mModel.getEndTimeText();
            }
            if ((dirtyFlags & 0x1011L) != 0 && mModel != null) {
                modelAllowVotes = mModel.isAllowVotes();
            }
            if ((dirtyFlags & 0x1081L) != 0 && mModel != null) {
                modelStartDateText = mModel.getStartDateText();
            }
            // Example: a change to the poll name sets 0x4, and 0x4 | 0x1 | 0x1000 gives the mask
            // 0x1005, so only the subject text is re-read.
            if ((dirtyFlags & 0x1005L) != 0 && mModel != null) {
                modelPollName = mModel.getPollName();
            }
            if ((dirtyFlags & 0x1801L) != 0 && mModel != null) {
                modelPollDescription = mModel.getPollDescription();
            }
            if ((dirtyFlags & 0x1201L) != 0 && mModel != null) {
                modelEndDateText = mModel.getEndDateText();
            }
            if ((dirtyFlags & 0x1041L) != 0 && mModel != null) {
                modelDetailsVisibility = mModel.getDetailsVisibility();
            }
            if ((dirtyFlags & 0x1101L) != 0 && mModel != null) {
                modelStartTimeText = mModel.getStartTimeText();
            }
            if ((dirtyFlags & 0x1009L) != 0 && mModel != null) {
                modelTitleResId = mModel.getTitleResId();
            }
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.allowVotesSwitch, modelAllowVotes);
        }
        // Listeners and input types are set only on a full bind, because they do not depend on any
        // variable.
        if ((dirtyFlags & 0x1000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.allowVotesSwitch, null, firstSwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.anonymousSwitch, null, secondSwitchListener);
            TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, null, null, null, descriptionTextListener);
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, subjectTextListener);
            // TYPE_NULL stops the soft keyboard from opening on the date and time fields, so
            // values reach them only through the click handlers.
            if (getBuildSdkInt() >= 3) {
                this.endEdit.setInputType(InputType.TYPE_NULL);
                this.limitEdit.setInputType(InputType.TYPE_NULL);
                this.startEdit.setInputType(InputType.TYPE_NULL);
                this.optionEdit.setInputType(InputType.TYPE_NULL);
            }
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.anonymousSwitch, modelAnonymous);
        }
        // Both the layouts and the edit texts get the same click listener, so a tap on either part
        // of a field opens the same picker.
        if (actionHandlerFlags != 0) {
            this.endLayout.setOnClickListener(actionHandlerEndDateClickListener);
            this.limitLayout.setOnClickListener(actionHandlerEndTimeClickListener);
            this.startLayout.setOnClickListener(actionHandlerStartDateClickListener);
            this.optionLayout.setOnClickListener(actionHandlerStartTimeClickListener);
            this.endEdit.setOnClickListener(actionHandlerEndDateClickListener);
            Databinder.setOnFocusChangeListener(this.endEdit, actionHandlerFocusChangeListener);
            this.limitEdit.setOnClickListener(actionHandlerEndTimeClickListener);
            Databinder.setOnFocusChangeListener(this.limitEdit, actionHandlerFocusChangeListener);
            this.startEdit.setOnClickListener(actionHandlerStartDateClickListener);
            Databinder.setOnFocusChangeListener(this.startEdit, actionHandlerFocusChangeListener);
            this.optionEdit.setOnClickListener(actionHandlerStartTimeClickListener);
            Databinder.setOnFocusChangeListener(this.optionEdit, actionHandlerFocusChangeListener);
        }
        // One visibility value is applied to all four date and time layouts, so they are always
        // shown or hidden together.
        if ((dirtyFlags & 0x1041L) != 0) {
            this.endLayout.setVisibility(modelDetailsVisibility);
            this.limitLayout.setVisibility(modelDetailsVisibility);
            this.startLayout.setVisibility(modelDetailsVisibility);
            this.optionLayout.setVisibility(modelDetailsVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // TextViewBindingAdapter.setText only updates the view when the text differs. That
            // stops the two-way text watchers from looping back into the mModel.
            TextViewBindingAdapter.setText(this.descriptionEdit, modelPollDescription);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            TextViewBindingAdapter.setText(this.endEdit, modelEndDateText);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.limitEdit, modelEndTimeText);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.startEdit, modelStartDateText);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.optionEdit, modelStartTimeText);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            TextViewBindingAdapter.setText(this.titleEdit, modelPollName);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            Databinder.setHintRes(this.titleEdit, modelTitleResId);
        }
    }
}
