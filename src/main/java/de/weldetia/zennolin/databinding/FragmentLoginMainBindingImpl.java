/*
 * Keeps the fragment_login_main views in step with four variables by tracking what changed as bits
 * in one long. Setters and the observed-field callbacks (main model, header model and info-text
 * LiveData, routed through onFieldChange) only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes and clears the bits under the lock. It reads from the models only
 * what the set bits call for and writes only the matching views. The included header layout is a
 * nested LoginHeaderBinding that is invalidated, given the lifecycle owner and executed together
 * with this binding, and edits in the input layout flow back into the main model through an
 * inverse listener.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandlerInterface;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

/**
 * Bit meanings: 0x1 main model replaced, 0x2 header model, 0x4 info LiveData value, 0x8 action
 * handler, 0x10 view model, 0x20 to 0x100000 single main-model properties, and 0x20000000 a full
 * rebind that every update mask also contains.
 */
public class FragmentLoginMainBindingImpl extends FragmentLoginMainBinding {
    /**
     * Layout description for mapBindings: 10 slots, with login_header included under the root
     * (slot 0) landing in slot 8, and the identification label found by its id in slot 9.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
                0,
                new String[]{"login_header"},
                new int[]{8},
                new int[]{R.layout.login_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_identification_label, 9);
    }

    /**
     * Copies the input layout's current text into the main model's login name when the input
     * reports a change; with no main model set the edit is not stored. One instance serves the
     * whole lifetime of the binding.
     */
    private InverseBindingListener inverseTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = inputLayout.getInverseBindingText();
            LoginMainUIModel mainModel = mMainModel;
            if (mainModel != null) {
                mainModel.setLoginName(text);
            }
        }
    };
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with just the
     * full-rebind bit.
     */
    private long dirtyFlags = -1;
    @Nullable
    private final LoginHeaderBinding headerRoot;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * mapBindings walks the root with sIncludes and sViewsWithIds and returns the 10-slot array
     * that the private constructor unpacks by index.
     */
    public FragmentLoginMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentLoginMainBindingImpl(DataBindingComponent bindingComponent,
                                         View root,
                                         Object[] bindings) {
        // The slot indexes follow mapBindings' numbering, e.g. slot 6 is the primary button, slot
        // 7 the quinary button, slot 2 the input layout and slot 9 the identification label.
        super(bindingComponent, root, 3,
                (MaterialButton) bindings[6],
                (MaterialButton) bindings[5],
                (MaterialButton) bindings[4],
                (MaterialButton) bindings[3],
                (MaterialButton) bindings[7],
                (SCTextInputLayout) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[9]);
        // Clears the tags that mapBindings matched these views by.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.btnTertiary.setTag(null);
        this.btnQuaternary.setTag(null);
        this.btnQuinary.setTag(null);
        this.headerRoot = (LoginHeaderBinding) bindings[8];
        setContainedBinding(this.headerRoot);
        this.rootLayout = (ConstraintLayout) bindings[0];

        rootLayout.setTag(null);
        this.inputLayout.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so every view gets its initial
        // value even if no variable is ever set.
        invalidateAll();
    }

    /**
     * Dispatches on the same ids the setters pass to notifyPropertyChanged and casts the value to
     * that variable's type. An id that matches none returns false and changes nothing, while a
     * value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (515 == variableId) {
            setMainModel((LoginMainUIModel) variable);
        } else if (359 == variableId) {
            setHeaderModel((LoginHeaderUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((LoginMainActionHandlerInterface) variable);
        } else if (471 == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Reports pending work if any bit is set here or the header binding has its own; the lock
     * covers only the read of dirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerRoot.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot given to updateRegistration or updateLiveDataRegistration: 0 for
     * the main model, 1 for the header model, 2 for the info-text LiveData. A true result makes
     * ViewDataBinding schedule a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMainModel((LoginMainUIModel) object, fieldId);
            case 1:
                return onChangeHeaderModel((LoginHeaderUIModel) object, fieldId);
            case 2:
                return onChangeLiveData((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole model changed and sets 0x1, which every main-model mask includes.
     * Other ids set the bit of one view property, and some pairs share a bit, e.g. 467 and 574
     * both set 0x80 so the quaternary button's enabled state is read again. Unknown ids return
     * false and cause no rebind.
     */
    private boolean onChangeMainModel(LoginMainUIModel MainModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 573) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 578) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 467) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 574) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == de.weldetia.zennolin.BR.progress) {
            synchronized (this) {
                dirtyFlags |= 0x6dd80L;
            }
            return true;
        } else if (fieldId == 470) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 178) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 468) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 469) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 582) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 549) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 550) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 466) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 465) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 239) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 242) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 463) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 464) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 214) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 215) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 461) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 462) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 661) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 660) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only whole-object notifications (fieldId 0) count; any other header fieldId returns false.
     */
    private boolean onChangeHeaderModel(LoginHeaderUIModel HeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The LiveData reports a new value as fieldId 0, and bit 0x4 makes the next pass read the info
     * text again.
     */
    private boolean onChangeLiveData(MutableLiveData<String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies dirtyFlags and clears it under the lock, so a change that arrives while views are
     * being written sets fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginMainUIModel mainModel = mMainModel;
        LoginHeaderUIModel headerModel = mHeaderModel;
        LoginMainActionHandlerInterface actionHandler = mActionHandler;
        LoginViewModel viewModel = mViewModel;
        String infoTextValue = null;
        int quaternaryButtonVisibility = 0;
        String errorText;
        int tertiaryButtonResource;
        int quaternaryButtonResource;
        int primaryButtonResource;
        boolean tertiaryButtonLoading;
        boolean tertiaryButtonEnabled;
        String loginName;
        int secondaryButtonVisibility;
        boolean primaryButtonLoading;
        boolean primaryButtonEnabled;
        int tertiaryButtonVisibility;
        boolean secondaryButtonLoading;
        boolean secondaryButtonEnabled;
        int quinaryButtonVisibility;
        int primaryButtonVisibility;
        boolean quaternaryButtonLoading;
        int secondaryButtonResource;
        boolean quaternaryButtonEnabled;
        // 0x3fffffe1 covers 0x1, the per-property bits and the full-rebind bit. When none is set,
        // every derived value takes its default and none of the main-model view writes below run,
        // because each of them needs one of those same bits.
        if ((0x3fffffe1L & dirtyFlags) != 0L) {
            // Each value has its own mask of 0x1, 0x20000000 and its property bit. With a null
            // main model it falls back to 0, false or null, e.g. a text resource of 0.
            if ((dirtyFlags & 0x20001001L) != 0L && mainModel != null) {
                tertiaryButtonResource = mainModel.getTertiaryButtonResource();
            } else {
                tertiaryButtonResource = 0;
            }
            quaternaryButtonResource = (dirtyFlags & 0x20000101L) != 0L && mainModel != null ? mainModel.getQuaternaryButtonResource() : 0;
            primaryButtonResource = (dirtyFlags & 0x20040001L) != 0L && mainModel != null ? mainModel.getPrimaryButtonResource() : 0;
            // Enabled is the opposite of loading for the primary, secondary and tertiary buttons.
            // A loading button is disabled, and with a null model loading is false, so the button
            // is enabled.
            if ((dirtyFlags & 0x20000801L) != 0L) {
                if (mainModel != null) {
                    tertiaryButtonLoading = mainModel.isTertiaryButtonLoading();
                } else {
                    tertiaryButtonLoading = false;
                }
                tertiaryButtonEnabled = !tertiaryButtonLoading;
            } else {
                tertiaryButtonLoading = false;
                tertiaryButtonEnabled = false;
            }
            loginName = (dirtyFlags & 0x20000021L) != 0L && mainModel != null ? mainModel.getLoginName() : null;
            if ((dirtyFlags & 0x20800001L) != 0L && mainModel != null) {
                mainModel.isQuinaryButtonEnabled();
            }
            secondaryButtonVisibility = (dirtyFlags & 0x20010001L) != 0L && mainModel != null ? mainModel.getSecondaryButtonVisibility() : 0;
            if ((dirtyFlags & 0x20020001L) != 0L) {
                if (mainModel != null) {
                    primaryButtonLoading = mainModel.isPrimaryButtonLoading();
                } else {
                    primaryButtonLoading = false;
                }
                primaryButtonEnabled = !primaryButtonLoading;
            } else {
                primaryButtonLoading = false;
                primaryButtonEnabled = false;
            }
            if ((dirtyFlags & 0x20400001L) != 0L && mainModel != null) {
                mainModel.isQuinaryButtonLoading();
            }
            if ((dirtyFlags & 0x22000001L) != 0L && mainModel != null) {
                mainModel.getSecondaryButtonText();
            }
            tertiaryButtonVisibility = (dirtyFlags & 0x20002001L) != 0L && mainModel != null ? mainModel.getTertiaryButtonVisibility() : 0;
            if ((dirtyFlags & 0x21000001L) != 0L && mainModel != null) {
                mainModel.getPrimaryButtonText();
            }
            if ((dirtyFlags & 0x24000001L) != 0L && mainModel != null) {
                mainModel.getTertiaryButtonText();
            }
            if ((dirtyFlags & 0x20004001L) != 0L) {
                if (mainModel != null) {
                    secondaryButtonLoading = mainModel.isSecondaryButtonLoading();
                } else {
                    secondaryButtonLoading = false;
                }
                secondaryButtonEnabled = !secondaryButtonLoading;
            } else {
                secondaryButtonLoading = false;
                secondaryButtonEnabled = false;
            }
            quinaryButtonVisibility = (dirtyFlags & 0x20100001L) != 0L && mainModel != null ? mainModel.getQuinaryButtonVisibility() : 0;
            if ((dirtyFlags & 0x30000001L) != 0L && mainModel != null) {
                mainModel.getQuinaryButtonText();
            }
            primaryButtonVisibility = (dirtyFlags & 0x20080001L) != 0L && mainModel != null ? mainModel.getPrimaryButtonVisibility() : 0;
            if ((dirtyFlags & 0x20200001L) != 0L && mainModel != null) {
                mainModel.getQuinaryButtonResource();
            }
            quaternaryButtonLoading = (dirtyFlags & 0x20000401L) != 0L && mainModel != null ? mainModel.isQuaternaryButtonLoading() : false;
            secondaryButtonResource = (dirtyFlags & 0x20008001L) != 0L && mainModel != null ? mainModel.getSecondaryButtonResource() : 0;
            if ((dirtyFlags & 0x28000001L) != 0L && mainModel != null) {
                mainModel.getQuaternaryButtonText();
            }
            // Unlike the other three buttons, the quaternary button's enabled state comes from its
            // own getter under bit 0x80 and is not tied to its loading state; with no model it is
            // false.
            quaternaryButtonEnabled = (dirtyFlags & 0x20000081L) != 0L && mainModel != null ? mainModel.isQuaternaryButtonEnabled() : false;
            // When the mask misses or the model is null, the value stays at the 0 it was declared
            // with.
            if ((dirtyFlags & 0x20000201L) != 0L && mainModel != null) {
                quaternaryButtonVisibility = mainModel.getQuaternaryButtonVisibility();
            }
            if ((dirtyFlags & 0x20000041L) != 0L && mainModel != null) {
                errorText = mainModel.getErrorText();
            } else {
                errorText = null;
            }
        } else {
            errorText = null;
            loginName = null;
            primaryButtonEnabled = false;
            primaryButtonLoading = false;
            primaryButtonResource = 0;
            primaryButtonVisibility = 0;
            secondaryButtonEnabled = false;
            secondaryButtonLoading = false;
            secondaryButtonResource = 0;
            secondaryButtonVisibility = 0;
            tertiaryButtonEnabled = false;
            tertiaryButtonLoading = false;
            tertiaryButtonResource = 0;
            tertiaryButtonVisibility = 0;
            quaternaryButtonEnabled = false;
            quaternaryButtonResource = 0;
            quaternaryButtonVisibility = 0;
            quaternaryButtonLoading = false;
            quinaryButtonVisibility = 0;
        }
        // Header and action-handler changes are handled outside the main-model block because their
        // bits, 0x2 and 0x8, lie outside 0x3fffffe1.
        long dirtyHeaderModel = dirtyFlags & 0x20000002L;
        long dirtyActionHandler = dirtyFlags & 0x20000008L;
        View.OnClickListener primaryClickListener;
        View.OnClickListener secondaryClickListener;
        SCTextInputLayout.ActionHandler inputActionHandler;
        View.OnClickListener quinaryClickListener;
        View.OnClickListener tertiaryClickListener;
        View.OnClickListener quaternaryClickListener;
        // Listeners are fetched only when the handler changed or on a full rebind. A null handler
        // yields null listeners, which removes any click listener set earlier.
        if (dirtyActionHandler != 0L && actionHandler != null) {
            secondaryClickListener = actionHandler.getSecondaryClickListener();
            inputActionHandler = actionHandler.getInputActionHandler();
            quinaryClickListener = actionHandler.getQuinaryClickListener();
            tertiaryClickListener = actionHandler.getTertiaryClickListener();
            quaternaryClickListener = actionHandler.getQuaternaryClickListener();
            primaryClickListener = actionHandler.getPrimaryClickListener();
        } else {
            primaryClickListener = null;
            secondaryClickListener = null;
            inputActionHandler = null;
            quinaryClickListener = null;
            tertiaryClickListener = null;
            quaternaryClickListener = null;
        }
        // The info text is refreshed by 0x10 (view model replaced), 0x4 (LiveData value changed)
        // or a full rebind.
        long dirtyInfoText = dirtyFlags & 0x20000014L;
        if (dirtyInfoText != 0L) {
            LiveData<String> infoTextData;
            if (viewModel != null) {
                infoTextData = viewModel.getInfoText();
            } else {
                infoTextData = null;
            }
            // Moves the slot-2 observer onto the current LiveData, or drops it when there is none,
            // so later value changes arrive through onChangeLiveData; LiveData is only observed
            // once a lifecycle owner is set on this binding.
            updateLiveDataRegistration(2, infoTextData);
            if (infoTextData != null) {
                infoTextValue = infoTextData.getValue();
            }
        }
        // Enabled and loading share one mask, so the two always update together.
        if ((dirtyFlags & 0x20020001L) != 0L) {
            this.btnPrimary.setEnabled(primaryButtonEnabled);
            Databinder.setLoading(this.btnPrimary, primaryButtonLoading);
        }
        if (dirtyActionHandler != 0L) {
            this.btnPrimary.setOnClickListener(primaryClickListener);
            this.btnSecondary.setOnClickListener(secondaryClickListener);
            this.btnTertiary.setOnClickListener(tertiaryClickListener);
            this.btnQuaternary.setOnClickListener(quaternaryClickListener);
            this.btnQuinary.setOnClickListener(quinaryClickListener);
            this.inputLayout.setActionHandler(inputActionHandler);
        }
        if ((dirtyFlags & 0x20040001L) != 0L) {
            Databinder.setTextRes(this.btnPrimary, primaryButtonResource);
        }
        if ((dirtyFlags & 0x20080001L) != 0L) {
            this.btnPrimary.setVisibility(primaryButtonVisibility);
        }
        if ((dirtyFlags & 0x20004001L) != 0L) {
            this.btnSecondary.setEnabled(secondaryButtonEnabled);
            Databinder.setLoading(this.btnSecondary, secondaryButtonLoading);
        }
        if ((dirtyFlags & 0x20008001L) != 0L) {
            Databinder.setTextRes(this.btnSecondary, secondaryButtonResource);
        }
        if ((dirtyFlags & 0x20010001L) != 0L) {
            this.btnSecondary.setVisibility(secondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x20000801L) != 0L) {
            this.btnTertiary.setEnabled(tertiaryButtonEnabled);
            Databinder.setLoading(this.btnTertiary, tertiaryButtonLoading);
        }
        if ((dirtyFlags & 0x20001001L) != 0L) {
            Databinder.setTextRes(this.btnTertiary, tertiaryButtonResource);
        }
        if ((dirtyFlags & 0x20002001L) != 0L) {
            this.btnTertiary.setVisibility(tertiaryButtonVisibility);
        }
        if ((dirtyFlags & 0x20000081L) != 0L) {
            this.btnQuaternary.setEnabled(quaternaryButtonEnabled);
        }
        if ((dirtyFlags & 0x20000101L) != 0L) {
            Databinder.setTextRes(this.btnQuaternary, quaternaryButtonResource);
        }
        if ((0x20000201L & dirtyFlags) != 0L) {
            this.btnQuaternary.setVisibility(quaternaryButtonVisibility);
        }
        if ((0x20000401L & dirtyFlags) != 0L) {
            Databinder.setLoading(this.btnQuaternary, quaternaryButtonLoading);
        }
        if ((dirtyFlags & 0x20100001L) != 0L) {
            this.btnQuinary.setVisibility(quinaryButtonVisibility);
        }
        if (dirtyHeaderModel != 0L) {
            headerRoot.setUiModel(headerModel);
        }
        // Only the views whose bits changed are written. For example, a single fieldId 573
        // notification sets 0x20, which matches only mask 0x20000021, so just the input text is
        // updated and the buttons are left alone.
        if ((dirtyFlags & 0x20000021L) != 0L) {
            this.inputLayout.setText(loginName);
        }
        // the inverse listener is attached only on a full rebind
        if ((0x20000000L & dirtyFlags) != 0L) {
            this.inputLayout.setListeners(inverseTextListener);
        }
        if ((dirtyFlags & 0x20000041L) != 0L) {
            this.inputLayout.setErrorText(errorText);
        }
        // infoTextValue stays null when there is no view model or LiveData, and null is then
        // written as the text.
        if (dirtyInfoText != 0L) {
            TextViewBindingAdapter.setText(this.infoText, infoTextValue);
        }
        // Runs the header binding's pending work in this same pass, even when no header bit is set
        // here.
        ViewDataBinding.executeBindingsOn(headerRoot);
    }

    /**
     * Assigns the full-rebind bit instead of ORing it, which drops any single bits. That is enough
     * because every update mask contains 0x20000000. The header is invalidated as well before a
     * rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20000000L;
        }
        headerRoot.invalidateAll();
        requestRebind();
    }

    /**
     * Passes the owner on to the header binding so both layouts use the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerRoot.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * updateRegistration moves the slot-0 observer from the old model to the new one, so the old
     * model's notifications no longer set bits here; 0x1 then refreshes every main-model view.
     */
    @Override
    public void setMainModel(@Nullable LoginMainUIModel MainModel) {
        updateRegistration(0, MainModel);
        this.mMainModel = MainModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    /**
     * The slot-1 observer follows the new header model, and 0x2 makes the next pass hand it to the
     * header binding.
     */
    @Override
    public void setHeaderModel(@Nullable LoginHeaderUIModel HeaderModel) {
        updateRegistration(1, HeaderModel);
        this.mHeaderModel = HeaderModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    /**
     * The handler is not registered as an observable, so only replacing it refreshes the
     * listeners; bit 0x8 covers all five click listeners and the input action handler.
     */
    @Override
    public void setActionHandler(@Nullable LoginMainActionHandlerInterface actionHandler) {
        this.mActionHandler = actionHandler;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * The view model itself is not observed; bit 0x10 makes the next pass call getInfoText again
     * and move the LiveData observer.
     */
    @Override
    public void setViewModel(@Nullable LoginViewModel model) {
        this.mViewModel = model;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(471);
        super.requestRebind();
    }
}
