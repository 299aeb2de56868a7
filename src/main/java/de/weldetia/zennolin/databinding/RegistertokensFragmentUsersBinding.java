/*
 * Holds the root constraint layout, the recycler, the swipe-to-refresh container and the
 * empty-state text of the registertokens_fragment_users layout, and carries a bindable
 * TokenUIModel. Each bind and inflate factory goes through ViewDataBinding.bind or inflateInternal
 * with this layout id, using DataBindingUtil's default component when none is passed. setModel is
 * left to the subclass, which stores the model and schedules a rebind; getModel returns whatever
 * was last stored.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

public abstract class RegistertokensFragmentUsersBinding extends ViewDataBinding {

    @Bindable
    protected TokenUIModel model;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final MaterialTextView emptyText;

    /**
     * The subclass passes the views it located in this parameter order, which need not match their
     * slot order in the layout.
     */
    protected RegistertokensFragmentUsersBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, RecyclerView recycler, SwipeRefreshLayout swipeRefresh,
            MaterialTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recycler = recycler;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

    /**
     * Binds to an existing root view of this layout.
     */
    public static RegistertokensFragmentUsersBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RegistertokensFragmentUsersBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        return (RegistertokensFragmentUsersBinding)bind(component, view, R.layout.registertokens_fragment_users);
    }

    @NonNull
    public static RegistertokensFragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegistertokensFragmentUsersBinding inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        return inflateWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RegistertokensFragmentUsersBinding inflateWithParentAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
            @Nullable Object component) {
        // root and attachToParent reach the inflater unchanged.
        return (RegistertokensFragmentUsersBinding) inflateInternal(inflater, R.layout.registertokens_fragment_users, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static RegistertokensFragmentUsersBinding inflateWithComponent(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent.
        return (RegistertokensFragmentUsersBinding) inflateInternal(inflater, R.layout.registertokens_fragment_users, null, false, component);
    }

    /**
     * Implementations must store the model in the protected field so that getModel returns it.
     */
    public abstract void setModel(@Nullable TokenUIModel model);

    @Nullable
    public TokenUIModel getModel() {
        return model;
    }

}
