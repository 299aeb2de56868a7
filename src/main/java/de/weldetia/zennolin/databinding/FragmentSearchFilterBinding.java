/*
 * Declares the typed binding for the search filter layout: a button, a ConstraintLayout, title,
 * value and summary text views, and one bindable SearchFilterUIModel. The abstract setFilter
 * leaves storage and rebind scheduling to a generated subclass. The static inflate and bind
 * methods reach ViewDataBinding with the fragment_search_filter resource.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.search.filter.SearchFilterUIModel;

/**
 * All five views are fixed at construction and exposed directly. The filter model is protected and
 * changes only through setFilter.
 */
public abstract class FragmentSearchFilterBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final TextView summaryView;

    @Bindable
    protected SearchFilterUIModel filter;

    protected FragmentSearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button,
                                          ConstraintLayout rootLayout, TextView titleView, TextView valueView, TextView summaryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.valueView = valueView;
        this.summaryView = summaryView;
    }

    /**
     * getFilter returns the stored field, which stays null until a subclass's setFilter assigns
     * it.
     */
    public abstract void setFilter(@Nullable SearchFilterUIModel filter);

    @Nullable
    public SearchFilterUIModel getFilter() {
        return filter;
    }

    @NonNull
    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the deprecated overload with the default component. With no parent, the
        // inflated root is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to root; otherwise root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                      @Nullable Object component) {
        // The cast depends on the runtime mapping fragment_search_filter to a subclass of this
        // binding.
        return (FragmentSearchFilterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentSearchFilterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter, null,
                false, component);
    }

    public static FragmentSearchFilterBinding bind(@NonNull View view) {
        // Use this for a view already inflated from this layout; it binds the existing views
        // instead of creating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchFilterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSearchFilterBinding) ViewDataBinding.bind(component, view, R.layout.fragment_search_filter);
    }
}
