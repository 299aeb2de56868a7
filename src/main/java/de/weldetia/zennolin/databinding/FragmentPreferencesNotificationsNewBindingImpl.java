/*
 * Implements the notification preferences binding. It observes one model, copies its values into
 * five switches and two buttons, and writes switch changes back into the model. setModel registers
 * the model, sets dirty bit 0x1 and requests a rebind. Property changes from the model arrive in
 * onChangeModel, which sets one bit per known property. executeBindings then snapshots and clears
 * the bits and updates only the views whose mask overlaps them. Bit 0x20 is set only by
 * invalidateAll and triggers a full pass, which also attaches the five inverse listeners. Every
 * read and write of the bits happens under the instance lock.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;

public class FragmentPreferencesNotificationsNewBindingImpl extends FragmentPreferencesNotificationsNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // Only the scroll container (slot 8) and the title text (slot 9) are located by id. Slots
        // 0 to 7 hold the root and the seven bound views, whose tags the constructor clears.
        sparseViewIds.put(de.weldetia.zennolin.R.id.content_container, 8);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_title_general, 9);
    }
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Created on the first bind that has a model and reused after that. setValue points it at the
     * current model.
     */
    private OnClickListenerImpl clickListener;
    /**
     * Inverse binding for firstSwitch. It reads the new checked state and writes it into the
     * model, and does nothing while no model is set. The four listeners below follow the same
     * pattern.
     */
    private InverseBindingListener checkListener1 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.notificationOnState
            boolean checkListener1net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelNotificationOnState = firstSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = FragmentPreferencesNotificationsNewBindingImpl.this.mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setNotificationOnState(((boolean) (checkListener1net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelNotificationOnState)));
            }
        }
    };
    /**
     * Writes secondSwitch's checked state back as the message preview state.
     */
    private InverseBindingListener checkListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.messagePreviewState
            boolean checkListener2net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelMessagePreviewState = secondSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = FragmentPreferencesNotificationsNewBindingImpl.this.mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setMessagePreviewState(((boolean) (checkListener2net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelMessagePreviewState)));
            }
        }
    };
    /**
     * Writes thirdSwitch's checked state back as the login alert setting.
     */
    private InverseBindingListener checkListener3 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.showLoginAlerts
            boolean checkListener3net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelShowLoginAlerts = thirdSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = FragmentPreferencesNotificationsNewBindingImpl.this.mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setShowLoginAlerts(((boolean) (checkListener3net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelShowLoginAlerts)));
            }
        }
    };
    /**
     * fourthSwitch maps to the channel preview state.
     */
    private InverseBindingListener checkListener4 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.channelPreviewState
            boolean checkListener4net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelChannelPreviewState = fourthSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = FragmentPreferencesNotificationsNewBindingImpl.this.mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setChannelPreviewState(((boolean) (checkListener4net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelChannelPreviewState)));
            }
        }
    };
    /**
     * fifthSwitch maps to the magic socket state.
     */
    private InverseBindingListener checkListener5 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.magicSocketState
            boolean checkListener5net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelMagicSocketState = fifthSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = FragmentPreferencesNotificationsNewBindingImpl.this.mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setMagicSocketState(((boolean) (checkListener5net_weldetia_zennolin_fragments_settings_notifications_NotificationPreferencesFragment$NotificationSettingsGeneralUIModelMagicSocketState)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPreferencesNotificationsNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indexes 0 through 9, and the highest index is the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, sparseViewIds));
    }
    private FragmentPreferencesNotificationsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, is reserved for observing the model in setModel. Slot order
        // differs from field order: thirdSwitch comes from slot 5 and fourthSwitch from slot 4.
        // Any change to the layout must keep these casts in step with it.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[8]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[1]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[3]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[7]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[5]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[4]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        // Slot 0 is the root FrameLayout. The tag of each bound view is cleared after mapping.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryButton.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.secondButton.setTag(null);
        this.thirdSwitch.setTag(null);
        this.fourthSwitch.setTag(null);
        this.fifthSwitch.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x20, so the first pass takes the
        // full-refresh path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so the next pass runs
                // every view update and also attaches the listeners.
                mDirtyFlags = 0x20L;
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
        // 431 is the only variable id handled here. Any other id returns false, so callers know
        // the variable does not belong to this layout.
        if (431 == variableId) {
            setModel((NotificationPreferencesFragment.NotificationSettingsGeneralUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable NotificationPreferencesFragment.NotificationSettingsGeneralUIModel Model) {
        // Registering under local field 0 drops the previous model's registration. After that,
        // property notifications from the new model reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the whole model as changed, and it matches every model-dependent mask.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 431 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(431);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, so other ids are ignored and report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((NotificationPreferencesFragment.NotificationSettingsGeneralUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(NotificationPreferencesFragment.NotificationSettingsGeneralUIModel Model, int fieldId) {
        // fieldId 0 means the whole object changed. Each of the other ids sets one bit, and the
        // flag mapping at the end of the class names its property. Returning true tells the base
        // class a rebind is needed. A notification for any other property, such as a switch state,
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 222) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 530) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 451) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 531) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. Any change reported while views are
            // being updated therefore sets fresh bits and is handled by the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null. Switches end up
        // unchecked, secondSwitch is disabled, click listeners are null, and string and visibility
        // values are 0, which is View.VISIBLE.
        boolean channelPreviewState = false;
        NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model = this.mModel;
        int modelLoginAlertStringInt = 0;
        OnClickListenerImpl modelOpenNotificationSoundsAndroidViewViewOnClickListenerImpl = null;
        boolean notificationOnState = false;
        boolean messagePreviewEnabled = false;
        int showLoginAlertVisibility = 0;
        boolean showLoginAlerts = false;
        android.view.View.OnClickListener modelOnBreakDurationClickedAndroidViewViewOnClickListenerImpl = null;
        boolean messagePreviewState = false;
        int modelSocketStringInt = 0;
        int modelSocketVisibility = 0;
        boolean magicSocketState = false;

        // 0x3f is the union of all six bits, so every model read is skipped when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x21 means a model swap or a full refresh. It covers the values that have no
            // property bit of their own, so they are refreshed only when the model is replaced or
            // everything is invalidated.
            if ((dirtyFlags & 0x21L) != 0) {

                // Inside this check the model is non-null, so setValue on the shared clickListener
                // returns the listener rather than null. With a null model every value keeps its
                // default.
                if (model != null) {
                    // read model.channelPreviewState
                    channelPreviewState = model.getChannelPreviewState();
                    // read model.openNotificationSounds(android.view.View)
                    modelOpenNotificationSoundsAndroidViewViewOnClickListenerImpl = (((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).setValue(model));
                    // read model.messagePreviewState
                    messagePreviewState = model.getMessagePreviewState();
                    // read model.messagePreviewEnabled
                    messagePreviewEnabled = model.isMessagePreviewEnabled();
                    // read model.showLoginAlerts
                    showLoginAlerts = model.getShowLoginAlerts();
                    // read model.onBreakDurationClickListener
                    modelOnBreakDurationClickedAndroidViewViewOnClickListenerImpl = model.getOnBreakDurationClickListener();
                    // read model.notificationOnState
                    notificationOnState = model.getNotificationOnState();
                    // read model.magicSocketState
                    magicSocketState = model.getMagicSocketState();
                }
            }
            // Each mask below is 0x21 plus one property bit. For example, 0x23 also fires when
            // onChangeModel received fieldId 222 and set 0x2.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (model != null) {
                        // read model.loginAlertStringInt
                        modelLoginAlertStringInt = model.getLoginAlertStringInt();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (model != null) {
                        // read model.socketStringInt
                        modelSocketStringInt = model.getSocketStringInt();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (model != null) {
                        // read model.socketVisibility
                        modelSocketVisibility = model.getSocketVisibility();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (model != null) {
                        // read model.showLoginAlertVisibility
                        showLoginAlertVisibility = model.getShowLoginAlertVisibility();
                    }
            }
        }
        // After setModel, dirtyFlags is 0x1, so this block and all four single-property blocks
        // run, but the 0x20 block does not.
        if ((dirtyFlags & 0x21L) != 0) {

            this.primaryButton.setOnClickListener(modelOnBreakDurationClickedAndroidViewViewOnClickListenerImpl);
            this.firstSwitch.setChecked(notificationOnState);
            this.secondSwitch.setChecked(messagePreviewState);
            this.secondSwitch.setEnabled(messagePreviewEnabled);
            this.secondButton.setOnClickListener(modelOpenNotificationSoundsAndroidViewViewOnClickListenerImpl);
            this.thirdSwitch.setChecked(showLoginAlerts);
            this.fourthSwitch.setChecked(channelPreviewState);
            this.fifthSwitch.setChecked(magicSocketState);
        }
        // Only invalidateAll sets 0x20, so the five inverse listeners are attached on the first
        // pass and are not attached again on each model change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.firstSwitch.setCheckedChangeListener(checkListener1);
            this.secondSwitch.setCheckedChangeListener(checkListener2);
            this.thirdSwitch.setCheckedChangeListener(checkListener3);
            this.fourthSwitch.setCheckedChangeListener(checkListener4);
            this.fifthSwitch.setCheckedChangeListener(checkListener5);
        }
        // A notification with fieldId 530 sets only 0x4, so only the 0x25 blocks run. The model is
        // asked only for showLoginAlertVisibility, and thirdSwitch's visibility is the only view
        // property updated.
        if ((dirtyFlags & 0x23L) != 0) {

            this.thirdSwitch.setSubText(modelLoginAlertStringInt);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.thirdSwitch.setVisibility(showLoginAlertVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.fifthSwitch.setSubText(modelSocketStringInt);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.fifthSwitch.setVisibility(modelSocketVisibility);
        }
    }
    /**
     * Click listener bound to secondButton. It forwards each click, with its view, to
     * openNotificationSounds on the model held in value.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private NotificationPreferencesFragment.NotificationSettingsGeneralUIModel value;
        public OnClickListenerImpl setValue(NotificationPreferencesFragment.NotificationSettingsGeneralUIModel value) {
            this.value = value;
            // Returning null for a null model means the button gets no listener at all, rather
            // than one whose onClick would dereference a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.openNotificationSounds(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.loginAlertStringInt
        flag 2 (0x4L): model.showLoginAlertVisibility
        flag 3 (0x8L): model.socketStringInt
        flag 4 (0x10L): model.socketVisibility
        flag 5 (0x20L): null
    flag mapping end*/
}
