/*
 * Declares the typed view handles and the four bindable variables for the password-check
 * registration layout. The setters are left abstract, so a generated subclass decides how each
 * assignment stores its value and schedules a rebind. Every static inflate and bind factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_register_password_check resource. The concrete class returned is therefore whichever
 * binding the data binding runtime registers for that layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.check.password.IRegistrationPasswordCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

/**
 * Views are public final fields fixed once at construction. The four model variables are
 * protected: outside code reads them through the getters and changes them only through the
 * abstract setters.
 */
public abstract class FragmentRegisterPasswordCheckBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final MaterialButton tertiaryButton;
    @NonNull
    public final SCTextInputLayout passwordInput;

    @Bindable
    protected LoginHeaderUIModel loginHeader;

    @Bindable
    protected IRegistrationPasswordCheckActionHandler actionHandler;

    @Bindable
    protected RegistrationPasswordCheckUIModel passwordCheck;

    @Bindable
    protected RegistrationViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observer slots to reserve for change
     * listeners; the concrete subclass passes the number it registers. The view arguments arrive
     * in whatever order the subclass pulls them from its mapped bindings, and each one is stored
     * as given.
     */
    protected FragmentRegisterPasswordCheckBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton primaryButton,
                                                   MaterialButton secondaryButton,
                                                   MaterialButton tertiaryButton,
                                                   SCTextInputLayout passwordInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.passwordInput = passwordInput;
    }

    /**
     * Each setter is abstract so the subclass can store the value into the protected field and
     * also mark which bindings must be recomputed. Every getter here just returns its field, so it
     * yields null until the matching setter has run.
     */
    public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

    @Nullable
    public LoginHeaderUIModel getLoginHeader() {
        return loginHeader;
    }

    public abstract void setActionHandler(@Nullable IRegistrationPasswordCheckActionHandler actionHandler);

    @Nullable
    public IRegistrationPasswordCheckActionHandler getActionHandler() {
        return actionHandler;
    }

    public abstract void setPasswordCheck(@Nullable RegistrationPasswordCheckUIModel passwordCheck);

    @Nullable
    public RegistrationPasswordCheckUIModel getPasswordCheck() {
        return passwordCheck;
    }

    public abstract void setViewModel(@Nullable RegistrationViewModel viewModel);

    @Nullable
    public RegistrationViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the deprecated two-argument overload with the default component, which
        // inflates with a null parent and attachToRoot false. The returned root is therefore not
        // attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent lets the inflater build layout params for the root element; when
        // attachToRoot is true, the root is also added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                               @Nullable Object component) {
        // The cast holds only because the runtime creates the binding class registered for this
        // layout resource.
        return (FragmentRegisterPasswordCheckBinding) ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_register_password_check, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentRegisterPasswordCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentRegisterPasswordCheckBinding) ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_register_password_check, null, false, component);
    }

    public static FragmentRegisterPasswordCheckBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new tree. The view
        // must be the root of fragment_register_password_check for the runtime to produce this
        // binding type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRegisterPasswordCheckBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRegisterPasswordCheckBinding) ViewDataBinding.bind(component, view,
                de.weldetia.zennolin.R.layout.fragment_register_password_check);
    }
}
