/*
 * Gives typed access to the four views of the file_selector_fragment layout: a floating action
 * button, two RecyclerViews and a SwipeRefreshLayout. Each inflate or bind overload without a
 * component passes DataBindingUtil's default component to the overload that takes one. That
 * overload calls inflateInternal or bind with the layout id and returns the result as this type.
 * The subclass constructor supplies the views, already found in the inflated tree.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class FileSelectorFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerNavigation;

  @NonNull
  public final SwipeRefreshLayout refreshFolder;

  /**
   * The views are stored in final fields, so a binding keeps the same view objects for its whole
   * life. _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass
   * may register.
   */
  protected FileSelectorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, RecyclerView recycler, RecyclerView recyclerNavigation,
      SwipeRefreshLayout refreshFolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.recycler = recycler;
    this.recyclerNavigation = recyclerNavigation;
    this.refreshFolder = refreshFolder;
  }

  @NonNull
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.file_selector_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FileSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, LayoutInflater ignores the root view's layout_
    // attributes, so the caller gets a detached view whose params are set when it is added to a
    // container.
    return inflateInternal(inflater, R.layout.file_selector_fragment, null, false, component);
  }

  public static FileSelectorFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileSelectorFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FileSelectorFragmentBinding)bind(component, view, R.layout.file_selector_fragment);
  }
}
