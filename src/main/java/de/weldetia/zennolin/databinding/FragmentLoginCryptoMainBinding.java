/*
 * Declares the typed binding for the fragment_login_crypto_main layout. It exposes final
 * references to two buttons, the root layout and three included bindings, plus four bindable model
 * fields read through plain getters. Setters are abstract and left to the layout-specific
 * subclass. The static inflate and bind methods delegate to ViewDataBinding with this layout's id,
 * and the overloads without a component pass DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.crypto.decrypt.ICryptoMainActionHandler;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel;

public abstract class FragmentLoginCryptoMainBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final MaterialButton loginButton;
    /**
     * Bindings of included layouts, so their own views are reached through these objects rather
     * than as plain views.
     */
    @NonNull
    public final IconCardButtonBinding firstCardButton;
    @NonNull
    public final IconCardButtonBinding secondCardButton;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LoginHeaderBinding headerBinding;
    /**
     * The bindable fields are protected so only the subclass setters change them; each getter
     * returns the last value set.
     */
    @Bindable
    protected LoginHeaderUIModel loginHeader;
    @Bindable
    protected IconCardButtonUIModel firstCardModel;
    @Bindable
    protected IconCardButtonUIModel secondCardModel;
    @Bindable
    protected ICryptoMainActionHandler actionHandler;

    /**
     * _localFieldCount is the number of observation slots the subclass uses for its change
     * callbacks.
     */
    protected FragmentLoginCryptoMainBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton loginButton, IconCardButtonBinding firstCardButton, IconCardButtonBinding secondCardButton
            , MaterialButton actionButton, ConstraintLayout rootLayout, LoginHeaderBinding headerBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.firstCardButton = firstCardButton;
        this.secondCardButton = secondCardButton;
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
    }

    public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

    @Nullable
    public LoginHeaderUIModel getLoginHeader() {
        return loginHeader;
    }

    public abstract void setFirstCardModel(@Nullable IconCardButtonUIModel firstCardModel);

    @Nullable
    public IconCardButtonUIModel getFirstCardModel() {
        return firstCardModel;
    }

    public abstract void setSecondCardModel(@Nullable IconCardButtonUIModel secondCardModel);

    @Nullable
    public IconCardButtonUIModel getSecondCardModel() {
        return secondCardModel;
    }

    public abstract void setActionHandler(@Nullable ICryptoMainActionHandler actionHandler);

    @Nullable
    public ICryptoMainActionHandler getActionHandler() {
        return actionHandler;
    }

    @NonNull
    public static FragmentLoginCryptoMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginCryptoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so no parent layout params are applied to
        // the root.
        return (FragmentLoginCryptoMainBinding) ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_crypto_main, null, false, component);
    }

    @NonNull
    public static FragmentLoginCryptoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginCryptoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal producing the binding class registered for
        // fragment_login_crypto_main.
        return (FragmentLoginCryptoMainBinding) ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_crypto_main, root, attachToRoot, component);
    }

    public static FragmentLoginCryptoMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginCryptoMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast assumes that view was inflated from
        // fragment_login_crypto_main.
        return (FragmentLoginCryptoMainBinding) ViewDataBinding.bind(component, view,
                de.weldetia.zennolin.R.layout.fragment_login_crypto_main);
    }
}
