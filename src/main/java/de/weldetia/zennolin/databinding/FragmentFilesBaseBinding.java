/*
 * Exposes a drag scroll bar, a recycler view and a swipe refresh layout of a file list layout as
 * final fields. It declares no bindable variables and only stores the views the subclass passes.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.turingtechnologies.materialscrollbar.DragScrollBar;

public abstract class FragmentFilesBaseBinding extends ViewDataBinding {
  @NonNull
  public final DragScrollBar dragScrollBar;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;
  /**
   * The parameter order must match the casts in the subclass constructor, which takes each view
   * from a fixed slot of its bindings array.
   */
  protected FragmentFilesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      ,DragScrollBar dragScrollBar
      ,RecyclerView recyclerView
      ,SwipeRefreshLayout swipeRefresh
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragScrollBar = dragScrollBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }
}
