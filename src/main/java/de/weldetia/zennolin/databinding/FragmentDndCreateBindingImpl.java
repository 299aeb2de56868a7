/*
 * Binds a do-not-disturb creation screen to a DoNotDisturbUIModel and a DnDActionHandler: a
 * ScrollView holding two time text views, seven day check boxes and a footer label. setUiModel and
 * setHandler store their variable, mark bits in mDirtyFlags and request a rebind. Property changes
 * on the observed model arrive through onFieldChange and onModelChanged, which map each property
 * id to one or more bits. executeBindings takes and clears those bits, reads only the model
 * properties and handler listeners whose masks match, and writes them to the views. Check box
 * changes flow back through seven InverseBindingListeners into the model's day setters, and every
 * access to mDirtyFlags is synchronized on this.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDndCreateBindingImpl extends FragmentDndCreateBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression; slots 0 to 10 hold the views mapBindings finds by their binding tags, so these
     * start at 11.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 11 to 15 plus 0 to 10 make up the 16 slots the public constructor asks mapBindings
        // to fill.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.label_from, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.label_to, 12);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.separator, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_title_days, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_days, 15);
    }

    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    // listeners
    private androidx.databinding.InverseBindingListener mondayListener = new androidx.databinding.InverseBindingListener() {
        // Runs when firstCheckBox's checked state changes once setListeners has attached it, and
        // copies that state into the model's Friday flag, the same flag executeBindings shows in
        // firstCheckBox.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isFridayActive()
            boolean firstCheckBoxIsChecked = firstCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            // The model is read at each call, so a model set after the listeners were attached
            // still receives the change; with no model the box keeps its new state and nothing is
            // stored.
            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setFridayActive(((firstCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener tuesdayListener = new androidx.databinding.InverseBindingListener() {
        // secondCheckBox writes the Monday flag, which executeBindings shows in the same box.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isMondayActive()
            boolean secondCheckBoxIsChecked = secondCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setMondayActive(((secondCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener wednesdayListener = new androidx.databinding.InverseBindingListener() {
        // thirdCheckBox writes the Saturday flag, matching the value executeBindings puts into it.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isSaturdayActive()
            boolean thirdCheckBoxIsChecked = thirdCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setSaturdayActive(((thirdCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener thursdayListener = new androidx.databinding.InverseBindingListener() {
        // fourthCheckBox writes the Sunday flag, matching the value executeBindings puts into it.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isSundayActive()
            boolean fourthCheckBoxIsChecked = fourthCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setSundayActive(((fourthCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener fridayListener = new androidx.databinding.InverseBindingListener() {
        // fifthCheckBox writes the Thursday flag, matching the value executeBindings puts into it.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isThursdayActive()
            boolean fifthCheckBoxIsChecked = fifthCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setThursdayActive(((fifthCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener saturdayListener = new androidx.databinding.InverseBindingListener() {
        // sixthCheckBox writes the Tuesday flag, matching the value executeBindings puts into it.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isTuesdayActive()
            boolean sixthCheckBoxIsChecked = sixthCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setTuesdayActive(((sixthCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener sundayListener = new androidx.databinding.InverseBindingListener() {
        // seventhCheckBox writes the Wednesday flag, matching the value executeBindings puts into
        // it.
        @Override
        public void onChange() {
            // Inverse of mUiModel.isWednesdayActive()
            boolean seventhCheckBoxIsChecked = seventhCheckBox.isChecked();
            // mUiModel
            de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = FragmentDndCreateBindingImpl.this.mUiModel;
            // mUiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (mUiModel) != (null);
            if (uiModelJavaLangObjectNull) {

                mUiModel.setWednesdayActive(((seventhCheckBoxIsChecked) ? (true) : (false)));
            }
        }
    };
    // bit 0: mUiModel, bit 1: mHandler, bits 2-15: mUiModel properties, bit 16: full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 16-slot array, placing tagged views by tag index and
     * the views listed in sViewsWithIds at slots 11 to 15.
     */
    public FragmentDndCreateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * The 1 passed to super is the number of observed local fields. Only slot 0 (mUiModel) is
     * observed, which is why onFieldChange only handles case 0.
     */
    private FragmentDndCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the view at a fixed slot, so the slot numbers here, in sViewsWithIds and
        // in the layout tags must agree; a view of the wrong type throws ClassCastException during
        // construction.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (com.google.android.material.checkbox.MaterialCheckBox) bindings[8], (com.google.android.material.checkbox.MaterialCheckBox) bindings[4], (com.google.android.material.checkbox.MaterialCheckBox) bindings[9], (com.google.android.material.checkbox.MaterialCheckBox) bindings[10], (com.google.android.material.checkbox.MaterialCheckBox) bindings[7], (com.google.android.material.checkbox.MaterialCheckBox) bindings[5], (com.google.android.material.checkbox.MaterialCheckBox) bindings[6], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12], (android.widget.LinearLayout) bindings[15], (android.view.View) bindings[13], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[14]
        );
        // Clearing the tags removes the markers mapBindings matched on; the views found by id in
        // sViewsWithIds are not touched here.
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.firstCheckBox.setTag(null);
        this.secondCheckBox.setTag(null);
        this.thirdCheckBox.setTag(null);
        this.fourthCheckBox.setTag(null);
        this.fifthCheckBox.setTag(null);
        this.sixthCheckBox.setTag(null);
        this.seventhCheckBox.setTag(null);
        // Slot 0 is the root ScrollView, kept in this class's own field.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstFooterText.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Replaces the initial -1 flags with the single full-rebind bit, so the first
        // executeBindings sets every text, check state, visibility and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough: every mask tested in executeBindings contains 0x10000,
            // so bit 16 alone makes every branch run.
            mDirtyFlags = 0x10000L;
        }
        // Schedules executeBindings rather than running it now, so several setter calls before the
        // next pass share one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one from a model change that has not yet
            // been bound; there are no included bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning true tells the base class that the change affects this layout so it requests a
     * rebind; each branch ORs in only the bits whose views read that property.
     */
    private boolean onModelChanged(de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel Model, int fieldId) {
        // A change to all properties marks bit 0. Every mUiModel mask in executeBindings contains
        // bit 0, so all model-driven views refresh.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 457) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 462) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 166) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 172) {
            synchronized (this) {
                mDirtyFlags |= 0x30L;
            }
            return true;
        } else if (fieldId == 174) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 119) {
            synchronized (this) {
                mDirtyFlags |= 0x1fc0L;
            }
            return true;
        } else if (fieldId == 337) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 510) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 538) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 496) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 219) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 410) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 483) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // An id not listed here sets no bits and returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, the mUiModel set in setUiModel.
        switch (localFieldId) {
            case 0:
                // Slot 0 only ever holds what setUiModel registered, so the object is a
                // DoNotDisturbUIModel.
                return onModelChanged((de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel UiModel) {
        // Moves the slot-0 observer from the previous model to this one, or just removes it when
        // UiModel is null, so property changes on a replaced model no longer reach onModelChanged.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            // Bit 0 is in every model mask, so all model-bound views re-read from the new model;
            // bit 1 and the handler listeners are left alone.
            mDirtyFlags |= 0x1L;
        }
        // The id 336 must match the one setVariable checks for mUiModel. The same applies to 11 for
        // mHandler.
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment.DnDActionHandler Handler) {
        // The handler is not observed, so the listeners it returns are read only after this setter
        // marks bit 1 or after a full rebind.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than 336 and 11, telling the caller this layout has no
        // such variable; a matching id carrying an object of another type throws
        // ClassCastException in the cast.
        boolean variableSet = true;
        if (336 == variableId) {
            setUiModel((de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel) variable);
        } else if (11 == variableId) {
            setHandler((de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment.DnDActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so bits a setter adds during the rest
        // of this pass land in the fresh mDirtyFlags and trigger a later pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        boolean tuesdayActive = false;
        // When mUiModel is null the reads below are skipped and these defaults reach the views:
        // unchecked boxes, null texts and labelVisibility 0, which is View.VISIBLE.
        boolean fridayActive = false;
        boolean thursdayActive = false;
        boolean sundayActive = false;
        boolean saturdayActive = false;
        java.lang.String label = null;
        boolean mondayActive = false;
        int labelVisibility = 0;
        boolean wednesdayActive = false;
        java.lang.String startTimeText = null;
        java.lang.String endTimeText = null;
        // Copying the fields into finals makes the whole pass use one model and one handler even
        // if a setter replaces them midway.
        final de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel = this.mUiModel;
        final de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment.DnDActionHandler mHandler = this.mHandler;
        android.view.View.OnClickListener handlerOnEndTimeCLickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnStartTimeClickAndroidViewViewOnClickListener = null;
    
        // 0x1fffd is every bit except bit 1. A mHandler-only change therefore skips all model
        // reads.
        if ((dirtyFlags & 0x1fffdL) != 0) {
    
    
            // Each read is gated by bit 0 (new model), bit 16 (full rebind) and the property's own
            // bit; for example, label uses 0x10011, so fieldId 172 setting bit 4 reaches it.
            if ((dirtyFlags & 0x10011L) != 0) {
    
                    // read mUiModel.label
                    if (mUiModel != null) {
                        label = mUiModel.getLabel();
                    }
            }
            if ((dirtyFlags & 0x18001L) != 0) {
    
                    // read mUiModel.days
                    if (mUiModel != null) {
                        mUiModel.getDays();
                    }
            }
            if ((dirtyFlags & 0x10081L) != 0) {
    
                    // read mUiModel.tuesdayActive
                    if (mUiModel != null) {
                        tuesdayActive = mUiModel.isTuesdayActive();
                    }
            }
            if ((dirtyFlags & 0x10801L) != 0) {
    
                    // read mUiModel.saturdayActive
                    if (mUiModel != null) {
                        saturdayActive = mUiModel.isSaturdayActive();
                    }
            }
            if ((dirtyFlags & 0x14001L) != 0) {
    
                    // read mUiModel.endTime
                    if (mUiModel != null) {
                        mUiModel.getEndTime();
                    }
            }
            if ((dirtyFlags & 0x10009L) != 0) {
    
                    // read mUiModel.endTimeText
                    if (mUiModel != null) {
                        endTimeText = mUiModel.getEndTimeText();
                    }
            }
            if ((dirtyFlags & 0x10101L) != 0) {
    
                    // read mUiModel.wednesdayActive
                    if (mUiModel != null) {
                        wednesdayActive = mUiModel.isWednesdayActive();
                    }
            }
            if ((dirtyFlags & 0x10201L) != 0) {
    
                    // read mUiModel.thursdayActive
                    if (mUiModel != null) {
                        thursdayActive = mUiModel.isThursdayActive();
                    }
            }
            if ((dirtyFlags & 0x11001L) != 0) {
    
                    // read mUiModel.sundayActive
                    if (mUiModel != null) {
                        sundayActive = mUiModel.isSundayActive();
                    }
            }
            if ((dirtyFlags & 0x10021L) != 0) {
    
                    // read mUiModel.labelVisibility
                    if (mUiModel != null) {
                        labelVisibility = mUiModel.getLabelVisibility();
                    }
            }
            if ((dirtyFlags & 0x10401L) != 0) {
    
                    // read mUiModel.fridayActive
                    if (mUiModel != null) {
                        fridayActive = mUiModel.isFridayActive();
                    }
            }
            if ((dirtyFlags & 0x10041L) != 0) {
    
                    // read mUiModel.mondayActive
                    if (mUiModel != null) {
                        mondayActive = mUiModel.isMondayActive();
                    }
            }
            // The read masks match the write masks below, so a value is read only in a pass that
            // also writes it to its view.
            if ((dirtyFlags & 0x10005L) != 0) {
    
                    // read mUiModel.startTimeText
                    if (mUiModel != null) {
                        startTimeText = mUiModel.getStartTimeText();
                    }
            }
            if ((dirtyFlags & 0x12001L) != 0) {
    
                    // read mUiModel.startTime
                    if (mUiModel != null) {
                        mUiModel.getStartTime();
                    }
            }
        }
        // The mHandler's listeners are read only when the mHandler is replaced or on a full rebind.
        // A null mHandler leaves both listeners null, which clears the click actions on the two
        // text views.
        if ((dirtyFlags & 0x10002L) != 0) {
    
            if (mHandler != null) {
                // read mHandler.endClickListener
                handlerOnEndTimeCLickAndroidViewViewOnClickListener = mHandler.getEndClickListener();
                // read mHandler.startClickListener
                handlerOnStartTimeClickAndroidViewViewOnClickListener = mHandler.getStartClickListener();
            }
        }
        // This uses the same mask as the read block above, so the click listeners are written
        // exactly when they were read, and null when there is no handler.
        if ((dirtyFlags & 0x10002L) != 0) {
    
            this.titleText.setOnClickListener(handlerOnStartTimeClickAndroidViewViewOnClickListener);
            this.descriptionText.setOnClickListener(handlerOnEndTimeCLickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
    
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one, so an unchanged re-read does not reset the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, startTimeText);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
    
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, endTimeText);
        }
        if ((dirtyFlags & 0x10401L) != 0) {
    
            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the state
            // differs, so pushing back a value an inverse listener has just stored does not fire
            // that listener again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, fridayActive);
        }
        // The inverse listeners are attached only once per full rebind. They are not tied to
        // mUiModel changes because they read the current mUiModel field when they fire.
        if ((dirtyFlags & 0x10000L) != 0) {
    
            // The null OnCheckedChangeListener means no extra callback is chained; the adapter
            // still installs its own listener, which calls the given InverseBindingListener on
            // every check change.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, mondayListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, tuesdayListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thirdCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, wednesdayListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fourthCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, thursdayListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fifthCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, fridayListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sixthCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, saturdayListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.seventhCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, sundayListener);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
    
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, mondayActive);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
    
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thirdCheckBox, saturdayActive);
        }
        if ((dirtyFlags & 0x11001L) != 0) {
    
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fourthCheckBox, sundayActive);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
    
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fifthCheckBox, thursdayActive);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
    
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sixthCheckBox, tuesdayActive);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
    
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.seventhCheckBox, wednesdayActive);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
    
            // Text and visibility have separate masks, so fieldId 174 alone updates only
            // setVisibility and leaves the footer text as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstFooterText, label);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
    
            // The int goes straight to setVisibility, so the model must supply a View visibility
            // constant such as VISIBLE, INVISIBLE or GONE.
            this.firstFooterText.setVisibility(labelVisibility);
        }
    }
}
