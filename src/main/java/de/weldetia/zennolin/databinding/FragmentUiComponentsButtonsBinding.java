/*
 * Declares the typed view handles for the buttons layout and the static calls that inflate it or
 * bind a view that is already inflated. Every inflate overload ends in inflateInternal with the
 * layout resource, and both bind overloads end in the base bind call. The overloads without a
 * component fill in DataBindingUtil's default one. A subclass's constructor supplies the fifteen
 * views, which are stored once in final fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class FragmentUiComponentsButtonsBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnFilled;

    @NonNull
    public final MaterialButton btnFilledDisabled;

    @NonNull
    public final MaterialButton btnFilledFullWidth;

    @NonNull
    public final MaterialButton btnFilledFullWidthDisabled;

    @NonNull
    public final MaterialButton btnOutlined;

    @NonNull
    public final MaterialButton btnOutlinedDisabled;

    @NonNull
    public final MaterialButton btnTextPrimary;

    @NonNull
    public final MaterialButton btnTextPrimaryDisabled;

    @NonNull
    public final MaterialButton btnTextSecondary;

    @NonNull
    public final MaterialButton btnTextSecondaryDisabled;

    /**
     * Typed as plain View, so callers get no container-specific methods without a cast.
     */
    @NonNull
    public final View containerRows;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FloatingActionButton fabDisabled;

    @NonNull
    public final FloatingActionButton fabSmall;

    @NonNull
    public final FloatingActionButton fabSmallDisabled;

    /**
     * Ten buttons come first, then containerRows, then four FABs. Since most parameters share a
     * type, the compiler cannot catch a subclass that passes them in the wrong order.
     */
    protected FragmentUiComponentsButtonsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, MaterialButton btnFilled, MaterialButton btnFilledDisabled,
            MaterialButton btnFilledFullWidth, MaterialButton btnFilledFullWidthDisabled,
            MaterialButton btnOutlined, MaterialButton btnOutlinedDisabled,
            MaterialButton btnTextPrimary, MaterialButton btnTextPrimaryDisabled,
            MaterialButton btnTextSecondary, MaterialButton btnTextSecondaryDisabled,
            View containerRows, FloatingActionButton fab, FloatingActionButton fabDisabled,
            FloatingActionButton fabSmall, FloatingActionButton fabSmallDisabled) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFilled = btnFilled;
        this.btnFilledDisabled = btnFilledDisabled;
        this.btnFilledFullWidth = btnFilledFullWidth;
        this.btnFilledFullWidthDisabled = btnFilledFullWidthDisabled;
        this.btnOutlined = btnOutlined;
        this.btnOutlinedDisabled = btnOutlinedDisabled;
        this.btnTextPrimary = btnTextPrimary;
        this.btnTextPrimaryDisabled = btnTextPrimaryDisabled;
        this.btnTextSecondary = btnTextSecondary;
        this.btnTextSecondaryDisabled = btnTextSecondaryDisabled;
        this.containerRows = containerRows;
        this.fab = fab;
        this.fabDisabled = fabDisabled;
        this.fabSmall = fabSmall;
        this.fabSmallDisabled = fabSmallDisabled;
    }

    /**
     * Inflates with no parent and no attaching, so layout params on the XML root are not resolved
     * against a container.
     */
    @NonNull
    public static FragmentUiComponentsButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUiComponentsButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // component is passed through to the binding; the short overloads supply DataBindingUtil's
        // default, which is null unless one was set.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components_buttons, null, false, component);
    }

    @NonNull
    public static FragmentUiComponentsButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Pass the parent when the inflated root needs its layout params; with attachToRoot true,
        // the root is also added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUiComponentsButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components_buttons, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from fragment_ui_components_buttons instead of inflating a new
     * one.
     */
    public static FragmentUiComponentsButtonsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUiComponentsButtonsBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind returns a ViewDataBinding for the given layout id, and the cast narrows it
        // to this class.
        return (FragmentUiComponentsButtonsBinding)bind(component, view, R.layout.fragment_ui_components_buttons);
    }
}
