/*
 * Declares the typed view binding for the crypto password input layout. It exposes the five views
 * that carry binding slots as public final fields and holds four bindable variables that a
 * concrete subclass turns into view state. Callers get an instance through inflate or bind, then
 * supply the UI model, header model, action handler and view model through the abstract setters.
 * The getters only return what a setter last stored, and the static factories all resolve to the
 * same layout resource, using the default binding component when none is given.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel;
import de.weldetia.zennolin.start.crypto.common.password_input.ICryptoPasswordInputActionHandler;
import de.weldetia.zennolin.start.crypto.common.password_input.IEncryptionPasswordViewModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public abstract class FragmentCryptoPasswordInputBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final SCTextInputLayout passwordLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    /**
     * Source for the button labels, enabled and loading state, title, description, visibility and
     * error text; the subclass stores it here and schedules a rebind whenever it is replaced.
     */
    @Bindable
    protected CryptoBasePasswordInputUIModel passwordInputModel;

    @Bindable
    protected LoginHeaderUIModel loginHeaderModel;

    /**
     * Supplies the click listeners for both buttons and the action handler of the password layout;
     * these are read again only when the handler object itself is replaced.
     */
    @Bindable
    protected ICryptoPasswordInputActionHandler actionHandler;

    /**
     * Owner of the password LiveData that the layout both shows in the field and writes back into
     * as the user types.
     */
    @Bindable
    protected IEncryptionPasswordViewModel viewModel;

    /**
     * View references arrive already resolved by the subclass, and the local field count tells the
     * base class how many observable slots to reserve for change tracking.
     */
    protected FragmentCryptoPasswordInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton primaryButton, MaterialButton secondaryButton, SCTextInputLayout passwordLayout,
            TextView titleText, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.passwordLayout = passwordLayout;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    /**
     * Abstract because storing the value must also register it for change notifications and mark
     * the matching dirty state, which only the subclass does.
     */
    public abstract void setPasswordInputModel(
            @Nullable CryptoBasePasswordInputUIModel passwordInputModel);

    /**
     * Returns the last value stored by the setter, or null before any was set.
     */
    @Nullable
    public CryptoBasePasswordInputUIModel getPasswordInputModel() {
        return passwordInputModel;
    }

    public abstract void setLoginHeaderModel(@Nullable LoginHeaderUIModel loginHeaderModel);

    @Nullable
    public LoginHeaderUIModel getLoginHeaderModel() {
        return loginHeaderModel;
    }

    public abstract void setActionHandler(@Nullable ICryptoPasswordInputActionHandler actionHandler);

    @Nullable
    public ICryptoPasswordInputActionHandler getActionHandler() {
        return actionHandler;
    }

    public abstract void setViewModel(@Nullable IEncryptionPasswordViewModel viewModel);

    @Nullable
    public IEncryptionPasswordViewModel getViewModel() {
        return viewModel;
    }

    /**
     * When root is non-null and attachToRoot is false, root only supplies layout params; the
     * inflated tree is not added to it.
     */
    @NonNull
    public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component overloads are deprecated; the overloads without a component pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentCryptoPasswordInputBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_crypto_password_input, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until the caller
     * attaches it.
     */
    @NonNull
    public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCryptoPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentCryptoPasswordInputBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_crypto_password_input, null, false, component);
    }

    /**
     * Expects the root of a view tree inflated from fragment_crypto_password_input.
     */
    public static FragmentCryptoPasswordInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCryptoPasswordInputBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCryptoPasswordInputBinding)bind(component, view, R.layout.fragment_crypto_password_input);
    }
}
