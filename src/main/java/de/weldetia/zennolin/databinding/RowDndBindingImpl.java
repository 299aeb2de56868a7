/*
 * Keeps one do-not-disturb row's switch in step with its UI model in both directions. Setters and
 * model callbacks OR bits into mDirtyFlags and request a rebind; executeBindings later takes a
 * snapshot of the bits, clears them and updates only the switch properties those bits cover. The
 * switch's checked-change listener, attached on a full pass, writes the switch state back into the
 * model. After construction every read and write of mDirtyFlags happens under a lock on this
 * object.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;

public class RowDndBindingImpl extends RowDndBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // There are no included layouts and no id-based lookups, so mapBindings needs neither
        // table to find the two views.
        includedLayouts = null;
        viewIdMap = null;
    }

    /**
     * This is the reverse direction of the two-way binding. It copies the switch's checked state
     * into the current model and does nothing while no model is set, so a toggle made before
     * setModel is recorded nowhere.
     */
    private InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchValue = notificationSwitch.isChecked();
            DoNotDisturbAdapter.DoNotDisturbUIModel model = dndModel;
            if (model != null) {
                model.setActive(switchValue);
            }
        }
    };
    /**
     * Bit 0x1 means the whole model changed, 0x2 means model field 418 changed, and 0x4 means a
     * full rebind. The constructor's invalidateAll replaces this starting -1 with 0x4.
     */
    private long mDirtyFlags = -1L;

    public RowDndBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Collects two views into an array: index 0 is the root layout and index 1 the switch,
        // matching the casts below.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, includedLayouts, viewIdMap));
    }

    private RowDndBindingImpl(DataBindingComponent _bindingComponent, View _root,
                              Object[] _bindings) {
        // There is one observable slot, slot 0, which setModel fills with the model.
        super(_bindingComponent, _root, 1
                , (ConstraintLayout) _bindings[0]
                , (FullRowIconSubtextSwitch) _bindings[1]
        );
        // Clears the tags mapBindings used to find these views, then tags the root with this
        // binding and schedules the first full pass.
        this.rootLayout.setTag(null);
        this.notificationSwitch.setTag(null);


        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping other bits, because 0x4 alone already makes
            // executeBindings refresh every view and attach the switch listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the registered model, exists; a change reported for any other slot is
        // ignored.
        switch (localFieldId) {
            case 0:
                return markModelDirty(
                        (DoNotDisturbAdapter.DoNotDisturbUIModel) object, fieldId);
        }
        return false;
    }

    private boolean markModelDirty(DoNotDisturbAdapter.DoNotDisturbUIModel Model, int fieldId) {
        // Field id 0 reports that the model as a whole changed. Id 418 sets 0x2, which in
        // executeBindings refreshes only the switch's selected state. Any other id returns false,
        // so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 336 is the id that setModel announces. For any other id nothing is set, and false tells
        // the caller the variable does not belong to this binding.
        if (336 == variableId) {
            setModel((DoNotDisturbAdapter.DoNotDisturbUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable DoNotDisturbAdapter.DoNotDisturbUIModel Model) {
        // Moves the observation in slot 0 from the old model to the new one, so property changes
        // of a replaced model no longer mark this binding dirty.
        updateRegistration(0, Model);
        this.dndModel = Model;
        synchronized (this) {
            // Bit 0x1 passes both the 0x7 and 0x5 checks, so the next pass rereads title, subtext,
            // checked and selected but leaves the listener untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Dirty-Flags lokal übernehmen und zurücksetzen
        long dirty = 0;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so a bit set while the views are
            // being updated survives for the next pass instead of being lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isActive = false;
        boolean selected = false;
        String title = null;
        String subTitle = null;
        DoNotDisturbAdapter.DoNotDisturbUIModel model = dndModel;
        // Example: after a field-418 change dirty is 0x2. dirtyModel is nonzero but 0x2 & 0x5 is
        // 0, so only isSelected is read and the texts stay as they are.
        long dirtyModel = dirty & 0x7L;
        if (dirtyModel != 0) {
            // With a null model the locals keep false and null, so the switch is cleared and
            // unchecked rather than left showing the previous row's data.
            if ((((dirty & 0x5L) != 0)) && model != null) {
                title = model.getTitle(getRoot().getContext());
                subTitle = model.getSubText(getRoot().getContext());
                isActive = model.isActive();
            }
            if (model != null) {
                selected = model.isSelected();
            }
        }
        // Views setzen
        if (dirtyModel != 0) {
            this.notificationSwitch.setSelected(selected);
        }
        if ((dirty & 0x5L) != 0) {
            this.notificationSwitch.setChecked(isActive);
            this.notificationSwitch.setSubText(subTitle);
            this.notificationSwitch.setText(title);
        }
        // Only a full rebind attaches the listener, so it is set after construction or
        // invalidateAll, not on every model change.
        if ((dirty & 0x4L) != 0) {
            this.notificationSwitch.setCheckedChangeListener(switchListener);
        }
    }
}
