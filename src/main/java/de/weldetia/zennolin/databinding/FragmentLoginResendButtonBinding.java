/*
 * Declares the binding for fragment_login_resend_button. It exposes the resend button and holds
 * three bindable variables: the header model, the action handler and the button model. Each
 * variable has a getter and an abstract setter, which the generated subclass implements so it can
 * mark dirty bits. The static inflate and bind overloads all end in ViewDataBinding with this
 * layout's id. The overloads without a component argument use DataBindingUtil's default component.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.LoginButtonFragment;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

public abstract class FragmentLoginResendButtonBinding extends ViewDataBinding {

    /**
     * The button is set once in the constructor from the inflated layout and is the only view this
     * binding exposes.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton resendButton;
    /**
     * These fields are protected so the subclass setters can assign them. Each getter returns the
     * last value set, or null before any set.
     */
    @Bindable
    protected LoginHeaderUIModel loginHeader;
    @Bindable
    protected LoginButtonFragment.ActionHandler actionHandler;
    @Bindable
    protected LoginButtonFragment.ButtonUIModel buttonUIModel;

    /**
     * The subclass passes 2 here, one observable slot for the button model and one for the header
     * model.
     */
    protected FragmentLoginResendButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton resendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resendButton = resendButton;
    }

    /**
     * The implementation stores the handler and rewrites the button's click listener from it. It
     * does not observe the handler object.
     */
    public abstract void setActionHandler(@Nullable LoginButtonFragment.ActionHandler actionHandler);

    @Nullable
    public LoginHeaderUIModel getLoginHeader() {
        return loginHeader;
    }

    public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

    @Nullable
    public LoginButtonFragment.ActionHandler getActionHandler() {
        return actionHandler;
    }

    @Nullable
    public LoginButtonFragment.ButtonUIModel getButtonUIModel() {
        return buttonUIModel;
    }

    public abstract void setButtonUIModel(@Nullable LoginButtonFragment.ButtonUIModel buttonUIModel);

    /**
     * When attachToRoot is false, the parent only supplies layout params, and the returned root is
     * not added to it.
     */
    @NonNull
    public static FragmentLoginResendButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginResendButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_resend_button, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root gets its layout params only when someone adds it to a
     * container.
     */
    @NonNull
    public static FragmentLoginResendButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginResendButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_resend_button, null, false, component);
    }

    /**
     * The view must be the root of an inflated fragment_login_resend_button layout, so that
     * binding to this layout id yields this binding type.
     */
    public static FragmentLoginResendButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginResendButtonBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLoginResendButtonBinding) ViewDataBinding.bind(component, view, R.layout.fragment_login_resend_button);
    }
}
