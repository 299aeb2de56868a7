/*
 * Keeps the send-location views in step with two observable models and a click handler. It tracks
 * stale parts of the screen as bits in mDirtyFlags and refreshes only those parts in
 * executeBindings. Setters and model property callbacks set bits, and requestRebind then schedules
 * executeBindings. That method snapshots and clears the mask under the object lock before reading
 * the models. Two inverse listeners work in the other direction, writing the checked chip and the
 * typed text back into the models. Bit 0x800 from invalidateAll is in every test mask, so it
 * forces a full refresh.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;
import de.zennolin.messenger.databinding.DataBinder;

import java.util.List;

public class FragmentSendLocationMapboxBindingImpl extends FragmentSendLocationMapboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 15 of the bindings array; these views are found by id, while
        // slots 0 to 8 come from tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapView, 9);
        sViewsWithIds.put(R.id.actionContainer, 10);
        sViewsWithIds.put(R.id.chip_once, 11);
        sViewsWithIds.put(R.id.chip_15, 12);
        sViewsWithIds.put(R.id.chip_60, 13);
        sViewsWithIds.put(R.id.chip_480, 14);
        sViewsWithIds.put(R.id.barrierMessage, 15);
    }

    /**
     * Bit meanings as used below: 0x1 location model replaced, 0x2 message model replaced, 0x4
     * handler replaced, 0x8 to 0x80 single location properties, 0x200 and 0x400 single message
     * properties, 0x800 full refresh. The starting value of -1 is overwritten by invalidateAll in
     * the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Installed only on a full refresh. If no location model is set when the user picks a chip,
     * the choice is not stored anywhere.
     */
    private InverseBindingListener chipGroupListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Writes the checked chip back into the location model
            int actualValueInModel = DataBinder.getCheckedId(chipGroup);
            LocationSendUIModel locationModel = mLocationModel;
            boolean modelJavaNotNull = locationModel != null;
            if (modelJavaNotNull) {
                locationModel.setSelectedShareOptionsPosition(actualValueInModel);
            }
        }
    };
    /**
     * Fires on text changes in messageInput; with no message input model set, the typed text is
     * kept only in the view.
     */
    private InverseBindingListener messageTextListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Writes the entered text back into the message input model
            String actualValueInModel = TextViewBindingAdapter.getTextString(messageInput);
            MessageInputUIModel messageInputModel = mMessageInputModel;
            boolean modelJavaNotNull = messageInputModel != null;
            if (modelJavaNotNull) {
                messageInputModel.setMessageText(actualValueInModel);
            }
        }
    };

    public FragmentSendLocationMapboxBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: 0 to 8 for tagged views and 9 to 15 for the ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentSendLocationMapboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields, matching registration slots 0 (location model) and 1
        // (message input model) in the setters and onFieldChange. Each cast relies on its slot
        // holding that view type.
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[10]
                , (Barrier) bindings[15]
                , (Chip) bindings[12]
                , (Chip) bindings[14]
                , (Chip) bindings[13]
                , (ChipGroup) bindings[6]
                , (Chip) bindings[11]
                , (FloatingActionButton) bindings[2]
                , (FloatingActionButton) bindings[3]
                , (FloatingActionButton) bindings[8]
                , (MapView) bindings[9]
                , (CustomAppCompatEditText) bindings[7]
                , (ProgressBar) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (HorizontalScrollView) bindings[5]
                , (TextView) bindings[4]
        );
        // Clears the tags on the tagged views once they are collected, and setRootTag links the
        // root view to this binding.
        this.chipGroup.setTag(null);
        this.mapStyleButton.setTag(null);
        this.liveToggleButton.setTag(null);
        this.sendButton.setTag(null);
        this.messageInput.setTag(null);
        this.progressBar.setTag(null);
        this.root.setTag(null);
        this.scrollView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, which with no models set yet applies the default values
        // from executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. Nothing pending is lost, because 0x800 makes every later
            // mask test pass, and the same bit installs the two inverse listeners.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending, even a lone handler bit 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These ids are the same ones the matching setters pass to notifyPropertyChanged. An
        // unknown id returns false, and a variable of the wrong type fails the cast.
        if (477 == variableId) {
            setLocationModel((LocationSendUIModel) variable);
        } else if (503 == variableId) {
            setMessageInputModel((MessageInputUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((LocationSendUIModel.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable LocationSendUIModel.ActionHandler ActionHandler) {
        // The handler is not registered for observation, so the click listeners refresh only when
        // the handler object itself is replaced.
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLocationModel(@Nullable LocationSendUIModel LocationModel) {
        // Registering before assigning moves observation in slot 0 from the old model to the new
        // one. Later property changes then arrive in onFieldChange with localFieldId 0; passing
        // null simply stops observing.
        updateRegistration(0, LocationModel);
        this.mLocationModel = LocationModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(477);
        super.requestRebind();
    }

    @Override
    public void setMessageInputModel(@Nullable MessageInputUIModel MessageInputModel) {
        // Same pattern in slot 1, so message model changes reach onChangeMessageInputModel.
        updateRegistration(1, MessageInputModel);
        this.mMessageInputModel = MessageInputModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(503);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by registration slot; true tells the base class to schedule a rebind, and
        // false ignores the event.
        switch (localFieldId) {
            case 0:
                return onChangeLocationModel((LocationSendUIModel) object, fieldId);
            case 1:
                return onChangeMessageInputModel((MessageInputUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLocationModel(LocationSendUIModel LocationModel, int fieldId) {
        // Field id 0 reports a change to the whole object and sets the same bit as replacing the
        // model, refreshing every location-driven view. Example: field 692 sets 0x60, where 0x20
        // refreshes the label text (mask 0x821) and 0x40 refreshes the checked chip (mask 0x841).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 615) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 427) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 692) {
            synchronized (this) {
                mDirtyFlags |= 0x60L;
            }
            return true;
        } else if (fieldId == 456) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 697) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 457) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 184 sets 0x200, refreshing only the cursor; field 510 sets 0x400, refreshing only the
     * text. The watchers and the selection callback need bit 0x2 or a full refresh.
     */
    private boolean onChangeMessageInputModel(MessageInputUIModel MessageInputModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 184) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 510) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Copying and clearing the mask together under the lock means bits set by a setter during
        // this pass are kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationSendUIModel locationModel = mLocationModel;
        MessageInputUIModel messageInputModel = mMessageInputModel;
        LocationSendUIModel.ActionHandler actionHandler = mActionHandler;

        // These defaults apply when the location model is null: 0 equals View.VISIBLE for the
        // visibility values, and false leaves the send button disabled.
        int locationModelShareOptionsVisibility = 0;
        int locationModelShareOptionLabelVisibility = 0;
        int locationModelSelectedShareOptionsPosition2 = 0;
        int locationModelMapFeatureEnabled = 0;
        boolean locationModelHasLocation = false;
        int locationModelShareOptionLabel = 0;
        int locationModelProgressVisibility = 0;

        // The outer mask is the union of the inner ones, so all getters are skipped when no
        // location bit is set. Each inner test combines 0x1 and 0x800 with the bit for one
        // property.
        if ((dirtyFlags & 0x9f9L) != 0) {
            if ((dirtyFlags & 0x801L) != 0 && locationModel != null) {
                locationModelShareOptionsVisibility = locationModel.getShareOptionsVisibility();
                locationModelShareOptionLabelVisibility = locationModel.getShareOptionLabelVisibility();
            }
            if ((dirtyFlags & 0x841L) != 0 && locationModel != null) {
                locationModelSelectedShareOptionsPosition2 = locationModel.getSelectedShareOptionsPosition2();
            }
            if ((dirtyFlags & 0x811L) != 0 && locationModel != null) {
                locationModelMapFeatureEnabled = locationModel.getMapFeatureEnabled();
            }
            if ((dirtyFlags & 0x881L) != 0 && locationModel != null) {
                locationModelHasLocation = locationModel.getHasLocation();
            }
            if ((dirtyFlags & 0x821L) != 0 && locationModel != null) {
                locationModelShareOptionLabel = locationModel.getShareOptionLabel();
            }
            if ((dirtyFlags & 0x901L) != 0 && locationModel != null) {
                locationModel.getCurrentLocation();
            }
            if ((dirtyFlags & 0x809L) != 0 && locationModel != null) {
                locationModelProgressVisibility = locationModel.getProgressVisibility();
            }
        }

        // These defaults apply when the message model is null: no selection callback, no watchers,
        // null text and cursor 0.
        ActionMode.Callback messageInputModelSelectionActionMode = null;
        List<TextWatcher> messageInputModelTextWatchers = null;
        CharSequence messageInputModelMessageText = null;
        int messageInputModelCursorPosition = 0;

        if ((dirtyFlags & 0xe02L) != 0) {
            if ((dirtyFlags & 0x802L) != 0 && messageInputModel != null) {
                // The callback and watchers are rebuilt for this EditText only when the model is
                // replaced or on a full refresh, not on single property changes.
                messageInputModelSelectionActionMode = messageInputModel.createSelectionActionMode(this.messageInput);
                messageInputModelTextWatchers = messageInputModel.createTextWatchers(this.messageInput);
            }
            if ((dirtyFlags & 0xc02L) != 0 && messageInputModel != null) {
                messageInputModelMessageText = messageInputModel.getMessageText();
            }
            if ((dirtyFlags & 0xa02L) != 0 && messageInputModel != null) {
                messageInputModelCursorPosition = messageInputModel.getCursorPosition();
            }
        }

        // If the handler bit is set but the handler is null, all three click listeners are set to
        // null, which removes any earlier ones.
        long actionHandlerFlags = dirtyFlags & 0x804L;
        View.OnClickListener actionHandlerLiveToggleListener = null;
        View.OnClickListener actionHandlerSendListener = null;
        View.OnClickListener actionHandlerMapStyleListener = null;
        if (actionHandlerFlags != 0 && actionHandler != null) {
            actionHandlerSendListener = actionHandler.getSendListener();
            actionHandlerMapStyleListener = actionHandler.getMapStyleListener();
            actionHandlerLiveToggleListener = actionHandler.getLiveToggleListener();
        }

        if ((dirtyFlags & 0x841L) != 0) {
            // Both DataBinder calls receive the same position read from the model.
            DataBinder.setCheckedId(this.chipGroup, locationModelSelectedShareOptionsPosition2);
            DataBinder.refreshCheckedId(this.chipGroup, locationModelSelectedShareOptionsPosition2);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // The listener objects never change, so they are attached only on a full refresh.
            DataBinder.setCheckedChangeListener(this.chipGroup, chipGroupListener);
            TextViewBindingAdapter.setTextWatcher(this.messageInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, messageTextListener);
        }
        if (actionHandlerFlags != 0) {
            this.mapStyleButton.setOnClickListener(actionHandlerMapStyleListener);
            this.liveToggleButton.setOnClickListener(actionHandlerLiveToggleListener);
            this.sendButton.setOnClickListener(actionHandlerSendListener);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            // The int from getMapFeatureEnabled is passed straight to setVisibility, so it must be
            // one of View's visibility constants.
            this.mapStyleButton.setVisibility(locationModelMapFeatureEnabled);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            // The send button is enabled only when the model reports a location; with no model it
            // stays disabled.
            this.sendButton.setEnabled(locationModelHasLocation);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            this.messageInput.setCustomSelectionActionModeCallback(messageInputModelSelectionActionMode);
            // Hands the model's watcher list to DataBinder, which may receive null when no model
            // is set.
            DataBinder.setTextWatchers(this.messageInput, messageInputModelTextWatchers);
        }
        // The text is set before the cursor, so the cursor is placed in the new text.
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.messageInput, messageInputModelMessageText);
        }
        if ((dirtyFlags & 0xa02L) != 0) {
            // The position comes from a separate bit (0x200), so it must fit the text already in
            // the field, or setSelection throws IndexOutOfBoundsException.
            this.messageInput.setSelection(messageInputModelCursorPosition);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            // Refreshed when the model is replaced, on a full refresh, or when field 615 changes
            // (bit 0x8).
            this.progressBar.setVisibility(locationModelProgressVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            // No single-property bit touches these two visibilities; they change only when the
            // model is replaced or on a full refresh.
            this.scrollView.setVisibility(locationModelShareOptionsVisibility);
            this.textView.setVisibility(locationModelShareOptionLabelVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            // Databinder sets the label from a resource id; this refreshes on field 692 (bit
            // 0x20), when the model is replaced or on a full refresh.
            Databinder.setTextRes(this.textView, locationModelShareOptionLabel);
        }
    }

}
