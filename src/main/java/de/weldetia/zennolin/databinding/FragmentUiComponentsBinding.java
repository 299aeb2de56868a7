/*
 * Declares the views and three bindable click listeners for the fragment_ui_components layout: a
 * divider and three SCRowIcon rows. Each listener has a getter here and an abstract setter that a
 * subclass implements. The static inflate and bind methods create or attach the layout and cast
 * the result to this type. No model object is bound; the three listeners are the only variables.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public abstract class FragmentUiComponentsBinding extends ViewDataBinding {

    /**
     * Plain divider view, exposed so callers can reach it directly.
     */
    @NonNull
    public final View dividerSeparator;

    @NonNull
    public final SCRowIcon uiComponentsActionsRow;

    @NonNull
    public final SCRowIcon uiComponentsActionsRowTwo;

    @NonNull
    public final SCRowIcon uiComponentsRow;

    /**
     * Changed only through setThirdClickListener; null until a listener is set.
     */
    @Bindable
    protected View.OnClickListener thirdClickListener;

    /**
     * Changed only through setFirstClickListener; null until a listener is set.
     */
    @Bindable
    protected View.OnClickListener firstClickListener;

    /**
     * Changed only through setSecondClickListener; null until a listener is set.
     */
    @Bindable
    protected View.OnClickListener secondClickListener;

    /**
     * The parameters are assigned in order to the fields of the same names. Callers must keep this order.
     */
    protected FragmentUiComponentsBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerSeparator, SCRowIcon uiComponentsActionsRow, SCRowIcon uiComponentsActionsRowTwo, SCRowIcon uiComponentsRow) {
        // The local field count gives the base class its number of observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerSeparator = dividerSeparator;
        this.uiComponentsActionsRow = uiComponentsActionsRow;
        this.uiComponentsActionsRowTwo = uiComponentsActionsRowTwo;
        this.uiComponentsRow = uiComponentsRow;
    }

    /**
     * Abstract here; this class only holds the value that the getter below returns.
     */
    public abstract void setThirdClickListener(@Nullable android.view.View.OnClickListener OnClickListener);
    @Nullable
    public android.view.View.OnClickListener getThirdClickListener() {
        return thirdClickListener;
    }

    public abstract void setFirstClickListener(@Nullable android.view.View.OnClickListener OnClickListener);
    @Nullable
    public android.view.View.OnClickListener getFirstClickListener() {
        return firstClickListener;
    }

    public abstract void setSecondClickListener(@Nullable android.view.View.OnClickListener OnClickListener);
    @Nullable
    public android.view.View.OnClickListener getSecondClickListener() {
        return secondClickListener;
    }

    //Static Section
    @Deprecated
    @NonNull
    public static FragmentUiComponentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate and bind path uses the same layout resource, so all of them yield the same
        // view tree and binding type.
        return (FragmentUiComponentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentUiComponentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUiComponentsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentUiComponentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentUiComponentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components, null, false, component);
    }
    public static FragmentUiComponentsBinding bind(@NonNull View view) {
        // Attaches to a view already inflated from fragment_ui_components instead of inflating
        // again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentUiComponentsBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentUiComponentsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_ui_components);
    }
    //End Static Section
}
