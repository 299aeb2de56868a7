package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;

/**
 * Binding for the <code>dialog_sign_in_with</code> layout.
 */
public abstract class DialogSignInWithBinding extends ViewDataBinding {
    /**
     * Storage for the view containing the open button
     */
    @NonNull
    public final MaterialButton openButton;
    /**
     * Storage for the view containing the logo image
     */
    @NonNull
    public final ImageView logoImage;
    /**
     * Storage for the view containing the recycler
     */
    @NonNull
    public final RecyclerView recycler;
    /**
     * Storage for the view containing the app name
     */
    @NonNull
    public final TextView appName;

    /**
     * Constructor of the ViewDataBinding. Should be used for initialization only
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * @param root The Layout's Root-View
     * @param localFieldCount The layout's total amount of observed local fields
     * @param openButton The View Holding the open button
     * @param logoImage The View Holding the logo image
     * @param recycler The View Holding the recycler
     * @param appName The View Holding the app name
     */
    protected DialogSignInWithBinding(Object bindingComponent, View root, int localFieldCount,
            MaterialButton openButton, ImageView logoImage, RecyclerView recycler,
            TextView appName) {
        // Runs before the views are stored; localFieldCount is 0 because nothing is observed.
        super(bindingComponent, root, localFieldCount);
        this.openButton = openButton;
        this.logoImage = logoImage;
        this.recycler = recycler;
        this.appName = appName;
    }

    /**
     * Binds an already inflated view of this layout, using the default binding component.
     * @param view The root view of the layout.
     *
     * @return The DialogSignInWithBinding being initialized.
     */
    public static DialogSignInWithBinding bind(@NonNull View view) {
        // Forwards the call with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view of this layout.
     * @param view The root view of the layout.
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * 
     * @return The DialogSignInWithBinding being initialized.
     */
    @Deprecated
    public static DialogSignInWithBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for a view inflated from dialog_sign_in_with.
        return (DialogSignInWithBinding)bind(bindingComponent, view, R.layout.dialog_sign_in_with);
    }

    /**
     * Inflates the <code>dialog_sign_in_with.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_sign_in_with</code>.
     * @return DialogSignInWithBinding non null instance 
     */
    @NonNull
    public static DialogSignInWithBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent; the caller attaches the root and sets up the recycler.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_sign_in_with.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_sign_in_with</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @return DialogSignInWithBinding non null instance 
     */
    @NonNull
    public static DialogSignInWithBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot) {
        // Passes the parent and attach flag through unchanged.
        return inflate(inflater, rootView, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_sign_in_with.xml</code> layout.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_sign_in_with</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogSignInWithBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogSignInWithBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Attaches to rootView only when attachToRoot is true.
        return (DialogSignInWithBinding)inflateInternal(inflater, R.layout.dialog_sign_in_with, rootView, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the <code>dialog_sign_in_with.xml</code> layout without a parent.
     *
     * @param inflater LayoutInflater to be used to inflate the <code>R.layout.dialog_sign_in_with</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogSignInWithBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogSignInWithBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and no attach, so the XML root's layout params are not resolved.
        return (DialogSignInWithBinding)inflateInternal(inflater, R.layout.dialog_sign_in_with, null, false, bindingComponent);
    }

}
