/*
 * Declares the typed view fields and the inflate and bind entry points for the
 * fragment_recycler_paging layout: a ConstraintLayout root holding an included placeholder, a
 * progress indicator, a swipe refresh container and a RecyclerView. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id,
 * and the concrete subclass fills the fields through the protected constructor.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public abstract class FragmentRecyclerPagingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Binding of the included placeholder layout rather than a plain view, so it can be invalidated
   * and executed together with this one.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * _localFieldCount is the number of observable slots the subclass may register; the view
   * arguments come from its mapped bindings array.
   */
  protected FragmentRecyclerPagingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, PlaceholderBinding placeholder,
      CircularProgressIndicator progressBar, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.placeholder = placeholder;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentRecyclerPagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecyclerPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return (FragmentRecyclerPagingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recycler_paging, null, false, component);
  }

  @NonNull
  public static FragmentRecyclerPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecyclerPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentRecyclerPagingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recycler_paging, root, attachToRoot, component);
  }

  public static FragmentRecyclerPagingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecyclerPagingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes that view was inflated from
    // fragment_recycler_paging.
    return (FragmentRecyclerPagingBinding) ViewDataBinding.bind(component, view, R.layout.fragment_recycler_paging);
  }
}
