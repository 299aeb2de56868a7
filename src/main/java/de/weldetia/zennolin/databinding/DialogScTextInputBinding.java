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

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;

/**
 * Binding for the <code>dialog_sc_text_input</code> layout.
 */
public abstract class DialogScTextInputBinding extends ViewDataBinding {
    /**
     * Storage for the view containing the root container
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * Storage for the view containing the input edittext
     */
    @NonNull
    public final TextInputEditText input;
    /**
     * Storage for the view containing the input layout
     */
    @NonNull
    public final SC2TextInputLayout inputLayout;
    @Bindable
    protected SCTextInputDialog.UIModel uiModel;

    /**
     * Constructor of the ViewDataBinding. Should be used for initialization only
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * @param root The Layout's Root-View
     * @param localFieldCount The layout's total amount of observed local fields
     * @param container The View Holding the root container
     * @param input The View Holding the input edittext
     * @param inputLayout The View Holding the input layout
     */
    protected DialogScTextInputBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout container, TextInputEditText input, SC2TextInputLayout inputLayout) {
        // The field assignments depend on the base constructor having run first; the subclass
        // passes 1 as localFieldCount for the observed uiModel.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.input = input;
        this.inputLayout = inputLayout;
    }

    /**
     * Binds an already inflated view of this layout, using the default binding component.
     * @param view The root view of the layout.
     *
     * @return The DialogScTextInputBinding being initialized.
     */
    public static DialogScTextInputBinding bind(@NonNull View view) {
        // Same as the deprecated overload, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view of this layout.
     * @param view The root view of the layout.
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * 
     * @return The DialogScTextInputBinding being initialized.
     */
    @Deprecated
    public static DialogScTextInputBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast is valid only for a view inflated from dialog_sc_text_input.
        return (DialogScTextInputBinding)bind(bindingComponent, view, R.layout.dialog_sc_text_input);
    }

    /**
     * Inflates the <code>dialog_sc_text_input.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_sc_text_input</code>.
     * @return DialogScTextInputBinding non null instance 
     */
    @NonNull
    public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is not attached to any parent; the dialog has to host the root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_sc_text_input.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_sc_text_input</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @return DialogScTextInputBinding non null instance 
     */
    @NonNull
    public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot) {
        // Forwards the parent and attach flag, adding only the default component.
        return inflate(inflater, rootView, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_sc_text_input.xml</code> layout.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_sc_text_input</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogScTextInputBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates and binds in one step; the returned instance has no uiModel until setUiModel is
        // called.
        return (DialogScTextInputBinding)inflateInternal(inflater, R.layout.dialog_sc_text_input, rootView, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the <code>dialog_sc_text_input.xml</code> layout without a parent.
     *
     * @param inflater LayoutInflater to be used to inflate the <code>R.layout.dialog_sc_text_input</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogScTextInputBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogScTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the caller owns attaching the view.
        return (DialogScTextInputBinding)inflateInternal(inflater, R.layout.dialog_sc_text_input, null, false, bindingComponent);
    }

    /**
     * @return The UIModel currently bound to this Dialog, may be null.
     */
    @Nullable 
    public SCTextInputDialog.UIModel getUiModel() {
        // Returns null until a model has been set or after one was cleared; the views then show no
        // bound values.
        return uiModel;
    }

    /**
     * Sets and repaints the current UIModel associated with this Dialog.
     * @param uiModel The UIModel shown by this UI
     */
    public abstract void setUiModel(@Nullable SCTextInputDialog.UIModel uiModel);
}
