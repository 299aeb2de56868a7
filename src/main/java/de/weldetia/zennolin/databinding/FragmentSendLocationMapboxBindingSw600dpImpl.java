/*
 * Binds a location-sending screen to a location model, a message input model and an action
 * handler, for a layout that also exposes four individual share-duration chips. Setters and
 * property callbacks record what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings then takes those bits once, calls only the getters they select and writes the
 * results into the views. Two inverse listeners, attached on a full rebind, carry the checked chip
 * position and the typed message back into the models. The constructor ends with invalidateAll, so
 * the first pass always updates every view.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;
import de.zennolin.messenger.databinding.DataBinder;

import java.util.List;

public class FragmentSendLocationMapboxBindingSw600dpImpl extends FragmentSendLocationMapboxBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids without binding expressions to array slots 9 to 15. Those are the map, action
     * container, four chips and barrier, which is why mapBindings is asked for 16 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.mapView, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.actionContainer, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_once, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_15, 12);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_60, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_480, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrierMessage, 15);
    }
    // writes the checked chip position back into the location model
    private InverseBindingListener modelInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The chip group's checked position is read before the null check. If no location
            // model is bound, the selection is not stored anywhere.
            int selectedShareOptionsPosition2 = DataBinder.getCheckedChipPosition(chipGroup);
            boolean modelJavaLangObjectNull = false;
            LocationSendUIModel model = mLocationModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                model.setSelectedShareOptionsPosition(selectedShareOptionsPosition2);
            }
        }
    };
    // writes the edited text back into the message input model
    private InverseBindingListener messageTextInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String messageModelMessageText = null;
            CustomAppCompatEditText messageEditText1 = messageEditText;
            boolean messageModelJavaLangObjectNull = false;
            MessageInputUIModel messageModel = mMessageInputModel;

            // The current text is always read. It is written back only when a message model is
            // bound.
            messageModelMessageText = TextViewBindingAdapter.getTextString(messageEditText1);
            messageModelJavaLangObjectNull = (messageModel) != (null);
            if (messageModelJavaLangObjectNull) {


                messageModel.setMessageText(((String) (messageModelMessageText)));
            }
        }
    };

    /**
     * Pending-update bits, read and written only under synchronized(this). The value -1 sets every
     * bit until the constructor's invalidateAll replaces it with 0x800. The low three bits mark a
     * newly set location model, message model or handler. 0x8 to 0x80 mark single location fields,
     * 0x200 and 0x400 mark single message fields, and 0x800 forces everything.
     */
    private long mDirtyFlags = -1L;
    public FragmentSendLocationMapboxBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A 16-slot array: slots 0 to 8 are the views whose tags are cleared below, and 9 to 15
        // come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSendLocationMapboxBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 matches the two registrable objects, local field ids 0 and 1 in
        // onFieldChange. Unlike a layout without chip ids, here the four single chips are passed
        // from slots 12, 14, 13 and 11.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (com.google.android.material.chip.Chip) bindings[12]
            , (com.google.android.material.chip.Chip) bindings[14]
            , (com.google.android.material.chip.Chip) bindings[13]
            , (com.google.android.material.chip.ChipGroup) bindings[6]
            , (com.google.android.material.chip.Chip) bindings[11]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[9]
            , (CustomAppCompatEditText) bindings[7]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.HorizontalScrollView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Removes the binding tags from the nine resolved views now that they are held in fields.
        this.chipGroup.setTag(null);
        this.mapStyleButton.setTag(null);
        this.liveToggleButton.setTag(null);
        this.sendButton.setTag(null);
        this.messageEditText.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.liveLocationContainer.setTag(null);
        this.shareOptionLabel.setTag(null);
        // Attaches this binding to the root. invalidateAll then sets 0x800 and requests the first
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means some view update is still queued. That includes the constructor's
            // 0x800 before the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. Every mask in executeBindings includes 0x800, so
                // this one bit triggers all view updates, and it alone re-attaches the inverse
                // listeners.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known id goes to its typed setter; any other id returns false. A mistyped value
        // throws ClassCastException at the cast.
        if (477 == variableId) {
            setLocationModel((LocationSendUIModel) variable);
        }
        else if (503 == variableId) {
            setMessageInputModel((MessageInputUIModel) variable);
        }
        else if (16 == variableId) {
            setActionHandler((LocationSendUIModel.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel.ActionHandler ActionHandler) {
        // The handler has no registration, so only this setter's bit 0x4 makes the three click
        // listeners update.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setLocationModel(@Nullable de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel LocationModel) {
        // Registering at local field id 0 makes this model's property changes arrive as case 0 in
        // onFieldChange.
        updateRegistration(0, LocationModel);
        this.mLocationModel = LocationModel;
        synchronized(this) {
            // 0x1 is contained in every location mask, so setting a new model re-reads all
            // location getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(477);
        super.requestRebind();
    }
    @Override
    public void setMessageInputModel(@Nullable MessageInputUIModel MessageInputModel) {
        // Uses local field id 1, matching case 1 in onFieldChange.
        updateRegistration(1, MessageInputModel);
        this.mMessageInputModel = MessageInputModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(503);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unmapped field ids and objects return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return markLocationModelDirty((LocationSendUIModel) object, fieldId);
            case 1 :
                return markMessageInputDirty((MessageInputUIModel) object, fieldId);
        }
        return false;
    }
    private boolean markLocationModelDirty(LocationSendUIModel LocationModel, int fieldId) {
        // fieldId 0 sets the same bit as a new model, so every location view refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 615) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 427) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 692) {
            // Field 692 sets 0x40 and 0x20 together. Trace: 0x60 & 0x841 is nonzero (chip
            // position) and 0x60 & 0x821 is nonzero (label text), so both are rebound.
            synchronized(this) {
                    mDirtyFlags |= 0x60L;
            }
            return true;
        }
        else if (fieldId == 456) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 457) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 697) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean markMessageInputDirty(MessageInputUIModel MessageInputModel, int fieldId) {
        // 0x2 refreshes everything from the message model. Field 184 (0x200) touches only the
        // cursor via mask 0xa02, and field 510 (0x400) touches only the text via mask 0xc02.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 184) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 510) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits atomically. A change during the view updates below sets new
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These zero, false and null defaults are what the views get whenever the model or handler
        // is null.
        boolean locationModelSendEnabled = false;
        int locationModelShowShareDurationLabelViewVISIBLEViewGONE = 0;
        de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel mLocationModel = this.mLocationModel;
        int messageModelCursorPosition1 = 0;
        de.weldetia.zennolin.chat.ui_models.MessageInputUIModel messageModel = this.mMessageInputModel;
        int locationModelLiveLocationAvailableViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener androidViewViewOnClickListenerActionHandlerSendListener = null;
        int locationModelProgressVisibility = 0;
        android.view.View.OnClickListener androidViewViewOnClickListenerActionHandles = null;
        int locationModelSelectedShareOptionsPosition2 = 0;
        int locationModelLiveLocationSupportedViewVISIBLEViewGONE = 0;
        List<TextWatcher> messageModelMessageTextWatchersGetValue = null;
        ActionMode.Callback messageModelSelectionActionMode = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerActionHandles1 = null;
        de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel.ActionHandler mActionHandler = this.mActionHandler;
        int locationModelMapFeatureEnabledViewGONEViewVISIBLE = 0;
        CharSequence messageModelMessageText1 = null;

        // 0x9f9 covers every inner location mask, so one test skips the whole block when no
        // location bit is set.
        if ((dirtyFlags & 0x9f9L) != 0) {
                if ((dirtyFlags & 0x801L) != 0) {

                        // A null model keeps the defaults. For example, 0 reaches setVisibility,
                        // which equals View.VISIBLE.
                        if (mLocationModel != null) {
                            // read mLocationModel.isLiveLocationAvailable()
                            locationModelLiveLocationAvailableViewVISIBLEViewGONE = mLocationModel.isLiveLocationAvailable();
                            // read mLocationModel.isLiveLocationSupported()
                            locationModelLiveLocationSupportedViewVISIBLEViewGONE = mLocationModel.isLiveLocationSupported();
                        }
                }
                if ((dirtyFlags & 0x841L) != 0) {

                        if (mLocationModel != null) {
                            // read mLocationModel.getSelectedShareOptionsPosition2()
                            locationModelSelectedShareOptionsPosition2 = mLocationModel.getSelectedShareOptionsPosition2();
                        }
                }
                if ((dirtyFlags & 0x811L) != 0) {

                        if (mLocationModel != null) {
                            // read mLocationModel.getMapFeatureEnabled()
                            locationModelMapFeatureEnabledViewGONEViewVISIBLE = mLocationModel.getMapFeatureEnabled();
                        }
                }
                if ((dirtyFlags & 0x881L) != 0) {

                        if (mLocationModel != null) {
                            // read mLocationModel.getSendEnabled()
                            locationModelSendEnabled = mLocationModel.getSendEnabled();
                        }
                }
                if ((dirtyFlags & 0x821L) != 0) {

                        if (mLocationModel != null) {
                            // read mLocationModel.getShowShareDurationLabel()
                            locationModelShowShareDurationLabelViewVISIBLEViewGONE = mLocationModel.getShowShareDurationLabel();
                        }
                }
                if ((dirtyFlags & 0x901L) != 0) {

                        if (mLocationModel != null) {
                            // read mLocationModel.getCurrentLocation(), the value itself is not bound
                            mLocationModel.getCurrentLocation();
                        }
                }
                if ((dirtyFlags & 0x809L) != 0) {

                        if (mLocationModel != null) {
                            // read mLocationModel.getProgressVisibility()
                            locationModelProgressVisibility = mLocationModel.getProgressVisibility();
                        }
                }
        }
        // 0xe02 is the union of the three message masks below. The callback and watcher list
        // follow only the model object (0x2), while the text and cursor also follow their own
        // field bits.
        if ((dirtyFlags & 0xe02L) != 0) {
                if ((dirtyFlags & 0x802L) != 0) {

                        if (messageModel != null) {
                            // read messageModel.getSelectionActionMode(messageEditText)
                            messageModelSelectionActionMode = messageModel.getSelectionActionMode(this.messageEditText);
                            // read messageModel.getMessageTextWatchers(messageEditText)
                            messageModelMessageTextWatchersGetValue = messageModel.getMessageTextWatchers(this.messageEditText);
                        }
                }
                if ((dirtyFlags & 0xc02L) != 0) {

                        if (messageModel != null) {
                            // read messageModel.getMessageText()
                            messageModelMessageText1 = messageModel.getMessageText();
                        }
                }
                if ((dirtyFlags & 0xa02L) != 0) {

                        if (messageModel != null) {
                            // read messageModel.getCursorPosition()
                            messageModelCursorPosition1 = messageModel.getCursorPosition();
                        }
                }
        }
        if ((dirtyFlags & 0x804L) != 0) {



                // If the handler is null, all three listener locals stay null and each button's
                // click listener is cleared.
                if (mActionHandler != null) {
                    // read mActionHandler::getSendListener
                    androidViewViewOnClickListenerActionHandles1 = mActionHandler.getSendListener();
                    // read mActionHandler::getMapStyleListener
                    androidViewViewOnClickListenerActionHandles = mActionHandler.getMapStyleListener();
                    // read mActionHandler::getLiveToggleListener
                    androidViewViewOnClickListenerActionHandlerSendListener = mActionHandler.getLiveToggleListener();
                }
        }

        // Here the chip group is updated with selectChipAt first, then setCheckedChipPosition,
        // both given the model's position.
        if ((dirtyFlags & 0x841L) != 0) {

            DataBinder.selectChipAt(this.chipGroup, locationModelSelectedShareOptionsPosition2);
            DataBinder.setCheckedChipPosition(this.chipGroup, locationModelSelectedShareOptionsPosition2);
        }
        // Reached only on a 0x800 pass, so the inverse listeners are attached per invalidateAll
        // rather than on each model change.
        if ((dirtyFlags & 0x800L) != 0) {

            DataBinder.setCheckedChipPositionListener(this.chipGroup, (androidx.databinding.InverseBindingListener)modelInverseListener);
            // Only the inverse listener is passed; the three text-change callback slots are null.
            TextViewBindingAdapter.setTextWatcher(this.messageEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageTextInverseListener);
        }
        if ((dirtyFlags & 0x804L) != 0) {

            this.mapStyleButton.setOnClickListener(androidViewViewOnClickListenerActionHandles);
            // Despite its name, the ...HandlerSendListener local carries getLiveToggleListener's
            // result to liveToggleButton, while ...Handles1 carries getSendListener's result to
            // the send button.
            this.liveToggleButton.setOnClickListener(androidViewViewOnClickListenerActionHandlerSendListener);
            this.sendButton.setOnClickListener(androidViewViewOnClickListenerActionHandles1);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // The value from getMapFeatureEnabled is used directly as a visibility, so it must be
            // a View visibility constant.
            this.mapStyleButton.setVisibility(locationModelMapFeatureEnabledViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.sendButton.setEnabled(locationModelSendEnabled);
        }
        if ((dirtyFlags & 0x802L) != 0) {

            // Both are rebound only when the message model object changes or on a full rebind;
            // field bits 0x200 and 0x400 do not reach them.
            this.messageEditText.setCustomSelectionActionModeCallback(messageModelSelectionActionMode);
            DataBinder.setTextWatchers(this.messageEditText, messageModelMessageTextWatchersGetValue);
        }
        // When both bits are set, the new text is set first, so the selection is measured
        // against it.
        if ((dirtyFlags & 0xc02L) != 0) {

            TextViewBindingAdapter.setText(this.messageEditText, messageModelMessageText1);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            // The cursor index applies to the text just set. A value larger than its length makes
            // the EditText throw IndexOutOfBoundsException.
            this.messageEditText.setSelection(messageModelCursorPosition1);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.progressBar.setVisibility(locationModelProgressVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            // Mask 0x801 has no field bit, so changes to these two properties appear only when the
            // model is set again or fieldId 0 fires.
            this.liveLocationContainer.setVisibility(locationModelLiveLocationAvailableViewVISIBLEViewGONE);
            this.shareOptionLabel.setVisibility(locationModelLiveLocationSupportedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            // getShowShareDurationLabel's int is handed to Databinder.setTextRes as the label's
            // text resource. It is refreshed by field bits 0x20 or 0x40, or by a new model.
            Databinder.setTextRes(this.shareOptionLabel, locationModelShowShareDurationLabelViewVISIBLEViewGONE);
        }
    }
}
