/*
 * Binds the device-details screen to a DeviceUIModel and a DeviceDetailsActionHandler, and hands
 * the same model to the included device-image binding. The model is registered at local field 0,
 * and changes at local field 1 are routed to the device-image handler. Setters and property
 * changes OR bits into mDirtyFlags and request a rebind. executeBindings clears the flags under
 * the lock, then reads and formats only the model values whose bits are set. It pushes those
 * values into the header, the detail rows and the buttons, and then runs the device-image
 * binding's pending work. invalidateAll sets bit 0x1000 as the full-refresh bit.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.account.devices.details.DeviceDetailsActionHandler;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

import java.util.Date;

public class FragmentDeviceDetailsBindingImpl extends FragmentDeviceDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has sixteen slots. Slot 1 holds one included layout,
        // layout_device_image, and that layout's binding is placed in slot 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"layout_device_image"},
            new int[] {13},
            new int[] {de.weldetia.zennolin.R.layout.layout_device_image});
        // Views with ids but no expressions fill slots 14 and 15, which the constructor passes as
        // the separator and the header divider.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_header, 15);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public FragmentDeviceDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count: slot 0 is the UI model and slot 1 is routed to the
        // device-image binding.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[1]
            , (MaterialButton) bindings[4]
            , (MaterialButton) bindings[12]
            , (View) bindings[14]
            , (LayoutDeviceImageBinding) bindings[13]
            , (MaterialDivider) bindings[15]
            , (SCRowIcon) bindings[6]
            , (SCRowIcon) bindings[10]
            , (SCRowIcon) bindings[9]
            , (SCRowIcon) bindings[8]
            , (SCRowIcon) bindings[7]
            , (SCRowIcon) bindings[11]
            , (SCRowIcon) bindings[5]
            , (MaterialTextView) bindings[3]
            , (MaterialTextView) bindings[2]
            );
        this.container.setTag(null);
        this.renameButton.setTag(null);
        this.signOutButton.setTag(null);
        // Links the included binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.deviceImage);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.createdRow.setTag(null);
        this.encryptionRow.setTag(null);
        this.nameRow.setTag(null);
        this.lastLoginRow.setTag(null);
        this.firstLoginRow.setTag(null);
        this.endButtonRow.setTag(null);
        this.levelRow.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        // Stores the binding on the root view, then marks everything dirty so the first pass fills
        // every row and the included layout.
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeDeviceImage(LayoutDeviceImageBinding deviceImage, int fieldId) {
        // Only a whole-object change of the included binding sets bit 0x2; any other field id
        // reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    // Property ids are BR constants; each one marks the bindings that depend on it
    private boolean onChangeUiModel(DeviceUIModel uiModel, int fieldId) {
        // Field id 0 sets the same bit as setUiModel, so every model-derived value is re-read on
        // the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Each property id sets the bit of the view it feeds. For example, 213 sets 0x8, which the
        // description-text block tests through mask 0x1009.
        if (fieldId == 213) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        // 738 sets two bits, 0x10 and 0x400, so both the level row and the end-button row refresh.
        if (fieldId == 738) {
            synchronized(this) {
                mDirtyFlags |= 0x410L;
                return true;
            }
        }
        if (fieldId == 741) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 424) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 428) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 426) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 399) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        // 253 and 252 both set 0x200, so a change to either one re-reads the encryption text.
        if (fieldId == 253) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 252) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        // Also reports pending work in the included binding, because that work runs only from this
        // binding's executeBindings.
        if (deviceImage.hasPendingBindings()) {
                return true;
            }
            return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 alone is enough because every mask tested in executeBindings includes it.
                mDirtyFlags = 0x1000L;
        }
        // Invalidates the included binding too, so its views refresh in the same pass.
        deviceImage.invalidateAll();
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the setters' lock, so changes that arrive during this
        // pass set bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceUIModel uiModel = this.uiModel;
        DeviceDetailsActionHandler handler = this.actionHandler;
        // These defaults apply when the model is null: empty descriptions, resource ids of 0 and
        // disabled rows.
        boolean uiModelNotCurrentDevice = false;
        int uiModelTitleTextRes = 0;
        int uiModelEndButtonIcon = 0;
        String uiModelCreated = null;
        boolean uiModelCreatedEnabled = false;
        int uiModelAccessLevel = 0;
        String uiModelLoginIPAddressText = null;
        boolean uiModelIpAddressRowEnabled = false;
        int uiModelEncryptionText = 0;
        String uiModelFirstLoginText = null;
        boolean uiModelFirstLoginEnabled = false;
        String uiModelLoginDateText = null;
        boolean uiModelLastLoginEnabled = false;
        String uiModelNameText = null;
        String uiModelSocketText = null;
        boolean uiModelSocketButtonEnabled = false;
        View.OnClickListener handlerEndButtonClickListener = null;
        View.OnClickListener handlerRenameClickListener = null;
        View.OnClickListener handlerSignOutClickListener = null;

        // 0x1ff9 is every bit except 0x2 and 0x4, so a change to only the handler or only the
        // included binding skips all model reads.
        if ((dirtyFlags & 0x1ff9L) != 0) {
            if ((dirtyFlags & 0x1001L) != 0) {
                boolean uiModelIsCurrentDevice = false;
                if (uiModel != null) {
                    uiModelIsCurrentDevice = uiModel.isCurrentDevice();
                    uiModelTitleTextRes = uiModel.getTitleTextRes();
                    uiModelEndButtonIcon = uiModel.getEndButtonIcon();
                }
                // With a null model, isCurrentDevice stays false, so uiModelNotCurrentDevice
                // becomes true and the sign-out button is enabled.
                uiModelNotCurrentDevice = !uiModelIsCurrentDevice;
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                Date uiModelCreatedDate = null;
                if (uiModel != null) {
                    uiModelCreatedDate = uiModel.getCreatedDate();
                }
                if (uiModel != null) {
                    // The date is formatted with the root view's context, and hasDate decides
                    // whether the row is enabled. With a null model the row gets a null
                    // description and is disabled.
                    uiModelCreated = uiModel.formatDate(getRoot().getContext(), uiModelCreatedDate);
                    uiModelCreatedEnabled = uiModel.hasDate(uiModelCreatedDate);
                }
            }
            if ((dirtyFlags & 0x1011L) != 0 && uiModel != null) {
                uiModelAccessLevel = uiModel.getAccessLevelText();
            }
            // The login IP address feeds nameRow. formatText and hasText follow the same pattern
            // as the date rows.
            if ((dirtyFlags & 0x1101L) != 0) {
                String uiModelLoginIpAddress = null;
                if (uiModel != null) {
                    uiModelLoginIpAddress = uiModel.getLoginIpAddress();
                }
                if (uiModel != null) {
                    uiModelLoginIPAddressText = uiModel.formatText(getRoot().getContext(), uiModelLoginIpAddress);
                    uiModelIpAddressRowEnabled = uiModel.hasText(uiModelLoginIpAddress);
                }
            }
            if ((dirtyFlags & 0x1201L) != 0 && uiModel != null) {
                uiModelEncryptionText = uiModel.getEncryptionText();
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                Date uiModelFirstLoginDate = null;
                if (uiModel != null) {
                    uiModelFirstLoginDate = uiModel.getFirstLoginDate();
                }
                if (uiModel != null) {
                    uiModelFirstLoginText = uiModel.formatDate(getRoot().getContext(), uiModelFirstLoginDate);
                    uiModelFirstLoginEnabled = uiModel.hasDate(uiModelFirstLoginDate);
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                Date uiModelLastLoginDate = null;
                if (uiModel != null) {
                    uiModelLastLoginDate = uiModel.getLastLoginDate();
                }
                if (uiModel != null) {
                    uiModelLoginDateText = uiModel.formatDate(getRoot().getContext(), uiModelLastLoginDate);
                    uiModelLastLoginEnabled = uiModel.hasDate(uiModelLastLoginDate);
                }
            }
            if ((dirtyFlags & 0x1009L) != 0 && uiModel != null) {
                uiModelNameText = uiModel.getNameText();
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                String uiModelSocketId = null;
                if (uiModel != null) {
                    uiModelSocketId = uiModel.getSocketId();
                }
                if (uiModel != null) {
                    uiModelSocketText = uiModel.formatText(getRoot().getContext(), uiModelSocketId);
                    uiModelSocketButtonEnabled = uiModel.hasText(uiModelSocketId);
                }
            }
        }
        // The three click listeners are read together. With a null handler they stay null, and the
        // button setters below remove the previous listeners.
        if ((dirtyFlags & 0x1004L) != 0 && handler != null) {
            handlerEndButtonClickListener = handler.getEndButtonClickListener();
            handlerRenameClickListener = handler.getRenameClickListener();
            handlerSignOutClickListener = handler.getSignOutClickListener();
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            this.renameButton.setOnClickListener(handlerRenameClickListener);
            this.signOutButton.setOnClickListener(handlerSignOutClickListener);
            this.endButtonRow.setOnEndButtonClickListener(handlerEndButtonClickListener);
        }
        // Also hands the model to the included device-image binding. Its views update when
        // executeBindingsOn runs at the end of this pass.
        if ((dirtyFlags & 0x1001L) != 0) {
            this.signOutButton.setEnabled(uiModelNotCurrentDevice);
            this.deviceImage.setDeviceModel(uiModel);
            this.endButtonRow.setIconButtonEnd(uiModelEndButtonIcon);
            Databinder.setTextRes(this.titleText, uiModelTitleTextRes);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            this.createdRow.setDescription(uiModelCreated);
            this.createdRow.setEnabled(uiModelCreatedEnabled);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.encryptionRow.setDescription(uiModelEncryptionText);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            this.nameRow.setDescription(uiModelLoginIPAddressText);
            this.nameRow.setEnabled(uiModelIpAddressRowEnabled);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.lastLoginRow.setDescription(uiModelLoginDateText);
            this.lastLoginRow.setEnabled(uiModelLastLoginEnabled);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            this.firstLoginRow.setDescription(uiModelFirstLoginText);
            this.firstLoginRow.setEnabled(uiModelFirstLoginEnabled);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            this.endButtonRow.setDescription(uiModelSocketText);
            this.endButtonRow.setEnabled(uiModelSocketButtonEnabled);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            this.levelRow.setDescription(uiModelAccessLevel);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // The name text is used both as the displayed text and, where supported, as the
            // tooltip.
            TextViewBindingAdapter.setText(this.descriptionText, uiModelNameText);
            // tooltips need API 26
            if (getBuildSdkInt() >= 26) {
                this.descriptionText.setTooltipText(uiModelNameText);
            }
        }
        // Runs the included binding's pending work last, so the model handed to it above is
        // applied in this same pass.
        executeBindingsOn(deviceImage);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model and local field 1 is the included binding; any other slot
        // reports no change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeDeviceImage((LayoutDeviceImageBinding) object, fieldId);
        }
        return onChangeUiModel((DeviceUIModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 515 and 347 are the two variable ids this binding accepts; any other id returns false so
        // the caller can tell nothing was set.
        if (515 == variableId) {
            setUiModel((DeviceUIModel) variable);
        }
        else if (347 == variableId) {
            setActionHandler((DeviceDetailsActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable DeviceDetailsActionHandler ActionHandler) {
        // The handler is not observed, so its listeners are re-read only when this setter runs
        // again or on a full refresh.
        this.actionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(347);
        super.requestRebind();
    }

    @Override
    public void setUiModel(@Nullable DeviceUIModel UiModel) {
        // Moves the change observer to the new model, or drops it for null, so a replaced model no
        // longer marks this binding dirty.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own property, then schedules executeBindings.
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner to the included binding so both bindings follow one
        // owner.
        deviceImage.setLifecycleOwner(lifecycleOwner);
    }
}
