/*
 * Holds the views of a layout with a recycler, a drag scroll bar, a swipe-refresh container, an
 * inner ConstraintLayout and an included placeholder binding, and inflates
 * R.layout.fragment_recycler into this type. The three-argument inflate supplies the default
 * binding component and delegates to the four-argument one, which hands the layout to
 * ViewDataBinding.inflateInternal.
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

import com.turingtechnologies.materialscrollbar.DragScrollBar;

import de.weldetia.zennolin.R;

public abstract class FragmentRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final DragScrollBar dragScrollBar;

  /**
   * This is the binding of an included layout rather than a view; the subclass drives its
   * refreshes.
   */
  @NonNull
  public final PlaceholderBinding placeholderBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  protected FragmentRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, DragScrollBar dragScrollBar,
      PlaceholderBinding placeholderBinding, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.dragScrollBar = dragScrollBar;
    this.placeholderBinding = placeholderBinding;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last set, or null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, as with LayoutInflater.inflate.
    return ViewDataBinding.<FragmentRecyclerBinding>inflateInternal(inflater, R.layout.fragment_recycler, root, attachToRoot, component);
  }
}
