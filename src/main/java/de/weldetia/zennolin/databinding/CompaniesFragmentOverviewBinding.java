/*
 * Exposes four views of the companies_fragment_overview layout as typed final fields: a
 * swipe-refresh container, a content container, a RecyclerView and a floating action button. No
 * bindable variable is declared, so the class only hands out view references. Every inflate and
 * bind factory ends in a ViewDataBinding call keyed by R.layout.companies_fragment_overview. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class CompaniesFragmentOverviewBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Receives views already resolved from the inflated tree. The subclass passes 0 as the local
     * field count because it observes nothing.
     */
    protected CompaniesFragmentOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               ConstraintLayout contentContainer, FloatingActionButton fab,
                                               RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root stays unattached until
     * the caller places it.
     */
    @NonNull
    public static CompaniesFragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CompaniesFragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.companies_fragment_overview, null,
                        false, _bindingComponent);
    }

    /**
     * When attachToRoot is false, root only provides layout parameters for the inflated tree; when
     * true, the tree is added to root.
     */
    @NonNull
    public static CompaniesFragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CompaniesFragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.companies_fragment_overview, root, attachToRoot, _bindingComponent);
    }

    /**
     * Wraps a view tree that was already inflated from this layout instead of creating a new one.
     */
    public static CompaniesFragmentOverviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompaniesFragmentOverviewBinding bind(@NonNull View view,
                                                        @Nullable Object _bindingComponent) {
        return (CompaniesFragmentOverviewBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.companies_fragment_overview);
    }
}
