/*
 * Declares the binding for the event row layout. It exposes the icon, title and subtitle views as
 * final fields and holds the bound EventLiteUIModel, which the implementation subclass copies into
 * those views. The static inflate overloads inflate R.layout.row_event_lite through
 * ViewDataBinding.inflateInternal. The three-argument form supplies DataBindingUtil's default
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.model.EventLiteUIModel;

public abstract class RowEventLiteBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @Bindable
    protected EventLiteUIModel mEventLiteModel;

    protected RowEventLiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Delegates with the default binding component, so callers without a custom
     * DataBindingComponent still get a binding of this type.
     */
    @NonNull
    public static RowEventLiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowEventLiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_event_lite, root, attachToRoot, component);
    }
}
