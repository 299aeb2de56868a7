/*
 * Gives typed access to the views of the fragment_flagged_messages layout and holds the model for
 * its empty-content placeholder. The placeholder is exposed as a nested binding rather than a
 * plain view. The model set here therefore reaches the screen through that child binding, which
 * the subclass updates during binding. inflate and bind resolve the concrete binding from the
 * layout id. The overloads without a component use DataBindingUtil's default component.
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

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

public abstract class FragmentFlaggedMessagesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A binding for the included placeholder layout, not a view; its own views and model are reached
   * through it.
   */
  @NonNull
  public final PlaceholderImageNoResultsBinding placeholder;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @Bindable
  protected EmptyContentPlaceholderUIModel uiModel;

  protected FragmentFlaggedMessagesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout,
      PlaceholderImageNoResultsBinding placeholder, RecyclerView recycler,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.placeholder = placeholder;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Implementations must store the model in uiModel for getUiModel to see it.
   */
  public abstract void setUiModel(@Nullable EmptyContentPlaceholderUIModel uiModel);

  @Nullable
  public EmptyContentPlaceholderUIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated overload called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root stays detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_flagged_messages, null, false, component);
  }

  @NonNull
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach flag unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_flagged_messages, root, attachToRoot, component);
  }

  /**
   * The view is expected to be the root of an inflated fragment_flagged_messages layout.
   */
  public static FragmentFlaggedMessagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFlaggedMessagesBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's result is cast to this abstract type.
    return (FragmentFlaggedMessagesBinding)ViewDataBinding.bind(component, view, R.layout.fragment_flagged_messages);
  }
}
