/*
 * Holds the three views of the multi-select static preview layout: a subsampling scale image view
 * for the thumbnail, a placeholder image and a bottom gradient. The layout declares no bindable
 * variables. The class therefore only keeps view references and offers inflate and bind factories,
 * each routed to ViewDataBinding with R.layout.multi_select_static_preview.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import de.weldetia.zennolin.R;

public abstract class MultiSelectStaticPreviewBinding extends ViewDataBinding {

    @NonNull

    public final View bottomGradient;

    @NonNull

    public final ImageView placeholder;

    @NonNull

    public final SubsamplingScaleImageView thumbnail;

    /**
     * Called by the concrete binding with the views already cast from its bindings array.
     */
    protected MultiSelectStaticPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, View bottomGradient,
        ImageView placeholder, SubsamplingScaleImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGradient = bottomGradient;
        this.placeholder = placeholder;
        this.thumbnail = thumbnail;
    }

    @NonNull
    public static MultiSelectStaticPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Overloads without a component argument use DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiSelectStaticPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MultiSelectStaticPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and no attachment, so the root's layout params are not taken from any
        // container.
        return (MultiSelectStaticPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.multi_select_static_preview, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static MultiSelectStaticPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated view is added to root at once. With false, root
        // only supplies layout params.
        return (MultiSelectStaticPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.multi_select_static_preview, root, attachToRoot, bindingComponent);
    }

    public static MultiSelectStaticPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MultiSelectStaticPreviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of multi_select_static_preview.
        return (MultiSelectStaticPreviewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.multi_select_static_preview);
    }
}
