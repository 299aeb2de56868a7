/*
 * Holds the views of the fragment_image_editor layout: a crop view and a circular progress
 * indicator, kept as final fields. Instances come from the static factories. inflate and
 * inflateWithParent inflate the layout through inflateInternal, while bind wraps a view that is
 * already inflated through ViewDataBinding.bind. Each overload without a component forwards
 * DataBindingUtil's default component to its deprecated twin that takes one.
 * FragmentImageEditorBindingImpl passes the looked-up views in through the protected constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class FragmentImageEditorBinding extends ViewDataBinding {
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final CircularProgressIndicator progressIndicator;

    /**
     * _localFieldCount is the number of observable slots the subclass watches.
     * FragmentImageEditorBindingImpl passes 0.
     */
    protected FragmentImageEditorBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CropImageView cropImageView
            , CircularProgressIndicator progressIndicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropImageView = cropImageView;
        this.progressIndicator = progressIndicator;
    }

    @NonNull
    public static FragmentImageEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentImageEditorBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable Object bindingComponent) {
        // Parent is null and attachToParent is false, so the returned root is detached and the
        // caller must add it to a hierarchy.
        return (FragmentImageEditorBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_image_editor, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentImageEditorBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithParent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentImageEditorBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // With attachToParent true the root is added to parent during inflation. With false,
        // parent is only used for inflation.
        return (FragmentImageEditorBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_image_editor, parent, attachToParent, bindingComponent);
    }

    public static FragmentImageEditorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentImageEditorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding is looked up for fragment_image_editor, so view must be the root of that
        // layout for the cast to hold.
        return (FragmentImageEditorBinding) ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.fragment_image_editor);
    }
}
