/*
 * Declares the binding for the share link info screen. It exposes a button, a container, a
 * divider, a horizontal scroll view, a swipe-to-refresh layout, a text view and four nested
 * RowShareLinkInfoBinding instances, plus one bindable ShareLinkUIModel. Its setter is abstract
 * and left to a subclass, and the getter returns the last model set. Every inflate and bind
 * overload resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_share_link_info. DataBindingUtil's default component is used when none is
 * passed.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel;

public abstract class FragmentShareLinkInfoBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View divider;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Nested binding for a row layout; callers reach that row's views through it rather than
     * directly from this class.
     */
    @NonNull
    public final RowShareLinkInfoBinding rowOne;

    @NonNull
    public final RowShareLinkInfoBinding rowTwo;

    @NonNull
    public final RowShareLinkInfoBinding rowThree;

    @NonNull
    public final TextView textView;

    @NonNull
    public final RowShareLinkInfoBinding rowFour;

    /**
     * Last model passed to setUiModel; it is null until one is set, and getUiModel returns it
     * unchanged.
     */
    @Bindable
    protected ShareLinkUIModel mUiModel;

    /**
     * Stores all ten references as given. The four rows are bindings rather than views, so callers
     * reach row views one level deeper.
     */
    protected FragmentShareLinkInfoBinding(Object _bindingComponent, View _root,
        int _localFieldCount, MaterialButton button, ConstraintLayout container, View divider,
        HorizontalScrollView scrollView, SwipeRefreshLayout refreshLayout,
        RowShareLinkInfoBinding rowOne, RowShareLinkInfoBinding rowTwo,
        RowShareLinkInfoBinding rowThree, TextView textView, RowShareLinkInfoBinding rowFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.container = container;
        this.divider = divider;
        this.scrollView = scrollView;
        this.refreshLayout = refreshLayout;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.textView = textView;
        this.rowFour = rowFour;
    }

    /**
     * Abstract so the subclass can store the model and refresh the views that depend on it; null
     * is accepted.
     */
    public abstract void setUiModel(@Nullable ShareLinkUIModel uiModel);

    @Nullable
    public ShareLinkUIModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the inflated tree is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component and keeps the caller's root and attach
        // choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_share_link_info and adds it to root only when attachToRoot is
        // true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_link_info, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no root and no attaching, using the component supplied by the caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_link_info, null, false, component);
    }

    /**
     * Wraps an existing view of this layout instead of inflating a new one.
     */
    public static FragmentShareLinkInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShareLinkInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of R.layout.fragment_share_link_info.
        return (FragmentShareLinkInfoBinding)ViewDataBinding.bind(component, view, R.layout.fragment_share_link_info);
    }
}
