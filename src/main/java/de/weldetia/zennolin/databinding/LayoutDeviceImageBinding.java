/*
 * Binds the layout_device_image layout to a DeviceUIModel and exposes three views: an accent view,
 * an icon container and the device image. Every static bind and inflate helper ends in
 * ViewDataBinding.bind or ViewDataBinding.inflateInternal with that layout id. The helpers pass
 * DataBindingUtil's default component when none is supplied, then cast the result to this type. A
 * subclass implements setDeviceModel and applies the model to the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public abstract class LayoutDeviceImageBinding extends ViewDataBinding {
    /**
     * The subclass passes the views it mapped from the layout; each is stored once here and never
     * reassigned.
     */
    protected LayoutDeviceImageBinding(Object _bindingComponent, View _root, int _localFieldCount, View accentView, View iconContainer, ImageView deviceImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accentView = accentView;
        this.iconContainer = iconContainer;
        this.deviceImage = deviceImage;
    }

    public static LayoutDeviceImageBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    public static LayoutDeviceImageBinding bindWithComponent(@NonNull View view, @Nullable Object _bindingComponent) {
        // The cast relies on the runtime mapping this layout id to a subclass of
        // LayoutDeviceImageBinding.
        return (LayoutDeviceImageBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.layout_device_image);
    }

    @Nullable
    public DeviceUIModel getDeviceModel() {
        // Null until setDeviceModel has been called with a model.
        return deviceModel;
    }

    @NonNull
    public static LayoutDeviceImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDeviceImageBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateAttachedWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflateAttached(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static LayoutDeviceImageBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object _bindingComponent) {
        // With attachToParent true the root is added to parent. With false, parent only supplies
        // layout parameters.
        return (LayoutDeviceImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_device_image, parent, attachToParent, _bindingComponent);
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static LayoutDeviceImageBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // No parent is given, so the result stays detached until the caller adds getRoot()
        // somewhere.
        return (LayoutDeviceImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_device_image, null, false, _bindingComponent);
    }

    public abstract void setDeviceModel(@Nullable DeviceUIModel deviceModel);

    @NonNull
    public final View accentView;
    /**
     * Holds the last model given to setDeviceModel; the subclass reads it during each binding
     * pass.
     */
    @Bindable
    protected DeviceUIModel deviceModel;
    @NonNull
    public final View iconContainer;
    @NonNull
    public final ImageView deviceImage;
}
