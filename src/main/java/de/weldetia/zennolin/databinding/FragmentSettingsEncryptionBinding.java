/*
 * Declares the binding for the encryption settings screen. It holds final references to the
 * layout's views and two bindable variables, a UI model and a click handler, whose setters a
 * subclass must implement. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_settings_encryption. When the caller passes no component, DataBindingUtil's
 * default component is used. The getters return whatever the last setter call stored, and they
 * return null until a setter runs.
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

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.account.encryption.EncryptionFragment;

/**
 * Callers reach views through the public fields and change what is shown only through the two
 * bindable variables.
 */
public abstract class FragmentSettingsEncryptionBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View containerPrivateKeys;

    @NonNull
    public final View containerPublicKeys;

    @NonNull
    public final MaterialTextView description;

    @NonNull
    public final FullRowSubtext subtextRow;

    @NonNull
    public final SCRowIcon rowIconFirst;

    @NonNull
    public final SCRowIcon rowIconSecond;

    @NonNull
    public final SCRowIcon rowIconThird;

    @NonNull
    public final MaterialTextView titlePrivateKeys;

    @NonNull
    public final MaterialTextView titlePublicKeys;

    /**
     * Last UI model passed to setUiModel; getUiModel reads it, and so does the subclass when it
     * writes values into the views.
     */
    @Bindable
    protected EncryptionFragment.UIModel mUiModel;

    /**
     * Last handler passed to setHandler; null means no handler has been set or it was cleared with
     * null.
     */
    @Bindable
    protected EncryptionFragment.Handler mHandler;

    /**
     * Stores the view references as given, and every field is non-null, so the caller must supply
     * each view. _localFieldCount is forwarded to ViewDataBinding unchanged.
     */
    protected FragmentSettingsEncryptionBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout container, View containerPrivateKeys,
        View containerPublicKeys, FullRowSubtext subtextRow, MaterialTextView description,
        SCRowIcon rowIconFirst, SCRowIcon rowIconSecond, SCRowIcon rowIconThird,
        MaterialTextView titlePrivateKeys, MaterialTextView titlePublicKeys) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.containerPrivateKeys = containerPrivateKeys;
        this.containerPublicKeys = containerPublicKeys;
        this.subtextRow = subtextRow;
        this.description = description;
        this.rowIconFirst = rowIconFirst;
        this.rowIconSecond = rowIconSecond;
        this.rowIconThird = rowIconThird;
        this.titlePrivateKeys = titlePrivateKeys;
        this.titlePublicKeys = titlePublicKeys;
    }

    /**
     * Abstract so the subclass can both store the value and schedule the views to be refreshed;
     * null is accepted.
     */
    public abstract void setUiModel(@Nullable EncryptionFragment.UIModel uiModel);

    @Nullable
    public EncryptionFragment.UIModel getUiModel() {
        return mUiModel;
    }

    /**
     * Abstract for the same reason as setUiModel; passing null is allowed and leaves no handler.
     */
    public abstract void setHandler(@Nullable EncryptionFragment.Handler handler);

    @Nullable
    public EncryptionFragment.Handler getHandler() {
        return mHandler;
    }

    @NonNull
    public static FragmentSettingsEncryptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the layout is inflated without being attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSettingsEncryptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsEncryptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_settings_encryption under root, attaching it only when
        // attachToRoot is true, and returns the binding built for that view tree.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_encryption, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsEncryptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_encryption, null, false, component);
    }

    /**
     * Binds a view that is already inflated instead of inflating a new one, using the default
     * component.
     */
    public static FragmentSettingsEncryptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsEncryptionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of R.layout.fragment_settings_encryption.
        return (FragmentSettingsEncryptionBinding)ViewDataBinding.bind(component, view, R.layout.fragment_settings_encryption);
    }
}
