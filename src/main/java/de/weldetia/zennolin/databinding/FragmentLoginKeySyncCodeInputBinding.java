/*
 * Holds the views and bindable variables of the key-sync code input layout, and offers static
 * factories that either inflate that layout or bind a view already inflated from it. Subclasses
 * implement the setters, which fill the protected fields that the getters here return.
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

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.crypto.key_sync.IKeySyncCodeInputActionHandler;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncCodeInputUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.security.device.key_sync.input.data.viewmodel.KeySyncCodeInputViewModel;

public abstract class FragmentLoginKeySyncCodeInputBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialButton tertiaryButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The included header layout's own binding, not a view.
     */
    @NonNull
    public final LoginHeaderBinding loginHeader;

    @NonNull
    public final PinEntryEditText pinInput;

    /**
     * Written only by the subclass setters; may be null until one is called.
     */
    @Bindable
    protected KeySyncCodeInputUIModel mKeySyncCodeInputModel;

    @Bindable
    protected LoginHeaderUIModel mLoginHeaderModel;

    @Bindable
    protected IKeySyncCodeInputActionHandler mActionHandler;

    @Bindable
    protected KeySyncCodeInputViewModel mViewModel;

    /**
     * Takes views the subclass has already found; _localFieldCount is how many observable objects
     * the subclass can watch at once.
     */
    protected FragmentLoginKeySyncCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton primaryButton, MaterialButton secondaryButton, MaterialButton tertiaryButton,
            ConstraintLayout rootLayout, LoginHeaderBinding loginHeader, PinEntryEditText pinInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.rootLayout = rootLayout;
        this.loginHeader = loginHeader;
        this.pinInput = pinInput;
    }

    /**
     * In the subclass shown, each setter stores its value, sets a dirty bit and requests a rebind.
     */
    public abstract void setKeySyncCodeInputModel(@Nullable KeySyncCodeInputUIModel keySyncCodeInputModel);

    @Nullable
    public KeySyncCodeInputUIModel getKeySyncCodeInputModel() {
        return mKeySyncCodeInputModel;
    }

    public abstract void setLoginHeaderModel(@Nullable LoginHeaderUIModel loginHeaderModel);

    @Nullable
    public LoginHeaderUIModel getLoginHeaderModel() {
        return mLoginHeaderModel;
    }

    public abstract void setActionHandler(@Nullable IKeySyncCodeInputActionHandler actionHandler);

    @Nullable
    public IKeySyncCodeInputActionHandler getActionHandler() {
        return mActionHandler;
    }

    public abstract void setViewModel(@Nullable KeySyncCodeInputViewModel ViewModel);

    @Nullable
    public KeySyncCodeInputViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the app-wide default binding component and inflates without a parent, so the root is
     * not attached.
     */
    @NonNull
    public static FragmentLoginKeySyncCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginKeySyncCodeInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates fragment_login_key_sync_code_input with no parent and attachToRoot false; the
        // component is passed through to the binding.
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_key_sync_code_input, null, false, component);
    }

    /**
     * With a parent, layout parameters come from it, and attachToRoot decides whether the new view
     * is added to it.
     */
    @NonNull
    public static FragmentLoginKeySyncCodeInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginKeySyncCodeInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_login_key_sync_code_input, root, attachToRoot, component);
    }

    /**
     * For a view already inflated from this layout, using the default binding component.
     */
    public static FragmentLoginKeySyncCodeInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginKeySyncCodeInputBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from fragment_login_key_sync_code_input.
        return (FragmentLoginKeySyncCodeInputBinding) ViewDataBinding.bind(component, view,
                de.weldetia.zennolin.R.layout.fragment_login_key_sync_code_input);
    }
}
