/*
 * Holds the views of the radio_button_header_description layout, one radio button and two text
 * views, as final fields so callers can reach them without looking them up by id. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and each bind overload
 * ends in ViewDataBinding.bind. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The returned object is cast to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

import de.weldetia.zennolin.R;

public abstract class RadioButtonHeaderDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView header;
    @NonNull
    public final MaterialRadioButton radioButton;

    /**
     * The three views are assigned by position: radio button, then header, then description. A
     * subclass passing them in another order would silently swap the header and description
     * fields.
     */
    protected RadioButtonHeaderDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialRadioButton materialRadioButton, TextView textView, TextView textView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = materialRadioButton;
        this.header = textView;
        this.description = textView2;
    }

    @NonNull
    public static RadioButtonHeaderDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RadioButtonHeaderDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RadioButtonHeaderDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast only succeeds because the layout id given here resolves to a subclass of this
        // type.
        return (RadioButtonHeaderDescriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.radio_button_header_description, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RadioButtonHeaderDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return (RadioButtonHeaderDescriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.radio_button_header_description, null, false, component);
    }

    public static RadioButtonHeaderDescriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RadioButtonHeaderDescriptionBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in should be the root of this same layout, since the layout id given
        // here is the one the binding is resolved against.
        return (RadioButtonHeaderDescriptionBinding) ViewDataBinding.bind(component, view, R.layout.radio_button_header_description);
    }
}
