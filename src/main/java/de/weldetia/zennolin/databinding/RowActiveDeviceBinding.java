/*
 * Holds the views of the row_active_device layout: a button, the root constraint layout, the name
 * and detail texts, and deviceImage, which is held as a LayoutDeviceImageBinding rather than as a
 * plain view. It carries a bindable DeviceUIModel that subclasses set through setModel. Each
 * static bind and inflate variant reaches ViewDataBinding.bind or inflateInternal with
 * R.layout.row_active_device, using DataBindingUtil's default component when none is given.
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
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public abstract class RowActiveDeviceBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * A nested binding object, so the views inside it are reached through it and not through this
     * class's fields.
     */
    @NonNull
    public final LayoutDeviceImageBinding deviceImage;
    @NonNull
    public final MaterialTextView nameText;
    @NonNull
    public final MaterialTextView detailsText;
    @Bindable
    protected DeviceUIModel model;

    /**
     * Stores the located views; the nested deviceImage binding is handed over already built.
     */
    protected RowActiveDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton button, ConstraintLayout rootLayout, LayoutDeviceImageBinding deviceImage,
            MaterialTextView nameText, MaterialTextView detailsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.rootLayout = rootLayout;
        this.deviceImage = deviceImage;
        this.nameText = nameText;
        this.detailsText = detailsText;
    }

    /**
     * Binds to an existing root view of this layout.
     */
    public static RowActiveDeviceBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowActiveDeviceBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        return (RowActiveDeviceBinding)bind(component, view, R.layout.row_active_device);
    }

    @NonNull
    public static RowActiveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowActiveDeviceBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflateWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowActiveDeviceBinding inflateWithParentAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
            @Nullable Object component) {
        // root and attachToParent are passed through unchanged.
        return (RowActiveDeviceBinding) inflateInternal(inflater, R.layout.row_active_device, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static RowActiveDeviceBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the returned view is detached.
        return (RowActiveDeviceBinding) inflateInternal(inflater, R.layout.row_active_device, null, false, component);
    }

    /**
     * Implementations store the model in the field that getModel reads and schedule the rebind.
     */
    public abstract void setModel(@Nullable DeviceUIModel model);

    @Nullable
    public DeviceUIModel getModel() {
        return model;
    }

}
