/*
 * Declares the typed binding for the account deletion layout, exposing seven views as public final
 * fields: the delete button, root layout, divider, password edit text and its layout, warning icon
 * and message text. Two bindable variables, a handler and a UI model from DeleteAccountFragment,
 * are passed through abstract setters. A concrete subclass implements these setters to store the
 * values and refresh the views, and the getters return the last stored values. The static inflate
 * and bind methods all point at one layout resource and fall back to the default binding
 * component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.preferences.account.DeleteAccountFragment;

public abstract class FragmentDeleteAccountBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final SC2TextInputLayout passwordLayout;

    @NonNull
    public final ImageView warningIcon;

    @NonNull
    public final TextView messageText;

    /**
     * Stored by the subclass setter; null until setHandler is called.
     */
    @Bindable
    protected DeleteAccountFragment.Handler handler;

    /**
     * Display state for the layout; null until setUiModel is called.
     */
    @Bindable
    protected DeleteAccountFragment.UIModel uiModel;

    /**
     * Views arrive already resolved by the subclass; the local field count tells the base class
     * how many observable slots to reserve.
     */
    protected FragmentDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton deleteButton, ConstraintLayout rootLayout, View divider,
            TextInputEditText passwordEditText, SC2TextInputLayout passwordLayout, ImageView warningIcon,
            TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.warningIcon = warningIcon;
        this.messageText = messageText;
    }

    /**
     * Abstract because storing the handler must also mark the binding dirty and schedule a rebind,
     * which only the subclass does.
     */
    public abstract void setHandler(@Nullable DeleteAccountFragment.Handler handler);

    @Nullable
    public DeleteAccountFragment.Handler getHandler() {
        return handler;
    }

    /**
     * Abstract for the same reason: only the subclass knows which dirty state a new UI model sets.
     */
    public abstract void setUiModel(@Nullable DeleteAccountFragment.UIModel uiModel);

    @Nullable
    public DeleteAccountFragment.UIModel getUiModel() {
        return uiModel;
    }

    /**
     * When root is non-null and attachToRoot is false, root only supplies layout params; the tree
     * is not added to it.
     */
    @NonNull
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component overloads are deprecated; the overloads without a component pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentDeleteAccountBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_delete_account, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root has no layout params from a container until the caller
     * attaches it.
     */
    @NonNull
    @Deprecated
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentDeleteAccountBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_delete_account, null, false, component);
    }

    /**
     * Expects the root of a view tree inflated from fragment_delete_account.
     */
    public static FragmentDeleteAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDeleteAccountBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDeleteAccountBinding)bind(component, view, R.layout.fragment_delete_account);
    }
}
