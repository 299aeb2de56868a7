/*
 * Holds references to the fragment_login_more_information layout's numbered list and three text
 * views. Its static factories inflate or bind that layout through ViewDataBinding and differ only
 * in parent, attach flag and binding component. It declares no bindable variables, so once created
 * it only gives typed access to these views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NumberedListView;

/**
 * Abstract; instances come from the factories, which cast what ViewDataBinding returns for this
 * layout.
 */
public abstract class FragmentLoginMoreInformationBinding extends ViewDataBinding {
    /**
     * All four references are set once in the constructor and never reassigned.
     */
    @NonNull
    public final NumberedListView numberedList;
    @NonNull
    public final MaterialTextView firstText;
    @NonNull
    public final MaterialTextView secondText;
    @NonNull
    public final MaterialTextView thirdText;

    /**
     * _localFieldCount is passed unchanged to ViewDataBinding.
     */
    protected FragmentLoginMoreInformationBinding(Object _bindingComponent, View _root,
                                                  int _localFieldCount, NumberedListView numberedList,
                                                  MaterialTextView firstText, MaterialTextView secondText, MaterialTextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.numberedList = numberedList;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * A non-null root supplies the layout params, and attachToRoot decides whether the tree is
     * added to it now.
     */
    @NonNull
    public static FragmentLoginMoreInformationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginMoreInformationBinding inflateWithComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (FragmentLoginMoreInformationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_more_information, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, using the default component, so the caller
     * must add the root view.
     */
    @NonNull
    public static FragmentLoginMoreInformationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginMoreInformationBinding inflateWithComponent(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentLoginMoreInformationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_more_information, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from this layout instead of inflating a new one.
     */
    public static FragmentLoginMoreInformationBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginMoreInformationBinding bindWithComponent(@NonNull View view,
                                                                        @Nullable Object component) {
        return (FragmentLoginMoreInformationBinding) ViewDataBinding.bind(component, view, R.layout.fragment_login_more_information);
    }
}
