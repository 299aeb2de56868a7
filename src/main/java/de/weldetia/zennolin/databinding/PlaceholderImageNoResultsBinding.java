/*
 * Holds the image view, root layout and text view of the placeholder_image_no_results layout,
 * together with the bindable EmptyContentPlaceholderUIModel whose values they show. The static
 * bind and inflate factories all reach ViewDataBinding.bind or inflateInternal with this layout
 * id, using DataBindingUtil's default component when none is given. Subclasses implement setModel,
 * which has to store the model in the protected field and schedule a rebind; getModel only reads
 * that field back.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

public abstract class PlaceholderImageNoResultsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textView;
    @Bindable
    protected EmptyContentPlaceholderUIModel model;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register
     * objects in.
     */
    protected PlaceholderImageNoResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, ConstraintLayout rootLayout, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    /**
     * Binds to a view that is already the root of this layout.
     */
    public static PlaceholderImageNoResultsBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaceholderImageNoResultsBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        return (PlaceholderImageNoResultsBinding)bind(component, view, R.layout.placeholder_image_no_results);
    }

    @NonNull
    public static PlaceholderImageNoResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlaceholderImageNoResultsBinding inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        return inflateWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlaceholderImageNoResultsBinding inflateWithParentAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
            @Nullable Object component) {
        // root and attachToParent are passed on to inflation; when attachToParent is false, root
        // only supplies layout params.
        return (PlaceholderImageNoResultsBinding) inflateInternal(inflater, R.layout.placeholder_image_no_results, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static PlaceholderImageNoResultsBinding inflateWithComponent(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned view is detached.
        return (PlaceholderImageNoResultsBinding) inflateInternal(inflater, R.layout.placeholder_image_no_results, null, false, component);
    }

    /**
     * Implementations choose which views become dirty; getModel reflects the new value only once
     * this method has stored it.
     */
    public abstract void setModel(@Nullable EmptyContentPlaceholderUIModel model);

    @Nullable
    public EmptyContentPlaceholderUIModel getModel() {
        // Null until setModel is called, and null again after setModel(null).
        return model;
    }

}
