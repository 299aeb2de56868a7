/*
 * Holds the views of the fragment_login_create_account layout: a create button, four
 * SCTextInputLayout fields and an info text. It also carries four bindable variables: a header
 * model, a create-account model, an action handler and a RegistrationViewModel. Each variable has
 * an abstract setter, left to a subclass, and a getter that returns the stored field, which is
 * null until set. The static inflate and inflateWithParent methods inflate the layout through
 * inflateInternal, and bind wraps a view that is already inflated. The overloads without a
 * component forward DataBindingUtil's default component to the deprecated overloads that take an
 * explicit one.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.create_account.CreateAccountUIModel;
import de.weldetia.zennolin.start.registration.create_account.ICreateAccountActionHandler;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public abstract class FragmentLoginCreateAccountBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton createButton;
    @NonNull
    public final SCTextInputLayout firstInputLayout;
    @NonNull
    public final SCTextInputLayout secondInputLayout;
    @NonNull
    public final SCTextInputLayout thirdInputLayout;
    @NonNull
    public final SCTextInputLayout fourthInputLayout;
    @NonNull
    public final TextView infoText;
    /**
     * The four bindable fields are protected so that the subclass's setters can store them.
     * Writing them directly does not trigger a rebind.
     */
    @Bindable
    protected LoginHeaderUIModel header;
    @Bindable
    protected CreateAccountUIModel createAccountModel;
    @Bindable
    protected ICreateAccountActionHandler actionHandler;
    @Bindable
    protected RegistrationViewModel viewModel;

    /**
     * The views arrive already located; the constructor only keeps them in the final fields.
     */
    protected FragmentLoginCreateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton createButton
            , SCTextInputLayout firstInputLayout
            , SCTextInputLayout secondInputLayout
            , SCTextInputLayout thirdInputLayout
            , SCTextInputLayout fourthInputLayout
            , TextView infoText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createButton = createButton;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.thirdInputLayout = thirdInputLayout;
        this.fourthInputLayout = fourthInputLayout;
        this.infoText = infoText;
    }

    /**
     * The four setters are abstract here, so how each variable marks the binding dirty is decided
     * by the subclass.
     */
    public abstract void setActionHandler(@Nullable ICreateAccountActionHandler actionHandler);

    public abstract void setHeader(@Nullable LoginHeaderUIModel header);

    public abstract void setCreateAccountModel(@Nullable CreateAccountUIModel createAccountModel);

    public abstract void setViewModel(@Nullable RegistrationViewModel viewModel);

    /**
     * The getters return the stored variables unchanged: null until the matching setter has run,
     * or after it ran with null.
     */
    @Nullable
    public ICreateAccountActionHandler getActionHandler() {
        return actionHandler;
    }

    @Nullable
    public LoginHeaderUIModel getHeader() {
        return header;
    }

    @Nullable
    public CreateAccountUIModel getCreateAccountModel() {
        return createAccountModel;
    }

    @Nullable
    public RegistrationViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static FragmentLoginCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable Object bindingComponent) {
        // Returns a detached root, because parent is null and attachToParent is false.
        return (FragmentLoginCreateAccountBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_login_create_account, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentLoginCreateAccountBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithParent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginCreateAccountBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                              @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The inflated root joins parent only when attachToParent is true.
        return (FragmentLoginCreateAccountBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_login_create_account, parent, attachToParent, bindingComponent);
    }

    public static FragmentLoginCreateAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginCreateAccountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding is looked up for fragment_login_create_account, so view must be the root of
        // that layout for the cast to succeed.
        return (FragmentLoginCreateAccountBinding) ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.fragment_login_create_account);
    }
}
