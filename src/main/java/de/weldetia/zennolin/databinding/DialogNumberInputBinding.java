/*
 * Declares the typed views of the dialog_number_input layout, a TextInputLayout and a
 * CustomAppCompatEditText, together with the static factories that produce a binding for it. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent() and hand off to the
 * deprecated ones. Those inflate or bind R.layout.dialog_number_input and cast the result to this
 * type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class DialogNumberInputBinding extends ViewDataBinding {
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final CustomAppCompatEditText inputText;

    /**
     * Subclasses pass the views they located, so both fields are set once here and never change.
     */
    protected DialogNumberInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TextInputLayout inputLayout, CustomAppCompatEditText inputText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputLayout = inputLayout;
        this.inputText = inputText;
    }

    @NonNull
    public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the inflated view comes back
        // unattached.
        return (DialogNumberInputBinding) inflateInternal(inflater, R.layout.dialog_number_input, null, false, component);
    }

    @Deprecated
    @NonNull
    public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogNumberInputBinding) inflateInternal(inflater, R.layout.dialog_number_input, root, attachToRoot, component);
    }

    public static DialogNumberInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogNumberInputBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from dialog_number_input, using
        // R.layout.dialog_number_input as the layout id, and casts the result to this type.
        return (DialogNumberInputBinding) bind(component, view, R.layout.dialog_number_input);
    }
}
