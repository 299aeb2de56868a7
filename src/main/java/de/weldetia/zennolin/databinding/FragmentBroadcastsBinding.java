/*
 * Declares the typed holder for the broadcasts screen layout. It exposes the two constraint
 * layouts, the swipe refresh view, the recycler and the empty-state image and text, plus one
 * bindable BroadcastsFragment.UIModel. A subclass supplies setUiModel, which stores the model that
 * drives the empty-state views. The static inflate and bind methods create or attach the binding
 * for this layout, using DataBindingUtil's default binding component when none is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment;

public abstract class FragmentBroadcastsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Model last passed to setUiModel; the binding pass reads the empty-state visibility from it,
   * and it may be null.
   */
  @Bindable
  protected BroadcastsFragment.UIModel mUiModel;

  /**
   * container and rootLayout are two separate constraint layouts from the same tree.
   */
  protected FragmentBroadcastsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ConstraintLayout rootLayout, ImageView emptyImage,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rootLayout = rootLayout;
    this.emptyImage = emptyImage;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.emptyText = emptyText;
  }

  /**
   * Implementations store the model and listen for its property changes before rebinding.
   */
  public abstract void setUiModel(@Nullable BroadcastsFragment.UIModel uiModel);

  @Nullable
  public BroadcastsFragment.UIModel getUiModel() {
    return mUiModel;
  }

  /**
   * Same as the four-argument form, using the default component.
   */
  @NonNull
  public static FragmentBroadcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBroadcastsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflation path reaches ViewDataBinding.inflateInternal with the broadcasts layout id.
   */
  @Deprecated
  @NonNull
  public static FragmentBroadcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcasts, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBroadcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcasts, null, false, component);
  }

  /**
   * For a view that was already inflated from the broadcasts layout.
   */
  public static FragmentBroadcastsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBroadcastsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBroadcastsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_broadcasts);
  }
}
