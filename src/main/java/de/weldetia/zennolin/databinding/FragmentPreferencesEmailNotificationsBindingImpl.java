/*
 * Binds the email-notification preferences screen to an EmailSettingsFragment.UIModel, in both
 * directions. The model's push and email flags set the two switches, and its visibility values
 * show or hide the divider, the second switch and the description text. Model notifications,
 * setUiModel and invalidateAll set bits in mDirtyFlags. executeBindings clears those bits and
 * updates only the views tied to them. The switches' inverse listeners write user toggles back
 * into the model registered under local field 0.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentPreferencesEmailNotificationsBindingImpl extends FragmentPreferencesEmailNotificationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();
    static {
        // Views that have an id but no binding expression are found by id and stored in slots 5 to
        // 7 of the bindings array. Slots 0 to 4 hold the root and the bound views.
        viewIdToIndex.put(R.id.container, 5);
        viewIdToIndex.put(R.id.bg_top, 6);
        viewIdToIndex.put(R.id.bg_bottom, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    // listeners
    private InverseBindingListener pushListener = new InverseBindingListener() {
        // Copies the first switch's state into the model's push flag when the user toggles it.
        // With no model set, the change is dropped.
        @Override
        public void onChange() {
            boolean checked = firstSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel uiModel = FragmentPreferencesEmailNotificationsBindingImpl.this.uiModel;

            if ((uiModel != null)) {
                uiModel.setPushEnabled(checked);
            }
        }
    };
    /**
     * Same as the first listener, but for the second switch and the model's email flag.
     */
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = secondSwitch.isChecked();
            // localize variables for thread safety
            de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel uiModel = FragmentPreferencesEmailNotificationsBindingImpl.this.uiModel;

            if ((uiModel != null)) {
                uiModel.setEmailEnabled(checked);
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x20
     * before any binding pass reads it.
     */
    private long mDirtyFlags = -1L;
    public FragmentPreferencesEmailNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 8 slots, which covers the highest index, 7, used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdToIndex));
    }
    private FragmentPreferencesEmailNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the one observable slot that setUiModel registers the
        // model in. The casts are positional against the superclass constructor: slot 1 becomes
        // firstSwitch, slot 2 divider, slot 3 secondSwitch and slot 4 descriptionText.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.divider.MaterialDivider) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[1]
            , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[3]
            );
        this.divider.setTag(null);
        this.descriptionText.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 0x20, which also installs the inverse listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs. 0x20 alone is enough because every read mask in
            // executeBindings (0x31, 0x25, 0x29, 0x23) includes it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered UIModel, is observed. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel) object, fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeUiModel(de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel UiModel, int fieldId) {
        // Field id 0 means the whole model changed, and bit 0x1 is in every read mask, so
        // everything is refetched. Each other accepted id sets one bit that feeds one view group:
        // 0x2 the push switch (0x23), 0x4 the email visibility (0x25), 0x8 the email switch (0x29)
        // and 0x10 the description (0x31). Unknown ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 344) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 535) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 244) {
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
        // Only variable id 826 is accepted. Any other id returns false, so the caller knows it was
        // not handled here.
        if (826 == variableId) {
            setUiModel((de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel UiModel) {
        // Re-points the observer in local field 0 to the new model before the field is stored.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            // Bit 0x1 refreshes every bound value on the next pass, but not the listeners, which
            // stay installed from the first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(826);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a notification that arrives mid-pass
        // sets fresh bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment.UIModel uiModel = this.uiModel;
        // These defaults are used when the model is null: switches unchecked, and visibility 0,
        // which is View.VISIBLE.
        boolean pushEnabled = false;
        int descriptionVisible = 0;
        int emailVisibility = 0;
        boolean emailEnabled = false;

        // 0x3f is the union of all six bits, so it gates every model read.
        if ((dirtyFlags & 0x3fL) != 0) {
                // Example: field id 244 sets 0x10. Since 0x10 & 0x31 is nonzero, only the
                // description visibility is read and applied, because 0x10 & 0x25, 0x29 and 0x23
                // are all zero.
                if ((dirtyFlags & 0x31L) != 0 && uiModel != null) {
                    descriptionVisible = uiModel.getDescriptionVisibility();
                }
                if ((dirtyFlags & 0x25L) != 0 && uiModel != null) {
                    emailVisibility = uiModel.getEmailVisibility();
                }
                if ((dirtyFlags & 0x29L) != 0 && uiModel != null) {
                    emailEnabled = uiModel.isEmailEnabled();
                }
                if ((dirtyFlags & 0x23L) != 0 && uiModel != null) {
                    pushEnabled = uiModel.isPushEnabled();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.divider.setVisibility(emailVisibility);
            this.secondSwitch.setVisibility(emailVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.descriptionText.setVisibility(descriptionVisible);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.firstSwitch.setChecked(pushEnabled);
        }
        // Runs only on the pass after invalidateAll. Later passes keep the same listener objects.
        if ((dirtyFlags & 0x20L) != 0) {
            this.firstSwitch.setCheckInverseBindingListener(pushListener);
            this.secondSwitch.setCheckInverseBindingListener(emailListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.secondSwitch.setChecked(emailEnabled);
        }
    }
}
