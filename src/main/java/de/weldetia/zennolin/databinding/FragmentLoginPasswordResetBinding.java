/*
 * Declares the binding for fragment_login_password_reset. It exposes the submit button, the email
 * input layout and the status text as public views, and holds three bindable variables: the header
 * model, the handler interface and the view model. Each variable has a getter and an abstract
 * setter; the generated subclass implements the setters so it can mark the affected views dirty.
 * The static inflate and bind overloads all end in ViewDataBinding with this layout's id. The
 * overloads without a component argument pass DataBindingUtil's default component.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment;
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public abstract class FragmentLoginPasswordResetBinding extends ViewDataBinding {

    /**
     * The view references are assigned once in the constructor from the inflated layout and never
     * change afterwards.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    @NonNull
    public final SCTextInputLayout emailInputLayout;
    @NonNull
    public final TextView statusText;
    /**
     * These fields are protected so the subclass setters can assign them. Each getter returns the
     * last value set, or null before any set.
     */
    @Bindable
    protected LoginHeaderUIModel loginHeader;
    @Bindable
    protected LoginPasswordResetFragment.HandlerInterface handlerInterface;
    @Bindable
    protected LoginPasswordResetUIModel viewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will register.
     * The subclass passes 2, one for the view model and one for the header.
     */
    protected FragmentLoginPasswordResetBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton submitButton, SCTextInputLayout emailInputLayout, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.emailInputLayout = emailInputLayout;
        this.statusText = statusText;
    }

    /**
     * The implementation stores the handler and marks its click listener and action handler dirty.
     * It does not observe the handler object itself.
     */
    public abstract void setHandlerInterface(@Nullable LoginPasswordResetFragment.HandlerInterface handlerInterface);

    @Nullable
    public LoginHeaderUIModel getLoginHeader() {
        return loginHeader;
    }

    public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

    @Nullable
    public LoginPasswordResetFragment.HandlerInterface getHandlerInterface() {
        return handlerInterface;
    }

    @Nullable
    public LoginPasswordResetUIModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable LoginPasswordResetUIModel viewModel);

    /**
     * When attachToRoot is false, the parent only supplies layout params, and the returned root is
     * not added to it.
     */
    @NonNull
    public static FragmentLoginPasswordResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginPasswordResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_password_reset, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets its layout params only when someone adds it
     * to a container.
     */
    @NonNull
    public static FragmentLoginPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginPasswordResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_password_reset, null, false, component);
    }

    /**
     * The view must be the root of an inflated fragment_login_password_reset layout, so that
     * binding to this layout id yields this binding type.
     */
    public static FragmentLoginPasswordResetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginPasswordResetBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLoginPasswordResetBinding) ViewDataBinding.bind(component, view, R.layout.fragment_login_password_reset);
    }
}
