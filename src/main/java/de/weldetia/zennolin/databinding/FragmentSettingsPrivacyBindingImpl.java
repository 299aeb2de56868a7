/*
 * Binds the privacy-settings screen to a PrivacySettingsFragment.UIModel. setUiModel and the
 * model's property events set bits in mDirtyFlags, and executeBindings reads only the getters
 * behind the set bits before updating the matching switch or title. Four listeners write each
 * switch's new state back into whichever model is current. A full refresh (bit 0x40) is the only
 * path that attaches those listeners.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;

public class FragmentSettingsPrivacyBindingImpl extends FragmentSettingsPrivacyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The scroll container, two titles and two dividers are found by id in slots 6 to 10; the
        // four switches and the second title are found through their layout tags in slots 1 to 5.
        sViewsWithIds.put(R.id.content_container, 6);
        sViewsWithIds.put(R.id.tv_title_account, 7);
        sViewsWithIds.put(R.id.dividerAccount, 8);
        sViewsWithIds.put(R.id.tv_title_messages, 9);
        sViewsWithIds.put(R.id.dividerMessages, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootView;

    public FragmentSettingsPrivacyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: root at 0, the five bound views at 1 to 5, and the id-only views at 6 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsPrivacyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first switch comes from slot 5 and the others from slots 1 to 3, so field names do
        // not follow slot order.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[5]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[1]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.switchFirst.setTag(null);
        this.switchSecond.setTag(null);
        this.switchThird.setTag(null);
        this.switchFourth.setTag(null);
        // The second title carries a binding (its visibility), which is why its tag is cleared
        // along with the switches.
        this.titleSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 matches every mask in executeBindings, so the next pass reads every getter
                // and attaches all four listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 514 selects the UI model; any other id reports false and changes nothing.
        if (514 == variableId) {
            setUiModel((de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment.UIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment.UIModel UiModel) {
        // Slot 0 moves its observer to the new model; bit 0x1 then refreshes every view on the
        // next pass.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment.UIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Example: fieldId 445 sets 0x4, which matches the 0x7f and 0x45 masks, so the next pass reads
     * only lastSeenEnabled and re-checks only the third switch.
     */
    private boolean onChangeUiModel(de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment.UIModel UiModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 444) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 445) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 424) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 423) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 486) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps bits set during this pass for the following one.
            mDirtyFlags = 0;
        }
        PrivacySettingsFragment.UIModel uiModel = this.uiModel;
        boolean usageStatisticsEnabled = false;
        boolean lastSeenEnabled = false;
        int usageStatisticsVisibility = 0;
        int secondTitleVisibility = 0;
        boolean onlineStatusEnabled = false;
        boolean openFileEnabled = false;
        boolean openFileSwitchEnabled = false;

        // 0x7f covers every bit, so any pending change enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x45L) != 0 && uiModel != null) {
                lastSeenEnabled = uiModel.getLastSeenEnabled();
            }
            // The two visibility values have no bit of their own, so only a new model, a
            // whole-model event (fieldId 0) or a full refresh updates them.
            if ((dirtyFlags & 0x41L) != 0 && uiModel != null) {
                secondTitleVisibility = uiModel.getSecondTitleVisibility();
                usageStatisticsVisibility = uiModel.getUsageStatisticsVisibility();
            }
            if ((dirtyFlags & 0x43L) != 0 && uiModel != null) {
                onlineStatusEnabled = uiModel.getOnlineStatusEnabled();
            }
            // A null model leaves every value at false or 0, and those defaults are what the
            // switches and title receive.
            if ((dirtyFlags & 0x51L) != 0 && uiModel != null) {
                openFileEnabled = uiModel.getOpenFileEnabled();
            }
            if ((dirtyFlags & 0x61L) != 0 && uiModel != null) {
                usageStatisticsEnabled = uiModel.getUsageStatisticsEnabled();
            }
            if ((dirtyFlags & 0x49L) != 0 && uiModel != null) {
                openFileSwitchEnabled = uiModel.getOpenFileSwitchEnabled();
            }
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.switchFirst.setVisibility(usageStatisticsVisibility);
            this.titleSecond.setVisibility(secondTitleVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.switchFirst.setChecked(usageStatisticsEnabled);
        }
        // Listeners are attached only on a full refresh; each reads the current model when it
        // fires, so a later setUiModel does not need to attach them again.
        if ((dirtyFlags & 0x40L) != 0) {
            this.switchFirst.setCheckedChangeListener(firstSwitchListener);
            this.switchSecond.setCheckedChangeListener(secondSwitchListener);
            this.switchThird.setCheckedChangeListener(thirdSwitchListener);
            this.switchFourth.setCheckedChangeListener(fourthSwitchListener);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.switchSecond.setChecked(onlineStatusEnabled);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.switchThird.setChecked(lastSeenEnabled);
        }
        // The fourth switch's enabled and checked states have separate bits, so either can change
        // without touching the other.
        if ((dirtyFlags & 0x49L) != 0) {
            this.switchFourth.setEnabled(openFileSwitchEnabled);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.switchFourth.setChecked(openFileEnabled);
        }
    }
    private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.usageStatisticsEnabled
            //         is uiModel.setUsageStatisticsEnabled((boolean) checked)
            boolean checked = switchFirst.isChecked();
            // The model is looked up at toggle time; with none set, the new state is not stored
            // anywhere.
            PrivacySettingsFragment.UIModel uiModel = FragmentSettingsPrivacyBindingImpl.this.uiModel;
            boolean uiModelNotNull = false;


            uiModelNotNull = (uiModel) != (null);
            if (uiModelNotNull) {




                uiModel.setUsageStatisticsEnabled(((boolean) (checked)));
            }
        }
    };
    /**
     * Writes the second switch's state into onlineStatusEnabled of the current model, or does
     * nothing if no model is set.
     */
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.onlineStatusEnabled
            //         is uiModel.setOnlineStatusEnabled((boolean) checked)
            boolean checked = switchSecond.isChecked();
            PrivacySettingsFragment.UIModel uiModel = FragmentSettingsPrivacyBindingImpl.this.uiModel;
            boolean uiModelNotNull = false;


            uiModelNotNull = (uiModel) != (null);
            if (uiModelNotNull) {




                uiModel.setOnlineStatusEnabled(((boolean) (checked)));
            }
        }
    };
    /**
     * Writes the third switch's state into lastSeenEnabled of the current model, or does nothing
     * if no model is set.
     */
    private InverseBindingListener thirdSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.lastSeenEnabled
            //         is uiModel.setLastSeenEnabled((boolean) checked)
            boolean checked = switchThird.isChecked();
            boolean uiModelNotNull = false;
            PrivacySettingsFragment.UIModel uiModel = FragmentSettingsPrivacyBindingImpl.this.uiModel;


            uiModelNotNull = (uiModel) != (null);
            if (uiModelNotNull) {




                uiModel.setLastSeenEnabled(((boolean) (checked)));
            }
        }
    };
    /**
     * Writes the fourth switch's checked state into openFileEnabled; its enabled state is one-way
     * and is never written back.
     */
    private InverseBindingListener fourthSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.openFileEnabled
            //         is uiModel.setOpenFileEnabled((boolean) checked)
            boolean checked = switchFourth.isChecked();
            boolean uiModelNotNull = false;
            PrivacySettingsFragment.UIModel uiModel = FragmentSettingsPrivacyBindingImpl.this.uiModel;


            uiModelNotNull = (uiModel) != (null);
            if (uiModelNotNull) {




                uiModel.setOpenFileEnabled(((boolean) (checked)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): uiModel.onlineStatusEnabled
        flag 2 (0x4L): uiModel.lastSeenEnabled
        flag 3 (0x8L): uiModel.openFileSwitchEnabled
        flag 4 (0x10L): uiModel.openFileEnabled
        flag 5 (0x20L): uiModel.usageStatisticsEnabled
    flag mapping end*/
}
