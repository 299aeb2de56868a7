/*
 * Declares the data binding for the login start layout. It holds final references to the layout's
 * two buttons, root container, password input, footer text and two nested bindings for included
 * layouts, plus five bindable variables. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_login_start,
 * using DataBindingUtil's default component when none is passed. The setters are abstract, so a
 * subclass decides how a new value marks views for rebinding. The getters only return whatever
 * that subclass stored in the protected fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandlerInterface;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel;

public abstract class FragmentLoginStartBinding extends ViewDataBinding {
    /**
     * View references are final and assigned once in the constructor, so they stay tied to the
     * inflated hierarchy for the binding's lifetime.
     */
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    /**
     * This is a nested binding for an included layout, not a View, so the included layout's
     * variables are set through this object.
     */
    @NonNull
    public final IconCardButtonBinding iconCardButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LoginHeaderBinding loginHeader;
    @NonNull
    public final SCTextInputLayout passwordInput;
    @NonNull
    public final TextView footerText;
    /**
     * Bindable variables are protected so the subclass setters can assign them directly; each is
     * null until its setter runs.
     */
    @Bindable
    protected IconCardButtonUIModel buttonModel;
    @Bindable
    protected LoginStartActionHandlerInterface actionHandler;
    @Bindable
    protected LoginViewModel viewModel;
    @Bindable
    protected LoginStartUIModel startModel;
    @Bindable
    protected LoginHeaderUIModel headerModel;

    /**
     * The subclass passes in the views it located and _localFieldCount, which ViewDataBinding uses
     * to size its table of observed field slots.
     */
    protected FragmentLoginStartBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton primaryButton, MaterialButton secondaryButton, IconCardButtonBinding iconCardButton, ConstraintLayout rootLayout, LoginHeaderBinding loginHeader, SCTextInputLayout passwordInput, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconCardButton = iconCardButton;
        this.rootLayout = rootLayout;
        this.loginHeader = loginHeader;
        this.passwordInput = passwordInput;
        this.footerText = footerText;
    }

    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Fills in the default component; the overload it reaches inflates with no parent and
        // attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here or in the no-parent variant below, which passes null
        // and false for root and attachToRoot.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_start, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_start, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_login_start instead of inflating a new
     * hierarchy.
     */
    public static FragmentLoginStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginStartBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on ViewDataBinding.bind resolving the layout id to this binding type.
        return (FragmentLoginStartBinding) ViewDataBinding.bind(component, view, R.layout.fragment_login_start);
    }

    /**
     * In the implementing class each setter stores the value, sets a dirty bit and requests a
     * rebind, so assigning the protected field directly would skip the view update.
     */
    public abstract void setButtonModel(@Nullable IconCardButtonUIModel buttonModel);

    @Nullable
    public LoginStartActionHandlerInterface getActionHandler() {
        return actionHandler;
    }

    public abstract void setActionHandler(@Nullable LoginStartActionHandlerInterface actionHandler);

    @Nullable
    public LoginHeaderUIModel getHeaderModel() {
        return headerModel;
    }

    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginStartUIModel getStartModel() {
        return startModel;
    }

    public abstract void setStartModel(@Nullable LoginStartUIModel startModel);

    @Nullable
    public IconCardButtonUIModel getButtonModel() {
        return buttonModel;
    }
}
