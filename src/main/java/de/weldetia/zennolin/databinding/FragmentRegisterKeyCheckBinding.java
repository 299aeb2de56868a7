/*
 * Declares the view fields and bindable variables of the registration key check layout, together
 * with the static factories that inflate or bind it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_register_key_check. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The variable setters are abstract:
 * FragmentRegisterKeyCheckBindingImpl stores each value in the protected field, marks it dirty and
 * requests a rebind, while the getters here only return those fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRegisterKeyCheckBinding extends ViewDataBinding {
    /**
     * Views are resolved once in the subclass constructor from the bindings array and stay final
     * and non-null for the binding's lifetime.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton secondaryButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton primaryButton;
    @NonNull
    public final de.zennolin.messenger.core.ui.custom.SCTextInputLayout keyInputLayout;
    /**
     * Bindable fields are written only by the subclass setters and read during its binding pass;
     * each may be null until set.
     */
    @Bindable
    protected de.weldetia.zennolin.start.login.models.LoginHeaderUIModel loginHeaderModel;
    @Bindable
    protected de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel keyCheckModel;
    @Bindable
    protected de.weldetia.zennolin.start.registration.models.RegistrationViewModel viewModel;
    @Bindable
    protected de.weldetia.zennolin.start.registration.check.key.IRegistrationKeyCheckActionHandler actionHandler;

    protected FragmentRegisterKeyCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.button.MaterialButton secondaryButton
            , com.google.android.material.button.MaterialButton primaryButton
            , de.zennolin.messenger.core.ui.custom.SCTextInputLayout keyInputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.keyInputLayout = keyInputLayout;
    }

    /**
     * The implementation stores the value in keyCheckModel, so getKeyCheckModel returns what was
     * passed here.
     */
    public abstract void setModel(@Nullable de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel model);

    @Nullable
    public de.weldetia.zennolin.start.login.models.LoginHeaderUIModel getLoginHeaderModel() {
        return loginHeaderModel;
    }

    public abstract void setLoginHeaderModel(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel LoginHeaderModel);

    @Nullable
    public de.weldetia.zennolin.start.registration.check.key.IRegistrationKeyCheckActionHandler getActionHandler() {
        return actionHandler;
    }

    @Nullable
    public de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckUIModel getKeyCheckModel() {
        return keyCheckModel;
    }

    public abstract void setActionHandler(@Nullable de.weldetia.zennolin.start.registration.check.key.IRegistrationKeyCheckActionHandler ActionHandler);

    @NonNull
    public static FragmentRegisterKeyCheckBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRegisterKeyCheckBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentRegisterKeyCheckBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_register_key_check, null, false, component);
    }

    @Nullable
    public de.weldetia.zennolin.start.registration.models.RegistrationViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static FragmentRegisterKeyCheckBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects a view inflated from fragment_register_key_check and binds it with the default
     * component.
     */
    public static FragmentRegisterKeyCheckBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRegisterKeyCheckBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentRegisterKeyCheckBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_register_key_check, root, attachToRoot, component);
    }

    @Deprecated
    public static FragmentRegisterKeyCheckBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRegisterKeyCheckBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_register_key_check);
    }

    public abstract void setViewModel(@Nullable de.weldetia.zennolin.start.registration.models.RegistrationViewModel ViewModel);
}
