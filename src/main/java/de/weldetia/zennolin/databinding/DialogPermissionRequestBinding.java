package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Binding for the <code>dialog_permission_request</code> layout.
 */
public abstract class DialogPermissionRequestBinding extends ViewDataBinding {
    /**
     * Storage for the view containing the preview image
     */
    @NonNull
    public final ImageView previewImage;
    /**
     * Storage for the view containing the blue header area
     */
    @NonNull
    public final LinearLayout blueArea;
    /**
     * Storage for the view containing the explanation message
     */
    @NonNull
    public final TextView message;
    /**
     * Storage for the view containing the title
     */
    @NonNull
    public final TextView title;

    /**
     * Constructor of the ViewDataBinding. Should be used for initialization only
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * @param root The Layout's Root-View
     * @param localFieldCount The layout's total amount of observed local fields
     * @param previewImage The View Holding the preview image
     * @param blueArea The View Holding the upper blue area
     * @param message The View Holding the explanation text
     * @param title The View Holding the title text
     */
    protected DialogPermissionRequestBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView previewImage, LinearLayout blueArea, TextView message, TextView title) {
        // Called before the view fields are assigned, so the base binding is set up with the root
        // and component first; no local fields are observed for this layout, so the count passed
        // in is 0.
        super(bindingComponent, root, localFieldCount);
        this.previewImage = previewImage;
        this.blueArea = blueArea;
        this.message = message;
        this.title = title;
    }

    /**
     * Binds an already inflated view of this layout, using the default binding component.
     * @param view The root view of the layout.
     *
     * @return The DialogPermissionRequestBinding being initialized.
     */
    public static DialogPermissionRequestBinding bind(@NonNull View view) {
        // Goes through the deprecated overload with the default component, so both bind paths end
        // in the same cast.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view of this layout.
     * @param view The root view of the layout.
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * 
     * @return The DialogPermissionRequestBinding being initialized.
     */
    @Deprecated
    public static DialogPermissionRequestBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from dialog_permission_request; a view from
        // another layout fails here or in the base bind.
        return (DialogPermissionRequestBinding)bind(bindingComponent, view, R.layout.dialog_permission_request);
    }

    /**
     * Inflates the <code>dialog_permission_request.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_permission_request</code>.
     * @return DialogPermissionRequestBinding non null instance 
     */
    @NonNull
    public static DialogPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // dialog or container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_permission_request.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_permission_request</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @return DialogPermissionRequestBinding non null instance 
     */
    @NonNull
    public static DialogPermissionRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot) {
        // Keeps the caller's parent and attach flag and only supplies the default component.
        return inflate(inflater, rootView, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_permission_request.xml</code> layout.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_permission_request</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogPermissionRequestBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogPermissionRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A non-null rootView with attachToRoot false still lets the parent supply layout params
        // without adding the view.
        return (DialogPermissionRequestBinding)inflateInternal(inflater, R.layout.dialog_permission_request, rootView, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the <code>dialog_permission_request.xml</code> layout without a parent.
     *
     * @param inflater LayoutInflater to be used to inflate the <code>R.layout.dialog_permission_request</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogPermissionRequestBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogPermissionRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent, so layout params from the XML root are not resolved against any
        // container.
        return (DialogPermissionRequestBinding)inflateInternal(inflater, R.layout.dialog_permission_request, null, false, bindingComponent);
    }

}
