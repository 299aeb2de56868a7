/*
 * Gives typed access to the single SelectionRecyclerView in the layout_selection_recycler_view
 * layout, either by inflating that layout or by wrapping a view tree already inflated from it.
 * Each overload without a component argument passes DataBindingUtil's default component to the
 * matching overload that takes one. Those overloads hand the layout id to ViewDataBinding, which
 * builds the concrete binding for that layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.selection_recycler.SelectionRecyclerView;

public abstract class LayoutSelectionRecyclerViewBinding extends ViewDataBinding {
  /**
   * Annotated non-null, and set only through the protected constructor with the view the concrete
   * subclass located in the inflated tree.
   */
  @NonNull
  public final SelectionRecyclerView selectionRecycler;

  protected LayoutSelectionRecyclerViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SelectionRecyclerView selectionRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionRecycler = selectionRecycler;
  }

  @NonNull
  public static LayoutSelectionRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSelectionRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false returns a detached root, and LayoutInflater ignores
    // the root element's layout parameters because there is no parent to build them.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_selection_recycler_view, null, false, component);
  }

  @NonNull
  public static LayoutSelectionRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSelectionRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null, since the inflated tree is added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_selection_recycler_view, root, attachToRoot, component);
  }

  public static LayoutSelectionRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSelectionRecyclerViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout id; otherwise the cast to this
    // type cannot hold.
    return (LayoutSelectionRecyclerViewBinding) ViewDataBinding.bind(component, view, R.layout.layout_selection_recycler_view);
  }
}
