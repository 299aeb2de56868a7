/*
 * Binds the general notification preferences screen to a NotificationSettingsGeneralUIModel. The
 * five switches take their checked states from the model and write user toggles back through
 * inverse listeners. The model also supplies the second switch's enabled state, the click
 * listeners of two rows, and the visibility and description of the third and fifth switches. Model
 * notifications, setModel and invalidateAll set bits in mDirtyFlags, and executeBindings consumes
 * them, updating only the views tied to each bit. One OnClickListenerImpl is created lazily and
 * retargeted at the current model on each pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentPreferencesNotificationsBindingImpl extends FragmentPreferencesNotificationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();
    static {
        // Views with ids but no binding expressions fill slots 10 to 16. Slots 0 to 9 are the root
        // and the bound views, which is why mapBindings is asked for 17 slots.
        viewIdToIndex.put(R.id.container, 10);
        viewIdToIndex.put(R.id.tv_title_general, 11);
        viewIdToIndex.put(R.id.container_general, 12);
        viewIdToIndex.put(R.id.divider_dnd, 13);
        viewIdToIndex.put(R.id.divider_notifications, 14);
        viewIdToIndex.put(R.id.divider_notifications_censor, 15);
        viewIdToIndex.put(R.id.divider_notifications_in_app, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    // listeners
    private OnClickListenerImpl clickListener;
    /**
     * Writes the first switch's state into the model on a user toggle, and a null model drops the
     * change. The other four listeners do the same for their own switches.
     */
    private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = firstSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = mModel;

            if ((model != null)) {
                model.setFirstSwitchChecked(checked);
            }
        }
    };
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = secondSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = mModel;

            if ((model != null)) {
                model.setSecondSwitchChecked(checked);
            }
        }
    };
    private InverseBindingListener thirdSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = thirdSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = mModel;

            if ((model != null)) {
                model.setThirdSwitchChecked(checked);
            }
        }
    };
    private InverseBindingListener fourthSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = fourthSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = mModel;

            if ((model != null)) {
                model.setFourthSwitchChecked(checked);
            }
        }
    };
    private InverseBindingListener fifthSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = fifthSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = mModel;

            if ((model != null)) {
                model.setFifthSwitchChecked(checked);
            }
        }
    };

    /**
     * Starts with all bits set, then is replaced by 0x20 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public FragmentPreferencesNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdToIndex));
    }
    private FragmentPreferencesNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are positional and do not follow field order. Slot 6 goes to dividerSound,
        // slot 8 to dividerSwitches, slot 5 to thirdSwitch and slot 4 to fourthSwitch, so a change
        // here must be matched in the superclass parameters.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.view.View) bindings[12]
            , (com.google.android.material.divider.MaterialDivider) bindings[13]
            , (com.google.android.material.divider.MaterialDivider) bindings[14]
            , (com.google.android.material.divider.MaterialDivider) bindings[15]
            , (com.google.android.material.divider.MaterialDivider) bindings[6]
            , (com.google.android.material.divider.MaterialDivider) bindings[16]
            , (com.google.android.material.divider.MaterialDivider) bindings[8]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[1]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[2]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[3]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[9]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[5]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[4]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            );
        this.dividerSound.setTag(null);
        this.dividerSwitches.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.dndRow.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.iconRow.setTag(null);
        this.thirdSwitch.setTag(null);
        this.fourthSwitch.setTag(null);
        this.fifthSwitch.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which installs the inverse listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone is enough because every read mask in executeBindings includes it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered by setModel, and nothing else is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel) object, fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeModel(de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel Model, int fieldId) {
        // Id 0 means a whole-model change, and bit 0x1 lies in every read mask, so all values are
        // refetched. The other ids set one bit each: 0x2 third visibility (0x23), 0x4 third
        // description (0x25), 0x8 fifth visibility (0x29), 0x10 fifth description (0x31). Checked
        // states, the enabled state and the listeners only refresh on bit 0x1 or 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 844) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 345) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 845) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 742) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 706 is handled. Any other id returns false.
        if (706 == variableId) {
            setModel((de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel Model) {
        // Re-points the observer in local field 0 to the new model before storing it.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable accepts, so observers of this binding learn the
        // variable changed.
        notifyPropertyChanged(706);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means notifications that arrive during the
        // pass set fresh bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = mModel;
        // These defaults apply when the model is null: switches unchecked, the second switch
        // disabled, no click listeners, description 0 and visibility 0 (View.VISIBLE).
        OnClickListenerImpl iconRowClickListener = null;
        boolean fourthChecked = false;
        boolean secondChecked = false;
        boolean secondEnabled = false;
        boolean thirdChecked = false;
        android.view.View.OnClickListener dndRowClickListener = null;
        boolean firstChecked = false;
        boolean fifthChecked = false;
        int thirdDescription = 0;
        int fifthDescription = 0;
        int fifthVisibility = 0;
        int thirdVisibility = 0;

        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: after setModel, dirty is 0x1. Since 0x1 & 0x21 is nonzero, this block reads
            // every checked state, the enabled state and both listeners in one go. The masks below
            // also match, so every bound view is updated.
            if ((dirtyFlags & 0x21L) != 0 && model != null) {
                fourthChecked = model.isFourthSwitchChecked();
                // The model is non-null inside this block, so setValue returns the shared listener
                // itself. With a null model, iconRowClickListener stays null and the row's
                // listener is cleared.
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                }
                iconRowClickListener = clickListener.setValue(model);
                secondChecked = model.isSecondSwitchChecked();
                secondEnabled = model.isSecondSwitchEnabled();
                thirdChecked = model.isThirdSwitchChecked();
                dndRowClickListener = model.getDndRowClickListener();
                firstChecked = model.isFirstSwitchChecked();
                fifthChecked = model.isFifthSwitchChecked();
            }
            if ((dirtyFlags & 0x25L) != 0 && model != null) {
                thirdDescription = model.getThirdSwitchDescription();
            }
            if ((dirtyFlags & 0x31L) != 0 && model != null) {
                fifthDescription = model.getFifthSwitchDescription();
            }
            if ((dirtyFlags & 0x29L) != 0 && model != null) {
                fifthVisibility = model.getFifthSwitchVisibility();
            }
            // Example: field id 844 sets 0x2. Since 0x2 & 0x23 is nonzero while 0x2 & 0x21, 0x25,
            // 0x29 and 0x31 are zero, only the third visibility is read and applied.
            if ((dirtyFlags & 0x23L) != 0 && model != null) {
                thirdVisibility = model.getThirdSwitchVisibility();
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // dividerSound is shown and hidden together with the third switch.
            this.dividerSound.setVisibility(thirdVisibility);
            this.thirdSwitch.setVisibility(thirdVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // dividerSwitches likewise follows the fifth switch's visibility.
            this.dividerSwitches.setVisibility(fifthVisibility);
            this.fifthSwitch.setVisibility(fifthVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // These eight updates share mask 0x21, so they run only when bit 0x1 or 0x20 is set.
            this.dndRow.setOnClickListener(dndRowClickListener);
            this.firstSwitch.setChecked(firstChecked);
            this.secondSwitch.setChecked(secondChecked);
            this.secondSwitch.setEnabled(secondEnabled);
            this.iconRow.setOnClickListener(iconRowClickListener);
            this.thirdSwitch.setChecked(thirdChecked);
            this.fourthSwitch.setChecked(fourthChecked);
            this.fifthSwitch.setChecked(fifthChecked);
        }
        // Runs only on the pass after invalidateAll. Later passes keep the same listener objects.
        if ((dirtyFlags & 0x20L) != 0) {
            this.firstSwitch.setCheckInverseBindingListener(firstSwitchListener);
            this.secondSwitch.setCheckInverseBindingListener(secondSwitchListener);
            this.thirdSwitch.setCheckInverseBindingListener(thirdSwitchListener);
            this.fourthSwitch.setCheckInverseBindingListener(fourthSwitchListener);
            this.fifthSwitch.setCheckInverseBindingListener(fifthSwitchListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Receives 0 when the model is null.
            this.thirdSwitch.setDescription(thirdDescription);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.fifthSwitch.setDescription(fifthDescription);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. It is replaced on each pass that calls setValue,
         * which also retargets the instance already installed on iconRow.
         */
        private de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel value;
        public OnClickListenerImpl setValue(de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the view's listener instead of
            // installing this one.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the current model.
            this.value.onIconRowClick(arg0);
        }
    }
}
