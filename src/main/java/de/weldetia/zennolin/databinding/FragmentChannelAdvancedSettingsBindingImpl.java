/*
 * Binds one switch in both directions to the model's showMembershipActivities value. Model
 * notifications pass through onFieldChange and handleModelChange into dirtyFlags, and
 * executeBindings copies the value onto the switch when one of its bits is set. The checked-change
 * listener, installed on the first full pass, writes user toggles back into the model. dirtyFlags
 * is shared by these paths and guarded by the instance lock.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chats.create.ChannelModifierUIModel;
import de.weldetia.zennolin.customs.views.SubtextSwitch;

public class FragmentChannelAdvancedSettingsBindingImpl extends FragmentChannelAdvancedSettingsBinding {

    /**
     * Reads the switch after a toggle and stores the state in the model; a toggle with no model
     * bound is dropped.
     */
    private InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchLibValue = advancedSwitch.isChecked();
            ChannelModifierUIModel modelModel = model;
            boolean modelJavaLangObjectNull = false;
            if ((modelModel != null)) {
                modelJavaLangObjectNull = true;
            }
            if (modelJavaLangObjectNull) {
                modelModel.setShowMembershipActivities(switchLibValue);
            }

        }
    };
    /**
     * Bit 0x1 marks a model swap, 0x2 the one property this layout reacts to, and 0x4 a full pass
     * that also installs the listener; the -1 start value is replaced by 0x4 in the constructor.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The content container is found by id and stored at index 2; the root is index 0 and the
        // switch index 1.
        viewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;
    public FragmentChannelAdvancedSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private FragmentChannelAdvancedSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (ScrollView) bindings[2],
                (SubtextSwitch) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        advancedSwitch.setTag(null);
        setRootTag(root);

        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone makes both blocks in executeBindings run, since 0x7 includes it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (336 == variableId) {
            setModel((ChannelModifierUIModel) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ChannelModifierUIModel model) {
        // Slot 0 receives the new model's notifications; the previous model in that slot stops
        // reporting to this binding.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return handleModelChange((ChannelModifierUIModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock, so changes arriving during the view update
        // wait for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChannelModifierUIModel model = this.model;
        boolean modelAdvanced = false;
        // Any of the three bits re-reads the value; with a null model the switch is set unchecked.
        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                modelAdvanced = model.getShowMembershipActivities();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.advancedSwitch.setChecked(modelAdvanced);
        }
        // On the first pass setChecked above runs before the listener is attached, so the initial
        // value from the model is not echoed back into it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.advancedSwitch.setCheckedChangeListener(switchListener);
        }
    }
    // marks the bindings that depend on the changed model property as dirty
    private boolean handleModelChange(ChannelModifierUIModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 441) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
