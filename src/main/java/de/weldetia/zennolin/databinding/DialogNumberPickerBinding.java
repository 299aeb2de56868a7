/*
 * Declares the NumberPicker of the dialog_number_picker layout and the static factories that
 * produce a binding for it. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and hand off to the deprecated ones. Those inflate or bind
 * R.layout.dialog_number_picker and cast the result to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class DialogNumberPickerBinding extends ViewDataBinding {
    @NonNull
    public final NumberPicker numberPicker;

    /**
     * The subclass passes the picker it located, so the field is set once and never changes.
     */
    protected DialogNumberPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        NumberPicker numberPicker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.numberPicker = numberPicker;
    }

    @NonNull
    public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the inflated view comes back
        // unattached.
        return (DialogNumberPickerBinding) inflateInternal(inflater, R.layout.dialog_number_picker, null, false, component);
    }

    @Deprecated
    @NonNull
    public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogNumberPickerBinding) inflateInternal(inflater, R.layout.dialog_number_picker, root, attachToRoot, component);
    }

    public static DialogNumberPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogNumberPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from dialog_number_picker and casts the result to this
        // type.
        return (DialogNumberPickerBinding) bind(component, view, R.layout.dialog_number_picker);
    }
}
