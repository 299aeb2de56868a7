/*
 * Keeps the views of a location-sending screen in step with three bound objects: a location model,
 * a message input model and an action handler. Setters and field-change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, calls only
 * the getters whose mask is hit, and pushes the values into views. The chip group and the message
 * field also feed back: two inverse listeners copy the checked chip and the edited text into the
 * models. invalidateAll, called once from the constructor, sets the bit that forces every view
 * update and attaches those listeners.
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

public class FragmentSendLocationMapboxBindingLandImpl extends FragmentSendLocationMapboxBinding  {

    /**
     * No included layouts are bound, so mapBindings gets null for that slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slot in the bindings array. Slots 9
     * to 11 are used here, so mapBindings is called with a count of 12 and fills slots 0 to 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.mapView, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.actionContainer, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrierMessage, 11);
    }
    // writes the checked chip position back into the location model
    private InverseBindingListener modelInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The chip group is read first. With no location model bound, the value is dropped,
            // and the view keeps a selection the model never sees.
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

            // The text is read whether or not a model is bound. With a null model the edit stays
            // only in the view.
            messageModelMessageText = TextViewBindingAdapter.getTextString(messageEditText1);
            messageModelJavaLangObjectNull = (messageModel) != (null);
            if (messageModelJavaLangObjectNull) {


                messageModel.setMessageText(((String) (messageModelMessageText)));
            }
        }
    };

    /**
     * Bit set of pending view updates, always touched under synchronized(this). It starts as -1
     * (all bits) and is replaced by 0x800 in the constructor's invalidateAll. 0x1, 0x2 and 0x4
     * mean the location model, message model or handler object was set. 0x8 to 0x80 mark single
     * location fields, 0x200 and 0x400 mark single message fields, and 0x800 means a full rebind.
     */
    private long mDirtyFlags = -1L;
    public FragmentSendLocationMapboxBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's views into a 12-slot array. Slots 0 to 8 hold the views
        // cleared with setTag(null) below, and 9 to 11 hold the ids listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSendLocationMapboxBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable objects this binding can register, matching local
        // field ids 0 and 1 in onFieldChange. All four single-chip slots are passed null because
        // this layout maps no chip ids, so only the chip group is bound here.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (com.google.android.material.chip.Chip) null
            , (com.google.android.material.chip.Chip) null
            , (com.google.android.material.chip.Chip) null
            , (com.google.android.material.chip.ChipGroup) bindings[6]
            , (com.google.android.material.chip.Chip) null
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
        // Clears the binding tags these nine views carried now that mapBindings has resolved them
        // into the array.
        this.chipGroup.setTag(null);
        this.mapStyleButton.setTag(null);
        this.liveToggleButton.setTag(null);
        this.sendButton.setTag(null);
        this.messageEditText.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.liveLocationContainer.setTag(null);
        this.shareOptionLabel.setTag(null);
        // Links the root view to this binding. invalidateAll then sets 0x800 and schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work, including the constructor's
            // 0x800 until the first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x800 is part of every mask in
                // executeBindings, so this single bit makes every view update run. It is also the
                // only bit that attaches the inverse listeners.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its typed setter; ids other than 477, 503 and 16 return false. A
        // value of the wrong type fails its cast with ClassCastException.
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
        // The handler is not registered for observation, so its listeners are only re-read when
        // this setter sets bit 0x4.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setLocationModel(@Nullable de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel LocationModel) {
        // Registers the new model under local field id 0, so its property changes reach
        // onFieldChange case 0.
        updateRegistration(0, LocationModel);
        this.mLocationModel = LocationModel;
        synchronized(this) {
            // Bit 0x1 appears in every location mask, so a new model object refreshes all
            // location-driven views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(477);
        super.requestRebind();
    }
    @Override
    public void setMessageInputModel(@Nullable MessageInputUIModel MessageInputModel) {
        // Local field id 1 here matches case 1 of onFieldChange.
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
        // Returns true only for ids that map to a bit; false tells the caller nothing needs
        // rebinding.
        switch (localFieldId) {
            case 0 :
                return markLocationModelDirty((LocationSendUIModel) object, fieldId);
            case 1 :
                return markMessageInputDirty((MessageInputUIModel) object, fieldId);
        }
        return false;
    }
    private boolean markLocationModelDirty(LocationSendUIModel LocationModel, int fieldId) {
        // fieldId 0 is handled like replacing the model: bit 0x1 refreshes every location view.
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
        else if (fieldId == 456) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 692) {
            // Sets two bits at once. 0x60 hits mask 0x841 (chip position) through 0x40 and mask
            // 0x821 (label text) through 0x20, so field 692 refreshes both.
            synchronized(this) {
                    mDirtyFlags |= 0x60L;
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
        // Uses the same scheme for the message model. 0x2 refreshes everything taken from it,
        // 0x200 refreshes only the cursor (mask 0xa02), and 0x400 refreshes only the text (mask
        // 0xc02).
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
        // Snapshot and clear under the lock. Any change made while views are being written sets
        // fresh bits and gets a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when a model or handler is null (ints 0, booleans false, objects
        // null), and they are still written to the views below.
        int locationModelProgressVisibility = 0;
        int locationModelSelectedShareOptionsPosition2 = 0;
        boolean locationModelSendEnabled = false;
        android.view.View.OnClickListener androidViewViewOnClickListenerActionHandlerSendListener = null;
        int locationModelMapFeatureEnabledViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener androidViewViewOnClickListenerActionHandles = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerActionHandles1 = null;
        List<TextWatcher> messageModelMessageTextWatchersGetValue = null;
        ActionMode.Callback messageModelSelectionActionMode = null;
        int locationModelLiveLocationAvailableViewVISIBLEViewGONE = 0;
        int locationModelShowShareDurationLabelViewVISIBLEViewGONE = 0;
        CharSequence messageModelMessageText = null;
        de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel mLocationModel = this.mLocationModel;
        int messageModelCursorPosition = 0;
        de.weldetia.zennolin.chat.ui_models.MessageInputUIModel messageModel = this.mMessageInputModel;
        int locationModelLiveLocationSupportedViewVISIBLEViewGONE = 0;
        de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel.ActionHandler mActionHandler = this.mActionHandler;

        // 0x9f9 is the union of the inner location masks, so all the inner checks are skipped when
        // no location bit is set.
        if ((dirtyFlags & 0x9f9L) != 0) {
                if ((dirtyFlags & 0x801L) != 0) {

                        // With a null model the defaults stay. For example, setVisibility later
                        // receives 0, which is View.VISIBLE.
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
        // 0xe02 is the union of 0x802, 0xc02 and 0xa02. The selection callback and watcher list
        // depend only on the model object, while the text and cursor also follow their own field
        // bits.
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
                            messageModelMessageText = messageModel.getMessageText();
                        }
                }
                if ((dirtyFlags & 0xa02L) != 0) {

                        if (messageModel != null) {
                            // read messageModel.getCursorPosition()
                            messageModelCursorPosition = messageModel.getCursorPosition();
                        }
                }
        }
        if ((dirtyFlags & 0x804L) != 0) {



                // With a null handler all three locals stay null, so every button ends up with a
                // null click listener.
                if (mActionHandler != null) {
                    // read mActionHandler::getSendListener
                    androidViewViewOnClickListenerActionHandles1 = mActionHandler.getSendListener();
                    // read mActionHandler::getMapStyleListener
                    androidViewViewOnClickListenerActionHandles = mActionHandler.getMapStyleListener();
                    // read mActionHandler::getLiveToggleListener
                    androidViewViewOnClickListenerActionHandlerSendListener = mActionHandler.getLiveToggleListener();
                }
        }

        // Pushes the model's position into the chip group through setCheckedChipPosition first,
        // then selectChipAt.
        if ((dirtyFlags & 0x841L) != 0) {

            DataBinder.setCheckedChipPosition(this.chipGroup, locationModelSelectedShareOptionsPosition2);
            DataBinder.selectChipAt(this.chipGroup, locationModelSelectedShareOptionsPosition2);
        }
        // Runs only on a 0x800 pass, so the inverse listeners are attached per invalidateAll, not
        // on every model change.
        if ((dirtyFlags & 0x800L) != 0) {

            DataBinder.setCheckedChipPositionListener(this.chipGroup, (androidx.databinding.InverseBindingListener)modelInverseListener);
            // Only the inverse listener is given; the before, on and after callback slots are
            // null.
            TextViewBindingAdapter.setTextWatcher(this.messageEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageTextInverseListener);
        }
        if ((dirtyFlags & 0x804L) != 0) {

            this.mapStyleButton.setOnClickListener(androidViewViewOnClickListenerActionHandles);
            // The local named ...HandlerSendListener holds getLiveToggleListener's result and goes
            // to liveToggleButton. The send button gets ...Handles1, which holds getSendListener's
            // result.
            this.liveToggleButton.setOnClickListener(androidViewViewOnClickListenerActionHandlerSendListener);
            this.sendButton.setOnClickListener(androidViewViewOnClickListenerActionHandles1);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // The int from getMapFeatureEnabled goes straight to setVisibility, so it has to be a
            // View visibility constant.
            this.mapStyleButton.setVisibility(locationModelMapFeatureEnabledViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.sendButton.setEnabled(locationModelSendEnabled);
        }
        if ((dirtyFlags & 0x802L) != 0) {

            // The selection callback and the watcher list are rebound together, only when the
            // message model object is set or on a full rebind.
            this.messageEditText.setCustomSelectionActionModeCallback(messageModelSelectionActionMode);
            DataBinder.setTextWatchers(this.messageEditText, messageModelMessageTextWatchersGetValue);
        }
        // The text is set before the cursor, so the selection is applied against the new text.
        if ((dirtyFlags & 0xc02L) != 0) {

            TextViewBindingAdapter.setText(this.messageEditText, messageModelMessageText);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            // setSelection takes an index into the text just set. An index beyond its length makes
            // the EditText throw IndexOutOfBoundsException.
            this.messageEditText.setSelection(messageModelCursorPosition);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.progressBar.setVisibility(locationModelProgressVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            // Both visibilities depend only on mask 0x801. Because no field bit reaches them, a
            // change to those two properties shows only after the model is set again or fieldId 0
            // fires.
            this.liveLocationContainer.setVisibility(locationModelLiveLocationAvailableViewVISIBLEViewGONE);
            this.shareOptionLabel.setVisibility(locationModelLiveLocationSupportedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            // The int from getShowShareDurationLabel is passed to Databinder.setTextRes as the
            // label's text resource. It is refreshed by bit 0x20 or 0x40, or by a new model.
            Databinder.setTextRes(this.shareOptionLabel, locationModelShowShareDurationLabelViewVISIBLEViewGONE);
        }
    }
}
