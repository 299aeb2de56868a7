/*
 * Declares the binding for the screen that shows a user key. It exposes the container, the key
 * area, a floating button, a spacer and the key text view, plus one bindable ShowKeyModel whose
 * setter a subclass implements. Every inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_settings_show_user_key. DataBindingUtil's default component is used when none
 * is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.encryption.ShowUserKeyFragment;

public abstract class FragmentSettingsShowUserKeyBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View containerKey;

    @NonNull
    public final FloatingActionButton keyButton;

    @NonNull
    public final Space keySpace;

    @NonNull
    public final MaterialTextView keyText;

    /**
     * Last model passed to setShowKeyModel; it is null until one is set, and getShowKeyModel
     * returns it unchanged.
     */
    @Bindable
    protected ShowUserKeyFragment.ShowKeyModel mShowKeyModel;

    /**
     * Assigns each view reference once; the fields are final, so a binding stays tied to one
     * inflated view tree.
     */
    protected FragmentSettingsShowUserKeyBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout container, View containerKey,
        FloatingActionButton keyButton, Space keySpace, MaterialTextView keyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.containerKey = containerKey;
        this.keyButton = keyButton;
        this.keySpace = keySpace;
        this.keyText = keyText;
    }

    /**
     * Abstract so the subclass can store the model and also schedule the key text to refresh.
     */
    public abstract void setShowKeyModel(@Nullable ShowUserKeyFragment.ShowKeyModel showKeyModel);

    @Nullable
    public ShowUserKeyFragment.ShowKeyModel getShowKeyModel() {
        return mShowKeyModel;
    }

    @NonNull
    public static FragmentSettingsShowUserKeyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSettingsShowUserKeyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsShowUserKeyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for the inflated tree, which is added to root only when attachToRoot
        // is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_show_user_key, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsShowUserKeyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_show_user_key, null, false, component);
    }

    /**
     * Wraps a view that is already inflated from this layout, without inflating again.
     */
    public static FragmentSettingsShowUserKeyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsShowUserKeyBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of R.layout.fragment_settings_show_user_key.
        return (FragmentSettingsShowUserKeyBinding)ViewDataBinding.bind(component, view, R.layout.fragment_settings_show_user_key);
    }
}
