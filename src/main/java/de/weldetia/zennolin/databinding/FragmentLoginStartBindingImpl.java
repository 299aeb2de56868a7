/*
 * Implements the login start binding by tracking pending work in one bit mask, dirtyFlags, and
 * applying only the affected values in executeBindings. Setters and observer callbacks
 * (onFieldChange dispatching to the onChange methods) OR bits into the mask under the object's
 * lock and request a rebind. executeBindings then takes and clears the mask and reads model values
 * only for bits that are set. It writes those values to the buttons, password input and footer,
 * and finally runs the two nested bindings. The password is two-way: the view model's password
 * LiveData feeds the input, and the inverse listener writes edits back into that LiveData.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandlerInterface;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel;

public class FragmentLoginStartBindingImpl extends FragmentLoginStartBinding {
    /**
     * Seven binding slots; the static block below registers the two included layouts under the
     * root view at slot 0.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(7);
    /**
     * No views are located by id; every bound view is found through its slot.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Reverse half of the two-way password binding: copies the input's current text into the view
     * model's password LiveData, and does nothing if the view model or its LiveData is null.
     */
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            String textInString = passwordInput.getInverseBindingText();
            LoginViewModel viewModel = FragmentLoginStartBindingImpl.this.viewModel;
            boolean viewModelNNull = viewModel != null;
            if (viewModelNNull) {
                MutableLiveData<String> password = viewModel.getPassword();
                boolean passwordNNull = password != null;
                if (passwordNNull) {
                    // MutableLiveData.setValue must run on the main thread; it notifies the
                    // password observer registered in slot 4, which sets 0x10 for the next pass.
                    password.setValue(textInString);
                }
            }
        }
    };
    /**
     * Bits: 0x1 startModel, 0x2 headerModel, 0x4 and 0x8 the nested bindings, 0x10 password
     * LiveData, 0x20 buttonModel, 0x40 actionHandler, 0x80 viewModel, 0x100 to 0x4000 single
     * startModel fields, 0x8000 a buttonModel field, 0x10000 full rebind. Starting at -1 sets
     * every bit until the constructor's invalidateAll replaces the value with 0x10000.
     */
    private long dirtyFlags = -1L;

    public FragmentLoginStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a seven-element array indexed by slot,
        // including the nested bindings for the included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private FragmentLoginStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 root layout, 1 password input, 2 primary button, 3 footer text, 4
        // secondary button, 5 login header binding, 6 icon card binding. The 6 passed as the field
        // count matches the localFieldId cases in onFieldChange.
        super(bindingComponent, root, 6, (MaterialButton) bindings[2], (MaterialButton) bindings[4], (IconCardButtonBinding) bindings[6], (ConstraintLayout) bindings[0], (LoginHeaderBinding) bindings[5], (SCTextInputLayout) bindings[1], (TextView) bindings[3]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        // setContainedBinding links the included binding to this one as its parent.
        setContainedBinding(this.iconCardButton);
        this.rootLayout.setTag(null);
        setContainedBinding(this.loginHeader);
        this.passwordInput.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings writes every view and attaches the
        // inverse listener.
        invalidateAll();
    }

    static {
        // Root slot 0 includes login_header at slot 5 and icon_card_button at slot 6, which
        // matches the casts in the constructor.
        includedLayouts.setIncludes(0, new String[]{"login_header", "icon_card_button"}, new int[]{5, 6}, new int[]{R.layout.login_header, R.layout.icon_card_button});
        viewIdMap = null;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (loginHeader.hasPendingBindings()) {
            return true;
        }
        if (iconCardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x10000 appears in every mask checked in executeBindings,
            // so that bit alone forces every view update; the nested bindings are invalidated as
            // well.
            dirtyFlags = 0x10000L;
        }
        loginHeader.invalidateAll();
        iconCardButton.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed on so the nested bindings observe under the same owner as
        // this one.
        loginHeader.setLifecycleOwner(lifecycleOwner);
        iconCardButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStartModel((LoginStartUIModel) object, fieldId);
            case 1:
                return onChangeHeaderModel((LoginHeaderUIModel) object, fieldId);
            case 2:
                return onChangeLoginHeaderBinding((LoginHeaderBinding) object, fieldId);
            case 3:
                return onChangeIconCardButtonBinding((IconCardButtonBinding) object, fieldId);
            case 4:
                return onChangeViewModelText((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeButtonModel((IconCardButtonUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole model changed and sets 0x1, which every startModel read in
     * executeBindings includes; other ids set the bit for one view update. For example, 354 sets
     * 0xe00, the union of 0x200, 0x400 and 0x800, so enabled state, icon and loading are all
     * rebound. Ids 537 and 538 share 0x200, and 643 and 644 share 0x1000. Unknown ids return false
     * and cause no rebind.
     */
    private boolean onChangeStartModel(LoginStartUIModel StartModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 538) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 354) {
            synchronized (this) {
                dirtyFlags |= 0xe00L;
            }
            return true;
        } else if (fieldId == 537) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 539) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 644) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 643) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only whole-object changes (fieldId 0) are tracked; they set 0x2, which makes executeBindings
     * pass the model to the nested header binding again.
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

    private boolean onChangeLoginHeaderBinding(LoginHeaderBinding LoginHeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIconCardButtonBinding(IconCardButtonBinding IconCardButtonBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelText(MutableLiveData<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * 858 sets 0x8000, which only the footer mask 0x18020 contains, so it refreshes footer
     * visibility without passing the model to the icon card binding again.
     */
    private boolean onChangeButtonModel(IconCardButtonUIModel ButtonModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 858) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (515 == variableId) {
            setStartModel((LoginStartUIModel) variable);
        }
        else if (359 == variableId) {
            setHeaderModel((LoginHeaderUIModel) variable);
        }
        else if (634 == variableId) {
            setButtonModel((IconCardButtonUIModel) variable);
        }
        else if (16 == variableId) {
            setActionHandler((LoginStartActionHandlerInterface) variable);
        }
        else if (471 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setButtonModel(@Nullable IconCardButtonUIModel buttonModel) {
        // Registering slot 5 before storing the field moves the observer from the old model to the
        // new one, so later field changes arrive through onFieldChange case 5.
        updateRegistration(5, buttonModel);
        this.buttonModel = buttonModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // notifyPropertyChanged reports the variable id to listeners on this binding; the view
        // work itself happens through requestRebind.
        notifyPropertyChanged(634);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable LoginStartActionHandlerInterface actionHandler) {
        // The action handler is not observed; only assigning a new one sets 0x40 and reapplies all
        // four listeners.
        this.actionHandler = actionHandler;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setHeaderModel(@Nullable LoginHeaderUIModel headerModel) {
        updateRegistration(1, headerModel);
        this.headerModel = headerModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // The view model itself is not observed; bit 0x80 makes executeBindings fetch its password
        // LiveData and register it in slot 4.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(471);
        super.requestRebind();
    }

    @Override
    public void setStartModel(@Nullable LoginStartUIModel startModel) {
        updateRegistration(0, startModel);
        this.startModel = startModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the mask under the lock keeps bits set during this pass for the
        // next pass instead of losing them.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginStartUIModel startModel = this.startModel;
        LoginHeaderUIModel headerModel = this.headerModel;
        IconCardButtonUIModel buttonModel = this.buttonModel;
        LoginStartActionHandlerInterface actionHandler = this.actionHandler;
        LoginViewModel viewModel = this.viewModel;
        String viewModelText = null;
        // Locals skipped by the branch below get defaults. Each view write checks the same mask as
        // its read, so a default reaches a view only when that bit is set and the model is null.
        String startModelErrorText;
        boolean startModelPrimaryButtonLoading;
        int startModelPrimaryButtonIcon;
        int startModelSecondaryButtonVisibility;
        boolean startModelPrimaryButtonEnabled;
        // each bit of dirtyFlags marks a changed variable or field; only affected values are read
        if ((0x17f01L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x12001L) != 0L && startModel != null) {
                startModel.getSecondaryButtonText();
            }
            startModelErrorText = (dirtyFlags & 0x10101L) != 0L && startModel != null ? startModel.getErrorText() : null;
            // Example: after a fieldId 354 callback dirtyFlags is 0xe00. Since 0xe00 & 0x10401 is
            // 0x400, the icon is read; with a null startModel it stays 0.
            startModelPrimaryButtonIcon = (dirtyFlags & 0x10401L) != 0L && startModel != null ? startModel.getPrimaryButtonIcon() : 0;
            if ((dirtyFlags & 0x14001L) != 0L && startModel != null) {
                startModel.getViewState();
            }
            startModelSecondaryButtonVisibility = (dirtyFlags & 0x11001L) != 0L && startModel != null ? startModel.getSecondaryButtonVisibility() : 0;
            startModelPrimaryButtonEnabled = (dirtyFlags & 0x10201L) != 0L && startModel != null ? startModel.isPrimaryButtonEnabled() : false;
            startModelPrimaryButtonLoading = (dirtyFlags & 0x10801L) != 0L && startModel != null ? startModel.isPrimaryButtonLoading() : false;
        } else {
            startModelPrimaryButtonLoading = false;
            startModelPrimaryButtonEnabled = false;
            startModelPrimaryButtonIcon = 0;
            startModelSecondaryButtonVisibility = 0;
            startModelErrorText = null;
        }
        long headerModelFlags = dirtyFlags & 0x10002L;
        long footerFlags = dirtyFlags & 0x18020L;
        // 0x18020 covers a buttonModel replacement (0x20), its field change (0x8000) and a full
        // rebind. A null buttonModel yields 0, which is View.VISIBLE.
        int buttonModelFooterVisibility = footerFlags != 0L && buttonModel != null ? buttonModel.getFooterVisibility() : 0;
        long actionHandlerFlags = dirtyFlags & 0x10040L;
        SCTextInputLayout.ActionHandler inputActionHandler;
        View.OnClickListener primaryButtonClickListener;
        View.OnClickListener iconCardClickListener;
        View.OnClickListener secondaryButtonClickListener;
        // All four listeners come from the handler together; with a null handler a rebind sets all
        // four to null and removes any earlier listeners.
        if (actionHandlerFlags != 0L && actionHandler != null) {
            primaryButtonClickListener = actionHandler.getPrimaryButtonClickListener();
            iconCardClickListener = actionHandler.getIconCardClickListener();
            secondaryButtonClickListener = actionHandler.getSecondaryButtonClickListener();
            inputActionHandler = actionHandler.getInputActionHandler();
        } else {
            inputActionHandler = null;
            primaryButtonClickListener = null;
            iconCardClickListener = null;
            secondaryButtonClickListener = null;
        }
        long viewModelTextFlags = dirtyFlags & 0x10090L;
        // The LiveData is fetched again when the view model changes (0x80), when the LiveData
        // signals (0x10) or on a full rebind. updateLiveDataRegistration moves the slot 4 observer
        // to the current LiveData, or drops it when there is none.
        if (viewModelTextFlags != 0L) {
            LiveData<String> viewModelPassword;
            if (viewModel != null) {
                viewModelPassword = viewModel.getPassword();
            } else {
                viewModelPassword = null;
            }
            updateLiveDataRegistration(4, viewModelPassword);
            if (viewModelPassword != null) {
                // With no view model or LiveData, viewModelText stays null and null is passed to
                // setText.
                viewModelText = viewModelPassword.getValue();
            }
        }
        if ((0x10201L & dirtyFlags) != 0L) {
            this.primaryButton.setEnabled(startModelPrimaryButtonEnabled);
        }
        if (actionHandlerFlags != 0L) {
            this.primaryButton.setOnClickListener(primaryButtonClickListener);
            this.secondaryButton.setOnClickListener(secondaryButtonClickListener);
            this.iconCardButton.setClickListener(iconCardClickListener);
            this.passwordInput.setActionHandler(inputActionHandler);
        }
        if ((dirtyFlags & 0x10401L) != 0L) {
            Databinder.setIconRes(this.primaryButton, startModelPrimaryButtonIcon);
        }
        if ((0x10801L & dirtyFlags) != 0L) {
            Databinder.setLoading(this.primaryButton, startModelPrimaryButtonLoading);
        }
        if ((0x11001L & dirtyFlags) != 0L) {
            this.secondaryButton.setVisibility(startModelSecondaryButtonVisibility);
        }
        if ((0x10020L & dirtyFlags) != 0L) {
            // The icon card binding receives the model object itself; it binds that model's own
            // fields.
            this.iconCardButton.setUiModel(buttonModel);
        }
        if (headerModelFlags != 0L) {
            this.loginHeader.setUiModel(headerModel);
        }
        if (viewModelTextFlags != 0L) {
            this.passwordInput.setText(viewModelText);
        }
        if ((0x10000L & dirtyFlags) != 0L) {
            // The inverse listener is attached only on a full rebind, that is, after construction
            // or invalidateAll, so it is not reattached on each text change.
            this.passwordInput.setListeners(this.inverseBindingListener);
        }
        if ((dirtyFlags & 0x10101L) != 0L) {
            this.passwordInput.setErrorText(startModelErrorText);
        }
        if (footerFlags != 0L) {
            this.footerText.setVisibility(buttonModelFooterVisibility);
        }
        // The nested bindings run after this binding's writes, so the models and click listener
        // handed to them in this pass are applied in the same pass.
        ViewDataBinding.executeBindingsOn(this.loginHeader);
        ViewDataBinding.executeBindingsOn(this.iconCardButton);
    }
}
