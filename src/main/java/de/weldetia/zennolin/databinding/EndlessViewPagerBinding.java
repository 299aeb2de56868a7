/*
 * Gives typed access to the ViewPager2 in the endless_view_pager layout and inflates that layout
 * through data binding. Both inflate methods go through ViewDataBinding.inflateInternal, which
 * returns the binding created for the layout, and cast the result to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class EndlessViewPagerBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 pager;

    protected EndlessViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager2 pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
    }

    @NonNull
    public static EndlessViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set with DataBindingUtil, or null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EndlessViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (EndlessViewPagerBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.endless_view_pager, root, attachToRoot, bindingComponent);
    }

}
