/*
 * Binds the hex_string_dialog layout to an EmojisDialog.UIModel and exposes the layout's single
 * text view as hexStringText. Every static bind and inflate helper ends in ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with that layout id and casts the result to this type. The
 * helpers without a component argument pass DataBindingUtil's default component. Callers hand a
 * model to setUiModel, which a subclass implements, and read it back through getUiModel.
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
import de.zennolin.messenger.zennolin_emojis.EmojisDialog;

public abstract class HexStringDialogBinding extends ViewDataBinding {
    /**
     * The localFieldCount goes straight to ViewDataBinding, which sizes its table of observed
     * fields from it. hexStringText is fixed here and is never reassigned.
     */
    protected HexStringDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView hexStringText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hexStringText = hexStringText;
    }

    public static HexStringDialogBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    public static HexStringDialogBinding bindWithComponent(@NonNull View view, @Nullable Object _bindingComponent) {
        // The cast relies on the runtime mapping this layout id to a subclass of
        // HexStringDialogBinding.
        return (HexStringDialogBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.hex_string_dialog);
    }

    @Nullable
    public EmojisDialog.UIModel getUiModel() {
        // Returns null until setUiModel has been called, and again after it is called with null.
        return uiModel;
    }

    @NonNull
    public static HexStringDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HexStringDialogBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateAttachedWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflateAttached(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static HexStringDialogBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object _bindingComponent) {
        return (HexStringDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hex_string_dialog, parent, attachToParent, _bindingComponent);
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static HexStringDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // A null parent and false leave the inflated root detached, so the caller must add
        // getRoot() to a container itself.
        return (HexStringDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hex_string_dialog, null, false, _bindingComponent);
    }

    public abstract void setUiModel(@Nullable EmojisDialog.UIModel uiModel);

    /**
     * Holds the last model given to setUiModel; the subclass reads it during each binding pass.
     */
    @Bindable
    protected EmojisDialog.UIModel uiModel;
    @NonNull
    public final TextView hexStringText;
}
