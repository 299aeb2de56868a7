/*
 * Pushes a settings model and a listener handler into a set of row views, updating only what
 * changed. Each setter or observed model property ORs its own bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears all bits at once and runs only the view updates
 * whose mask overlaps them. Bit 0x1 (model replaced or wholly changed) and 0x100 (invalidateAll)
 * are in every model mask, so either one refreshes every model-driven view, while 0x2 touches only
 * the listeners.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Binds the security preferences layout: the mUiModel drives checked, enabled, visibility and
 * subtext state, and the mHandler supplies every click and checked-change listener.
 */
public class FragmentPreferencesSecurityBindingImpl extends FragmentPreferencesSecurityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 6 to 9 of the bindings array, the views with no bound values; the
        // constructor reads slots 0 to 5 for the root and the five rows whose tags it clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 6);
        sViewsWithIds.put(R.id.tv_title_account, 7);
        sViewsWithIds.put(R.id.dividerAccount, 8);
        sViewsWithIds.put(R.id.tv_other, 9);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    /**
     * The bindings array gets 10 slots, covering every index used by sViewsWithIds and by the
     * private constructor.
     */
    public FragmentPreferencesSecurityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the mapped views to the base constructor in its parameter order, so these slot numbers
     * must agree with sViewsWithIds and the layout; a slot holding another view type fails at its
     * cast.
     */
    private FragmentPreferencesSecurityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the mUiModel, at local field 0, is observed for
        // property changes.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[8]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[3]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[5]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[4]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        // The root and the bound rows lose their layout tags once they are mapped, so the tags are
        // not left on the live views.
        this.firstButton.setTag(null);
        this.firstSwitch.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondButton.setTag(null);
        this.secondSwitch.setTag(null);
        this.thirdSwitch.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Every new binding starts fully dirty, so the first executeBindings pushes all model and
        // mHandler values into the views.
        invalidateAll();
    }

    /**
     * True from the moment a setter, a model change or invalidateAll sets a bit until
     * executeBindings snapshots and clears them; the read is locked like every write.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x100 is part of every mask in executeBindings, so any bits it
        // overwrites would be covered anyway.
        synchronized (this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, by setUiModel, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each observable property of the mUiModel to its own dirty bit so only the views that
     * read it are refreshed; fieldId 0 means the whole model changed and sets the same bit as
     * replacing it.
     */
    private boolean onModelChanged(de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel UIModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 278) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 279) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 265) {
            // Example: fieldId 265 sets 0x40; of the masks in executeBindings only 0x141 contains
            // it, so only autoLockEnabled is read again and only secondSwitch's checked state is
            // rewritten.
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 263) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Unknown property ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes the generic variable ids to the typed setters; any id other than 224 or 514
        // changes nothing and returns false, and a value of the wrong type for a known id fails at
        // its cast.
        boolean variableSet = true;
        if (224 == variableId) {
            setHandler((de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.Handler) variable);
        }
        else if (514 == variableId) {
            setUiModel((de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.Handler Handler) {
        // The handler is stored but not registered for observation, so changes inside it are seen
        // only when setHandler runs again.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 marks only the mHandler-driven listener blocks as dirty.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id that setVariable maps to the handler.
        notifyPropertyChanged(224);
        super.requestRebind();
    }
    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel UIModel) {
        // Registers the new model at local field 0 before storing it, replacing any earlier
        // registration so the previous model's property changes stop reaching onFieldChange.
        updateRegistration(0, UIModel);
        this.mUiModel = UIModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock and the pass works on the copy; a change
        // arriving mid-pass sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when mUiModel is null, so a dirty pass then unchecks the switches,
        // disables both buttons, clears the subtext and sets visibility 0, which is View.VISIBLE.
        boolean biometricEnabled = false;
        boolean pinLockEnabled = false;
        java.lang.String autoLockSummary = null;
        android.view.View.OnClickListener firstButtonAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener firstSwitchAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener secondButtonAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener secondSwitchAndroidViewViewOnClickListener = null;
        boolean autoLockEnabled = false;
        int biometricVisibility = 0;
        android.view.View.OnClickListener thirdSwitchAndroidViewViewOnClickListener = null;
        de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.Handler mHandler = this.mHandler;
        android.widget.CompoundButton.OnCheckedChangeListener secondSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel mUiModel = this.mUiModel;
        boolean featureEnabled = false;
        android.widget.CompoundButton.OnCheckedChangeListener firstSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        android.widget.CompoundButton.OnCheckedChangeListener thirdSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener = null;

        // Example: after setUiModel only 0x1 is set; 0x1 & 0x181 is nonzero, as it is for every
        // model mask, so all six model values are read.
        if ((dirtyFlags & 0x181L) != 0) {


                if (mUiModel != null) {
                    // read mUiModel.pinLockEnabled
                    pinLockEnabled = mUiModel.isPinLockEnabled();
                }
        }
        if ((dirtyFlags & 0x141L) != 0) {


                if (mUiModel != null) {
                    // read mUiModel.autoLockEnabled
                    autoLockEnabled = mUiModel.isAutoLockEnabled();
                }
        }
        if ((dirtyFlags & 0x105L) != 0) {


                if (mUiModel != null) {
                    // read mUiModel.biometricEnabled
                    biometricEnabled = mUiModel.isBiometricEnabled();
                }
        }
        if ((dirtyFlags & 0x111L) != 0) {


                if (mUiModel != null) {
                    // read mUiModel.autoLockSummary
                    autoLockSummary = mUiModel.getAutoLockSummary();
                }
        }
        if ((dirtyFlags & 0x121L) != 0) {


                if (mUiModel != null) {
                    // read mUiModel.biometricVisibility
                    biometricVisibility = mUiModel.getBiometricVisibility();
                }
        }
        if ((dirtyFlags & 0x109L) != 0) {


                if (mUiModel != null) {
                    // read mUiModel.featureEnabled
                    featureEnabled = mUiModel.isFeatureEnabled();
                }
        }
        // One value, biometricEnabled, drives three views: enabled state and text alpha of both
        // buttons, and thirdSwitch's checked state.
        if ((dirtyFlags & 0x105L) != 0) {
            de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel.bindTextAlpha(this.firstButton, biometricEnabled);
            this.firstButton.setEnabled(biometricEnabled);
            this.secondButton.setEnabled(biometricEnabled);
            de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment.UIModel.bindTextAlpha(this.secondButton, biometricEnabled);
            this.thirdSwitch.setChecked(biometricEnabled);
        }
        // Each handler getter is read once per pass; the next block applies the results under the
        // same mask.
        if ((dirtyFlags & 0x102L) != 0) {



                // With a null mHandler every listener is set to null, which removes the listeners
                // set earlier rather than keeping them.
                if (mHandler != null) {
                    // read mHandler::AutoLockSettingsListener
                    firstButtonAndroidViewViewOnClickListener = mHandler.getAutoLockSettingsListener();
                    // read mHandler::FeatureRowListener
                    firstSwitchAndroidViewViewOnClickListener = mHandler.getFeatureRowListener();
                    // read mHandler::PinRowListener
                    secondButtonAndroidViewViewOnClickListener = mHandler.getPinRowListener();
                    // read mHandler::AutoLockRowListener
                    secondSwitchAndroidViewViewOnClickListener = mHandler.getAutoLockRowListener();
                    // read mHandler::BiometricRowListener
                    thirdSwitchAndroidViewViewOnClickListener = mHandler.getBiometricRowListener();
                    // read mHandler::AutoLockCheckListener
                    secondSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener = mHandler.getAutoLockCheckListener();
                    // read mHandler::FeatureCheckListener
                    firstSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener = mHandler.getFeatureCheckListener();
                    // read mHandler::BiometricCheckListener
                    thirdSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener = mHandler.getBiometricCheckListener();
                }
        }
        // All three switches get both a click and a checked-change listener, the two buttons only
        // a click listener.
        if ((dirtyFlags & 0x102L) != 0) {
            this.firstButton.setOnClickListener(firstButtonAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(secondButtonAndroidViewViewOnClickListener);
            this.firstSwitch.setOnClickListener(firstSwitchAndroidViewViewOnClickListener);
            this.firstSwitch.setOnCheckedChangeListener(firstSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener);
            this.secondSwitch.setOnClickListener(secondSwitchAndroidViewViewOnClickListener);
            this.secondSwitch.setOnCheckedChangeListener(secondSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener);
            this.thirdSwitch.setOnClickListener(thirdSwitchAndroidViewViewOnClickListener);
            this.thirdSwitch.setOnCheckedChangeListener(thirdSwitchAndroidWidgetCompoundButtonOnCheckedChangeListener);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.firstButton.setSubText(autoLockSummary);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.firstSwitch.setChecked(pinLockEnabled);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.thirdSwitch.setVisibility(biometricVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.secondSwitch.setChecked(autoLockEnabled);
        }
        // thirdSwitch takes three model values under separate bits: checked from biometricEnabled,
        // visibility from biometricVisibility and enabled from featureEnabled, so each refreshes
        // without the others.
        if ((dirtyFlags & 0x109L) != 0) {
            this.thirdSwitch.setEnabled(featureEnabled);
        }
    }
}
