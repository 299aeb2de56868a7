/*
 * Binds two switches of a header row to a header model in both directions. Model values flow into
 * each switch's checked state and description, and user toggles flow back into the model through
 * the two inverse listeners. Changes are recorded as bits in mDirtyFlags by setHeaderModel, by
 * property callbacks routed through onFieldChange, or by invalidateAll. executeBindings later
 * takes and clears those bits and refreshes only the views they cover. The model has to arrive
 * through setHeaderModel or setVariable so that it is registered for change callbacks.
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

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public class RowNotificationSoundHeaderBindingImpl extends RowNotificationSoundHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Lists only views found by id, each with the slot the constructor reads it from (3, 4 and
        // 5).
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.container_top, 3);
        viewIdMap.put(R.id.divider_notification_enabled, 4);
        viewIdMap.put(R.id.tv_title_sounds, 5);
    }
    // listeners
    private InverseBindingListener notificationsEnabledListener = new InverseBindingListener() {
        // Pushes the first switch's checked state into the model. If no model is set, the toggle
        // is dropped.
        @Override
        public void onChange() {
            // Inverse of model.isNotificationsEnabled()
            boolean isNotificationsEnabled = firstSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            NotificationSoundHeaderModel model = headerModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {



                model.setNotificationsEnabled(((boolean) isNotificationsEnabled));
            }
        }
    };
    /**
     * Works like the listener above, but for the second switch and the model's sounds setting.
     */
    private InverseBindingListener soundsEnabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.isSoundsEnabled()
            boolean isSoundsEnabled = secondSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            NotificationSoundHeaderModel model = headerModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {



                model.setSoundsEnabled(((boolean) isSoundsEnabled));
            }
        }
    };
    // Dirty Flag
    private long mDirtyFlags;

    public RowNotificationSoundHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates six slots: 0 to 2 for the root and the two switches, located by their tags,
        // and 3 to 5 for the views listed in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private RowNotificationSoundHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, local field 0, which setHeaderModel fills with the
        // model.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (View) bindings[3]
            , (MaterialDivider) bindings[4]
            , (SCRowSwitch) bindings[1]
            , (SCRowSwitch) bindings[2]
            , (MaterialTextView) bindings[5]
            );
        // invalidateAll overwrites this -1 at once, leaving only bit 0x20 set.
        this.mDirtyFlags = -1L;
        // Clears the tags that located these views during mapping, now that the views are held in
        // fields.
        this.rootLayout.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any flag change until executeBindings has taken and cleared the
            // flags.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x20 is the full-refresh bit, and every mask in executeBindings contains it. The
            // other bits are 0x1 for the model being replaced, 0x2 and 0x4 for the first switch's
            // checked state and description, and 0x8 and 0x10 for the second switch's.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header model, is observed; any other id reports no change.
        switch (localFieldId) {
        case 0 :
            return onModelFieldChanged((NotificationSoundHeaderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to the dirty bits of the views that depend on it. Returning true
     * lets the base class schedule a rebind, and field id 0 marks the whole model. For example,
     * 544 sets 0x06: in executeBindings, 0x06 & 0x23 and 0x06 & 0x25 are non-zero, so the first
     * switch's state and description refresh, while 0x06 & 0x29 and 0x06 & 0x31 are zero, so the
     * second switch is left alone.
     */
    private boolean onModelFieldChanged(NotificationSoundHeaderModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            case 544: {
                synchronized(this) {
                    mDirtyFlags |= 0x06L;
                }
                return true;
            }
            // Sets only the description bit, so the first switch's checked state is not re-read.
            case 545: {
                synchronized(this) {
                    mDirtyFlags |= 0x04L;
                }
                return true;
            }
            case 852: {
                synchronized(this) {
                    mDirtyFlags |= 0x18L;
                }
                return true;
            }
            // Sets only the second description bit; the second switch's checked state is
            // untouched.
            case 853: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and is handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsNotificationsEnabled = false;
        int modelSoundsDescription = 0;
        int modelNotificationsDescription = 0;
        boolean modelIsSoundsEnabled = false;
        NotificationSoundHeaderModel model = headerModel;

        // 0x3f covers every bit. Reads fall back to false and 0 when no model is set, and those
        // defaults are still written to the switches.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {

                    // read model.isNotificationsEnabled()
                    modelIsNotificationsEnabled = (model != null) ? model.isNotificationsEnabled() : false;
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    // read model.getSoundsDescription()
                    modelSoundsDescription = (model != null) ? model.getSoundsDescription() : 0;
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    // read model.isSoundsEnabled()
                    modelIsSoundsEnabled = (model != null) ? model.isSoundsEnabled() : false;
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    // read model.getNotificationsDescription()
                    modelNotificationsDescription = (model != null) ? model.getNotificationsDescription() : 0;
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.firstSwitch.setChecked(modelIsNotificationsEnabled);
        }
        // Only the full-refresh bit attaches the listeners. They are set after construction or
        // invalidateAll, not on each model change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.firstSwitch.setCheckInverseBindingListener(notificationsEnabledListener);
            this.secondSwitch.setCheckInverseBindingListener(soundsEnabledListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.firstSwitch.setDescription(modelNotificationsDescription);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.secondSwitch.setChecked(modelIsSoundsEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.secondSwitch.setDescription(modelSoundsDescription);
        }
    }

    // setters
    @Override
    public void setHeaderModel(@Nullable NotificationSoundHeaderModel HeaderModel) {
        // Registers the new model as local field 0, replacing any previous registration, so that
        // its property callbacks reach onFieldChange.
        updateRegistration(0, HeaderModel);
        this.headerModel = HeaderModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new or null model refreshes both switches and both
            // descriptions.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same variable id that setVariable accepts.
        notifyPropertyChanged(515);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 515 is the only variable this row takes. A value of another type fails in the cast.
        switch(variableId) {
            case 515 : {
                setHeaderModel((NotificationSoundHeaderModel) variable);
                return true;
            }
        }
        return false;
    }

}
