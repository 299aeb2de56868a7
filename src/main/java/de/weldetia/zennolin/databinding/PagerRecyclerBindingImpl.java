/*
 * Concrete binding for pager_recycler. It declares no variables and observes nothing. Its work is
 * to wire the included placeholder and progress_bar layouts as child bindings and forward
 * invalidation, pending checks, the lifecycle owner and binding execution to them.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;

public class PagerRecyclerBindingImpl extends PagerRecyclerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots: the include inside the view at slot 0 places its placeholder binding at slot 3,
    // and the include inside slot 1 places its progress_bar binding at slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"placeholder"}, new int[] {3}, new int[] {R.layout.placeholder});
    sIncludes.setIncludes(1, new String[] {"progress_bar"}, new int[] {2}, new int[] {R.layout.progress_bar});
    sViewsWithIds = new SparseIntArray();
    // The RecyclerView is located by id into slot 4, the slot the constructor casts for it.
    sViewsWithIds.put(R.id.recyclerView, 4);
  }

  @Nullable
  private final PlaceholderBinding placeholderBinding;
  @Nullable
  private final ProgressBarBinding progressBarBinding;

  /**
   * All bits set means pending until invalidateAll runs in the constructor.
   */
  private long dirtyFlags = -1;

  public PagerRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PagerRecyclerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since this binding observes no objects.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
        );
    this.rootLayout.setTag(null);
    this.placeholderBinding = (PlaceholderBinding) bindings[3];
    // Registers the include as a child of this binding.
    setContainedBinding(this.placeholderBinding);
    this.progressBarBinding = (ProgressBarBinding) bindings[2];
    setContainedBinding(this.progressBarBinding);
    this.swipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A child with unexecuted bindings makes the parent count as pending too.
    if (progressBarBinding.hasPendingBindings()) {
      return true;
    }
    if (placeholderBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough because executeBindings reads no values and only needs a pending
      // marker.
      dirtyFlags = 1;
    }
    // Children are invalidated as well, so a full refresh also covers the included layouts.
    progressBarBinding.invalidateAll();
    placeholderBinding.invalidateAll();
    requestRebind();
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Children get the same lifecycle owner as the parent.
    progressBarBinding.setLifecycleOwner(lifecycleOwner);
    placeholderBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // Runs the children's pending bindings, the progress bar first and then the placeholder.
    ViewDataBinding.executeBindingsOn(this.progressBarBinding);
    ViewDataBinding.executeBindingsOn(this.placeholderBinding);
  }
}
